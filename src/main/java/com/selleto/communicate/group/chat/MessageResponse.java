/*
 * Response and storage model for site-group chat messages. WscMessage is both the parsed server
 * object and a row of the local message table. Its list fields have no columns, so they travel
 * through Gson-encoded string columns that the set...Db methods fill before saving and the
 * read...FromDb methods decode after loading. getType derives the list row type from the content
 * fields and the sender: a positive code for others' messages and its negation for the user's own.
 */
package com.selleto.communicate.group.chat;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selleto.communicate.WscHelper;
import com.selleto.communicate.bean.WscUser;
import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 工地群消息接口返回：message 为单条（按ID获取），messages 为消息列表（漫游）。
 * WscMessage 同时是本地消息表。
 */
public class MessageResponse extends BaseResponse {

    /**
     * 正数在左边（别人发的），负数在右边（自己发的）。1 文本，2 语音，3 图片，4 操作，5 节点图片
     */
    public static final int TYPE_LEFT_TXT = 1;
    public static final int TYPE_LEFT_VOICE = 2;
    public static final int TYPE_LEFT_PICTURE = 3;
    public static final int TYPE_LEFT_OPERATE = 4;
    public static final int TYPE_LEFT_NODE_PICTURE = 5;
    /**
     * Each right-hand value is the negation of its left-hand one, which getType relies on when it
     * flips the sign.
     */
    public static final int TYPE_RIGHT_TXT = -1;
    public static final int TYPE_RIGHT_VOICE = -2;
    public static final int TYPE_RIGHT_PICTURE = -3;
    public static final int TYPE_RIGHT_OPERATE = -4;
    public static final int TYPE_RIGHT_NODE_PICTURE = -5;

    public WscMessage message;
    public List<WscMessage> messages;

    /**
     * 一条工地群消息。列表字段（图片、被投诉人、施工标准）在本地库中以JSON文本存放在对应的 *Json 列中，
     * 存库前调用 setImages2Db/setBTSUser2Db/setStandardBeanDb 写入，读库后由 WscMsgSqlManager 还原。
     */
    @Table(name = "message")
    public static class WscMessage {

        /**
         * 本地主键
         */
        @Column(name = "id", isId = true)
        public int id;

        /**
         * 服务器消息ID，未发送成功前为本地临时ID
         */
        @Column(name = "msgId")
        public int msgId;

        /**
         * 工地ID
         */
        @Column(name = "groupId")
        public int groupId;

        /**
         * Content class code; getType treats 11 and 13 specially.
         */
        @Column(name = "ClassId")
        public int ClassId;

        @Column(name = "Intro")
        public String Intro;

        @Column(name = "Intro1")
        public String Intro1;

        @Column(name = "UserId")
        public int UserId;

        @Column(name = "UserNickName")
        public String UserNickName;

        @Column(name = "UserImg")
        public String UserImg;

        @Column(name = "RoleName")
        public String RoleName;

        /**
         * The Java field CreateDate maps to the column createDate, so the two names differ in
         * case.
         */
        @Column(name = "createDate")
        public String CreateDate;

        /**
         * 发送状态 0:正常 1:发送中 3:发送失败
         */
        @Column(name = "sendStatus")
        public int sendStatus;

        /**
         * 处理状态 0:未处理 1:已处理
         */
        @Column(name = "status")
        public int status;

        /**
         * 0:普通消息 1:需确认 2:需回复 281:内部评价
         */
        @Column(name = "IsOperate")
        public int IsOperate;

        /**
         * 处理后是否需要到评价页评价 1:需要
         */
        @Column(name = "NeedAppraise")
        public int NeedAppraise;

        /**
         * 评分，星数的2倍（满分10）
         */
        @Column(name = "Score")
        public int Score;

        @Column(name = "afterSalesId")
        public int afterSalesId;

        /**
         * 质量问题ID
         */
        @Column(name = "zlysid")
        public String zlysid;

        @Column(name = "qualityProblem")
        public int qualityProblem;

