/*
 * Holds the yearly income response as a list of per-month beans. Each bean has a month label, a
 * settlement time string and numeric wage figures such as totals, base pay, fines, rewards and
 * day-based amounts. Each bean is Parcelable, so it can travel in an Intent or Bundle. It writes
 * its twelve fields as two strings followed by ten doubles, and the parcel constructor reads them
 * back in exactly that order.
 */
package com.selleto.app.juelaotou.modules.found.me.income;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class IncomeResponse extends BaseResponse {


        /**
         * One entry per month; the activity treats list index i as month i, with January counted
         * as 0.
         */
        public List<DatasBean> datas;

        public List<IncomeResponse.DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        /**
         * The only constructor declared takes a Parcel, so there is no no-argument constructor.
         * Code outside this package and its subclasses gets instances from CREATOR.
         */
        public static class DatasBean implements Parcelable {
            /**
             * 月份
             */
            public String MonthName;//月份
            /**
             * Kept as a string and copied unchanged into the settlement bean by the activity.
             */
            public String SettlementTime;//结算时间
            public double TotalWages;//应结工资
            public double BasePay;//基本工资
            public double ActualBasePay;//实结工资
            public double TotalFines;//罚款合计
            public double TotaReward;//奖励合计
            public double SettlementMoney;//实结金额
            /**
             * Holiday, Leave, Exemption and ActualDays are doubles, but the activity casts each to
             * int when building the settlement bean, so 1.5 becomes 1.
             */
            public double Holiday;//休假天数
            public double Leave;//事假扣款
            public double Exemption;//免费天数折算扣款
            public double ActualDays;//已完成工作日数


            /**
             * Reads the fields in the same order writeToParcel writes them: both strings first,
             * then the ten doubles. Because the doubles share one type, swapping two reads would
             * not fail but would silently exchange their values, so TotalFines could receive
             * TotaReward.
             */
            protected DatasBean(Parcel in) {
                MonthName = in.readString();
                SettlementTime = in.readString();
                TotalWages = in.readDouble();
                BasePay = in.readDouble();
                ActualBasePay = in.readDouble();
                TotalFines = in.readDouble();
                TotaReward = in.readDouble();
                SettlementMoney = in.readDouble();
                Holiday = in.readDouble();
                Leave = in.readDouble();
                Exemption = in.readDouble();
                ActualDays = in.readDouble();
            }

            /**
             * Parcelable needs this static CREATOR to rebuild beans and arrays of beans from a
             * parcel; newArray returns an array of nulls of the given size.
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

            public String getMonthName() {
                return MonthName;
            }

            public void setMonthName(String monthName) {
                MonthName = monthName;
            }

            public String getSettlementTime() {
                return SettlementTime;
            }

            public void setSettlementTime(String settlementTime) {
                this.SettlementTime = settlementTime;
            }

            public double getTotalWages() {
                return TotalWages;
            }

            public void setTotalWages(double totalWages) {
                TotalWages = totalWages;
            }

            public double getBasePay() {
                return BasePay;
            }

            public void setBasePay(double basePay) {
                BasePay = basePay;
            }

            public double getActualBasePay() {
                return ActualBasePay;
            }

            public void setActualBasePay(double actualBasePay) {
                ActualBasePay = actualBasePay;
            }

            public double getTotalFines() {
                return TotalFines;
            }

            public void setTotalFines(double totalFines) {
                TotalFines = totalFines;
            }

            public double getTotaReward() {
                return TotaReward;
            }

            public void setTotaReward(double totaReward) {
                TotaReward = totaReward;
            }

            public double getSettlementMoney() {
                return SettlementMoney;
            }

            public void setSettlementMoney(double settlementMoney) {
                SettlementMoney = settlementMoney;
            }

            public double getHoliday() {
                return Holiday;
            }

            public void setHoliday(double holiday) {
                Holiday = holiday;
            }

            public double getLeave() {
                return Leave;
            }

            public void setLeave(double leave) {
                Leave = leave;
            }

            public double getExemption() {
                return Exemption;
            }

            public void setExemption(double exemption) {
                Exemption = exemption;
            }

            public double getActualDays() {
                return ActualDays;
            }

            public void setActualDays(double actualDays) {
                ActualDays = actualDays;
            }

            @Override
            public int describeContents() {
                // Zero means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the parcel layout, so a new field must be added at the same place
                // in the parcel constructor.
                dest.writeString(MonthName);
                dest.writeString(SettlementTime);
                dest.writeDouble(TotalWages);
                dest.writeDouble(BasePay);
                dest.writeDouble(ActualBasePay);
                dest.writeDouble(TotalFines);
                dest.writeDouble(TotaReward);
                dest.writeDouble(SettlementMoney);
                dest.writeDouble(Holiday);
                dest.writeDouble(Leave);
                dest.writeDouble(Exemption);
                dest.writeDouble(ActualDays);
            }
        }
}
