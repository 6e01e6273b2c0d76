/*
 * Holds one chat message in two forms at once. It is an object filled from JSON through the Gson
 * @SerializedName mappings, and it is a row of the xUtils "ChatMessage" table through @Table and
 * @Column. Only fields marked @Column are stored in the table; the rest exist only on the object.
 * Two families of int codes sit beside the fields: CLASSID_* values for the ClassId column and
 * TYPE_LEFT_/TYPE_RIGHT_ display codes. A static label-to-code map turns a category label into a
 * ClassId through setClassId.
 */
package com.selleto.customer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description:(消息实体和数据库实体)
 */
@Table(name = "ChatMessage")
public class ChatMessage
{
    /**
     * The JSON key "date" fills this field, but the table column is named gendanDate, so JSON and
     * database names differ here.
     */
    @SerializedName ("date")
    @Column (name = "gendanDate")
    public String gendanDate;
    /**
     * isId = true makes this int the table's primary key.
     */
    @Column (isId = true, name = "id")
    public int id;

    /**
     * Holds one of the CLASSID_* codes: 1 to 6 are text kinds, 7 picture, 8 voice, 10
     * picture-with-text, and 21 to 31 file categories.
     */
    @Column (name = "ClassId")
    public int ClassId;

    public static final int CLASSID_TXT = 1;//聊天文字 可含有表情

    public static final int CLASSID_GENDANYANQI = 2;//跟单言歉类容

    public static final int CLASSID_WENZIBAOBEIYANQI = 3;//文字报备言歉

    public static final int CLASSID_CALLYANQI = 4;//打电话言歉

    public static final int CLASSID_UPDATEJINDUYANQI = 5;//更新进度言歉

    public static final int CLASSID_UPDATEZJDYANQI = 6;//创建转交单言歉

    //以上是文字类

    public static final int CLASSID_PIC = 7;//图片类

    public static final int CLASSID_VOICE = 8;//录音类

    /**
     * ClassId uses 21 for video, while the display code TYPE_LEFT_VEDIO is 9, so the two code
     * families do not match for video.
     */
    public static final int CLASSID_VEDIO = 21;//录像类

    public static final int CLASSID_LFCT = 22;//量房草图

    public static final int CLASSID_PMFA_CAD = 23;//平面方案CAD

    public static final int CLASSID_PMFA = 24;//平面方案和效果图

    public static final int CLASSID_DZ_PDF = 25;//订制PPT

    public static final int CLASSID_XGTJT = 27;//效果图截图
    public static final int CLASSID_XGT_LINK = 31;//效果图链接上传
    public static final int CLASSID_SGT_CAD = 28;//施工图CAD

    public static final int CLASSID_DZGT = 30;//定制柜图
    public static final int CLASSID_SGT_PDF = 29;//施工图PPT

    public static final int CLASSID_TXT_PIC = 10;//图文

    /**
     * Filled once in the static block below and only read afterwards; the keys are the category
     * labels and the values are ClassId codes.
     */
    static HashMap<String, Integer> map = new HashMap<>();

    static {
        map.clear();
        map.put("量房视频", CLASSID_VEDIO);//量房视频
        map.put("量房草图", CLASSID_LFCT);//量房草图
        map.put("平面方案CAD", CLASSID_PMFA_CAD);//平面方案CAD
        map.put("平面方案图", CLASSID_PMFA);//平面方案和效果图
        map.put("定制PPT", CLASSID_DZ_PDF);//订制PPT
        map.put("效果图截图", CLASSID_XGTJT);//效果图截图
        map.put("效果图链接上传", CLASSID_XGT_LINK);//效果图链接上传
        map.put("施工图CAD", CLASSID_SGT_CAD);//施工图CAD
        map.put("施工图PPT", CLASSID_SGT_PDF);//施工图PPT
        map.put("定制柜图", CLASSID_DZGT);//定制柜图
        map.put("相册", CLASSID_PIC);//相册
    }

