/*
 * Holds a reply whose datas list carries reward setting rows, each with an id, a title, a numeric
 * value, an intro text and a unit. The base class supplies the status and msg that RewardPresenter
 * checks. RewardPresenter shows these rows and serializes the same row type back with Gson when
 * saving.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class RewardResponse extends BaseResponse {

    /**
     * Null until setDatas runs, so getDatas can return null.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        private int Id;
        private String Title;
        /**
         * A double, so a saved row keeps its fraction, and Gson writes a whole amount with a
         * decimal point, for example 5.0.
         */
        private double Value;
        private String Intro;
        /**
         * The unit is free text kept beside the value, and nothing here converts between units.
         */
        private String Unit;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }
    }
}
