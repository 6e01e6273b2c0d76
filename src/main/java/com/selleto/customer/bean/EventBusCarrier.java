/*
 * Wraps one object of any type so it can travel as an event; the receiver must know the real type
 * and cast it.
 */
package com.selleto.customer.bean;

/**
 * EventBus 上传递的一个对象，例如 "REFRETODAYREMINDDATA"（刷新今日提醒）
 */
public class EventBusCarrier {

    private Object object;

    public EventBusCarrier(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
