/*
 * Passed to the grid cells, which hide their checkbox under SINGLE.
 */
package com.photoselector.model;

/**
 * 选择方式：多选（勾选后确定）或单选（点一张即返回）。
 */
public enum SelectMode {
	MULTI, SINGLE
}