        /**
         * 工艺节点ID
         */
        @Column(name = "PhotosFolderId")
        public int PhotosFolderId;

        /**
         * 面板类型ID（投诉、建议……），大于0时为面板消息
         */
        @Column(name = "panelTypeId")
        public int panelTypeId;

        /**
         * 被投诉人ID，用“-”连接
         */
        @Column(name = "fineUserIds")
        public String fineUserIds;

        /**
         * 被投诉人姓名，用“、”连接
         */
        @Column(name = "ComplaintNames")
        public String ComplaintNames;

        /**
         * "@"的用户ID
         */
        @Column(name = "AboutUserId")
        public String AboutUserId;

        /**
         * 回复的消息ID
         */
        @Column(name = "parentID")
        public String parentID;

        @Column(name = "MP3Url")
        public String MP3Url;

        @Column(name = "MP3Words")
        public String MP3Words;

        /**
         * 语音时长（秒）
         */
        @Column(name = "Duration")
        public String Duration;

        @Column(name = "isOpen")
        public int isOpen;

        /**
         * 注意事项内容（json）
         */
        @Column(name = "strJson")
        public String strJson;

        @Column(name = "Video")
        public String Video;

        @Column(name = "VideoImg")
        public String VideoImg;

        /**
         * 内部评价：施工阶段名称
         */
        @Column(name = "Week")
        public String Week;

        /**
         * 内部评价：评定级别（合格/不合格）
         */
        @Column(name = "hg")
        public String hg;

        @Column(name = "gy")
        public String gy;

        /**
         * 内部评价：评价对象
         */
        @Column(name = "pjdx")
        public String pjdx;

        /**
         * 内部评价：分数
         */
        @Column(name = "fs")
        public String fs;

        @Column(name = "uname")
        public String uname;

        /**
         * 是否匿名 1:匿名
         */
        @Column(name = "sfnm")
        public String sfnm;

        /**
         * 签字是否逾期 0:不逾期 1:逾期
         */
        @Column(name = "IsSignOverdue")
        public int IsSignOverdue;

        /**
         * 1:自己发送的消息
         */
        @Column(name = "isSelf")
        public int isSelf;

        @Column(name = "imgListJson")
        public String imgListJson;

        @Column(name = "imgBigListJson")
        public String imgBigListJson;

        @Column(name = "btsrxxJson")
        public String btsrxxJson;

        @Column(name = "StandardJson")
        public String StandardJson;

        /**
         * These runtime lists carry no column annotation and stay null after a database read until
         * the matching read method runs.
         */
        public List<String> imgList;
        public List<String> imgBigList;
        /**
         * 被投诉人
         */
        public List<BTSUser> btsrxx;
        /**
         * 节点图片消息中的施工标准及图片
         */
        public List<StandardBean> Standard;

        /**
         * Local UI flags with no column, so they are false whenever a message is rebuilt from the
         * database.
         */
        public boolean isPlay;
        public boolean showTimer;

        public WscMessage() {
        }

        public void setSelf(boolean self) {
            // Only writes the stored flag; isSelf() can still return true for a message marked 0
            // if the sender ID matches the current user.
            isSelf = self ? 1 : 0;
        }

        /**
         * 自己发的（本地标记或发送者是当前用户）
         */
        public boolean isSelf() {
            // The stored flag wins; otherwise the sender is compared with the logged-in user, and
            // a null user gives false. Example: UserId 42 with current user 42 returns true even
            // when isSelf is 0.
            if (isSelf == 1) {
                return true;
            }
            WscUser user = WscHelper.getUser();
            return user != null && user.userId == UserId;
        }

        public boolean isOperate() {
            // Any nonzero code counts, including 281 for internal evaluations.
            return IsOperate != 0;
        }

        public boolean hasDealt() {
            return status == 1;
        }

        public boolean hasAssess() {
            // A score of 0 means not yet rated; any positive score counts, even 1.
            return Score > 0;
        }

