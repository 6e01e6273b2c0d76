/*
 * Lists the kinds of request failure, each with a numeric code and user-facing text. toString
 * returns that text, so a constant can be shown to the user directly.
 */
package com.selleto.lib.common.http;

/**
 * 描述：请求失败的原因。toString()返回的文字直接提示给用户
 */
public enum FailedReason {
    /**
     * 服务器返回了失败状态（status/Code不是成功），具体原因在回调的msg里
     */
    SERVER_REPROT_ERROR(1, "服务器返回错误"),
    /**
     * 请求超时
     */
    TIME_OUT(2, "网络请求超时，请稍后重试"),
    /**
     * 连不上服务器（无网络、域名解析失败、连接被拒）
     */
    NO_INTERNET(3, "网络连接失败，请检查网络"),
    /**
     * 本地数据库读写失败
     */
    SQL_ERROR(4, "本地数据读写失败"),
    /**
     * 其他错误
     */
    UNKNOW(5, "请求失败，请稍后重试"),
    /**
     * 返回的数据解析不出来
     */
    PARSE_ERROR(6, "数据解析失败"),
    /**
     * 没有数据
     */
    EMPTY_DATA(7, "暂无数据");

    /**
     * 原因的编号，写日志用
     */
    public final int code;
    /**
     * Kept private; callers reach it only through toString, while name() still gives the
     * constant's identifier.
     */
    private final String desc;

    FailedReason(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return desc;
    }
}
