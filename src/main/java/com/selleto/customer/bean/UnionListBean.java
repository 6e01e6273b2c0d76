/*
 * Holds a response whose datas list carries per-entry totals, rewards and contact data, and lets
 * it cross Android component boundaries as a Parcel. The list is written with writeTypedList and
 * read with createTypedArrayList through DatasBean.CREATOR, so no class names go into the parcel
 * and every element must be a DatasBean. BaseResponse data is written and read before the list.
 * Each DatasBean writes its fields in an order that differs from declaration order, and its Parcel
 * constructor must follow that order exactly.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class UnionListBean extends BaseResponse {

    /**
     * After unparceling this holds whatever createTypedArrayList returns, which is null when a
     * null list was written.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields come first, matching the super(in) call that runs before the list is read in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(datas);
    }

    public UnionListBean() {
    }

    protected UnionListBean(Parcel in) {
        super(in);
        // Builds a fresh ArrayList and fills it through DatasBean.CREATOR, one element for each
        // item that writeTypedList wrote.
        this.datas = in.createTypedArrayList(DatasBean.CREATOR);
    }

    public static final Creator<UnionListBean> CREATOR = new Creator<UnionListBean>() {
        @Override
        public UnionListBean createFromParcel(Parcel source) {
            return new UnionListBean(source);
        }

        @Override
        public UnionListBean[] newArray(int size) {
            return new UnionListBean[size];
        }
    };

    /**
     * One row of the list; SignInReward and FansReward are doubles, while the three counts are
     * ints.
     */
    public static class DatasBean implements Parcelable {
        private String Name;

        private int SignInTotal;//报备数
        private int FansTotal;//实到数
        private int ToTal;//消费数
        /**
         * Not the same value as ListId, which is a String; the two are stored and parceled
         * separately.
         */
        private int LId; //联合List Id
        private int FansUId;
        private double SignInReward;
        private double FansReward;
        private String Tel;
        private String UserImg;
        private String ListId;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getSignInTotal() {
            return SignInTotal;
        }

        public void setSignInTotal(int signInTotal) {
            SignInTotal = signInTotal;
        }

        public int getFansTotal() {
            return FansTotal;
        }

        public void setFansTotal(int fansTotal) {
            FansTotal = fansTotal;
        }

        public int getToTal() {
            return ToTal;
        }

        public void setToTal(int toTal) {
            ToTal = toTal;
        }

        public int getLId() {
            return LId;
        }

        public void setLId(int LId) {
            this.LId = LId;
        }

        public int getFansUId() {
            return FansUId;
        }

        public void setFansUId(int fansUId) {
            FansUId = fansUId;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }

        public void setSignInReward(double signInReward) {
            SignInReward = signInReward;
        }

        public double getSignInReward() {
            return SignInReward;
        }

        public double getFansReward() {
            return FansReward;
        }

        public void setFansReward(double fansReward) {
            FansReward = fansReward;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String userImg) {
            UserImg = userImg;
        }

        public String getListId() {
            return ListId;
        }

        public void setListId(String listId) {
            ListId = listId;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public DatasBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order in the parcel is Name, the two rewards, the five ints, then Tel, UserImg
            // and ListId. This is not declaration order, so any reordering has to change this
            // method and the Parcel constructor together. For example, reading an int where
            // SignInReward's double was written would shift every later value.
            dest.writeString(this.Name);
            dest.writeDouble(this.SignInReward);
            dest.writeDouble(this.FansReward);
            dest.writeInt(this.SignInTotal);
            dest.writeInt(this.FansTotal);
            dest.writeInt(this.ToTal);
            dest.writeInt(this.LId);
            dest.writeInt(this.FansUId);
            dest.writeString(this.Tel);
            dest.writeString(this.UserImg);
            dest.writeString(this.ListId);
        }

        protected DatasBean(Parcel in) {
            // Reads back in exactly the order writeToParcel wrote.
            this.Name = in.readString();
            this.SignInReward = in.readDouble();
            this.FansReward = in.readDouble();
            this.SignInTotal = in.readInt();
            this.FansTotal = in.readInt();
            this.ToTal = in.readInt();
            this.LId = in.readInt();
            this.FansUId = in.readInt();
            this.Tel = in.readString();
            this.UserImg = in.readString();
            this.ListId = in.readString();
        }

        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };
    }
}
