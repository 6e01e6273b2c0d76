/*
 * Represents one local image by its file path plus a checked flag, and can be carried between
 * screens either serialized or parceled. Identity is the path alone, so two instances for the same
 * file are equal whatever their checked state.
 */
package com.photoselector.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 一张本地照片：原图路径和是否选中。选择页把它放进 Bundle（序列化或 Parcelable 列表）交给预览页和调用方。
 */
public class PhotoModel implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String originalPath;
	private boolean isChecked;

	public PhotoModel(String originalPath, boolean isChecked) {
		this.originalPath = originalPath;
		this.isChecked = isChecked;
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	/**
	 * 没有路径的占位项（“最近照片”首格的拍照入口）
	 */
	public PhotoModel() {
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	// 同一路径即同一张照片，选中列表的 remove 靠它
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PhotoModel)) return false;
		PhotoModel other = (PhotoModel) o;
		// Compares paths only and treats two null paths as equal, so all no-path placeholders
		// equal each other.
		return originalPath == null ? other.originalPath == null : originalPath.equals(other.originalPath);
	}

	@Override
	public int hashCode() {
		// Matches equals: derived from the path only, with 0 for a null path.
		return originalPath == null ? 0 : originalPath.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, path and then the flag as one byte, must match the reads in
		// createFromParcel.
		dest.writeString(originalPath);
		dest.writeByte((byte) (isChecked ? 1 : 0));
	}

	public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
		@Override
		public PhotoModel createFromParcel(Parcel in) {
			// Reads the path, then turns the byte back into the flag; any non-zero byte means
			// checked.
			return new PhotoModel(in.readString(), in.readByte() != 0);
		}

		@Override
		public PhotoModel[] newArray(int size) {
			return new PhotoModel[size];
		}
	};
}
