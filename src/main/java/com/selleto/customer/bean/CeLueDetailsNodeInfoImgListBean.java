/*
 * Gson and xUtils bean for one node image, keyed by a string id that the app assigns rather than
 * the database.
 */
package com.selleto.customer.bean;

import com.google.gson.annotations.SerializedName;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 节点拍摄中的一张图片。type 0 已上传到服务器，type 1 本地拍摄待上传；
 * 本地图片的id用随机UUID，上传成功后换成服务器的id
 */
@Table(name = "CeLueDetailsNodeInfoImgListBean")
public class CeLueDetailsNodeInfoImgListBean {

    /**
     * JSON "Id" maps to this key. Because autoGen is false, the id must be set before saving,
     * otherwise rows cannot be told apart.
     */
    @SerializedName(value = "Id")
    @Column(name = "CeLueDetailsNodeInfoImgID", isId = true, autoGen = false)
    public String CeLueDetailsNodeInfoImgID;

    @Column(name = "userId")
    public int userId;//用户id 自己加上去的

    @Column(name = "getType")
    public int getType;//0 从接口获取的

    /**
     * Each row is either uploaded (0) or local (1), which is separate from the getType source
     * flag.
     */
    @Column(name = "type")
    public int type;//0 已上传 1 本地

    /**
     * Links the image to its node by the node's int id.
     */
    @Column(name = "CeLueDetailsNodeInfoItemBeanID")
    public int CeLueDetailsNodeInfoItemBeanID;//所属节点

    /**
     * Holds the full-size image address.
     */
    @Column(name = "ImgUrl")
    public String ImgUrl;

    /**
     * Holds the thumbnail address.
     */
    @Column(name = "SmallImgUrl")
    public String SmallImgUrl;

    //上传进度和状态，只在界面上用（3 上传中）
    public int uploadProgress;
    /**
     * This has no Column annotation, so it resets to 0 whenever the bean is read from the
     * database.
     */
    public int uploadStatus;
}
