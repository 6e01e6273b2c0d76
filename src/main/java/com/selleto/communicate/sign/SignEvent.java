package com.selleto.communicate.sign;

/**
 * 签字结果：id 为签字的消息ID，result 为 "OK" 时表示签字已提交成功
 */
public class SignEvent {
    public int id;
    public String result;

    public SignEvent(int id, String result) {
        this.id = id;
        this.result = result;
    }
}
