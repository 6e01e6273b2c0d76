/*
 * A single pie chart entry: a float value, a color string and a description.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

public interface IPieElement {
    float getValue();
    String getColor();
    String getDescription();
}
