/*
 * Builds a chat row for the left-hand side by inflating a shared base layout and putting the
 * subclass's own content view inside its lly_content container, so each subclass only supplies the
 * message body.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.selleto.communicate.R;

public abstract class BaseLeftRow extends LinearLayout {

    public BaseLeftRow(Context context) {
        super(context);
        // Uses AbsListView layout params, matching full width and wrapping height, because this
        // row is a direct child of a list-style view.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        LinearLayout content = (LinearLayout) inflate(getContext(), R.layout.communicate_row_base_left, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(params);
        LinearLayout lly_content = (LinearLayout) content.findViewById(R.id.lly_content);
        // getContentView is called from this constructor, so it runs before any subclass field
        // initializers or constructor body; an implementation must build its view without relying
        // on those fields.
        lly_content.addView(getContentView());
        this.addView(content);
    }

    protected abstract View getContentView();
}