    /**
     * Looks the label up and returns the code without assigning any field, so "定制柜图" returns 30. A
     * label that is not a key makes get return null, and unboxing that to int throws
     * NullPointerException.
     */
    public static int setClassId(String name) {
        return map.get(name);
    }

    /**
     * The four sender fields are read from the JSON keys UserId, UserImg, UserNickName and
     * RoleName, and are stored under sendMsg* column names.
     */
    @Column (name = "sendMsgUserID")
    @SerializedName ("UserId")
    public int sendMsgUserID;

    @Column (name = "sendMsgUserImg")
    @SerializedName ("UserImg")
    public String sendMsgUserImg;

    @Column (name = "sendMsgUserNickName")
    @SerializedName ("UserNickName")
    public String sendMsgUserNickName;

    @Column (name = "sendMsgRoleName")
    @SerializedName ("RoleName")
    public String sendMsgRoleName;

    @Column (name = "userID")
    public int userID;

    @Column (name = "Progress_1")
    public String Progress_1;
    @Column (name = "Progress_2")
    public String Progress_2;

    /**
     * TYPE_LEFT_* values 1 to 8 and 10 equal the CLASSID_* code of the same kind, so a ClassId in
     * that range can be used as the display code directly.
     */
    public static final int TYPE_LEFT_TXT = 1;//聊天文字 可含有表情

    public static final int TYPE_LEFT_GENDANYANQI = 2;//跟单言歉类容

    public static final int TYPE_LEFT_WENZIBAOBEIYANQI = 3;//文字报备言歉

    public static final int TYPE_LEFT_CALLYANQI = 4;//打电话言歉

    public static final int TYPE_LEFT_UPDATEJINDUYANQI = 5;//更新进度言歉

    public static final int TYPE_LEFT_UPDATEZJDYANQI = 6;//创建转交单言歉

    //以上是文字类

    public static final int TYPE_LEFT_PIC = 7;//图片类

    public static final int TYPE_LEFT_VOICE = 8;//录音类

    public static final int TYPE_LEFT_VEDIO = 9;//录像类

    public static final int TYPE_LEFT_TXT_PIC = 10;//图文


    /**
     * Codes -1 to -10 are the negatives of the matching left-side codes.
     */
    public static final int TYPE_RIGHT_TXT = -1;//聊天文字 可含有表情

    public static final int TYPE_RIGHT_GENDANYANQI = -2;//跟单言歉类容

    public static final int TYPE_RIGHT_WENZIBAOBEIYANQI = -3;//文字报备言歉

    public static final int TYPE_RIGHT_CALLYANQI = -4;//打电话言歉

    public static final int TYPE_RIGHT_UPDATEJINDUYANQI = -5;//更新进度言歉

    public static final int TYPE_RIGHT_UPDATEZJDYANQI = -6;//创建转交单言歉

    public static final int TYPE_RIGHT_PIC = -7;//图片类

    public static final int TYPE_RIGHT_VOICE = -8;//录音类

    public static final int TYPE_RIGHT_VEDIO = -9;//录像类

    public static final int TYPE_RIGHT_TXT_PIC = -10;//图文

    public boolean isPlay;

    public boolean showTimer;//显示日期

    @Column (name = "CreateDate")
    public String CreateDate;

    public List<ChatMessageImgListBean> ImgList;

    public String AboutUserId;

    @Column (name = "ChatId")
    public int ChatId;

    @Column (name = "Contents")
    public String Contents;

    public String VideoImg;
    public String Video;
    public String Link;

    public ChatMessageMp3InfoBean Mp3Info;

    @Column (name = "listings_id")
    public int listings_id;

    @Column (name = "fatherID")
    public String fatherID;

    @Column (name = "sendStatus")
    public int sendStatus;

    @Column (name = "isSelf")
    public int isSelf;
}
