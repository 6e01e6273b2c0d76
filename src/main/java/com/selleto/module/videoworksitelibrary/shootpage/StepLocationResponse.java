/*
 * Server reply with a list of step positions. Each StepPosition doubles as an xUtils row, keyed by
 * step id, for keeping one location per step locally.
 */
package com.selleto.module.videoworksitelibrary.shootpage;

import com.selleto.lib.common.http.BaseResponse;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 步骤的定位信息
 */
public class StepLocationResponse extends BaseResponse {

    public List<StepPosition> PositionList;

    /**
     * 本地按步骤id保存一条定位
     */
    @Table(name = "StepPosition")
    public static class StepPosition {
        /**
         * Key with auto-generation off, so stepId must be set before saving, and storing again
         * under the same step targets the same row.
         */
        @Column(autoGen = false, isId = true, name = "stepId")
        public String stepId;
        @Column(name = "PositionId")
        public String PositionId;
        @Column(name = "CreateDate")
        public String CreateDate;
        @Column(name = "JJId")
        public String JJId;
        /**
         * 定位地址
         */
        @Column(name = "Intro")
        public String Intro;
    }
}
