/*
 * Maps one video entry to an xUtils table and to JSON read by Gson, and carries it through a
 * Parcel. The Parcel also holds upload progress, upload status and the checked flag, which have no
 * table column.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CelueDetailsNodeInfoVideoBean")
public class CelueDetailsNodeInfoVideoBean implements Parcelable {
    /**
     * Local table key, separate from the JSON "Id" that is stored as a string in
     * CeLueDetailsNodeInfoVideoID.
     */
    @Column(isId = true, name = "id")
    public int ID;


    @Column(name = "userId")
    public int userId;//用户id 自己加上去的



    @Column(name = "getType")
    public int getType;



    @Column(name = "VideoUrl")
    public String VideoUrl;

    @Column(name = "VideoImg")
    public String VideoImg;

    @Column(name = "VideoDuration")
    public int VideoDuration;



    @SerializedName(value = "Id")
    @Column(name = "CeLueDetailsNodeInfoVideoID")
    public String CeLueDetailsNodeInfoVideoID;



    /**
     * Same name and type as the item bean's column of that name, so a video row can be matched to
     * an item by this value.
     */
    @Column(name = "CeLueDetailsNodeInfoItemBeanID")
    public int CeLueDetailsNodeInfoItemBeanID;



    @Column(name = "type")
    public int type;




    public int uploadProgress;
    public int uploadStatus;


    /**
     * Starts true, so a new video counts as selected until cleared; it is not stored in the table.
     */
    public boolean isChecked = true;

    public CelueDetailsNodeInfoVideoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeInt(this.userId);
        dest.writeInt(this.getType);
        dest.writeString(this.VideoUrl);
        dest.writeString(this.VideoImg);
        dest.writeInt(this.VideoDuration);
        dest.writeString(this.CeLueDetailsNodeInfoVideoID);
        dest.writeInt(this.CeLueDetailsNodeInfoItemBeanID);
        dest.writeInt(this.type);
        // isChecked is written before uploadProgress and uploadStatus, unlike their declaration
        // order; the Parcel constructor follows this written order.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.uploadProgress);
        dest.writeInt(this.uploadStatus);
    }

    protected CelueDetailsNodeInfoVideoBean(Parcel in) {
        this.ID = in.readInt();
        this.userId = in.readInt();
        this.getType = in.readInt();
        this.VideoUrl = in.readString();
        this.VideoImg = in.readString();
        this.VideoDuration = in.readInt();
        this.CeLueDetailsNodeInfoVideoID = in.readString();
        this.CeLueDetailsNodeInfoItemBeanID = in.readInt();
        this.type = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.uploadProgress = in.readInt();
        this.uploadStatus = in.readInt();
    }

    public static final Creator<CelueDetailsNodeInfoVideoBean> CREATOR = new Creator<CelueDetailsNodeInfoVideoBean>() {
        @Override
        public CelueDetailsNodeInfoVideoBean createFromParcel(Parcel source) {
            return new CelueDetailsNodeInfoVideoBean(source);
        }

        @Override
        public CelueDetailsNodeInfoVideoBean[] newArray(int size) {
            return new CelueDetailsNodeInfoVideoBean[size];
        }
    };
}
