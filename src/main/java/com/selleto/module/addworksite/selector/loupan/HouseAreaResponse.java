/*
 * Response model for the building list, holding a list of ListingsListBean entries, each with an
 * id, a name, an image and a check flag. Both the response and each bean are Parcelable, so they
 * can be passed in Intents or Bundles. Each type writes its fields to a Parcel in a fixed order
 * and reads them back in that same order through its Parcel constructor, which its CREATOR calls.
 * The outer class writes its BaseResponse fields through super before the list.
 */
package com.selleto.module.addworksite.selector.loupan;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * @desc 返回楼盘列表
 */

public class HouseAreaResponse extends BaseResponse {

    /**
     * May be empty, so SelectHouseAreaActivity checks it with RuleUtils before iterating.
     */
    public List<ListingsListBean> ListingsList;

    public static class ListingsListBean implements Parcelable {

        public String ListingsID;
        public String ListingsName;
        public String ListingsImg;

        public String getListingsID() {
            return ListingsID;
        }

        public void setListingsID(String listingsID) {
            ListingsID = listingsID;
        }

        public String getListingsName() {
            return ListingsName;
        }

        public void setListingsName(String listingsName) {
            ListingsName = listingsName;
        }

        public String getListingsImg() {
            return ListingsImg;
        }

        public void setListingsImg(String listingsImg) {
            ListingsImg = listingsImg;
        }


        /**
         * A selection flag kept beside the server fields and written into the parcel, so a checked
         * state is carried along when the bean is passed between screens.
         */
        public boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public ListingsListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor exactly; a new field has to be added at
            // the same position in both.
            dest.writeString(this.ListingsID);
            dest.writeString(this.ListingsName);
            dest.writeString(this.ListingsImg);
            // The flag travels as a byte, 1 for true and 0 for false, and any nonzero value reads
            // back as true.
            dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        }

        protected ListingsListBean(Parcel in) {
            this.ListingsID = in.readString();
            this.ListingsName = in.readString();
            this.ListingsImg = in.readString();
            this.isCheck = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ListingsListBean> CREATOR = new Parcelable.Creator<ListingsListBean>() {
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, matching the constructor, which calls super(in) before reading the
        // list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.ListingsList);
    }

    public HouseAreaResponse() {
    }

    protected HouseAreaResponse(Parcel in) {
        super(in);
        // A null list written by writeTypedList comes back as null, and an empty list comes back
        // as an empty list.
        this.ListingsList = in.createTypedArrayList(ListingsListBean.CREATOR);
    }

    public static final Parcelable.Creator<HouseAreaResponse> CREATOR = new Parcelable.Creator<HouseAreaResponse>() {
        @Override
        public HouseAreaResponse createFromParcel(Parcel source) {
            return new HouseAreaResponse(source);
        }

        @Override
        public HouseAreaResponse[] newArray(int size) {
            return new HouseAreaResponse[size];
        }
    };
}
