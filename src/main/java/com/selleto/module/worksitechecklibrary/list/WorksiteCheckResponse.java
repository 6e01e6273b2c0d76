/*
 * Response for a site's inspection list. Its item class is also an xUtils table, so the same
 * objects can be saved locally. The type column separates server rows from rows added offline.
 */
package com.selleto.module.worksitechecklibrary.list;

import com.selleto.lib.common.http.BaseResponse;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * 工地的巡检记录。typeId 为 "1" 时不能新增巡检。
 */
public class WorksiteCheckResponse extends BaseResponse {
    /**
     * A string, so compare it with "1" rather than with a number.
     */
    public String typeId;
    public List<JJXImgListBean> JJXImgList;

    /**
     * 一条巡检。type 0 服务器上的，1 离线新增、还没上传的（stepId 为临时值）。
     */
    @Table(name = "JJXImgListBean")
    public static class JJXImgListBean {
        @Column(name = "_id", isId = true, autoGen = true)
        public int _id;
        @Column(name = "id")
        public int id;
        @Column(name = "JJId")
        public String JJId;
        @Column(name = "JJParticularsName")
        public String JJParticularsName;//巡检原因
        @Column(name = "stepId")
        public String stepId;
        @Column(name = "type")
        public int type;
        @Column(name = "Intro")
        public String Intro;//定位地址
        @Column(name = "CreateDate")
        public String CreateDate;
        /**
         * The flags are strings, not booleans; until they are set, the defaults mean no photo and
         * no video.
         */
        @Column(name = "IsImg")
        public String IsImg = "0";//"1" 有照片
        @Column(name = "IsVideo")
        public String IsVideo = "0";//"1" 有视频
    }
}
