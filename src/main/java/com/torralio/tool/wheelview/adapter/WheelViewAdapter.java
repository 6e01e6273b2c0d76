/*
 * Source WheelView reads for item count and each row's text.
 */
package com.torralio.tool.wheelview.adapter;

/**
 * 滚轮的数据：项数和每一项显示的文字。
 */
public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
