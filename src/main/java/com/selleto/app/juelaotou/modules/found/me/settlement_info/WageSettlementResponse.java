/*
 * Models the wage-settlement response: a Holiday count plus a list of per-period wage records.
 * Each record is Parcelable so it can travel between screens. WageRewardActivity reads one from
 * the "wageData" extra and uses its SettlementTime both as its title and as the request key for
 * the reward list. A record must be written and read in the same field order, because a Parcel
 * holds values by position, not by name.
 */
package com.selleto.app.juelaotou.modules.found.me.settlement_info;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class WageSettlementResponse extends BaseResponse {


    /**
     * A single object, not a list. It stays null until it is assigned.
     */
    public DatasBean datas;



    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        /**
         * This Holiday is separate from the per-record Holiday field. Nothing here copies one into
         * the other.
         */
        public int Holiday;
        public List<WagesListBean> WagesList;



        public int getHoliday() {
            return Holiday;
        }

        public void setHoliday(int Holiday) {
            this.Holiday = Holiday;
        }

        public List<WagesListBean> getWagesList() {
            return WagesList;
        }

        public void setWagesList(List<WagesListBean> WagesList) {
            this.WagesList = WagesList;
        }

        /**
         * Amounts are kept as strings, so no arithmetic or rounding happens on them here. Counts
         * such as ActualDays, Holiday, Leave and Exemption are ints and start at 0 in a new
         * instance.
         */
        public static class WagesListBean implements Parcelable {

            public int UserId;

            public String SettlementTime;

            public String SettlementMoney;

            public String TotalWages;

            public String TotalFines;

            public String TotaReward;

            public String BasePay;

            //出勤天数
            public int ActualDays;

            public int Holiday;

            public String ActualBasePay;

            public String UserNickName;

            public String UserImg;

            public int Leave;


            public int Exemption;

            public String RoleName;


            public int getUserId() {
                return UserId;
            }

            public void setUserId(int userId) {
                UserId = userId;
            }

            public String getSettlementTime() {
                return SettlementTime;
            }

            public void setSettlementTime(String SettlementTime) {
                this.SettlementTime = SettlementTime;
            }

            public String getSettlementMoney() {
                return SettlementMoney;
            }

            public void setSettlementMoney(String SettlementMoney) {
                this.SettlementMoney = SettlementMoney;
            }

            public String getTotalWages() {
                return TotalWages;
            }

            public void setTotalWages(String TotalWages) {
                this.TotalWages = TotalWages;
            }

            public String getTotalFines() {
                return TotalFines;
            }

            public void setTotalFines(String TotalFines) {
                this.TotalFines = TotalFines;
            }

            public String getTotaReward() {
                return TotaReward;
            }

            public void setTotaReward(String TotaReward) {
                this.TotaReward = TotaReward;
            }

            public String getBasePay() {
                return BasePay;
            }

            public void setBasePay(String BasePay) {
                this.BasePay = BasePay;
            }

            public int getActualDays() {
                return ActualDays;
            }

            public void setActualDays(int ActualDays) {
                this.ActualDays = ActualDays;
            }

            public int getHoliday() {
                return Holiday;
            }

            public void setHoliday(int Holiday) {
                this.Holiday = Holiday;
            }

            public String getActualBasePay() {
                return ActualBasePay;
            }

            public void setActualBasePay(String ActualBasePay) {
                this.ActualBasePay = ActualBasePay;
            }

            public String getUserNickName() {
                return UserNickName;
            }

            public void setUserNickName(String UserNickName) {
                this.UserNickName = UserNickName;
            }

            public String getUserImg() {
                return UserImg;
            }

            public void setUserImg(String UserImg) {
                this.UserImg = UserImg;
            }


            public int getExemption() {
                return Exemption;
            }

            public void setExemption(int exemption) {
                Exemption = exemption;
            }


            public int getLeave() {
                return Leave;
            }

            public void setLeave(int leave) {
                Leave = leave;
            }


            public String getRoleName() {
                return RoleName;
            }

            public void setRoleName(String RoleName) {
                this.RoleName = RoleName;
            }



            /**
             * Leaves every string null and every int 0, for code that fills a record field by
             * field.
             */
            public WagesListBean() {}

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.UserId);
                dest.writeString(this.TotalWages);
                dest.writeString(this.ActualBasePay);
                dest.writeString(this.SettlementTime);
                dest.writeString(this.SettlementMoney);
                dest.writeString(this.TotaReward);
                dest.writeString(this.TotalFines);
                dest.writeString(this.BasePay);
                dest.writeInt(this.ActualDays);
                dest.writeInt(this.Holiday);
                dest.writeString(this.UserNickName);
                dest.writeString(this.UserImg);
                dest.writeInt(this.Leave);
                dest.writeInt(this.Exemption);
                dest.writeString(this.RoleName);
            }

            /**
             * Rebuilds a record by reading values in the order writeToParcel wrote them. If the
             * order drifts, every later field shifts; ActualBasePay's text would land in
             * TotalWages, for example.
             */
            public WagesListBean(Parcel in) {
                this.UserId = in.readInt();
                this.TotalWages = in.readString();
                this.ActualBasePay = in.readString();
                this.SettlementTime = in.readString();
                this.SettlementMoney = in.readString();
                this.TotaReward = in.readString();
                this.TotalFines = in.readString();
                this.BasePay = in.readString();
                this.ActualDays = in.readInt();
                this.Holiday = in.readInt();
                this.UserNickName = in.readString();
                this.UserImg = in.readString();
                this.Leave = in.readInt();
                this.Exemption = in.readInt();
                this.RoleName = in.readString();
            }

            /**
             * Android looks up this static field by name when it unparcels a record, such as in
             * getParcelableExtra("wageData").
             */
            public static final Parcelable.Creator<WagesListBean> CREATOR = new Parcelable.Creator<WagesListBean>() {
                @Override
                public WagesListBean createFromParcel(Parcel source) {
                    return new WagesListBean(source);
                }

                @Override
                public WagesListBean[] newArray(int size) {
                    return new WagesListBean[size];
                }
            };
        }
    }
}
