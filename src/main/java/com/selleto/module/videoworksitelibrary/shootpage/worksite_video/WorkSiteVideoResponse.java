/*
 * Parses the server's video list response and doubles as the "CraftVideo" table row, where only
 * the @Column fields are stored. type tells remote (0) from local (1) items, and identity is the
 * video URL.
 */
package com.selleto.module.videoworksitelibrary.shootpage.worksite_video;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class WorkSiteVideoResponse extends BaseResponse {
    public List<String> standardShoot;
    public List<VideoBean> videoList;

    @Table(name = "CraftVideo")
    public static class VideoBean {
        @Column(name = "id", isId = true)
        public int id;
        @Column(name = "videoUrl")
        public String videoUrl;
        @Column(name = "videoImg")
        public String videoImg;
        @Column(name = "stepId")
        public int stepId;
        @Column(name = "videoDuration")
        public int VideoDuration;
        public int uploadState;
        public int uploadProgressbar;
        //0远程视频  1本地视频
        public int type;
        public boolean isChecked;

        public boolean isRemote() {
            return type == 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof WorkSiteVideoResponse.VideoBean) {
                WorkSiteVideoResponse.VideoBean compare = (WorkSiteVideoResponse.VideoBean) obj;
                return compare.videoUrl.equals(this.videoUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return videoUrl == null ? 0 : videoUrl.hashCode();
        }
    }
}
