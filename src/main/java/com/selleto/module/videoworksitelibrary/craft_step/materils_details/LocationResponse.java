/*
 * Models the location reply for a photo folder. Besides what BaseResponse carries, it holds a list
 * of position entries, and each entry has an id, a creation date and an intro text, all kept as
 * strings. MaterialsDetailsActivity reads only the first entry's date and intro to fill its
 * header.
 */
package com.selleto.module.videoworksitelibrary.craft_step.materils_details;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class LocationResponse extends BaseResponse {

    private List<PositionListBean> PositionList;

    public List<PositionListBean> getPositionList() {
        return PositionList;
    }

    public void setPositionList(List<PositionListBean> PositionList) {
        this.PositionList = PositionList;
    }

    /**
     * One position entry. The setters store values as given, and the date string is not parsed.
     */
    public static class PositionListBean {
        private String PositionId;
        private String CreateDate;
        private String Intro;

        public String getPositionId() {
            return PositionId;
        }

        public void setPositionId(String PositionId) {
            this.PositionId = PositionId;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }
    }
}
