/*
 * Shows the jl_dialog layout in a styled AlertDialog and fills its CircleMenuView with six fixed
 * icon and title pairs. The click listener passes to the view once, in onCreate, so set it before
 * the dialog is created. setMenuMark does nothing until then.
 */
package com.selleto.lib.circlemenu;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class JlCircleMenuDialog extends AlertDialog {

    private CircleMenuView circleMenuView;
    private CircleMenuView.OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Paired by index with titles; both arrays hold six entries, so the menu has six items.
     */
    private int[] icons = {R.drawable.icon_do_chat_selector,
            R.drawable.icon_do_assign_selector,
            R.drawable.icon_do_into_selector,
            R.drawable.icon_do_into_selector,
            R.drawable.icon_do_check_selector,
            R.drawable.icon_do_delivery_selector};
    private String[] titles = {"工地沟通", "指派工人", "质量问题","去业主家", "工地巡检", "材料配送"};

    public JlCircleMenuDialog(Context context) {
        super(context, R.style.cmLib_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jl_dialog);
        circleMenuView = (CircleMenuView) findViewById(R.id.CircleMenuView);
        circleMenuView.setMenuItemIconsAndTexts(icons, titles);
        // Uses whatever listener was stored before creation; later changes on the dialog are not
        // forwarded.
        circleMenuView.setOnMenuItemClickListener(onMenuItemClickListener);
    }


    public void setOnMenuItemClickListener(CircleMenuView.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 设置小红点，mark为0的话，就没有红点，超过99的话，统一显示99+
     */
    public void setMenuMark(int pos, int mark) {
        // Marks set before onCreate are dropped because the view is still null.
        if (circleMenuView == null) return;
        circleMenuView.setMenuMark(pos, mark);
    }
}
