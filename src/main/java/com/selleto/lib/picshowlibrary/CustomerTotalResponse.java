package com.selleto.lib.picshowlibrary;

/**
 * 图片违规罚款的返回：Code 为 0 时成功，Message 为说明。
 */
public class CustomerTotalResponse {
    public int Code;
    public String Message;
}
