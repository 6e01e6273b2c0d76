/*
 * Builds a dialog with the add_dialog style from an inflated layout or a supplied view, then
 * adjusts its window. Each constructor sets the content view first, reads the window's layout
 * attributes, changes gravity, dim amount, alpha and sometimes width, and writes them back with
 * setAttributes. The first two constructors centre the dialog with a half-strength dim. The
 * view-based ones let the caller choose the dim, either as a full-width bottom panel or centred
 * with a caller-chosen alpha.
 */
package com.photoselector.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.photoselector.R;

public class MyDialog1 extends Dialog{
    private Context mContext;
    private LayoutInflater inflater;
    private TextView txt_load;
    /**
     * Default window opacity that the first three constructors copy into lp.alpha; 1.0 is fully
     * opaque.
     */
    private float alpha=1.0f;
    private float dimAmount=0.0f;
    /**
     * Edits to these attributes take effect only once they are passed back through
     * getWindow().setAttributes.
     */
    private WindowManager.LayoutParams lp;
    public MyDialog1(Context context) {
        super(context, R.style.add_dialog);
        mContext=context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_dialog_load, null);
        // txt_load is bound only in this constructor, so setLoadText applies only to dialogs built
        // this way.
        txt_load=(TextView)view.findViewById(R.id.txt_load);
        setContentView(view);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount=0.5f;
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }
    public MyDialog1(Context context, int resId) {
        super(context, R.style.add_dialog);
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent, so the caller's resource supplies the whole
        // content.
        setContentView(inflater.inflate(resId, null));
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount=0.5f;
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);

    }
    public MyDialog1(Context context, View view,float dimAmount) {
        super(context, R.style.add_dialog);
        mContext = context;
        setContentView(view);
        lp = this.getWindow().getAttributes();
        // Bottom gravity plus FILL_PARENT width makes the view span the full width along the
        // bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount=dimAmount;
        lp.alpha = alpha;
        lp.width=WindowManager.LayoutParams.FILL_PARENT;
        this.getWindow().setAttributes(lp);
    }
    public MyDialog1(Context context, View view,float dimAmount,float alpha) {
        super(context, R.style.add_dialog);
        mContext = context;
        setContentView(view);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount=dimAmount;
        // Here the alpha parameter shadows the field, so the caller's value is used instead of the
        // default.
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }
    public void setLoadText(String s){
        txt_load.setText(s);
    }
    public void setAlpha(float alpha){
        this.alpha=alpha;
    }
}
