/*
 * Response with the option lists for the add-customer form, where each option is a name and an id.
 * Options reach other screens as Parcelables, so the parcel layout below must stay the same on
 * both the write and the read side.
 */
package com.selleto.customer.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 添加客户时可选的户型、装修类型和风格
 */
public class CustomerAddResponse extends BaseCustomerResponse {

    public Data Data;

    public static class Data {
        public List<DataBean> HouseTypeList;//户型
        public List<DataBean> TypeList;//装修类型
        public List<DataBean> StyleList;//风格

        /**
         * 一个可选项：名称和id，放进 Intent 传给 SelectActivity
         */
        public static class DataBean implements Parcelable {
            public String name;
            public String id;

            public DataBean(String name, String id) {
                this.name = name;
                this.id = id;
            }

            /**
             * Reads the fields in the order writeToParcel writes them, name then id; changing one
             * order without the other would swap the two values.
             */
            protected DataBean(Parcel in) {
                this.name = in.readString();
                this.id = in.readString();
            }

            @Override
            public int describeContents() {
                // Holds no file descriptors, so it returns 0.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.id);
            }

            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    // Makes an empty array of the requested size, used when a parcel holds an
                    // array of these options.
                    return new DataBean[size];
                }
            };
        }
    }
}
