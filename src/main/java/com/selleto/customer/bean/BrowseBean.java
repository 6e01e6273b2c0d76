/*
 * Holds a list response whose datas entries are DatasBean records, and lets both the list and each
 * record travel through an Android Parcel. BrowseBean writes the BaseResponse fields through the
 * superclass and then the list, and its Parcel constructor reads them back in that same order.
 * DatasBean does the same for its nine fields, so a field added to a writer must be added at the
 * same position in the matching reader.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BrowseBean extends BaseResponse {


    /**
     * Filled by parsing or by the Parcel constructor; a BrowseBean built with the no-arg
     * constructor has it null.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One entry of datas; each of its fields goes through the Parcel in declaration order.
     */
    public static class DatasBean implements Parcelable {

        private int ID;
        private int UserId;
        private String Title;
        private String PageUrl;
        private String CreateTime;
        private int Flag;
        private int recordcount;
        private int CustomPrimaryKeyIdentify;
        private boolean IsSetCustomerFields;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getPageUrl() {
            return PageUrl;
        }

        public void setPageUrl(String PageUrl) {
            this.PageUrl = PageUrl;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getFlag() {
            return Flag;
        }

        public void setFlag(int Flag) {
            this.Flag = Flag;
        }

        public int getRecordcount() {
            return recordcount;
        }

        public void setRecordcount(int recordcount) {
            this.recordcount = recordcount;
        }

        public int getCustomPrimaryKeyIdentify() {
            return CustomPrimaryKeyIdentify;
        }

        public void setCustomPrimaryKeyIdentify(int CustomPrimaryKeyIdentify) {
            this.CustomPrimaryKeyIdentify = CustomPrimaryKeyIdentify;
        }

        public boolean isIsSetCustomerFields() {
            return IsSetCustomerFields;
        }

        public void setIsSetCustomerFields(boolean IsSetCustomerFields) {
            this.IsSetCustomerFields = IsSetCustomerFields;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ID);
            dest.writeInt(this.UserId);
            dest.writeString(this.Title);
            dest.writeString(this.PageUrl);
            dest.writeString(this.CreateTime);
            dest.writeInt(this.Flag);
            dest.writeInt(this.recordcount);
            dest.writeInt(this.CustomPrimaryKeyIdentify);
            // The flag is written as a byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.IsSetCustomerFields ? (byte) 1 : (byte) 0);
        }

        public DatasBean() {
        }

        /**
         * Mirrors writeToParcel read for read; swapping two int reads, such as ID and UserId,
         * would silently put each value in the other field.
         */
        protected DatasBean(Parcel in) {
            this.ID = in.readInt();
            this.UserId = in.readInt();
            this.Title = in.readString();
            this.PageUrl = in.readString();
            this.CreateTime = in.readString();
            this.Flag = in.readInt();
            this.recordcount = in.readInt();
            this.CustomPrimaryKeyIdentify = in.readInt();
            this.IsSetCustomerFields = in.readByte() != 0;
        }

        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first so the superclass Parcel constructor reads them before the
        // list.
        super.writeToParcel(dest, flags);
        // writeList stores each element with its class name, which is why the reader needs a class
        // loader.
        dest.writeList(this.datas);
    }

    public BrowseBean() {
    }

    protected BrowseBean(Parcel in) {
        super(in);
        // readList adds into a list it is given, so an empty one is created first.
        this.datas = new ArrayList<DatasBean>();
        // DatasBean's class loader lets the Parcel resolve the element class named by writeList.
        in.readList(this.datas, DatasBean.class.getClassLoader());
    }

    /**
     * Rebuilds a BrowseBean through the Parcel constructor, which reads the superclass fields
     * first and then datas.
     */
    public static final Creator<BrowseBean> CREATOR = new Creator<BrowseBean>() {
        @Override
        public BrowseBean createFromParcel(Parcel source) {
            return new BrowseBean(source);
        }

        @Override
        public BrowseBean[] newArray(int size) {
            return new BrowseBean[size];
        }
    };
}
