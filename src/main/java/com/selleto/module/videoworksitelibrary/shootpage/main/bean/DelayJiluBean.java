/*
 * Holds a response that extends BaseResponse with a list of entries, each holding an id, an intro
 * text and a creation date kept as a string. The outer object is Parcelable: the base fields go
 * first, then the list. Entries travel inside the list as Serializable objects rather than through
 * their own parceling code.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DelayJiluBean extends BaseResponse implements Parcelable {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its own fields first, so the Parcel constructor must call
        // super(in) before it reads the list.
        super.writeToParcel(dest, flags);
        dest.writeList(this.datas);
    }

    public DelayJiluBean() {
    }

    protected DelayJiluBean(Parcel in) {
        super(in);
        // readList fills an existing list, so a fresh ArrayList is made here first; the entries
        // are loaded with the DatasBean class loader.
        this.datas = new ArrayList<DatasBean>();
        in.readList(this.datas, DatasBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializable rather than Parcelable, which is what lets writeList and readList carry it as a
     * list element.
     */
    public static class DatasBean implements Serializable {

        private int Id;
        private String Intro;
        private String CreateDate;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String CreateDate) {
            this.CreateDate = CreateDate;
        }
    }

    public static final Parcelable.Creator<DelayJiluBean> CREATOR = new Parcelable.Creator<DelayJiluBean>() {
        @Override
        public DelayJiluBean createFromParcel(Parcel source) {
            return new DelayJiluBean(source);
        }

        @Override
        public DelayJiluBean[] newArray(int size) {
            return new DelayJiluBean[size];
        }
    };
}
