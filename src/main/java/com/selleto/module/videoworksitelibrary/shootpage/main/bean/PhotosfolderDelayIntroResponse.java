/*
 * Response carrying one string payload in the public datas field on top of the BaseResponse
 * fields, and able to travel in a Parcel.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

public class PhotosfolderDelayIntroResponse extends BaseResponse implements Parcelable {

    public String datas;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first and datas last; the Parcel constructor reads them back in the same
        // order after super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.datas);
    }


    public PhotosfolderDelayIntroResponse() {
    }

    protected PhotosfolderDelayIntroResponse(Parcel in) {
        super(in);
        this.datas = in.readString();
    }


    public static final Creator<PhotosfolderDelayIntroResponse> CREATOR = new Creator<PhotosfolderDelayIntroResponse>() {
        @Override
        public PhotosfolderDelayIntroResponse createFromParcel(Parcel source) {
            return new PhotosfolderDelayIntroResponse(source);
        }

        @Override
        public PhotosfolderDelayIntroResponse[] newArray(int size) {
            return new PhotosfolderDelayIntroResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
