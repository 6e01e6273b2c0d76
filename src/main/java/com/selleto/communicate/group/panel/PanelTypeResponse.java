/*
 * Gson model of the panel type response, mapping the AdultsClass array to a list of PanelType
 * entries. Each PanelType pairs the server's id and name with a local enabled flag, and it can be
 * passed between components as a Parcelable.
 */
package com.selleto.communicate.group.panel;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 项目看板类型
 */

public class PanelTypeResponse extends BaseResponse {

    @SerializedName("AdultsClass")
    public List<PanelType> types;
    public static class PanelType implements Parcelable {

        public static final Creator<PanelType> CREATOR = new Creator<PanelType>() {
            @Override
            public PanelType createFromParcel(Parcel in) {
                return new PanelType(in);
            }

            @Override
            public PanelType[] newArray(int size) {
                return new PanelType[size];
            }
        };

        @SerializedName("AdultsClassId")
        public int id;
        @SerializedName("ClassName")
        public String name;

        /**
         * Has no SerializedName mapping and is false unless set by the three-argument constructor
         * or read from a parcel.
         */
        public boolean enabled = false;

        /**
         * Reads id, name and enabled in the same order writeToParcel writes them, so changing one
         * side requires the same change on the other.
         */
        protected PanelType(Parcel in) {
            id = in.readInt();
            name = in.readString();
            enabled = in.readByte() != 0;
        }

        public PanelType(int id, String name, boolean enabled) {
            this.id = id;
            this.name = name;
            this.enabled = enabled;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // enabled is stored as a single byte, 1 for true and 0 for false.
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeByte((byte) (enabled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
