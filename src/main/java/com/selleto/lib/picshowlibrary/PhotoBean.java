/*
 * Holds one picture entry's id, small and large image addresses, audio address and description,
 * and makes it Parcelable so lists of it can travel inside PicShowActivity.PicBundle.
 * writeToParcel and the Parcel constructor handle the same five strings in the same order, and
 * CREATOR rebuilds instances from that stream. Any field added later must be written and read at
 * the same position in both.
 */
package com.selleto.lib.picshowlibrary;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBean implements Parcelable {
    public String id = "";
    public String smallPicUrl = "";
    public String largePicUrl = "";
    public String mp3Url = "";
    public String desc = "";

    public PhotoBean(String id, String smallPicUrl, String largePicUrl, String mp3Url, String desc) {
        this.id = id;
        this.smallPicUrl = smallPicUrl;
        this.largePicUrl = largePicUrl;
        this.mp3Url = mp3Url;
        this.desc = desc;
    }

    /**
     * smallPicUrl and desc keep their "" defaults here.
     */
    public PhotoBean(String id,String largePicUrl,String mp3Url) {
        this.id = id;
        this.largePicUrl = largePicUrl;
        this.mp3Url = mp3Url;
    }

    /**
     * The second argument goes into id, not into any image field; smallPicUrl, mp3Url and desc
     * stay "".
     */
    public PhotoBean(String largeImg,String midImg) {
        this.largePicUrl = largeImg;

        this.id = midImg;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.smallPicUrl);
        dest.writeString(this.largePicUrl);
        dest.writeString(this.mp3Url);
        dest.writeString(this.desc);
    }

    /**
     * readString returns null where null was written, so a field can come back null even though it
     * started as "".
     */
    protected PhotoBean(Parcel in) {
        this.id = in.readString();
        this.smallPicUrl = in.readString();
        this.largePicUrl = in.readString();
        this.mp3Url = in.readString();
        this.desc = in.readString();
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };
}
