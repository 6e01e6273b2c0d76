/*
 * Describes the after-sale list reply: JLList holds the groups shown as list rows, each with its
 * IntroBean steps, and AllNum carries JNum1 to JNum4 strings. IntroBean is the type passed between
 * screens, so it implements Parcelable by writing its seventeen string fields in a fixed order and
 * reading them back in that same order through the Parcel constructor that CREATOR calls.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class AfterSaleListResponse extends BaseResponse {

    public List<AllNumBean> AllNum;
    /**
     * After the first page, the presenter treats a page with fewer than 10 entries as the last
     * one.
     */
    public List<JLListBean> JLList;

    public static class AllNumBean {

        public String JNum1;
        public String JNum3;
        public String JNum2;
        public String JNum4;
    }

    public static class JLListBean {

        public String JLName;
        public String CreateDate;
        public String UserImg;
        public List<IntroBean> Intro;

        public static class IntroBean implements Parcelable {

            /**
             * Sent as the PositionId parameter when the detail screen fetches this entry.
             */
            public String PositionId;
            public String JJId;
            public String Week;
            public String PhotosFolderId;
            public String TypeId;
            public String JJName;
            public String Room_Number;
            public String ZUId;
            public String JLUId;
            public String ZUName;
            public String JLUName;
            public String ClassId;
            public String Intro;
            public String CreateDate;
            /**
             * IsVideo and IsImg mean set only when equal to "1"; the list row compares against
             * that literal alone.
             */
            public String IsVideo;
            public String IsImg;
            public String JJTypeId;

            @Override
            public int describeContents() {
                // No file descriptors are written, so no special content flags are reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order differs from the declaration order; the Parcel constructor must
                // read in exactly this sequence, since parcel values carry no field names and a
                // mismatch shifts every later string into the wrong field.
                dest.writeString(this.PositionId);
                dest.writeString(this.JJId);
                dest.writeString(this.Week);
                dest.writeString(this.PhotosFolderId);
                dest.writeString(this.TypeId);
                dest.writeString(this.JJName);
                dest.writeString(this.Room_Number);
                dest.writeString(this.Intro);
                dest.writeString(this.CreateDate);
                dest.writeString(this.IsVideo);
                dest.writeString(this.IsImg);
                dest.writeString(this.JLUId);
                dest.writeString(this.JLUName);
                dest.writeString(this.ZUId);
                dest.writeString(this.ZUName);
                dest.writeString(this.JJTypeId);
                dest.writeString(this.ClassId);
            }

            /**
             * Declaring the Parcel constructor removes the implicit no-argument one, so this
             * restores it.
             */
            public IntroBean() {
            }

            /**
             * Protected so outside code goes through CREATOR; each read mirrors writeToParcel one
             * for one.
             */
            protected IntroBean(Parcel in) {
                this.PositionId = in.readString();
                this.JJId = in.readString();
                this.Week = in.readString();
                this.PhotosFolderId = in.readString();
                this.TypeId = in.readString();
                this.JJName = in.readString();
                this.Room_Number = in.readString();
                this.Intro = in.readString();
                this.CreateDate = in.readString();
                this.IsVideo = in.readString();
                this.IsImg = in.readString();
                this.JLUId = in.readString();
                this.JLUName = in.readString();
                this.ZUId = in.readString();
                this.ZUName = in.readString();
                this.JJTypeId = in.readString();
                this.ClassId = in.readString();
            }

            /**
             * Android looks up this static CREATOR to rebuild the bean, for example when the
             * Bundle built in showDetail is unpacked.
             */
            public static final Creator<IntroBean> CREATOR = new Creator<IntroBean>() {
                @Override
                public IntroBean createFromParcel(Parcel source) {
                    return new IntroBean(source);
                }

                @Override
                public IntroBean[] newArray(int size) {
                    // Used when arrays of beans are unparcelled; it only allocates, leaving every
                    // entry null.
                    return new IntroBean[size];
                }
            };
        }
    }
}
