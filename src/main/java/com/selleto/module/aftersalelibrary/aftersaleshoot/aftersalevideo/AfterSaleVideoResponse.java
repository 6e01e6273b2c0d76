/*
 * Holds the server reply for a step's videos, with VideoBean as the entry type shared by server
 * and local videos.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersalevideo;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class AfterSaleVideoResponse extends BaseResponse {

    public List<VideoBean> videoList;
    public List<String> standardShoot;

    /**
     * Maps to the AfterSaleVideo table through xUtils annotations; type and isChecked have no
     * Column, so they stay in memory only.
     */
    @Table(name = "AfterSaleVideo")
    static class VideoBean {
        @Column(name = "id", isId = true)
        public int id;
        @Column(name = "videoUrl")
        public String videoUrl;
        @Column(name = "videoImg")
        public String videoImg;
        @Column(name = "stepId")
        public int stepId;
        public int type;//0=网络视频，1=本地视频
        public boolean isChecked;

        public boolean isRemote() {
            return type == 0;
        }

        /**
         * Two beans are equal when their videoUrl matches, whatever their id, type or checked
         * state, and hashCode uses the same field.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof VideoBean) {
                return ((VideoBean) obj).videoUrl.equals(videoUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return videoUrl == null ? 0 : videoUrl.hashCode();
        }
    }
}
