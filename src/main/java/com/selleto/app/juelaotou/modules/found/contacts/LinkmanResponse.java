/*
 * Holds a contact-list response: a list of LinkmanInfo entries plus message, status and head count
 * fields. LinkmanInfo is both an xUtils database row, mapped to the linkManInfoResponse table, and
 * a Parcelable, so the same object can be stored locally and passed between Android components.
 */
package com.selleto.app.juelaotou.modules.found.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class LinkmanResponse {
    /**
     * Starts as an empty list rather than null, so callers can iterate it before it is filled.
     */
    public List<LinkmanInfo> androidLinkManInfo = new ArrayList<>();
    public String Msg;
    public int Status;

    @Column(name = "headCount")
    public int HeadCount;

    @Table(name = "linkManInfoResponse")
    public static class LinkmanInfo implements Parcelable {
        public static final int STATUS_NORMAL = 0;
        public static final int STATUS_AUTO_SELECT = 1;
        public static final int STATUS_MANUAL_SELECT = 2;

        /**
         * Holds one of the three STATUS_ constants; new entries start as STATUS_NORMAL.
         */
        @Column(name = "selectStatus")
        public int selectStatus = STATUS_NORMAL;

        @Column(name = "sortLetters")
        public String sortLetters;

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        /**
         * Primary key of the row; autoGen is false, so the value set on the object is stored as is
         * and is not assigned by the database.
         */
        @Column(name = "dFUserId", isId = true, autoGen = false)
        public int DFUserId;

        @Column(name = "userImg")
        public String UserImg;

        @Column(name = "userNickName")
        public String UserNickName;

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

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order that the Parcel constructor reads back in the same
         * order, so a new field must be added at the same spot in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.DFUserId);
            dest.writeString(this.UserImg);
            dest.writeString(this.UserNickName);
            dest.writeInt(this.selectStatus);
            dest.writeString(this.sortLetters);
        }

        public LinkmanInfo() {
        }

        protected LinkmanInfo(Parcel in) {
            this.DFUserId = in.readInt();
            this.UserImg = in.readString();
            this.UserNickName = in.readString();
            this.selectStatus = in.readInt();
            this.sortLetters = in.readString();
        }

    }
}
