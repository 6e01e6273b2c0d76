/*
 * Shows a centered star-rating popup and reports the chosen stars to a listener when the submit
 * button is pressed. The constructor inflates the layout and wires the button, and showPopupWindow
 * toggles visibility against whichever parent view is passed on each call. Submitting always
 * closes the popup, whether or not a listener was given.
 */
package com.selleto.communicate.group.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.selleto.communicate.R;

public class RatingsDialog extends PopupWindow {
    private Context mContext;
    private View contentView;
    private Button btn_submit;
    private RatingBar rating_bar;
    private OnRatingDialogListener onRatingDialogListener;//监听事件

    public RatingsDialog(Context context, OnRatingDialogListener onRatingDialogListener) {
        super(context);
        this.mContext = context;
        this.onRatingDialogListener = onRatingDialogListener;
        contentView = View.inflate(context, R.layout.dialog_communicate_ratings, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        btn_submit = contentView.findViewById(R.id.btn_submit);
        rating_bar = contentView.findViewById(R.id.rating_bar);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRatingDialogListener != null) {
                    // The float rating is truncated toward zero, so a half-star value of 3.5 is
                    // reported as 3.
                    onRatingDialogListener.onSubmit((int) rating_bar.getRating());
                }
                // Runs outside the null check, so the popup closes even with no listener.
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        if (!isShowing()) {
            // Sized from the parent passed on this call, e.g. a 1080 px parent gives an 880 px
            // popup.
            setWidth(parent.getWidth() - 200);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            dismiss();
        }
    }

    /**
     * Receives the whole-star count from the submit button.
     */
    public interface OnRatingDialogListener {
        void onSubmit(int stars);
    }
}