        /**
         * 评价等级，按星数（Score/2）
         */
        public String getAssessLevel() {
            // Integer division maps two score points to one star: 10 gives 5, 9 gives 4 and 1
            // gives 0. Scores of 0, 1, anything above 11 and negatives fall to the empty string.
            switch (Score / 2) {
                case 5:
                    return "非常满意";
                case 4:
                    return "满意";
                case 3:
                    return "一般";
                case 2:
                    return "不满意";
                case 1:
                    return "非常不满意";
                default:
                    return "";
            }
        }

        /**
         * 消息行类型：语音 > 注意事项文本 > 节点图片 > 操作（含视频、工艺节点） > 图片 > 文本
         */
        public int getType() {
            int type;
            // Checks run in this order and the first match wins, so a voice message that also has
            // images is still a voice row.
            if (!TextUtils.isEmpty(MP3Url)) {
                type = TYPE_LEFT_VOICE;
            } else if (ClassId == 13) {
                type = TYPE_LEFT_TXT;
            } else if (Standard != null && !Standard.isEmpty()) {
                type = TYPE_LEFT_NODE_PICTURE;
            } else if (isOperate() || ClassId == 11 || PhotosFolderId > 0) {
                type = TYPE_LEFT_OPERATE;
            } else if (imgList != null && !imgList.isEmpty()) {
                type = TYPE_LEFT_PICTURE;
            } else {
                type = TYPE_LEFT_TXT;
            }
            // The sign carries the side: a picture from someone else is 3, and the same picture
            // from the current user is -3.
            return isSelf() ? -type : type;
        }

        /**
         * 图片列表写入存库的列
         */
        public void setImages2Db() {
            Gson gson = new Gson();
            // A null list stores a null column, which the read method maps back to a null list, so
            // null and empty lists stay distinct after a round trip.
            imgListJson = imgList == null ? null : gson.toJson(imgList);
            imgBigListJson = imgBigList == null ? null : gson.toJson(imgBigList);
        }

        /**
         * 被投诉人写入存库的列
         */
        public void setBTSUser2Db() {
            btsrxxJson = btsrxx == null ? null : new Gson().toJson(btsrxx);
        }

        /**
         * 施工标准写入存库的列
         */
        public void setStandardBeanDb() {
            StandardJson = Standard == null ? null : new Gson().toJson(Standard);
        }

        /**
         * 从存库的列还原图片列表
         */
        public void readImagesFromDb() {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a
            // List<String> rather than an untyped list.
            imgList = imgListJson == null ? null : gson.<List<String>>fromJson(imgListJson, new TypeToken<List<String>>() {
            }.getType());
            imgBigList = imgBigListJson == null ? null : gson.<List<String>>fromJson(imgBigListJson, new TypeToken<List<String>>() {
            }.getType());
        }

        /**
         * 从存库的列还原被投诉人
         */
        public void readBTSUserFromDb() {
            // Same round trip as the image columns: a null column leaves btsrxx null.
            btsrxx = btsrxxJson == null ? null : new Gson().<List<BTSUser>>fromJson(btsrxxJson, new TypeToken<List<BTSUser>>() {
            }.getType());
        }

        /**
         * 从存库的列还原施工标准
         */
        public void readStandardFromDb() {
            // The nested ImgList entries inside each StandardBean are restored along with it from
            // the one JSON column.
            Standard = StandardJson == null ? null : new Gson().<List<StandardBean>>fromJson(StandardJson, new TypeToken<List<StandardBean>>() {
            }.getType());
        }

        /**
         * 被投诉人
         */
        public static class BTSUser {
            public int btsid;
            public String btsname;
        }

        /**
         * 节点的一条施工标准及其图片
         */
        public static class StandardBean {
            public int StandardId;
            public String StandardIntro;
            /**
             * Serialized inside StandardJson together with its StandardBean, so it needs no column
             * of its own.
             */
            public List<ImgListBean> ImgList;

            public static class ImgListBean {
                public String ImgUrl;
            }
        }
    }
}
