/*
 * Makes a ListView measure the full height of all its rows, so a scrolling parent can lay it out
 * at full size.
 */
package com.selleto.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView在ScrollView中显示不全解决
 */

public class ChildListView extends ListView {

	public ChildListView(Context context) {
		super(context);
	}

	public ChildListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChildListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * MeasureSpec keeps the mode in the top two bits, so the size bound is shifted right by two to
	 * fit the remaining bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		//MeasureSpec.AT_MOST表示子控件需要多大的控件就扩展到多大的控件。
		int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightSpec);
	}

}
