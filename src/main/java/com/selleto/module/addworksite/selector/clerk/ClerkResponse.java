/*
 * Holds a list of user entries from a server call and makes it Parcelable so it can pass between
 * Android components. The outer response writes the parent BaseResponse fields first and then the
 * typed list, and the Parcel constructor reads them back in that same order. Each ListingsListBean
 * writes and reads its three strings and one flag in a fixed order. The Listings-named accessors
 * read and write the userId, userNickName and userImg fields.
 */
package com.selleto.module.addworksite.selector.clerk;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class ClerkResponse extends BaseResponse {
    public List<ListingsListBean> datas;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This must stay after super.writeToParcel, because the Parcel constructor reads the
        // parent fields before the list.
        dest.writeTypedList(this.datas);
    }

    public ClerkResponse() {
    }

    protected ClerkResponse(Parcel in) {
        super(in);
        // Reads the list with the element CREATOR. A null list written by writeTypedList comes
        // back as null, not as an empty list.
        this.datas = in.createTypedArrayList(ListingsListBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClerkResponse> CREATOR = new Creator<ClerkResponse>() {
        @Override
        public ClerkResponse createFromParcel(Parcel source) {
            return new ClerkResponse(source);
        }

        @Override
        public ClerkResponse[] newArray(int size) {
            return new ClerkResponse[size];
        }
    };

    public static class ListingsListBean implements Parcelable {
        public String userId;
        public String userNickName;
        public String userImg;
        /**
         * Selection flag that is carried through the parcel as a single byte.
         */
        public boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getListingsID() {
            return this.userId;
        }

        public void setListingsID(String listingsID) {
            this.userId = listingsID;
        }

        public String getListingsName() {
            return this.userNickName;
        }

        public void setListingsName(String listingsName) {
            this.userNickName = listingsName;
        }

        public String getListingsImg() {
            return this.userImg;
        }

        public void setListingsImg(String listingsImg) {
            this.userImg = listingsImg;
        }

        public ListingsListBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.userId);
            dest.writeString(this.userNickName);
            dest.writeString(this.userImg);
            // Booleans are stored as one byte, 1 for true and 0 for false. The reader treats any
            // non-zero byte as true.
            dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads must match the write order in writeToParcel exactly: userId, userNickName,
         * userImg, then the flag.
         */
        protected ListingsListBean(Parcel in) {
            this.userId = in.readString();
            this.userNickName = in.readString();
            this.userImg = in.readString();
            this.isCheck = in.readByte() != 0;
        }

        public static final Creator<ListingsListBean> CREATOR = new Creator<ListingsListBean>() {
            @Override
            public ListingsListBean createFromParcel(Parcel source) {
                return new ListingsListBean(source);
            }

            @Override
            public ListingsListBean[] newArray(int size) {
                return new ListingsListBean[size];
            }
        };
    }
}
