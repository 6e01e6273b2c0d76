/*
 * Models chat messages as the server returns them. The same shape is reused as the Gson form of
 * the local cache and carries xUtils table annotations. Each DatasBean is one message. getType
 * turns its content fields and owner flag into a layout type, so the view can pick left or right
 * and text, voice or picture. SendMessageInfo carries an outgoing message's fields, including
 * local file paths, to the send request.
 */
package com.selleto.communicate.group.chat_new;

import android.text.TextUtils;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class MessageResponse extends BaseResponse {

    /**
     * The sign gives the side: positive for others' messages on the left, negative for the user's
     * own on the right. The absolute value gives the kind: 1 text, 2 voice, 3 picture.
     */
    public static final int TYPE_LEFT_TXT = 1;
    public static final int TYPE_LEFT_VOICE = 2;
    public static final int TYPE_LEFT_PICTURE = 3;
    public static final int TYPE_RIGHT_TXT = -1;
    public static final int TYPE_RIGHT_VOICE = -2;
    public static final int TYPE_RIGHT_PICTURE = -3;
    /**
     * Can be null when the server sends no list; callers check this before using it.
     */
    public List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    @Table(name = "ChatInfo")
    public static class DatasBean {

        /**
         * A locally created message can hold a provisional id here until a successful send
         * replaces it with the server's id.
         */
        @Column(name = "ChatId")
        public int ChatId = 0; //chatid

        @Column(name = "ChatSessionsId")
        public int ChatSessionsId;//ChatSessionsId

        @Column(name = "UserId")
        public int UserId;//用户Id

        @Column(name = "UserImg")
        public String UserImg;//用户头像

        @Column(name = "UserNickName")
        public String UserNickName;//用户名称

        @Column(name = "Content")
        public String Content;//文本内容

        @Column(name = "StrCreateDate")
        public String StrCreateDate;

        @Column(name = "Mp3Url")
        public String Mp3Url;//MP3地址

        @Column(name = "Mp3Num")
        public int Mp3Num;

        @Column(name = "MP3Words")
        public String MP3Words;//MP3名称

        @Column(name = "RoleName")
        public String RoleName;//角色名称

        /**
         * Primary key column for the xUtils table, separate from ChatId.
         */
        @Column(name = "id", isId = true)
        public int id;

        /**
         * The presenter uses 2 for fetched or confirmed messages and 3 for a failed send.
         */
        @Column(name = "sendStatus")
        public int sendStatus;//消息发送状态

        @Column(name = "isPlay")
        public boolean isPlay;


        /**
         * Stored as an int with the opposite sense to the boolean accessors: isSelf() and
         * setSelf() convert between them.
         */
        @Column(name = "isSelf")
        public int isSelf; //0 自己发送，1 他人发送

        @Column(name = "showTimer")
        public boolean showTimer;

        @Column(name = "ImgUrl")
        public String ImgUrl;

        @Column(name = "SmallImg")
        public String SmallImg;

        /**
         * Only 0 counts as own; 1 or any other value is treated as someone else's.
         */
        public boolean isSelf() {
            return isSelf == 0;
        }

        public void setSelf(boolean self) {
            isSelf = self ? 0 : 1;
        }

        public int getChatId() {
            return ChatId;
        }

        public void setChatId(int chatId) {
            ChatId = chatId;
        }

        public int getChatSessionsId() {
            return ChatSessionsId;
        }

        public void setChatSessionsId(int chatSessionsId) {
            ChatSessionsId = chatSessionsId;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String userImg) {
            UserImg = userImg;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String userNickName) {
            UserNickName = userNickName;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getStrCreateDate() {
            return StrCreateDate;
        }

        public void setStrCreateDate(String strCreateDate) {
            StrCreateDate = strCreateDate;
        }

        public String getMp3Url() {
            return Mp3Url;
        }

        public void setMp3Url(String mp3Url) {
            Mp3Url = mp3Url;
        }

        public int getMp3Num() {
            return Mp3Num;
        }

        public void setMp3Num(int mp3Num) {
            Mp3Num = mp3Num;
        }

        public String getMP3Words() {
            return MP3Words;
        }

        public void setMP3Words(String MP3Words) {
            this.MP3Words = MP3Words;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            RoleName = roleName;
        }

        public int getSendStatus() {
            return sendStatus;
        }

        public void setSendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public int getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public boolean isShowTimer() {
            return showTimer;
        }

        public void setShowTimer(boolean showTimer) {
            this.showTimer = showTimer;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getSmallImg() {
            return SmallImg;
        }

        public void setSmallImg(String smallImg) {
            SmallImg = smallImg;
        }

        /**
         * Picks voice, then picture, then text, based on the first non-empty field. Example: an
         * own message with both Mp3Url and Content set returns TYPE_RIGHT_VOICE (-2). A message
         * with none of the three set returns TYPE_LEFT_TXT even when it is the user's own.
         */
        public int getType() {
            if (!TextUtils.isEmpty(Mp3Url)) {
                return isSelf() ? TYPE_RIGHT_VOICE : TYPE_LEFT_VOICE;
            } else if (!TextUtils.isEmpty(ImgUrl)) {
                return isSelf() ? TYPE_RIGHT_PICTURE : TYPE_LEFT_PICTURE;
            } else if (!TextUtils.isEmpty(Content)) {
                return isSelf() ? TYPE_RIGHT_TXT : TYPE_LEFT_TXT;
            }
            return TYPE_LEFT_TXT;
        }
    }


    /**
     * sendMessage copies these fields into the request. ChatId is not sent; it is used afterwards
     * to find the cached copy.
     */
    public static class SendMessageInfo {
        public int userId;
        public String content;
        public int targetUserId;
        public int chatSessionsId;
        public int ChatId;
        /**
         * Defaults to 0 when the message has no audio.
         */
        public int duration = 0;
        /**
         * Local file path; sendMessage uploads it as a File only when the path is not null.
         */
        public String Mp3File;
        public String MP3Words;
        public String ImgFile;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTargetUserId() {
            return targetUserId;
        }

        public void setTargetUserId(int targetUserId) {
            this.targetUserId = targetUserId;
        }

        public int getChatSessionsId() {
            return chatSessionsId;
        }

        public void setChatSessionsId(int chatSessionsId) {
            this.chatSessionsId = chatSessionsId;
        }

        public String getMp3File() {
            return Mp3File;
        }

        public void setMp3File(String mp3File) {
            Mp3File = mp3File;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getImgFile() {
            return ImgFile;
        }

        public void setImgFile(String imgFile) {
            ImgFile = imgFile;
        }

        public String getMP3Words() {
            return MP3Words;
        }

        public void setMP3Words(String MP3Words) {
            this.MP3Words = MP3Words;
        }
    }
}
