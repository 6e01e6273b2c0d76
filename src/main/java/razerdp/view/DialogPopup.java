/*
 * Wraps a popup dialog layout that has a title, a text body, a container for a custom content
 * view, a close icon and a submit button. The constructor looks up those views once, and every
 * setter then writes straight to them. The text body and the custom container are shown one at a
 * time: setContent and both setContentView overloads hide the other one. Both the close icon and
 * the submit button dismiss the popup until setButton gives the button another listener.
 */
package razerdp.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import razerdp.basepopup.BasePopupWindow;
import razerdp.library.R;

public class DialogPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Holds the custom content view. It is hidden whenever text is shown in tv_content, and shown
     * again by setContentView.
     */
    private ViewGroup mLayoutContent;
    private ImageView iv_close;
    private Button btn_submit;
    private TextView tv_content;

    private TextView tv_title;


    public DialogPopup(Activity context) {
        super(context);
        initView();

    }

    private void initView() {
        mLayoutContent = (ViewGroup) findViewById(R.id.ll_content);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setContent(String content) {
        // Text and custom content share one slot, so showing text hides the container and any view
        // already added to it.
        mLayoutContent.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(content);
    }

    public void setContentSize(float size) {
        tv_content.setTextSize(size);
    }

    /**
     * Takes a View visibility constant such as View.GONE. The null check turns the call into a
     * no-op when no submit button was found by id.
     */
    public void setConfirmButtonShow(int visible) {
        if (btn_submit == null) {
            return;
        }
        btn_submit.setVisibility(visible);
    }

    @Override
    protected Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        return set;
    }


    @Override
    protected View getClickToDismissView() {
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.popup_dialog);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.popup_anima);
    }


    @Override
    public void onClick(View v) {

    }

    // Negative values keep the current padding on that side
    public final void setContentPadding(int left, int right, int top, int bottom) {
        // Parameters arrive as left, right, top, bottom, but setPadding takes left, top, right,
        // bottom, so the order is swapped below. For example, (-1, 16, 8, -1) keeps the current
        // left and bottom padding and sets the right to 16 and the top to 8.
        left = left < 0 ? mLayoutContent.getPaddingLeft() : left;
        right = right < 0 ? mLayoutContent.getPaddingRight() : right;
        top = top < 0 ? mLayoutContent.getPaddingTop() : top;
        bottom = bottom < 0 ? mLayoutContent.getPaddingBottom() : bottom;
        // The background is read before the padding change, and the same drawable is applied again
        // afterwards.
        Drawable d = mLayoutContent.getBackground();
        mLayoutContent.setPadding(left, top, right, bottom);
        mLayoutContent.setBackgroundDrawable(d);
    }

    public final View getContent() {
        return mLayoutContent;
    }

    public void setContentView(View view) {
        tv_content.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
        // Clearing old children keeps at most one custom view in the container, so repeated calls
        // replace the view instead of stacking it.
        if (mLayoutContent.getChildCount() > 0) mLayoutContent.removeAllViews();
        mLayoutContent.addView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams param) {
        tv_content.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
        if (mLayoutContent.getChildCount() > 0) mLayoutContent.removeAllViews();
        mLayoutContent.addView(view, param);
    }

    public void setButton(CharSequence titile, View.OnClickListener listener) {
        btn_submit.setText(titile);
        // A non-null listener replaces the dismiss listener set in initView, so the button then
        // dismisses only if the new listener does so. Null keeps the old listener and changes only
        // the text.
        if (listener != null) {
            btn_submit.setOnClickListener(listener);
        }
    }

}
