/*
 * Data holders for a settlement-list response. The top level carries a list of DatasBean records,
 * and each record nests its own list of SettlementItemBean entries. The presenter hands
 * KnotDetailsResponse.class to XHttp.get as the type to fill, then passes the datas list straight
 * to the view. Every field is public and also has a plain getter and setter, so reading or writing
 * either way has the same effect; no accessor checks or copies its value.
 */
package com.selleto.app.juelaotou.modules.found.me.knot;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * Status and message come from BaseResponse; the presenter reads result.status and result.msg from
 * it before touching datas.
 */
public class KnotDetailsResponse extends BaseResponse {
    /**
     * Has no initial value, so it stays null when nothing sets it, and that null would reach
     * refreshList or loadMoreData unchanged.
     */
    public List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Element type of the list the view receives through refreshList and loadMoreData. Its fields
     * keep capitalised names, and renaming one may stop a response from filling it, since the
     * class is given to XHttp.get to fill.
     */
    public static class DatasBean {
        /**
         * Held as an int here, while each SettlementItemBean carries its amount as a double, so
         * the two are not interchangeable without conversion.
         */
        public int Money;
        public int JJId;
        public String JJName;
        public int ListingsID;
        public String ListingsImg;
        public int UserId;
        public String UserImg;
        public String UserNickName;
        /**
         * May be null when absent, like datas; nothing here fills it with an empty list.
         */
        public List<SettlementItemBean> SettlementItem;

        public int getMoney() {
            return Money;
        }

        public void setMoney(int Money) {
            this.Money = Money;
        }

        public int getJJId() {
            return JJId;
        }

        public void setJJId(int JJId) {
            this.JJId = JJId;
        }

        public String getJJName() {
            return JJName;
        }

        public void setJJName(String JJName) {
            this.JJName = JJName;
        }

        public int getListingsID() {
            return ListingsID;
        }

        public void setListingsID(int ListingsID) {
            this.ListingsID = ListingsID;
        }

        public String getListingsImg() {
            return ListingsImg;
        }

        public void setListingsImg(String ListingsImg) {
            this.ListingsImg = ListingsImg;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String UserImg) {
            this.UserImg = UserImg;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String UserNickName) {
            this.UserNickName = UserNickName;
        }

        public List<SettlementItemBean> getSettlementItem() {
            return SettlementItem;
        }

        public void setSettlementItem(List<SettlementItemBean> SettlementItem) {
            this.SettlementItem = SettlementItem;
        }

        /**
         * One entry within a record's SettlementItem list; it pairs several counts with string
         * fields that sit beside them.
         */
        public static class SettlementItemBean {
            public int Id;
            /**
             * Kept as a single String; nothing in these classes splits or parses its contents.
             */
            public String PhotosFolderIds;
            public double Money;
            public int SettlementSetId;
            public String SettlementSetTitle;
            /**
             * A number rather than a boolean, and no range is enforced, so any int the response
             * carries is stored.
             */
            public int IsQualified;
            /**
             * Each Qualified...Total int sits next to a matching Ids string, and nothing keeps the
             * count and the string consistent with each other.
             */
            public int QualifiedPhotosFolderTotal;
            public String QualifiedPhotosFolderIds;
            public int QualifiedComplaintTotal;
            public String QualifiedComplaintIds;
            public int QualifiedProblemTotal;
            public String QualifiedProblemIds;
            /**
             * Like IsQualified, these three are plain ints with no checks on their values.
             */
            public int IsPhotosFolder;
            public int IsComplaint;
            public int IsProblem;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getPhotosFolderIds() {
                return PhotosFolderIds;
            }

            public void setPhotosFolderIds(String PhotosFolderIds) {
                this.PhotosFolderIds = PhotosFolderIds;
            }

            public double getMoney() {
                return Money;
            }

            public void setMoney(double Money) {
                this.Money = Money;
            }

            public int getSettlementSetId() {
                return SettlementSetId;
            }

            public void setSettlementSetId(int SettlementSetId) {
                this.SettlementSetId = SettlementSetId;
            }

            public String getSettlementSetTitle() {
                return SettlementSetTitle;
            }

            public void setSettlementSetTitle(String SettlementSetTitle) {
                this.SettlementSetTitle = SettlementSetTitle;
            }

            public int getIsQualified() {
                return IsQualified;
            }

            public void setIsQualified(int IsQualified) {
                this.IsQualified = IsQualified;
            }

            public int getQualifiedPhotosFolderTotal() {
                return QualifiedPhotosFolderTotal;
            }

            public void setQualifiedPhotosFolderTotal(int QualifiedPhotosFolderTotal) {
                this.QualifiedPhotosFolderTotal = QualifiedPhotosFolderTotal;
            }

            public String getQualifiedPhotosFolderIds() {
                return QualifiedPhotosFolderIds;
            }

            public void setQualifiedPhotosFolderIds(String QualifiedPhotosFolderIds) {
                this.QualifiedPhotosFolderIds = QualifiedPhotosFolderIds;
            }

            public int getQualifiedComplaintTotal() {
                return QualifiedComplaintTotal;
            }

            public void setQualifiedComplaintTotal(int QualifiedComplaintTotal) {
                this.QualifiedComplaintTotal = QualifiedComplaintTotal;
            }

            public String getQualifiedComplaintIds() {
                return QualifiedComplaintIds;
            }

            public void setQualifiedComplaintIds(String QualifiedComplaintIds) {
                this.QualifiedComplaintIds = QualifiedComplaintIds;
            }

            public int getQualifiedProblemTotal() {
                return QualifiedProblemTotal;
            }

            public void setQualifiedProblemTotal(int QualifiedProblemTotal) {
                this.QualifiedProblemTotal = QualifiedProblemTotal;
            }

            public String getQualifiedProblemIds() {
                return QualifiedProblemIds;
            }

            public void setQualifiedProblemIds(String QualifiedProblemIds) {
                this.QualifiedProblemIds = QualifiedProblemIds;
            }

            public int getIsPhotosFolder() {
                return IsPhotosFolder;
            }

            public void setIsPhotosFolder(int IsPhotosFolder) {
                this.IsPhotosFolder = IsPhotosFolder;
            }

            public int getIsComplaint() {
                return IsComplaint;
            }

            public void setIsComplaint(int IsComplaint) {
                this.IsComplaint = IsComplaint;
            }

            public int getIsProblem() {
                return IsProblem;
            }

            public void setIsProblem(int IsProblem) {
                this.IsProblem = IsProblem;
            }
        }
    }

}
