/*
 * A Dialog subclass that inflates new_dialog_view in onCreate and wires its change and escape
 * buttons to itself. Every button click goes to the stored OnCustomDialogListener along with the
 * clicked view, so the listener tells the buttons apart by view id.
 */
package com.selleto.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selleto.customer.R;

public class NewDialogView extends Dialog implements
        View.OnClickListener {


    private OnCustomDialogListener customDialogListener;
    private Button btn_change, btn_esc;
    private TextView txt_title;
    private Context context;


    /**
     * This constructor is the only one that stores the listener.
     */
    public NewDialogView(Context context, int theme, OnCustomDialogListener listener) {
        super(context, theme);

        this.context = context;

        this.customDialogListener = listener;
    }

    public NewDialogView(Context context) {
        super(context);

    }

    public NewDialogView(Context context, int theme) {
        super(context, theme);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dialog_view);
        // These lookups happen in onCreate after setContentView, so the fields stay null until the
        // dialog is first created.
        this.btn_change = (Button) this.findViewById(R.id.btn_change);
        this.btn_esc = (Button) this.findViewById(R.id.btn_esc);
        this.txt_title = (TextView) this.findViewById(R.id.txt_title);

        this.btn_change.setOnClickListener(this);
        this.btn_esc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener, which is the case for the one- and two-argument constructors, button
        // clicks are ignored and the dialog stays open.
        if (this.customDialogListener != null) {
            this.customDialogListener.onClick(view);
        }
    }

    public interface OnCustomDialogListener {
        public void onClick(View view);
    }

}
