/*
 * Response body for the person list request, carrying the user rows that feed the selector list
 * plus a role list. UserListBean travels between screens as a Parcelable in the selection Intents.
 * Its equality by userId lets the presenter match selected people against freshly loaded rows.
 */
package com.selleto.module.person;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 人员列表和角色列表Bean类
 */
public class PersonListResponse  extends BaseResponse{
    public List<UserListBean> userList;
    public List<RoleListBean> roleList;

    public static class UserListBean implements Parcelable {
        public int userId;
        public int roleId;
        public String userNickName;
        public String userImg;
        /**
         * UI check flag. The presenter rewrites it from its selection list after page loads and
         * flips it when a row is tapped.
         */
        public boolean isChecked;


        /**
         * Field order here must match the reading constructor below; the boolean is written as a
         * single byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.userId);
            dest.writeInt(this.roleId);
            dest.writeString(this.userNickName);
            dest.writeString(this.userImg);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        public UserListBean() {
        }

        protected UserListBean(Parcel in) {
            this.userId = in.readInt();
            this.roleId = in.readInt();
            this.userNickName = in.readString();
            this.userImg = in.readString();
            this.isChecked = in.readByte() != 0;
        }

        public static final Parcelable.Creator<UserListBean> CREATOR = new Parcelable.Creator<UserListBean>() {
            @Override
            public UserListBean createFromParcel(Parcel source) {
                return new UserListBean(source);
            }

            @Override
            public UserListBean[] newArray(int size) {
                return new UserListBean[size];
            }
        };

        /**
         * Two beans are equal when their userId matches, whatever their name, image, role or check
         * state. The presenter's contains, indexOf and remove calls on person lists depend on
         * this.
         */
        @Override
        public boolean equals(Object obj) {
            if(!(obj instanceof  UserListBean)){
                return false;
            }
            UserListBean user=(UserListBean)obj;
            if(user.userId==this.userId){
                return true;
            }

            return  false;

        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class RoleListBean {
        public int roleId;
        public String roleName;
        public boolean isSelected;
    }

}
