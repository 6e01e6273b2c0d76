/*
 * Holds the status code and message that server replies share, and makes them Parcelable. The
 * Parcel constructor must read status then msg, the same order writeToParcel writes them.
 */
package com.selleto.lib.common.http;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResponse implements Parcelable{

    /**
     * status : 0
     * msg :
     */

    public int status;
    public String msg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.msg);
    }

    public BaseResponse() {
    }

    protected BaseResponse(Parcel in) {
        this.status = in.readInt();
        this.msg = in.readString();
    }

}
