/*
 * Immutable IPieElement holding an integer amount, a colour string and a label for PieChart.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

/**
 * 饼图的一块：金额、颜色、名称
 */
public class TestEntity implements IPieElement {

    private final int value;
    /**
     * Passed to Color.parseColor when the chart draws, so it must be a colour string that method
     * accepts, such as #RRGGBB.
     */
    private final String color;
    private final String description;

    public TestEntity(int value, String color, String description) {
        this.value = value;
        this.color = color;
        this.description = description;
    }

    @Override
    public float getValue() {
        // The int amount widens to float here, which PieChart divides by the total.
        return value;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
