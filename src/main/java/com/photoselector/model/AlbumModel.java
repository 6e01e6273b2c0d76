/*
 * Holds one album row for the album list: its name, image count, cover path and whether it is the
 * album now shown. The count starts at the value given and grows through increaseCount while the
 * media scan groups rows by album.
 */
package com.photoselector.model;

/**
 * 一个相册：名称、照片数、封面（最新一张的路径）和是否为当前选中的相册。
 */
public class AlbumModel {

	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public AlbumModel(String name, int count, String recent, boolean isCheck) {
		this(name, count, recent);
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void increaseCount() {
		count++;
	}

	public String getRecent() {
		return recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
