/*
 * Computes each item on demand from minValue plus the index instead of storing a list. A reversed
 * range (max below min) gives zero items, and a null format falls back to Integer.toString. For
 * example, min 0, format %02d and label 时 turn index 7 into "07时".
 */
package com.torralio.tool.wheelview.adapter;

import android.content.Context;

/**
 * 从 minValue 到 maxValue 的整数滚轮，按 format（如 "%02d"）显示，后面接 label（如 "时"）。
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public CharSequence getItemText(int index) {
        int value = minValue + index;
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }
}
