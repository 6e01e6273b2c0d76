/*
 * Gson model of the member list response, with the JJAbout array mapped to members. Member serves
 * both as an xUtils table row, which GroupMemberPresenter uses to cache lists per group, and as a
 * Parcelable for passing between components.
 */
package com.selleto.communicate.group.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class GroupMemberResponse extends BaseResponse {

    @SerializedName("JJAbout")
    public List<Member> members;
    @Table(name = "Member")
    public static class Member implements Parcelable {
        public static final Creator<Member> CREATOR = new Creator<Member>() {
            @Override
            public Member createFromParcel(Parcel in) {
                return new Member(in);
            }

            @Override
            public Member[] newArray(int size) {
                return new Member[size];
            }
        };
        @Column(name = "jjId")
        public int jjId;
        @Column(autoGen = true, isId = true, name = "id")
        public int id;
        public String IsShield;
        public String IsCanShield;
        /**
         * Set to 1 on rows cached from the GET_JJ_ABOUT_ZL list, and the presenter filters and
         * deletes by it together with jjId.
         */
        @Column(name = "isPro")
        public int isPro;
        @Column(name = "UserId")
        public int UserId;
        @Column(name = "UserNickName")
        public String UserNickName;
        public String UserTel;
        public String UserImg;
        @Column(name = "RoleName")
        public String RoleName;

        /**
         * UI selection flag with no column; it is still carried through the parcel.
         */
        public boolean isChecked;
        public Member () {
        }

        /**
         * Must read fields in exactly the order writeToParcel writes them. jjId, id, isPro,
         * IsShield and IsCanShield are not parcelled, so they come back as 0 or null.
         */
        protected Member(Parcel in) {
            UserId = in.readInt();
            UserNickName = in.readString();
            UserTel = in.readString();
            UserImg = in.readString();
            RoleName = in.readString();
            isChecked = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(UserId);
            dest.writeString(UserNickName);
            dest.writeString(UserTel);
            dest.writeString(UserImg);
            dest.writeString(RoleName);
            dest.writeByte((byte) (isChecked ? 1 : 0));
        }
    }
}
