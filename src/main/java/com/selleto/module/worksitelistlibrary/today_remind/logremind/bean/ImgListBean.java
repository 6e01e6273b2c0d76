package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 日志的一张图片。type 0 服务器上的图片，1 本地待上传的图片（ImgUrl、SmallImg 为本地路径）。
 * 排序：已上传的在前，同类按入库先后。
 */
@Table(name = "ImgListBean")
public class ImgListBean implements Serializable, Comparable<ImgListBean> {
    @Column(name = "_id", isId = true, autoGen = true)
    public int _id;
    @Column(name = "Id")
    public String Id;//图片ID（本地图片为随机UUID）
    @Column(name = "ImgUrl")
    public String ImgUrl;
    @Column(name = "SmallImg")
    public String SmallImg;
    @Column(name = "type")
    public int type;
    @Column(name = "parentID")
    public int parentID;//所属日志ID
    @Column(name = "usedId")
    public int usedId;
    @Column(name = "keyID")
    public String keyID;
    public int uploadStatus;//上传状态
    public int uploadProgress;//上传进度
    public boolean isChecked;//是否选中上传

    /**
     * Orders by type first, so type 0 sorts before type 1, then by _id. For example, {type 1, _id
     * 2} against {type 0, _id 9} returns 1, which puts the server image first.
     */
    @Override
    public int compareTo(ImgListBean o) {
        if (type != o.type) {
            return type - o.type;
        }
        return _id - o._id;
    }
}
