/*
 * Maps one row of the xUtils table ReasonBean; each of the four fields is stored in a column of
 * the same name.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 某人某天对某个相册（节点）填写的原因。
 */
@Table(name = "ReasonBean")
public class ReasonBean {
    /**
     * The key is generated by the database when a row is saved.
     */
    @Column(name = "id", isId = true, autoGen = true)
    public int id;
    @Column(name = "userId")
    public int userId;
    @Column(name = "photosFolderId")
    public int photosFolderId;
    @Column(name = "dateTime")
    public String dateTime;
}
