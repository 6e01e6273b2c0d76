package com.selleto.lib.shootcommonlibrary.base;

/**
 * EventBus 事件的基类；T 为事件所带数据的类型。
 */
public class BaseEvent<T> {
}
