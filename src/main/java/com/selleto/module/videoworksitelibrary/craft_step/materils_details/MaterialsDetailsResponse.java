/*
 * Models the materials list reply: a datas list of entries, each with a numeric standard id, an
 * intro text, and the URLs of a video and its thumbnail image. MaterialsDetailsActivity numbers
 * the entries by position, shows each intro, and uses the image URL both as the thumbnail and as
 * the test for whether a row shows its play controls.
 */
package com.selleto.module.videoworksitelibrary.craft_step.materils_details;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class MaterialsDetailsResponse extends BaseResponse {

    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private int StandardId;
        private String StandardIntro;
        private String VideoUrl;
        private String ImgUrl;

        public int getStandardId() {
            return StandardId;
        }

        public void setStandardId(int StandardId) {
            this.StandardId = StandardId;
        }

        public String getStandardIntro() {
            return StandardIntro;
        }

        public void setStandardIntro(String StandardIntro) {
            this.StandardIntro = StandardIntro;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
    }
}
