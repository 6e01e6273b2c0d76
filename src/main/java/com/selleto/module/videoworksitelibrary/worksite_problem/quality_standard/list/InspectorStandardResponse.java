/*
 * Response body for the inspector standard list: BaseResponse's status and msg plus datas, the
 * rows the list screen edits. Each row's five strings are marked @Expose so the presenter's
 * Expose-only Gson writes exactly these fields back, and Parcelable lets a row travel in an Intent
 * or Bundle.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

public class InspectorStandardResponse extends BaseResponse {


    public List<DatasBean> datas;


    public static class DatasBean implements Parcelable {

        @Expose
        public String Key;
        @Expose
        public String Title;
        @Expose
        public String Intro;
        /**
         * Holds a number as text; the list screen parses it with Integer.parseInt and writes edits
         * back with String.valueOf.
         */
        @Expose
        public String Value;
        @Expose
        public String Unit;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor below, which reads the same five
         * strings back in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Key);
            dest.writeString(this.Title);
            dest.writeString(this.Intro);
            dest.writeString(this.Value);
            dest.writeString(this.Unit);
        }

        public DatasBean() {
        }

        protected DatasBean(Parcel in) {
            this.Key = in.readString();
            this.Title = in.readString();
            this.Intro = in.readString();
            this.Value = in.readString();
            this.Unit = in.readString();
        }

        public static final Parcelable.Creator<DatasBean> CREATOR = new Parcelable.Creator<DatasBean>() {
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
}
