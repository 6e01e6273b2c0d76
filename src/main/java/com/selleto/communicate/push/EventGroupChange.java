/*
 * Event object carrying a list of type ids; the int constructor wraps one class id in a fresh
 * single-element list.
 */
package com.selleto.communicate.push;

import java.util.ArrayList;
import java.util.List;

public class EventGroupChange {
    public List<Integer> typeIds;

    public EventGroupChange(List<Integer> typeIds) {
        this.typeIds = typeIds;
    }

    public EventGroupChange(int classId) {
        typeIds = new ArrayList<>();
        typeIds.add(classId);
    }
}
