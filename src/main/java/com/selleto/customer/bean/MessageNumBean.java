/*
 * Result of the unviewed-count request; the count arrives as the string datas, which callers must
 * parse before using it as a number.
 */
package com.selleto.customer.bean;

/**
 * 粉丝未查看的浏览记录数（status 1 成功）
 */
public class MessageNumBean {

    private int status;
    private String msg;
    private String datas;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getDatas() {
        return datas;
    }
}
