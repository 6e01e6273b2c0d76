/*
 * Response whose datas holds three amounts as doubles (total, received and not yet received)
 * alongside the BaseResponse fields; the craft-step View receives it through showAmcount.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import com.selleto.lib.common.http.BaseResponse;

public class AmountResponse extends BaseResponse {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        /**
         * The public capitalized fields and the getters and setters reach the same values, so
         * either route reads what the response set.
         */
        public double TotalAmount;
        public double NotReceived;
        public double Received;

        public double getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            TotalAmount = totalAmount;
        }

        public double getNotReceived() {
            return NotReceived;
        }

        public void setNotReceived(double notReceived) {
            NotReceived = notReceived;
        }

        public double getReceived() {
            return Received;
        }

        public void setReceived(double received) {
            Received = received;
        }
    }
}
