/*
 * Models the response for the after-sales settings request: the base response fields plus one
 * datas object holding the six values. DatasBean can also travel in a Parcel. The Parcel
 * constructor reads the fields in the same sequence that writeToParcel writes them. The two
 * methods must change together, or the values will be read into the wrong fields.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;
import com.google.gson.annotations.Expose;

public class AfterSalesPrizePenaltyResponse extends BaseResponse {
    /**
     * Money amounts are doubles and day counts are ints, which sets the readDouble and readInt
     * calls used in the Parcel methods.
     */
    public static class DatasBean implements Parcelable {
        @Expose
        public double AfterSaleFine; //整改时间内，售后人员需进行整改并进行售后整改拍摄，未完成，罚款
        @Expose
        public double AfterSalePrice; //售后金额达到多少元，售后文员需要提交售后预算
        @Expose
        public int AfterSaleBudgetDay;//售后勘察拍摄后，多少天内提交预算单据拍摄
        @Expose
        public double AfterSaleBudgetFine;//售后勘察拍摄后，提交预算单据拍摄，未完成，罚款
        @Expose
        public int AfterSaleConfirmDay;//售后整改拍摄完毕后，多少天内售后部经理需进行核查
        @Expose
        public double AfterSaleConfirmFine;//售后整改拍摄完毕后，售后部经理需进行核查，未核查罚款

        public DatasBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: double, double, int, double, int,
         * double.
         */
        protected DatasBean(Parcel in) {
            AfterSaleFine = in.readDouble();
            AfterSalePrice = in.readDouble();
            AfterSaleBudgetDay = in.readInt();
            AfterSaleBudgetFine = in.readDouble();
            AfterSaleConfirmDay = in.readInt();
            AfterSaleConfirmFine = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(AfterSaleFine);
            dest.writeDouble(AfterSalePrice);
            dest.writeInt(AfterSaleBudgetDay);
            dest.writeDouble(AfterSaleBudgetFine);
            dest.writeInt(AfterSaleConfirmDay);
            dest.writeDouble(AfterSaleConfirmFine);
        }

        /**
         * Android's Parcelable contract uses this static CREATOR to rebuild instances and arrays
         * from a Parcel.
         */
        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel in) {
                return new DatasBean(in);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };
    }

    /**
     * One settings object, not a list.
     */
    public DatasBean datas;
}
