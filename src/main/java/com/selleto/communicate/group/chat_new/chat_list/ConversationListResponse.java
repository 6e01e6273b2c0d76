/*
 * Holds the reply of the conversation list request and also serves as the local database model for
 * it. Each DatasBean is a conversation stored in the ChatData table, keyed by the server's
 * ChatSessionsId. Its members are UserListBean rows in the ChatUserList table. Members are not a
 * column of ChatData; ConversationService links them by writing the conversation's ChatSessionsId
 * into each member and reads them back by that id. UserListBean can also be passed through a
 * Parcel.
 */
package com.selleto.communicate.group.chat_new.chat_list;

import android.os.Parcel;
import android.os.Parcelable;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class ConversationListResponse extends BaseResponse {


    /**
     * Starts as an empty list rather than null.
     */
    public List<DatasBean> datas =new ArrayList<>();

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    @Table(name = "ChatData")
    public static class DatasBean {
        /**
         * isId with autoGen false makes the server's session id the row key, so saveOrUpdate
         * replaces an existing row with the same id instead of adding a new one.
         */
        @Column(name = "ChatSessionsId", isId = true, autoGen = false)
        public int ChatSessionsId;
        @Column(name = "Title")
        public String Title;
        @Column(name = "LatestNews")
        public String LatestNews;
        @Column(name = "LatestNewsDate")
        public String LatestNewsDate;
        /**
         * Unread message count; ConversationService.updateNewsNumber sets it back to 0.
         */
        @Column(name = "NewsNumber")
        public int NewsNumber;
        /**
         * Set by the client: "0" or "2" by the presenter, over the list reply's own, and "1" or
         * "2" by ConversationService from the fetched conversation's. Local list queries filter on
         * it.
         */
        @Column(name = "Category")
        public String Category;
        /**
         * Not annotated as a column, so saving a DatasBean leaves it out; members are saved and
         * loaded through the ChatUserList table.
         */
        public List<UserListBean> UserList = new ArrayList<>();

        public int getChatSessionsId() {
            return ChatSessionsId;
        }

        public void setChatSessionsId(int ChatSessionsId) {
            this.ChatSessionsId = ChatSessionsId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getLatestNews() {
            return LatestNews;
        }

        public void setLatestNews(String LatestNews) {
            this.LatestNews = LatestNews;
        }

        public String getLatestNewsDate() {
            return LatestNewsDate;
        }

        public void setLatestNewsDate(String LatestNewsDate) {
            this.LatestNewsDate = LatestNewsDate;
        }

        public int getNewsNumber() {
            return NewsNumber;
        }

        public void setNewsNumber(int NewsNumber) {
            this.NewsNumber = NewsNumber;
        }

        public List<UserListBean> getUserList() {
            return UserList;
        }

        public void setUserList(List<UserListBean> UserList) {
            this.UserList = UserList;
        }

        @Table(name = "ChatUserList")
        public static class UserListBean implements Parcelable {

            /**
             * UserId is the row key and comes from the server, not from the database.
             */
            @Column(name = "UserId", isId = true, autoGen = false)
            public int UserId;
            /**
             * ConversationService overwrites this with the owning conversation's id before saving,
             * and member queries filter on it.
             */
            @Column(name = "ChatSessionsId")
            public int ChatSessionsId;
            @Column(name = "UserNickName")
            public String UserNickName;
            @Column(name = "UserImg")
            public String UserImg;

            public UserListBean() {
            }

            /**
             * Reads fields in the exact order writeToParcel writes them: UserId, ChatSessionsId,
             * UserNickName, UserImg. Changing one order without the other mixes up the fields.
             */
            protected UserListBean(Parcel in) {
                UserId = in.readInt();
                ChatSessionsId = in.readInt();
                UserNickName = in.readString();
                UserImg = in.readString();
            }

            /**
             * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
             */
            public static final Creator<UserListBean> CREATOR = new Creator<UserListBean>() {
                @Override
                public UserListBean createFromParcel(Parcel in) {
                    return new UserListBean(in);
                }

                @Override
                public UserListBean[] newArray(int size) {
                    return new UserListBean[size];
                }
            };

            public int getUserId() {
                return UserId;
            }

            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public String getUserNickName() {
                return UserNickName;
            }

            public void setUserNickName(String UserNickName) {
                this.UserNickName = UserNickName;
            }

            public String getUserImg() {
                return UserImg;
            }

            public void setUserImg(String UserImg) {
                this.UserImg = UserImg;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(UserId);
                dest.writeInt(ChatSessionsId);
                dest.writeString(UserNickName);
                dest.writeString(UserImg);
            }
        }
    }
}
