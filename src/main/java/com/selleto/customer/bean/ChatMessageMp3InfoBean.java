/*
 * xUtils bean for the voice clip that belongs to a follow-up message.
 */
package com.selleto.customer.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 跟单消息中的语音（ClassId 8），按 ChatId 和登录人缓存在本地数据库
 */
@Table(name = "ChatMessageMp3InfoBean")
public class ChatMessageMp3InfoBean {

    @Column(name = "id", isId = true)
    public int id;

    @Column(name = "userID")
    public int userID;//用户id 自己加上去的

    @Column(name = "ChatId")
    public int ChatId;//所属消息

    /**
     * This can hold a local path or a remote address, so readers must handle both forms.
     */
    @Column(name = "Mp3Url")
    public String Mp3Url;//语音地址（发送前为本地路径）

    @Column(name = "Mp3Words")
    public String Mp3Words;//语音转的文字

    /**
     * The duration is stored as text, so numeric use needs parsing first.
     */
    @Column(name = "Mp3Duration")
    public String Mp3Duration;//时长（秒）
}
