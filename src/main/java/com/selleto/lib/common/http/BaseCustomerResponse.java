/*
 * Holds the Code and Message fields shared by customer responses; subclasses declare their own
 * Data.
 */
package com.selleto.lib.common.http;

/**
 * 描述：客户模块接口的返回基类，Code为0表示成功，Message为提示信息。
 * 数据字段Data由各子类按自己的类型声明
 */
public class BaseCustomerResponse {

    public int Code;
    public String Message;
}
