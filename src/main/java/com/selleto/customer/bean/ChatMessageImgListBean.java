/*
 * xUtils bean for one image that belongs to a follow-up message.
 */
package com.selleto.customer.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 跟单消息中的一张图片（ClassId 7/10），按 ChatId 和登录人缓存在本地数据库
 */
@Table(name = "ChatMessageImgListBean")
public class ChatMessageImgListBean {

    @Column(name = "id", isId = true)
    public int id;//id自己加上的

    @Column(name = "userID")
    public int userID;//用户id 自己加上去的

    /**
     * Holds the id of the owning message. Several images can share one ChatId.
     */
    @Column(name = "ChatId")
    public int ChatId;//所属消息

    @Column(name = "SmallImg")
    public String SmallImg;//缩略图

    /**
     * This can hold a local path or a remote address, so readers must handle both forms.
     */
    @Column(name = "ImgUrl")
    public String ImgUrl;//原图（发送前为本地路径）
}
