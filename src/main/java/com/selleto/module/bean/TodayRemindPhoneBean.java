/*
 * Response type whose payload is a list of user entries, made Parcelable so it can be passed
 * between Android components. The outer object parcels only its datas list and delegates each
 * element to DatasBean. DatasBean's writeToParcel and its Parcel constructor must write and read
 * the same fields in the same order. The CREATOR fields at both levels let Parcel and
 * createTypedArrayList rebuild instances.
 */
package com.selleto.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class TodayRemindPhoneBean extends BaseResponse implements Parcelable {


    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only datas is written, so fields inherited from BaseResponse are not restored from the
        // parcel. writeTypedList accepts a null list and writes a marker that createTypedArrayList
        // reads back as null.
        dest.writeTypedList(datas);
    }

    public TodayRemindPhoneBean() {
    }

    protected TodayRemindPhoneBean(Parcel in) {
        // Must mirror writeToParcel: one typed list, rebuilt element by element through
        // DatasBean.CREATOR.
        this.datas = in.createTypedArrayList(DatasBean.CREATOR);
    }

    /**
     * Parcel looks up this static field to rebuild the object, as the Parcelable contract
     * requires.
     */
    public static final Parcelable.Creator<TodayRemindPhoneBean> CREATOR = new Parcelable.Creator<TodayRemindPhoneBean>() {
        @Override
        public TodayRemindPhoneBean createFromParcel(Parcel source) {
            return new TodayRemindPhoneBean(source);
        }

        @Override
        public TodayRemindPhoneBean[] newArray(int size) {
            return new TodayRemindPhoneBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * One user entry, written to the parcel field by field.
     */
    public static class DatasBean implements Parcelable {

        private int UserId;
        private String UserNickName;
        private int RoleId;
        private int JLUserId;
        private String RoleName;
        private String UserTel;
        private String HeadImg;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public int getRoleId() {
            return RoleId;
        }

        public void setRoleId(int RoleId) {
            this.RoleId = RoleId;
        }

        public int getJLUserId() {
            return JLUserId;
        }

        public void setJLUserId(int JLUserId) {
            this.JLUserId = JLUserId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }

        public String getUserTel() {
            return UserTel;
        }

        public void setUserTel(String UserTel) {
            this.UserTel = UserTel;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String HeadImg) {
            this.HeadImg = HeadImg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ints and strings are interleaved in the order UserId, UserNickName, RoleId,
            // JLUserId, RoleName, UserTel, HeadImg. The constructor below reads in exactly this
            // order, so adding or reordering a field on one side only shifts every later read.
            dest.writeInt(this.UserId);
            dest.writeString(this.UserNickName);
            dest.writeInt(this.RoleId);
            dest.writeInt(this.JLUserId);
            dest.writeString(this.RoleName);
            dest.writeString(this.UserTel);
            dest.writeString(this.HeadImg);
        }

        public DatasBean() {
        }

        /**
         * Reads back in the write order; a null string written by writeString comes back as null.
         */
        protected DatasBean(Parcel in) {
            this.UserId = in.readInt();
            this.UserNickName = in.readString();
            this.RoleId = in.readInt();
            this.JLUserId = in.readInt();
            this.RoleName = in.readString();
            this.UserTel = in.readString();
            this.HeadImg = in.readString();
        }

        /**
         * The outer class's createTypedArrayList uses this to build each list element.
         */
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
