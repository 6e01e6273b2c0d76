/*
 * Maps one node item both to an xUtils database table and to JSON read by Gson, and makes it
 * Parcelable. SerializedName maps the JSON keys Id, UserId, UserNickName and RoleName onto columns
 * with other names. ID, userId, getType and fatherID carry no SerializedName. The Parcel holds the
 * scalar fields and then the Video list, and the Parcel constructor reads them in the same order.
 */
package com.selleto.customer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CeLueDetailsNodeInfoItemBean")
public class CeLueDetailsNodeInfoItemBean implements Parcelable {

    public List<CeLueDetailsNodeInfoImgListBean> ImgList;


    /**
     * isId makes this the table key; it is separate from the JSON "Id", which goes to
     * CeLueDetailsNodeInfoItemBeanID.
     */
    @Column(name = "id", isId = true)
    public int ID;//id自己加上的

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    @Column(name = "getType")
    public int getType;

    @Column(name = "fatherID")
    public int fatherID;

    /**
     * Gson fills this from the JSON key "Id"; it is stored under its own column, not as the table
     * key.
     */
    @SerializedName(value = "Id")
    @Column(name = "CeLueDetailsNodeInfoItemBeanID")
    public int CeLueDetailsNodeInfoItemBeanID;




    @SerializedName(value = "UserId")
    @Column(name = "editUserID")
    public int editUserID;


    @SerializedName(value = "UserNickName")
    @Column(name = "editUserNickName")
    public String editUserNickName;


    @SerializedName(value = "RoleName")
    @Column(name = "editRoleName")
    public String editRoleName;

    @Column(name = "Title")
    public String Title;

    @Column(name = "Fine")
    public int Fine;

    @Column(name = "Integral")
    public int Integral;

    @Column(name = "StatusName")
    public String StatusName;

    @Column(name = "TypeId")
    public int TypeId;

    public List<CelueDetailsNodeInfoVideoBean> Video;

    public CeLueDetailsNodeInfoItemBean() {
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
        dest.writeInt(this.fatherID);
        dest.writeInt(this.CeLueDetailsNodeInfoItemBeanID);
        dest.writeInt(this.editUserID);
        dest.writeString(this.editUserNickName);
        dest.writeString(this.editRoleName);
        dest.writeString(this.Title);
        dest.writeInt(this.Fine);
        dest.writeInt(this.Integral);
        dest.writeString(this.StatusName);
        dest.writeInt(this.TypeId);
        // writeTypedList writes the videos without their class name, so the reader must use the
        // video bean's CREATOR, as the Parcel constructor does.
        dest.writeTypedList(this.Video);
    }

    protected CeLueDetailsNodeInfoItemBean(Parcel in) {
        this.ID = in.readInt();
        this.userId = in.readInt();
        this.getType = in.readInt();
        this.fatherID = in.readInt();
        this.CeLueDetailsNodeInfoItemBeanID = in.readInt();
        this.editUserID = in.readInt();
        this.editUserNickName = in.readString();
        this.editRoleName = in.readString();
        this.Title = in.readString();
        this.Fine = in.readInt();
        this.Integral = in.readInt();
        this.StatusName = in.readString();
        this.TypeId = in.readInt();
        // A null Video list is written as a count of -1 and reads back as null, not as an empty
        // list.
        this.Video = in.createTypedArrayList(CelueDetailsNodeInfoVideoBean.CREATOR);
    }

    public static final Creator<CeLueDetailsNodeInfoItemBean> CREATOR = new Creator<CeLueDetailsNodeInfoItemBean>() {
        @Override
        public CeLueDetailsNodeInfoItemBean createFromParcel(Parcel source) {
            return new CeLueDetailsNodeInfoItemBean(source);
        }

        @Override
        public CeLueDetailsNodeInfoItemBean[] newArray(int size) {
            return new CeLueDetailsNodeInfoItemBean[size];
        }
    };
}
