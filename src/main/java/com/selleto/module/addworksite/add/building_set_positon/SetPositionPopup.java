/*
 * Confirmation popup that shows one line of text with cancel and submit buttons. getPopupView
 * inflates the layout and binds the three text views and their click handlers, so setContent only
 * works after that has run. Submit passes the displayed text to the registered listener and then
 * dismisses; cancel only dismisses.
 */
package com.selleto.module.addworksite.add.building_set_positon;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.selleto.module.addworksite.R;

import razerdp.basepopup.BasePopupWindow;

public class SetPositionPopup extends BasePopupWindow {
    /**
     * 收展开动画
     *
     * @return Animation
     */
    @Override
    protected Animation getShowAnimation() {
        // No show animation is supplied.
        return null;
    }
    /**
     * 该Popup所依附的Activity
     */
    private Activity mContext;

    TextView tv_submit;
    TextView tv_cancel;
    TextView tv_content;


    public SetPositionPopup(Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * 点击dismiss的view
     *
     * @return view
     */
    @Override
    protected View getClickToDismissView() {
        return null;
    }


    /**
     * 显示在屏幕上的view(在最上层)
     *
     * @return view
     */
    @Override
    public View getPopupView() {
        View view = getPopupViewById(R.layout.popup_set_position);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        initPopopView();
        return view;
    }

    /**
     * 会移动的view(设置了动画就会动的内容view)
     *
     * @return 动画view
     */
    @Override
    public View getAnimaView() {
        return null;
    }

    private void initPopopView() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, submit does nothing and the popup stays open.
                if (submitClickListener == null)
                    return;
                submitClickListener.onSubmitClick(tv_content.getText().toString());
                dismiss();
            }
        });
    }

    private SubmitClickListener submitClickListener;

    /**
     * Replaces any earlier listener; only the last one set receives the submit.
     */
    public void setSubmitClickListener(SubmitClickListener submitClickListener) {
        this.submitClickListener = submitClickListener;
    }

    public interface SubmitClickListener {
        void onSubmitClick(String address);
    }

    /**
     * Needs tv_content bound by getPopupView; the text set here is exactly what submit passes on.
     */
    public void setContent(String content){
        tv_content.setText(content);
    }


}
