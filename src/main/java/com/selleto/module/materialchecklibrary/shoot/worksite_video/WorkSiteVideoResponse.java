/*
 * Carries the video-list reply: the server's videos and its shooting standards. VideoBean also
 * describes local files and is matched by videoUrl alone.
 */
package com.selleto.module.materialchecklibrary.shoot.worksite_video;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class WorkSiteVideoResponse extends BaseResponse {
    public List<VideoBean> videoList;
    public List<String> standardShoot;

    static class VideoBean {
        /** 视频链接**/
        public String videoUrl;
        /** 视频缩略图***/
        public String videoImg;
        /** 选中状态***/
        public boolean isChecked;
        /** 本地或远端***/
        public int type;  //本地为1，远端为0

        /**
         * 通过type属性判断是否为远端视频
         */
        public boolean isRemote() {
            // Only type 0 counts as remote; any other value, such as the 1 set for local files,
            // counts as local.
            return type == 0;
        }

        /**
         * Two beans are equal when their videoUrl values match, and hashCode hashes the same field
         * so the two stay consistent.
         */
        @Override public boolean equals(Object obj) {
            if (obj instanceof VideoBean)
                return ((VideoBean) obj).videoUrl.equals(videoUrl);

            return false;
        }

        @Override
        public int hashCode() {
            return videoUrl == null ? 0 : videoUrl.hashCode();
        }
    }
}
