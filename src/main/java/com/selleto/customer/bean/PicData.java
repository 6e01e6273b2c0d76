/*
 * Carries one picture record as text fields (two base64 image strings, a description, a storage
 * path, an ID and an MP3 URL) plus an in-memory Bitmap and a selection flag, and can be passed
 * between components as a Parcel.
 */
package com.selleto.customer.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PicData implements Parcelable {
    // 大图
    public String PictureStream = "";// 大图的base64
    public String SmallPics = "";// 小图的base64
    public String PictureDesc = "";// 描述
    public String picPath = "";// 图片存储路径
    public String PhotosId = "";//图片的ID
    public String MP3Url = "";
    public Bitmap bitmap;
    public boolean isChecked = false;

    /**
     * Java evaluates arguments left to right, so the six readString calls consume the strings in
     * the order writeToParcel wrote them, which matches the constructor's parameter order.
     */
    public static final Creator<PicData> CREATOR = new Creator<PicData>() {
        public PicData createFromParcel(Parcel source) {
            return new PicData(source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(), source.readString());
        }

        public PicData[] newArray(int size) {
            return new PicData[size];
        }
    };

    public PicData() {
    }

    public PicData(String PictureStream, String SmallPics, String PictureDesc,
                   String picPath, String photosId, String mP3Url) {
        super();
        this.PictureStream = PictureStream;
        this.SmallPics = SmallPics;
        this.PictureDesc = PictureDesc;
        this.picPath = picPath;
        this.PhotosId = photosId;
        this.MP3Url = mP3Url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PictureStream);
        dest.writeString(this.SmallPics);
        dest.writeString(this.PictureDesc);
        dest.writeString(this.picPath);
        dest.writeString(this.PhotosId);
        dest.writeString(this.MP3Url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
