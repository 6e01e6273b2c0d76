package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 今日提醒的一条（提醒、统计、问题、材料等），Key 表示种类，chKey 为统计项的键。
 * 服务器返回的字段名原样保留；dateTime、loginUserID 用于本地按日期和登录用户查询。
 */
@Table(name = "TodayRemindBaseItem")
public class TodayRemindBaseItem {

    @Column(name = "_id", isId = true, autoGen = true)
    public int _id;
    @Column(name = "dateTime")
    public String dateTime;
    @Column(name = "loginUserID")
    public int loginUserID;

    @Column(name = "Key")
    public String Key;//提醒种类
    @Column(name = "chKey")
    public String chKey;//统计项的键
    @Column(name = "Title")
    public String Title;
    @Column(name = "Value")
    public int Value;//统计数量
    @Column(name = "isFinish")
    public int isFinish;//1 已完成
    @Column(name = "shootType")
    public String shootType;//工艺拍摄、质量问题……
    @Column(name = "shootTypeId")
    public int shootTypeId;
    /**
     * Int field distinct from the String shootType above, although the names differ only in the
     * first letter's case.
     */
    @Column(name = "ShootType")
    public int ShootType;
    @Column(name = "photosFolderId")
    public int photosFolderId;
    @Column(name = "PhotosFolderId")
    public int PhotosFolderId;
    /**
     * Separate from both photosFolderId and PhotosFolderId; setting one does not set the others.
     */
    @Column(name = "photosFolderId1")
    public int photosFolderId1;
    @Column(name = "photosName")
    public String photosName;
    @Column(name = "PhotosName")
    public String PhotosName;
    /**
     * Separate from photosName and PhotosName in the same way.
     */
    @Column(name = "photosName1")
    public String photosName1;
    @Column(name = "JJId")
    public int JJId;
    @Column(name = "JJName")
    public String JJName;
    @Column(name = "ShotDate")
    public String ShotDate;
    @Column(name = "TypeName")
    public String TypeName;
    @Column(name = "ParentGoodsTypeId")
    public String ParentGoodsTypeId;
    @Column(name = "GoodsTypeId")
    public String GoodsTypeId;
    @Column(name = "DistributionId")
    public String DistributionId;
    @Column(name = "TargetId")
    public String TargetId;
    @Column(name = "UserTel")
    public String UserTel;
    @Column(name = "UserId")
    public int UserId;
    @Column(name = "AboutShootType")
    public int AboutShootType;//3 关联拍摄
    @Column(name = "AboutPhotosFolderId")
    public int AboutPhotosFolderId;
    @Column(name = "IsRedEnvelope")
    public int IsRedEnvelope;
    @Column(name = "Remarks")
    public String Remarks;
    @Column(name = "AutoDispatchingDay")
    public int AutoDispatchingDay;
    @Column(name = "StrConfirmDate")
    public String StrConfirmDate;
    @Column(name = "IsConfirm")
    public int IsConfirm;//1 已确认

    public ReasonBean reason;//延期原因
}
