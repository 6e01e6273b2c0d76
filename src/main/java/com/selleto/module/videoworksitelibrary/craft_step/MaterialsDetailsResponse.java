/*
 * Holds one material-step detail record as plain data: a DatasBean with site-level fields, a list
 * of DistributionMaterialItemBean entries and a list of PersonBean entries, carried under the
 * datas field of a BaseResponse. Nothing here computes or validates anything. Each getter returns
 * the stored value and each setter overwrites it, so public field access and accessor calls read
 * and write the same state. Lists are held by reference, and image entries reuse the ImglistBean
 * type nested in MaterialsNotifyResponse, which ties this class to that one.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only the datas payload to what BaseResponse carries; datas stays null until a setter or a
 * field write supplies it, so readers should check it before use.
 */
public class MaterialsDetailsResponse extends BaseResponse {

    public DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Site-level record with owner contact fields, dates and two lists; ints default to 0 and
     * Strings and lists to null when nothing is assigned.
     */
    public static class DatasBean {

        public int JJId;
        public String JJImg;
        public String JJName;
        public int OwnerId;
        public String OwnerName;
        public String OwnerTel;
        public String OwnerIcon;
        /**
         * StartDate and PbDateTime are kept as text exactly as given; no parsing or format check
         * happens here, so any comparison or display formatting is left to the reader.
         */
        public String StartDate;
        public String PbDateTime;
        /**
         * Duration is a plain int, and this class enforces no unit or range on it.
         */
        public int Duration;
        /**
         * Neither list has an initializer, so, unlike Imglist below, both are null rather than
         * empty until set; iterate them only after a null check.
         */
        public List<DistributionMaterialItemBean> DistributionMaterialItem;
        public List<PersonBean> Person;

        public int getJJId() {
            return JJId;
        }

        public void setJJId(int JJId) {
            this.JJId = JJId;
        }

        public String getJJImg() {
            return JJImg;
        }

        public void setJJImg(String JJImg) {
            this.JJImg = JJImg;
        }

        public String getJJName() {
            return JJName;
        }

        public void setJJName(String JJName) {
            this.JJName = JJName;
        }

        public int getOwnerId() {
            return OwnerId;
        }

        public void setOwnerId(int OwnerId) {
            this.OwnerId = OwnerId;
        }

        public String getOwnerName() {
            return OwnerName;
        }

        public void setOwnerName(String OwnerName) {
            this.OwnerName = OwnerName;
        }

        public String getOwnerTel() {
            return OwnerTel;
        }

        public void setOwnerTel(String OwnerTel) {
            this.OwnerTel = OwnerTel;
        }

        public String getOwnerIcon() {
            return OwnerIcon;
        }

        public void setOwnerIcon(String OwnerIcon) {
            this.OwnerIcon = OwnerIcon;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String StartDate) {
            this.StartDate = StartDate;
        }

        public String getPbDateTime() {
            return PbDateTime;
        }

