/*
 * Plain data holder for one measured-house entry, with public fields that callers read and write
 * directly.
 */
package com.selleto.customer.bean;

/**
 * 量房信息：电话、户型、楼盘、房号和工地id
 */
public class DocumentaryInfo {
    public String Tel;
    public String RoomType;//例如 3室2厅1卫
    public String ListingsName;
    public String RoomNum;
    public int LJJid;
}
