/*
 * Holds a response whose datas list carries one DatasBean entry per user record, and lets the
 * whole response travel between Android components as a Parcel. Writing goes through BaseResponse
 * first and then the list, and the Parcel constructor reads back in that same order, so the two
 * must change together. Each DatasBean flattens its eleven fields into the parcel in a fixed order
 * that its own Parcel constructor repeats field for field.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PersonalFansBean extends BaseResponse {
    /**
     * ReferralUserName : string
     * UserId : 0
     * UserImg : string
     * UserNickName : string
     * PreviwSum : 0
     * CreateDate : string
     * ListingsName : string
     * Falg : 0
     * JJId : 0
     * UserName : string
     * IsSign : 0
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
        // The base fields go first because the Parcel constructor calls super(in) before reading
        // the list; writing the list first would shift every read that follows.
        super.writeToParcel(dest, flags);
        // writeList tags each element with its type, so the reading side can rebuild DatasBean
        // objects through their CREATOR.
        dest.writeList(this.datas);
    }

    public PersonalFansBean() {
    }

    protected PersonalFansBean(Parcel in) {
        super(in);
        // readList only appends into an existing list, so the list has to be created before the
        // call.
        this.datas = new ArrayList<DatasBean>();
        // DatasBean's class loader lets the parcel resolve the class named in each element tag.
        in.readList(this.datas, DatasBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object, and it simply
     * defers to the Parcel constructor.
     */
    public static final Parcelable.Creator<PersonalFansBean> CREATOR = new Parcelable.Creator<PersonalFansBean>() {
        @Override
        public PersonalFansBean createFromParcel(Parcel source) {
            return new PersonalFansBean(source);
        }

        @Override
        public PersonalFansBean[] newArray(int size) {
            return new PersonalFansBean[size];
        }
    };

    /**
     * One entry of datas; it does not extend BaseResponse, so it parcels only its own fields.
     */
    public static class DatasBean implements Parcelable {
        private String ReferralUserName;
        private int UserId;
        private String UserImg;
        private String UserNickName;
        private int PreviwSum;
        private String CreateDate;
        private String ListingsName;
        private int Falg;
        private int JJId;
        private String UserName;
        private int IsSign;

        public String getReferralUserName() {
            return ReferralUserName;
        }

        public void setReferralUserName(String ReferralUserName) {
            this.ReferralUserName = ReferralUserName;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public int getPreviwSum() {
            return PreviwSum;
        }

        public void setPreviwSum(int PreviwSum) {
            this.PreviwSum = PreviwSum;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }

        public String getListingsName() {
            return ListingsName;
        }

        public void setListingsName(String ListingsName) {
            this.ListingsName = ListingsName;
        }

        public int getFalg() {
            return Falg;
        }

        public void setFalg(int Falg) {
            this.Falg = Falg;
        }

        public int getJJId() {
            return JJId;
        }

        public void setJJId(int JJId) {
            this.JJId = JJId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getIsSign() {
            return IsSign;
        }

        public void setIsSign(int IsSign) {
            this.IsSign = IsSign;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six strings and five ints are written in declaration order. The Parcel constructor
            // must read the same types in the same sequence, because a parcel holds no field names
            // and a swapped string and int would misread both values.
            dest.writeString(this.ReferralUserName);
            dest.writeInt(this.UserId);
            dest.writeString(this.UserImg);
            dest.writeString(this.UserNickName);
            dest.writeInt(this.PreviwSum);
            dest.writeString(this.CreateDate);
            dest.writeString(this.ListingsName);
            dest.writeInt(this.Falg);
            dest.writeInt(this.JJId);
            dest.writeString(this.UserName);
            dest.writeInt(this.IsSign);
        }

        public DatasBean() {
        }

        protected DatasBean(Parcel in) {
            // Mirrors writeToParcel step for step, so a new field has to go in at the same
            // position in both methods.
            this.ReferralUserName = in.readString();
            this.UserId = in.readInt();
            this.UserImg = in.readString();
            this.UserNickName = in.readString();
            this.PreviwSum = in.readInt();
            this.CreateDate = in.readString();
            this.ListingsName = in.readString();
            this.Falg = in.readInt();
            this.JJId = in.readInt();
            this.UserName = in.readString();
            this.IsSign = in.readInt();
        }

        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>() {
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
