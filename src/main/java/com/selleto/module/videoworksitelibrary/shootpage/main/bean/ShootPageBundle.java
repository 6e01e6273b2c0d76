/*
 * Bundles the arguments passed to a shoot page, including where the page was opened from, and
 * carries them between components as a Parcelable. Fields are public and set directly.
 * writeToParcel and the Parcel constructor move them in one fixed order, which differs from the
 * declaration order.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShootPageBundle implements Parcelable {
    /**
     * The from field takes one of these codes, 0 to 8; nothing here rejects other values.
     */
    public static final int FROM_NORMAL = 0;//普通页面
    public static final int FROM_TODO = 1;//代办事件
    public static final int FROM_POLLING = 2;//巡检图片
    public static final int FROM_POLLING_LIST = 3;//根据列表巡检
    public static final int FROM_ASSIGN_WORKER = 4;//分配工人页面 施工队名称编辑限制
    public static final int FROM_MATERIALS = 5;//材料上传界面
    public static final int FROM_NEW_LIST = 6;//根据列表新手验
    public static final int FROM_TODAYREMIND = 7;
    public static final int FROM_MODIFY_MOREQUESTION = 8;//质量问题
    /**
     * A bundle built with the no-argument constructor carries shootType 1 and from FROM_NORMAL
     * unless they are changed.
     */
    public int shootType = 1;
    public int from = FROM_NORMAL;
    public String JJId;
    public String stepId;
    public String JJParticularsName;
    public boolean isUploadLocation;
    /**
     * 从分配工人界面获取工人工种信息
     */
    public int ParentGoodsTypeId;
    public int GoodsTypeId;
    public int UserId;
    public int hideBottomOperation;


    @Override
    public int describeContents() {
        return 0;
    }

    public ShootPageBundle() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JJId);
        dest.writeString(stepId);
        dest.writeString(JJParticularsName);
        // The boolean is stored as a byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isUploadLocation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shootType);
        dest.writeInt(this.from);
        dest.writeInt(this.ParentGoodsTypeId);
        dest.writeInt(this.GoodsTypeId);
        dest.writeInt(this.UserId);
        dest.writeInt(this.hideBottomOperation);
    }

    /**
     * Reads the three strings, then the byte flag, then six ints, matching writeToParcel; a new
     * field must be inserted at the same spot on both sides.
     */
    protected ShootPageBundle(Parcel in) {
        this.JJId = in.readString();
        this.stepId = in.readString();
        this.JJParticularsName = in.readString();
        this.isUploadLocation = in.readByte() != 0;
        this.shootType = in.readInt();
        this.from = in.readInt();
        this.ParentGoodsTypeId = in.readInt();
        this.GoodsTypeId = in.readInt();
        this.UserId = in.readInt();
        this.hideBottomOperation = in.readInt();
    }

    public static final Creator<ShootPageBundle> CREATOR = new Creator<ShootPageBundle>() {
        @Override
        public ShootPageBundle createFromParcel(Parcel source) {
            return new ShootPageBundle(source);
        }

        @Override
        public ShootPageBundle[] newArray(int size) {
            return new ShootPageBundle[size];
        }
    };
}
