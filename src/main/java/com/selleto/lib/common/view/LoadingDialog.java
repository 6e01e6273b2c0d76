/*
 * Wraps a Dialog around an inflated loading layout whose image holds a frame animation. The
 * animation starts when the dialog is shown and stops when it is hidden. Each constructor inflates
 * the view first, because initView sets the image and animation fields that show, hide and dismiss
 * rely on, and only then builds the dialog. Cancel events go through the dialog's own listener to
 * a replaceable listener field.
 */
package com.selleto.lib.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selleto.lib.common.R;

public class LoadingDialog {

    private Dialog dialog;
    private ImageView egg_duang;

    private DialogInterface.OnCancelListener onCancelListener;

    private AnimationDrawable animationDrawable;

    public LoadingDialog(Context context) {
        View view = initView(context);
        initDialog(context, view);
    }

    /**
     * The flag decides whether a back press cancels the dialog, and a cancel is passed on to the
     * listener set by setOnCancelListener.
     */
    public LoadingDialog(Context context, boolean eamCancelabel) {
        View view = initView(context);
        initDialog(context, view);
        dialog.setCancelable(eamCancelabel);
    }

    /**
     * @param cancelableFlag true dismiss dialog when backbtn pressed
     */
    public void setCancelable(boolean cancelableFlag) {
        dialog.setCancelable(cancelableFlag);
    }

    public LoadingDialog(Context context, String message) {
        View view = initView(context);
        egg_duang = ((ImageView) view.findViewById(R.id.egg_duang));
        initDialog(context, view);
    }


    public View initView(Context context) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.common_dialog_loading, null);
        egg_duang = (ImageView) v.findViewById(R.id.egg_duang);
        // The cast needs the image's drawable in the layout to be an AnimationDrawable. Any other
        // drawable makes construction throw a ClassCastException.
        animationDrawable = (AnimationDrawable) egg_duang.getDrawable();
        return v;
    }

    public void initDialog(Context context, View view) {
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 20);
        // Installed once here and reads the field only when a cancel happens, so
        // setOnCancelListener works before or after showing. While the field is null, cancels are
        // ignored.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancelListener != null)
                    onCancelListener.onCancel(dialog);
            }
        });
    }

    /**
     * 显示dialog
     */
    public void show() {
        animationDrawable.start();
        // Shows only when not already showing, so repeated show calls never stack dialogs.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏dialog
     */
    public void hide() {
        // Does the same work as dismiss: it stops the animation, then dismisses the dialog if it
        // is showing.
        animationDrawable.stop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismiss() {
        animationDrawable.stop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener l) {
        onCancelListener = l;
    }
}
