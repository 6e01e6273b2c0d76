/*
 * Server response carrying a list of OperationRecord rows. Each row is also mapped by xUtils
 * annotations to the local OperationRecord table, so the same objects can be stored and queried.
 */
package com.selleto.communicate.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户对工艺节点的查看记录（是否看过图片、视频），本地表 OperationRecord
 */
public class OperationRecordResponse extends BaseResponse {

    public List<OperationRecord> datas;

    @Table(name = "OperationRecord")
    public static class OperationRecord {
        /**
         * isId marks the primary key column that xUtils uses for updates and lookups by id.
         */
        @Column(name = "id", isId = true)
        public int id;

        @Column(name = "userId")
        public int userId;

        /**
         * 工艺节点ID
         */
        @Column(name = "stepId")
        public String stepId;

        /**
         * 是否看过图片 0:否 1:是
         */
        @Column(name = "isPreviewImage")
        public int isPreviewImage;

        /**
         * 是否看过视频 0:否 1:是
         */
        @Column(name = "isPreviewVideo")
        public int isPreviewVideo;
    }
}
