/*
 * Holds the parsed score ranking reply: datas carries one DatasBean per ranked user, and each
 * DatasBean carries that user's identity plus one BaseItem per scored metric. getItemList flattens
 * a bean's twenty metric items into a list in a fixed order, so consumers can walk the metrics by
 * index rather than by field. RoleBean pairs a role name and id with a checked flag for selection.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.score_ranking;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreRankingResponse extends BaseResponse {

    public List<DatasBean> datas;

    /**
     * One metric cell; every field is kept as a String, so any numeric use needs parsing by the
     * caller.
     */
    public static class BaseItem {
        public String Num;
        public String DeIds;
        public String Fine;
        public String JJList;
        public String zlysIds;
        public String Title;
        public String remark;
    }

    public static class DatasBean implements Serializable {
        public String UserNickName;
        public String UserId;
        public String UserRole;
        public String UserRoleId;
        /**
         * Defaults to 4 and keeps that value unless the parsed data sets it.
         */
        public int holiday = 4;
        public BaseItem AllJJ; // 所有工地数
        public BaseItem NegativeComment;//负面点评
        public BaseItem Complaint48; //48小时投诉
        public BaseItem NoFixImg15; //15分钟未操作图片超时
        public BaseItem NoVideo;//无视频打卡
        public BaseItem NoImg;//未上传到达离开的图片
        public BaseItem NoVideoAndImg;//氧气瓶情况下没有视频和图片
        public BaseItem VideoTimes;//视频打卡次数
        public BaseItem EndJJMissingImgNum;  //结束工地无图数量
        public BaseItem MissingImgNum;//工地缺少图量
        public BaseItem MissingJJ;//缺少我接的工地
        public BaseItem PostponeNoImg;//延期后无图片
        public BaseItem NoUploadDay; //未上传天数
        public BaseItem BelowStandard;//工地不达标
        public BaseItem QualityProblem;//质量问题
        public BaseItem lctxwcz;//流程提醒未操作
        public BaseItem gdyq;//工地逾期
        public BaseItem wqzyq;//完全逾期待整改
        public BaseItem wysqianyq;
        public BaseItem wyshouyq;//无图片逾期项目 wyshouyq
        public List<BaseItem> itemList;

        /**
         * Reads the metrics from the bean passed in, not from this instance, so calling it on one
         * bean with another reads the second bean's values.
         */
        public List<BaseItem> getItemList(DatasBean bean) {
            // This local list shadows the itemList field, so each call returns a new list and
            // leaves the field as it was.
            List<BaseItem> itemList = new ArrayList<>();
            // ArrayList accepts null, so a metric missing from the reply shows up as a null entry
            // at its fixed position rather than being skipped.
            itemList.add(bean.AllJJ);
            itemList.add(bean.NegativeComment);
            itemList.add(bean.Complaint48);
            itemList.add(bean.NoFixImg15);
            itemList.add(bean.NoVideo);
            itemList.add(bean.NoImg);
            itemList.add(bean.NoVideoAndImg);
            itemList.add(bean.VideoTimes);
            itemList.add(bean.EndJJMissingImgNum);
            itemList.add(bean.MissingImgNum);
            itemList.add(bean.MissingJJ);
            itemList.add(bean.PostponeNoImg);
            itemList.add(bean.NoUploadDay);
            itemList.add(bean.BelowStandard);
            itemList.add(bean.QualityProblem);
            itemList.add(bean.lctxwcz);
            itemList.add(bean.gdyq);
            itemList.add(bean.wqzyq);
            itemList.add(bean.wysqianyq);
            itemList.add(bean.wyshouyq);
            return itemList;
        }
    }

    public static class RoleBean {
        public String name;
        public String id;
        public boolean isChecked;

        /**
         * The no-argument constructor leaves name and id null and isChecked false.
         */
        public RoleBean() {
        }

        public RoleBean(String name, String id, boolean isChecked) {
            this.name = name;
            this.id = id;
            this.isChecked = isChecked;
        }
    }
}
