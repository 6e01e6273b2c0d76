/*
 * Adds an integer datas field to BaseResponse for calls that return a single number.
 */
package com.selleto.lib.common.http;

/**
 * 描述：提交后返回一个整数（如新建记录的id）的接口，datas即返回的值
 */
public class BaseBackResponse extends BaseResponse {

    public int datas;
}
