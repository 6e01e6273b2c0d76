/*
 * Holds a role list returned by the server. It and each DatasBean are Parcelable, so the list can
 * be put in Intent extras, as OperateWorkerActivity does with "roles_List". writeToParcel and the
 * Parcel constructors must read fields in the same order they were written.
 */
package com.selleto.module.assignworkerlibrary.new_worker.new_worker;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 角色列表
 */
public class RoleResponse extends BaseResponse {

    public List<DatasBean> datas;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first, and the Parcel constructor reads them back first through
        // super(in), before the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.datas);
    }

    public RoleResponse() {

    }

    protected RoleResponse(Parcel in) {
        super(in);
        // Matches writeTypedList above and builds each item through DatasBean.CREATOR.
        this.datas = in.createTypedArrayList(DatasBean.CREATOR);
    }

    public static final Creator<RoleResponse> CREATOR = new Creator<RoleResponse>() {
        @Override
        public RoleResponse createFromParcel(Parcel source) {
            return new RoleResponse(source);
        }

        @Override
        public RoleResponse[] newArray(int size) {
            return new RoleResponse[size];
        }
    };

    /**
     * One role entry. isChecked is carried through the parcel with the id and name.
     */
    public static class DatasBean implements Parcelable {

        public int RoleId;
        public String RoleName;
        public boolean isChecked;


        public DatasBean(int roleId, String roleName, boolean isChecked) {
            RoleId = roleId;
            RoleName = roleName;
            this.isChecked = isChecked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.RoleId);
            dest.writeString(this.RoleName);
            // The boolean is written as one byte, 1 or 0. The constructor below reads any non-zero
            // byte as true.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        }

        protected DatasBean(Parcel in) {
            this.RoleId = in.readInt();
            this.RoleName = in.readString();
            this.isChecked = in.readByte() != 0;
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
}
