/*
 * Holds the site group list response and also defines the rows for local storage. The two nested
 * classes carry xUtils table and column annotations, with several column names taken from
 * WscDbHelper constants. WscGroup rows use a generated id, so one site can appear in several rows
 * told apart by classId. WscGroupType uses the type id itself as its key, with generation off,
 * giving one count row per type.
 */
package com.selleto.communicate.group.list;

import com.selleto.communicate.db.WscDbHelper;
import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 工地群列表接口返回：groups 为一页工地群，types 为各类型的未读消息数，type 为请求的类型（本地设置）
 */
public class WscGroupResponse extends BaseResponse {

    public List<WscGroup> groups;
    public List<WscGroupType> types;
    public int type;

    /**
     * 工地群，同一个工地在不同类型下各存一行
     */
    @Table(name = "WscGroup")
    public static class WscGroup {
        /**
         * This local row key is kept apart from groupId, which can repeat across types.
         */
        @Column(name = "id", isId = true)
        public int id;

        /**
         * 工地ID
         */
        @Column(name = WscDbHelper.IGroupColumn.ID)
        public int groupId;

        /**
         * 群类型
         */
        @Column(name = "classId")
        public int classId;

        @Column(name = WscDbHelper.IGroupColumn.NAME)
        public String JJName;

        /**
         * 最后一条消息
         */
        @Column(name = WscDbHelper.IGroupColumn.INTRO)
        public String intro;

        /**
         * 未读消息数
         */
        @Column(name = WscDbHelper.IGroupColumn.MSG_NUM)
        public int messageNum;

        /**
         * 最后一条消息的时间
         */
        @Column(name = WscDbHelper.IGroupColumn.CREATE_DATE)
        public String CreateDate;

        /**
         * 1:重要工地（打开时只看需要操作的消息）
         */
        @Column(name = "isImportant")
        public int isImportant;
    }

    /**
     * 群类型及其未读消息数
     */
    @Table(name = "WscGroupType")
    public static class WscGroupType {
        /**
         * With autoGen off, the server's type id is written as the key rather than a generated
         * number.
         */
        @Column(name = WscDbHelper.IGroupTypeColumn.ID, isId = true, autoGen = false)
        public int classId;

        @Column(name = WscDbHelper.IGroupTypeColumn.NUM)
        public int num;
    }
}
