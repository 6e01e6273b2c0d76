/*
 * Carries one worker role entry, made of a key string, a role id and a role name, and can be
 * passed through an Android Parcel.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssignWorkerListBean implements Parcelable {

    private String Key;
    private int RoleId;
    private String RoleName;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int RoleId) {
        this.RoleId = RoleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    /**
     * Writes string, int, string. The Parcel constructor must read in exactly this order, so
     * adding a field means changing both places in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Key);
        dest.writeInt(this.RoleId);
        dest.writeString(this.RoleName);
    }

    public AssignWorkerListBean() {
    }

    /**
     * Called by CREATOR to rebuild an instance from a Parcel written by writeToParcel; strings
     * written as null come back as null.
     */
    protected AssignWorkerListBean(Parcel in) {
        this.Key = in.readString();
        this.RoleId = in.readInt();
        this.RoleName = in.readString();
    }

    public static final Creator<AssignWorkerListBean> CREATOR = new Creator<AssignWorkerListBean>() {
        @Override
        public AssignWorkerListBean createFromParcel(Parcel source) {
            return new AssignWorkerListBean(source);
        }

        @Override
        public AssignWorkerListBean[] newArray(int size) {
            return new AssignWorkerListBean[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
