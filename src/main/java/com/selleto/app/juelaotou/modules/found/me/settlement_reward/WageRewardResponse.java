/*
 * Holds the reward-list response. Each entry has a Key that picks the detail screen in
 * WageRewardActivity, a display title and description, a count, an amount, and a DetailsIds string
 * that is forwarded to the problem list.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_reward;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class WageRewardResponse extends BaseResponse {


    public List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        public String Key;
        public String Title;
        public String Intro;
        public int Total;
        /**
         * Held as a double, but setMoney takes an int, so amounts set through it are whole
         * numbers; setMoney(5) stores 5.0. The activity treats 0 or less as no reward.
         */
        public double Money;
        /**
         * WageRewardActivity treats an empty value as no reward for the ProblemCommission key.
         */
        public String DetailsIds;


        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            this.Key = key;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            this.Title = title;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            this.Intro = intro;
        }

        public int getTotal() {
            return Total;
        }

        public void setTotal(int total) {
            this.Total = total;
        }

        public double getMoney() {
            return Money;
        }

        public void setMoney(int money) {
            this.Money = money;
        }

        public String getDetailsIds() {
            return DetailsIds;
        }

        public void setDetailsIds(String detailsIds) {
            DetailsIds = detailsIds;
        }
    }
}
