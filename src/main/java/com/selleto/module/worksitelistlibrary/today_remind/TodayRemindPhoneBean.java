/*
 * Holds a response whose payload is a list of contact entries. Each entry carries user and role
 * ids, a nickname, a role name, a phone, a head image and one more id. Both the wrapper and the
 * entries are Parcelable so the list can travel in an Intent. Each entry writes its fields to a
 * Parcel and reads them back in a fixed order. The wrapper writes only its list and uses the entry
 * CREATOR to rebuild it.
 */
package com.selleto.module.worksitelistlibrary.today_remind;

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

    public static class DatasBean implements Parcelable {

        private int UserId;
        private String UserNickName;
        private int RoleId;
        private String RoleName;
        private String UserTel;
        private String HeadImg;
        private int JLUserId;

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String userNickName) {
            UserNickName = userNickName;
        }

        public int getRoleId() {
            return RoleId;
        }

        public void setRoleId(int roleId) {
            RoleId = roleId;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public String getUserTel() {
            return UserTel;
        }

        public void setUserTel(String userTel) {
            UserTel = userTel;
        }

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            HeadImg = headImg;
        }

        public int getJLUserId() {
            return JLUserId;
        }

        public void setJLUserId(int JLUserId) {
            this.JLUserId = JLUserId;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor exactly: UserId, UserNickName,
            // RoleId, JLUserId, RoleName, UserTel, HeadImg. This differs from the declaration
            // order, and any mismatch reads values into the wrong fields.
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
         * Reads in the same order that writeToParcel writes, so a new field must be added at the
         * same position in both methods.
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

        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel source) {
                return new DatasBean(source);
            }

            @Override
            public DatasBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, as Parcelable array creation
                // expects.
                return new DatasBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list is written, so no fields inherited from BaseResponse are put into the
        // parcel or restored from it.
        dest.writeTypedList(this.datas);
    }

    public TodayRemindPhoneBean() {
    }

    protected TodayRemindPhoneBean(Parcel in) {
        // Rebuilds the list through DatasBean.CREATOR, which pairs with writeTypedList above.
        this.datas = in.createTypedArrayList(DatasBean.CREATOR);
    }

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
}
