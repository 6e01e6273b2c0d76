/*
 * Holds the quality standard list returned by the server, and each row serves three roles. It is a
 * Gson-serializable item, where @Expose marks what the batch update sends. It is a row of the
 * xUtils table QAlist, where @Column marks what is stored. It is a Parcelable, whose fields are
 * written and read in one fixed order so rows can travel in a Bundle or Intent.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;
import com.google.gson.annotations.Expose;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 质量问题标准设置Response
 */
public class QualityStandardResponse extends BaseResponse {
    public List<DatasBean> datas;

    @Table(name = "QAlist")
    public static class DatasBean implements Parcelable {
        @Column(name = "id")
        @Expose
        public int Id;
        @Column(name = "UserId")
        @Expose
        public int UserId;
        @Column(name = "Intro")
        @Expose
        public String Intro;
        @Column(name = "Fine")
        @Expose
        public int Fine;
        @Column(name = "TypeId")
        @Expose
        public int TypeId;
        @Column(name = "getUserId")
        public int getUserId;

        public boolean check;
        @Column(name = "qaId",isId = true,autoGen = true)
        public int qaId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // DatasBean(Parcel) must read the fields in exactly this order, so a new field has to
            // be added at the same position in both places.
            dest.writeInt(this.Id);
            dest.writeInt(this.UserId);
            dest.writeString(this.Intro);
            dest.writeInt(this.Fine);
            dest.writeInt(this.TypeId);
            dest.writeInt(this.getUserId);
            // check is written as a byte, 1 for true and 0 for false, and read back as true for
            // any non-zero byte.
            dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        }

        public DatasBean() {
        }

        protected DatasBean(Parcel in) {
            this.Id = in.readInt();
            this.UserId = in.readInt();
            this.Intro = in.readString();
            this.Fine = in.readInt();
            this.TypeId = in.readInt();
            this.getUserId = in.readInt();
            this.check = in.readByte() != 0;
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

        @Override
        public boolean equals(Object obj) {
            // Rows are equal when their Ids match, whatever their Intro or Fine, so two rows with
            // Id 7 are equal.
            return ((DatasBean) obj).Id == this.Id;
        }
    }
}
