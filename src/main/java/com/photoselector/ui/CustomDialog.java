/*
 * Dialog in the common_dialog style whose content is either inflated from a layout id or a view
 * passed in. Each constructor then edits the window attributes for position, dim and opacity and
 * writes them back.
 */
package com.photoselector.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.photoselector.R;

/**
 * 自定义Dialog 实现XML界面定义Dialog。
 */
public class CustomDialog extends Dialog
{

    // - 定义成员变量
    private Context mContext;//上下文对象

    private WindowManager.LayoutParams lp;//Dialog窗口属性
    private LayoutInflater inflater;
    /**
     * Opacity used by the first two constructors; the third takes its own alpha argument.
     */
    private float alpha=1;
    private float dimAmount=0.0f;

    /**
     * @Description: 布局
     * @param context
     * @param layoutResID
     */
    public CustomDialog(Context context, int layoutResID){
        super(context, R.style.common_dialog);
        this.mContext = context;
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(layoutResID,null);
        setContentView(view);

        lp=getWindow().getAttributes();
        // The layout-id constructor centres the dialog and fixes the dim behind it at 0.5.
        lp.gravity= Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
        /**
         * 昏暗度
         */
        lp.dimAmount=0.5f;
        lp.alpha=alpha;
        // Writing the attributes back is what makes the window apply them.
        getWindow().setAttributes(lp);

    }

    /**
     * @Description: 底部对话框
     * @param context
     * @param view
     */
    public CustomDialog(Context context , View view, float dimAmount){
        super(context, R.style.common_dialog);
        this.mContext = context;
        setContentView(view);
        lp=getWindow().getAttributes();
        lp.gravity=Gravity.BOTTOM;
        /**
         * 昏暗度
         */
        lp.dimAmount=dimAmount;
        lp.alpha=alpha;
        // The bottom variant stretches across the full width.
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(lp);
    }

    /**
     * @Description: 中间对话框
     * @param context
     * @param view
     */
    public CustomDialog(Context context , View view, float dimAmount, float alpha){
        super(context, R.style.common_dialog);
        this.mContext = context;
        setContentView(view);
        lp=getWindow().getAttributes();
        lp.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER;
        /**
         * 昏暗度
         */
        lp.dimAmount=dimAmount;
        lp.alpha=alpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Only stores the value in the field that the first two constructors read.
     */
    public void setAlpha(float alpha){
        this.alpha=alpha;
    }

}
