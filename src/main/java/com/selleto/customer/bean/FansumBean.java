/*
 * Response for the fan counts, plus a separate model for the filter tabs at the top of the screen.
 * DatasBean exposes only getters, so its values come from the response reader. ShowItemBean has
 * setters and is filled in locally, one per tab: a name, a count and a selected flag.
 */
package com.selleto.customer.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 粉丝管理顶部的人数统计：全部、当月未完成、满额完成、超额完成
 */
public class FansumBean extends BaseResponse {

    /**
     * Null when the body has no datas field, so check it before taking the first element.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    /**
     * One set of counts, readable only through the getters below.
     */
    public static class DatasBean {
        private int ToTal;
        private int Unfinished;
        private int Finished;
        private int OverfulFilled;

        public int getToTal() {
            return ToTal;
        }

        public int getUnfinished() {
            return Unfinished;
        }

        public int getFinished() {
            return Finished;
        }

        public int getOverfulFilled() {
            return OverfulFilled;
        }
    }

    /**
     * 顶部的一个筛选标签，type 即请求的 Status
     */
    public static class ShowItemBean {
        private int type;
        private String typeName;
        /**
         * Count shown beside typeName; it stays 0 until setNum copies a value in, for example from
         * DatasBean.
         */
        private int num;
        /**
         * Defaults to false, so no tab is selected until setCheck(true) is called on one of them.
         */
        private boolean check;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