        public void setPbDateTime(String PbDateTime) {
            this.PbDateTime = PbDateTime;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing items through
         * the result changes this bean.
         */
        public List<DistributionMaterialItemBean> getDistributionMaterialItem() {
            return DistributionMaterialItem;
        }

        public void setDistributionMaterialItem(List<DistributionMaterialItemBean> DistributionMaterialItem) {
            this.DistributionMaterialItem = DistributionMaterialItem;
        }

        public List<PersonBean> getPerson() {
            return Person;
        }

        public void setPerson(List<PersonBean> Person) {
            this.Person = Person;
        }

        /**
         * One distributed material entry, with int status and fine values, user details, date
         * strings, media flags and attached image and record lists.
         */
        public static class DistributionMaterialItemBean {

            public int Fine;
            public int ExamineStatus;
            public int PhotosFolderId;
            public int ManagerFine;
            public String GoodsTypeName;
            public int DistributionId;
            public int UserId;
            public String UserImg;
            public String UserNickName;
            public int MaterialTemindType;
            public String MaterialTemindTypeName;
            public String StrUpdateDate;
            public String StrCreateDate;
            public String LocationAddress;
            /**
             * IsImg and IsVideo are ints, not booleans, and nothing here limits them to 0 or 1, so
             * whether a caller tests for nonzero or for an exact value is the caller's choice.
             */
            public int IsImg;
            public int IsVideo;

            /**
             * Unlike the other fields, this one is private and starts as an empty ArrayList. On a
             * fresh bean getImglist therefore returns an empty list, not null, and only setImglist
             * can replace it, including with null.
             */
            private List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean> Imglist = new ArrayList<>();
            /**
             * Record has no initializer and stays null until assigned.
             */
            public List<String> Record;

            public List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean> getImglist() {
                return Imglist;
            }

            /**
             * Stores the caller's list by reference and drops the default empty list; passing null
             * makes later getImglist calls return null.
             */
            public void setImglist(List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean> imglist) {
                Imglist = imglist;
            }

            public List<String> getRecord() {
                return Record;
            }

            public void setRecord(List<String> record) {
                Record = record;
            }

            /**
             * These accessors follow no particular field order, and each reads or writes only its
             * own same-named field.
             */
            public int getPhotosFolderId() {
                return PhotosFolderId;
            }

            public void setPhotosFolderId(int photosFolderId) {
                PhotosFolderId = photosFolderId;
            }

            public int getManagerFine() {
                return ManagerFine;
            }

            public void setManagerFine(int managerFine) {
                ManagerFine = managerFine;
            }

            public String getGoodsTypeName() {
                return GoodsTypeName;
            }

            public void setGoodsTypeName(String GoodsTypeName) {
                this.GoodsTypeName = GoodsTypeName;
            }

            public int getDistributionId() {
                return DistributionId;
            }

            public void setDistributionId(int DistributionId) {
                this.DistributionId = DistributionId;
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

            public int getMaterialTemindType() {
                return MaterialTemindType;
            }

            public void setMaterialTemindType(int MaterialTemindType) {
                this.MaterialTemindType = MaterialTemindType;
            }

            public String getMaterialTemindTypeName() {
                return MaterialTemindTypeName;
            }

            public void setMaterialTemindTypeName(String MaterialTemindTypeName) {
                this.MaterialTemindTypeName = MaterialTemindTypeName;
            }

            public String getStrUpdateDate() {
                return StrUpdateDate;
            }

            public void setStrUpdateDate(String StrUpdateDate) {
                this.StrUpdateDate = StrUpdateDate;
            }

            public int getExamineStatus() {
                return ExamineStatus;
            }

            public void setExamineStatus(int ExamineStatus) {
                this.ExamineStatus = ExamineStatus;
            }

            public String getStrCreateDate() {
                return StrCreateDate;
            }

            public void setStrCreateDate(String StrCreateDate) {
                this.StrCreateDate = StrCreateDate;
            }

            public String getLocationAddress() {
                return LocationAddress;
            }

            public void setLocationAddress(String LocationAddress) {
                this.LocationAddress = LocationAddress;
            }

            public int getIsImg() {
                return IsImg;
            }

            public void setIsImg(int IsImg) {
                this.IsImg = IsImg;
            }

            public int getIsVideo() {
                return IsVideo;
            }

            public void setIsVideo(int IsVideo) {
                this.IsVideo = IsVideo;
            }

            /**
             * Fine is independent of ManagerFine; setting one never changes the other.
             */
            public int getFine() {
                return Fine;
            }

            public void setFine(int Fine) {
                this.Fine = Fine;
            }
        }

        /**
         * Person entry with an id, nickname, role name, phone and head image; every accessor
         * passes the value straight through, so fields left unset stay 0 or null.
         */
        public static class PersonBean {

            public int UserId;
            public String UserNickName;
            public String RoleName;
            public String UserTel;
            public String HeadImg;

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

            public String getRoleName() {
                return RoleName;
            }

            public void setRoleName(String RoleName) {
                this.RoleName = RoleName;
            }

            /**
             * UserTel is a String, so any formatting or leading characters are kept exactly as
             * given.
             */
            public String getUserTel() {
                return UserTel;
            }

            public void setUserTel(String UserTel) {
                this.UserTel = UserTel;
            }

            public String getHeadImg() {
                return HeadImg;
            }

            public void setHeadImg(String HeadImg) {
                this.HeadImg = HeadImg;
            }
        }
    }
}
