/*
 * Builds a title-less dialog pinned to the bottom of the screen, with two caller-defined rows and
 * a cancel row stacked vertically. build must be called first, as it creates the dialog and the
 * rows that setFirstItem, setSecondItem and show use. The setters and build return the instance
 * for chaining.
 */
package com.selleto.app.juelaotou.modules.found.me.idcard_upload.zyz;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的两项选择框（加“取消”），点击某项后关闭
 */
public class MyBottomSheetDialog {

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private TextView firstItem;
    private TextView secondItem;

    public MyBottomSheetDialog(Context context) {
        this.context = context;
    }

    public MyBottomSheetDialog build() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // These rows start empty and get their text and action from the setters.
        firstItem = addItem("");
        secondItem = addItem("");
        addItem("取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, and only as tall as the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    private TextView addItem(String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // A single argument sets the size in sp.
        item.setTextSize(16);
        // Converts 14 dp to pixels and truncates: density 2 gives 28 px on every side.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public MyBottomSheetDialog setFirstItem(String text, View.OnClickListener listener) {
        return setItem(firstItem, text, listener);
    }

    public MyBottomSheetDialog setSecondItem(String text, View.OnClickListener listener) {
        return setItem(secondItem, text, listener);
    }

    private MyBottomSheetDialog setItem(TextView item, String text, final View.OnClickListener listener) {
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's action runs; listener must not be
                // null, as it is called without a check.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
