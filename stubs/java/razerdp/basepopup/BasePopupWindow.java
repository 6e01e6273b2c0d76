/*
 * Stand-in for BasePopup 1.x (razerdp.basepopup), which Maven Central serves only as the 3.x androidx line with
 * another API. Written from the app's calls: a PopupWindow over the subclass's getPopupView() (built in the
 * constructor), shown in the middle of the activity or anchored, with a click on getClickToDismissView() closing it
 * and getShowAnimation() played on getAnimaView() when it opens.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    protected Activity mContext;
    protected View mPopupView;
    protected PopupWindow mPopupWindow;
    protected View mAnimaView;
    protected View mDismissView;
    protected Animation mShowAnimation;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity context, int w, int h) {
        mContext = context;
        mPopupView = getPopupView();
        mPopupView.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(mPopupView, w, h);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BasePopupWindow.this.onDismiss();
            }
        });
        mAnimaView = getAnimaView();
        mDismissView = getClickToDismissView();
        if (mDismissView != null) {
            mDismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (mAnimaView != null && mAnimaView != mDismissView) {
                // a click inside the content stays there
                mAnimaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
        mShowAnimation = getShowAnimation();
    }

    /** The popup's content; called once, from the constructor. */
    public abstract View getPopupView();

    /** The view whose click closes the popup (null: none). */
    protected abstract View getClickToDismissView();

    /** The view the show animation plays on (null: none). */
    public View getAnimaView() {
        return null;
    }

    /** The animation played when the popup opens (null: none). */
    protected Animation getShowAnimation() {
        return null;
    }

    /** Dims the activity behind the popup (1 = not dimmed). */
    public void setBackgroundAlpha(float alpha) {
        android.view.WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    public View getPopupViewById(int resId) {
        if (resId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View findViewById(int id) {
        if (mPopupView != null && id != 0) {
            return mPopupView.findViewById(id);
        }
        return null;
    }

    /** Shows the popup in the middle of the activity's content; returns this popup. */
    public BasePopupWindow showPopupWindow() {
        show(mContext.findViewById(android.R.id.content));
        return this;
    }

    /** Shows the popup in the middle of the window that holds v. */
    public void showPopupWindow(View v) {
        show(v);
    }

    private void show(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        if (mShowAnimation != null && mAnimaView != null) {
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(mShowAnimation);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /** Called when the popup closes, however it is closed; hands on to the listener set. */
    public void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
