/*
 * Server reply listing a worksite's steps for the step picker. Each DatasBean is also an xUtils
 * table row, so the same objects can be stored and read back locally.
 */
package com.selleto.module.videoworksitelibrary.setp_dialog;

import com.selleto.lib.common.http.BaseResponse;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 工地的步骤列表（选择步骤弹窗），按工地id缓存在本地
 */
public class StepListResponse extends BaseResponse {

    public List<DatasBean> datas;

    @Table(name = "StepListDatasBean")
    public static class DatasBean {
        @Column(name = "id", isId = true, autoGen = true)
        public int id;
        @Column(name = "PhotosFolderId")
        public String PhotosFolderId;
        @Column(name = "UserId")
        public String UserId;
        @Column(name = "PhotosName")
        public String PhotosName;
        /**
         * Selection state is a stored column too, so a saved list keeps which steps were picked.
         */
        @Column(name = "selected")
        public boolean selected;
        /**
         * Worksite id of the step, kept as an int here while the other ids are strings.
         */
        @Column(name = "jjid")
        public int jjid;
    }
}
