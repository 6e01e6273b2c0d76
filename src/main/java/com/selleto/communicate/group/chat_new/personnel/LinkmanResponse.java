/*
 * Holds the contact-list response: a status, a message, a head count and the list of contacts.
 * Each LinkmanInfo carries a user id, an image, a nickname, a selection state and a sort letter.
 * It has xUtils table and column annotations and can be written to and read from a Parcel.
 */
package com.selleto.communicate.group.chat_new.personnel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class LinkmanResponse {

    public int Status;
    public String Msg;
    @Column(name = "headCount")
    public int HeadCount;
    /**
     * Starts as an empty list, so readers see no contacts unless parsing replaces it.
     */
    public List<LinkmanInfo> androidLinkManInfo = new ArrayList<>();

    @Table(name = "linkManInfoResponse")
    public static class LinkmanInfo implements Parcelable {

        /**
         * selectStatus holds one of these three values; the adapter treats AUTO_SELECT as locked
         * and toggles between the other two.
         */
        public final static int STATUS_NORMAL = 0;//正常
        public final static int STATUS_AUTO_SELECT = 1;//自动选中
        public final static int STATUS_MANUAL_SELECT = 2;//手动选中

        @Column(name = "dFUserId", autoGen = false, isId = true)
        public int DFUserId;
        @Column(name = "userImg")
        public String UserImg;
        @Column(name = "userNickName")
        public String UserNickName;

        @Column(name = "selectStatus")
        public int selectStatus = 0;//没被选

        /**
         * The picker's sort step fills this with an upper-case letter or "#"; the comparator and
         * the adapter's section lookup both read it.
         */
        @Column(name = "sortLetters")
        public String sortLetters;  //显示数据拼音的首字母

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public LinkmanInfo() {

        }


        /**
         * Reads the fields in exactly the order writeToParcel writes them. Changing one side
         * without the other corrupts every field after the change.
         */
        protected LinkmanInfo(Parcel in) {
            DFUserId = in.readInt();
            UserImg = in.readString();
            UserNickName = in.readString();
            selectStatus = in.readInt();
            sortLetters = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(DFUserId);
            dest.writeString(UserImg);
            dest.writeString(UserNickName);
            dest.writeInt(selectStatus);
            dest.writeString(sortLetters);
        }

        public static final Creator<LinkmanInfo> CREATOR = new Creator<LinkmanInfo>() {
            @Override
            public LinkmanInfo createFromParcel(Parcel in) {
                return new LinkmanInfo(in);
            }

            @Override
            public LinkmanInfo[] newArray(int size) {
                return new LinkmanInfo[size];
            }
        };
    }
}
