/*
 * Holds one photo type as an id and a name, plus a selection flag that starts false and changes
 * only through setEnabled.
 */
package com.photoselector.model;

/**
 * 照片的类型（选择页下方的类型按钮）。id 为 -1 的一项是“手动添加类型”的入口；enabled 即该类型被选中。
 */
public class TypeModel {

	private int id;
	private String name;
	private boolean enabled;

	public TypeModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
