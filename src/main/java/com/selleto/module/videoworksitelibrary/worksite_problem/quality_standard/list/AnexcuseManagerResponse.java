/*
 * Models the response for the role mute list: the base response fields plus a list of DatasBean
 * rows. Each row holds a role id, a user id, a display name and an IsShield flag string. A row can
 * be written to and rebuilt from a Parcel in a fixed field order.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class AnexcuseManagerResponse extends BaseResponse {
    /**
     * The fields are package-private, so the activity and presenter in this package read them
     * directly.
     */
    public static class DatasBean implements Parcelable {
        String RoleId;
        String JlUserId;
        String RoleName;
        /**
         * The activity shows the switch as on only when this equals "1".
         */
        String IsShield;

        /**
         * Reads the four strings in the same order that writeToParcel writes them.
         */
        protected DatasBean(Parcel in) {
            RoleId = in.readString();
            JlUserId = in.readString();
            RoleName = in.readString();
            IsShield = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(RoleId);
            dest.writeString(JlUserId);
            dest.writeString(RoleName);
            dest.writeString(IsShield);
        }

        public static final Creator<DatasBean> CREATOR = new Creator<DatasBean>() {
            @Override
            public DatasBean createFromParcel(Parcel in) {
                return new DatasBean(in);
            }

            @Override
            public DatasBean[] newArray(int size) {
                return new DatasBean[size];
            }
        };
    }

    /**
     * Becomes the adapter's rows as a whole through refreshList.
     */
    public List<DatasBean> datas;
}
