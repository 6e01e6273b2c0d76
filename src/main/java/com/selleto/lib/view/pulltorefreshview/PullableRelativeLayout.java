/*
 * A RelativeLayout whose pullability the owner decides. Each direction gives its flag, or, when a
 * check listener is set, the flag AND the listener's answer. It never looks at its own children's
 * scroll state, so without listeners only the flags decide.
 */
package com.selleto.lib.view.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PullableRelativeLayout extends RelativeLayout implements Pullable
{
    private boolean canPUllDown = true;
    private boolean canPullUp = true;

    public PullableRelativeLayout(Context context)
    {
        super(context);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean isCanPUllDown()
    {
        return canPUllDown;
    }

    public void setCanPUllDown(boolean canPUllDown)
    {
        this.canPUllDown = canPUllDown;
    }

    public boolean isCanPullUp()
    {
        return canPullUp;
    }

    public void setCanPullUp(boolean canPullUp)
    {
        this.canPullUp = canPullUp;
    }

    /**
     * These hooks are optional; while one is null, the flag alone decides that direction.
     */
    private OnCheckPullDownListener onCheckPullDownListener;
    private OnCheckPullUpListener onCheckPullUpListener;

    @Override
    public boolean canPullDown()
    {
        if (onCheckPullDownListener == null)
        {
            return canPUllDown;
        }
        // The && short-circuits, so the listener is not called while the flag is false.
        return canPUllDown && onCheckPullDownListener.onCheckPullDown();
    }

    @Override
    public boolean canPullUp()
    {
        if (onCheckPullUpListener == null)
        {
            return canPullUp;
        }
        return canPullUp && onCheckPullUpListener.onCheckPullUp();
    }

    public void setOnCheckPullUpListener(OnCheckPullUpListener onCheckPullUpListener)
    {
        this.onCheckPullUpListener = onCheckPullUpListener;
    }

    public void setOnCheckPullDownListener(OnCheckPullDownListener onCheckPullDownListener)
    {
        this.onCheckPullDownListener = onCheckPullDownListener;
    }

    /**
     * The owner supplies this callback to say whether a pull-up may start right now. It is asked
     * on every canPullUp call while canPullUp is true.
     */
    public interface OnCheckPullUpListener
    {
        boolean onCheckPullUp();
    }

    /**
     * The owner supplies this callback to say whether a pull-down may start right now. It is asked
     * on every canPullDown call while canPUllDown is true.
     */
    public interface OnCheckPullDownListener
    {
        boolean onCheckPullDown();
    }
}
