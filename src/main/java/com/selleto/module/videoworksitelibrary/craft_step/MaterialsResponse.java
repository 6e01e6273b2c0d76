/*
 * Holds a list-shaped response: datas is a list of DatasBean records, each carrying user and
 * goods-type fields plus two nested lists of material lines and distribution entries. Every type
 * is a plain holder whose getters and setters just read or overwrite a field, so public field
 * access and accessors share the same state. RoleBean sits beside these as a separate holder of a
 * name, an id and a flag, and the response fields do not reference it.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MaterialsResponse extends BaseResponse {


    /**
     * datas has no initializer, so it is null rather than empty until assigned; check it before
     * iterating.
     */
    public List<DatasBean> datas;

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One record per entry in datas; ints default to 0 and Strings to null when never set.
     */
    public static class DatasBean {

        public int JJId;
        public String JJName;
        public int UserId;
        public String UserNickName;
        public String UserImg;
        public int GoodsTypeId;
        public int ParentGoodsTypeId;
        public String GoodsTypeName;
        public int Fine;
        public int ManagerFine;
        /**
         * Status, StrStartDate and PhotosFolderId have no getters or setters, so code can reach
         * them only through the public fields.
         */
        public int Status;
        public String StrStartDate;
        public int PhotosFolderId;
        /**
         * Both nested lists start as empty ArrayLists, so a fresh bean can be iterated without a
         * null check; passing null to a setter removes that guarantee.
         */
        public List<MaterialInfoBean> MaterialInfo = new ArrayList<>();
        public List<DistributionMaterialInfoBean> DistributionMaterialInfo = new ArrayList<>();

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getUserNickName() {
            return UserNickName;
        }

        public void setUserNickName(String userNickName) {
            UserNickName = userNickName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String userImg) {
            UserImg = userImg;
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

        public int getGoodsTypeId() {
            return GoodsTypeId;
        }

        public void setGoodsTypeId(int GoodsTypeId) {
            this.GoodsTypeId = GoodsTypeId;
        }

        public int getParentGoodsTypeId() {
            return ParentGoodsTypeId;
        }

        public void setParentGoodsTypeId(int ParentGoodsTypeId) {
            this.ParentGoodsTypeId = ParentGoodsTypeId;
        }

        public String getGoodsTypeName() {
            return GoodsTypeName;
        }

        public void setGoodsTypeName(String GoodsTypeName) {
            this.GoodsTypeName = GoodsTypeName;
        }

        public int getFine() {
            return Fine;
        }

        public void setFine(int Fine) {
            this.Fine = Fine;
        }

        public int getManagerFine() {
            return ManagerFine;
        }

        public void setManagerFine(int ManagerFine) {
            this.ManagerFine = ManagerFine;
        }

        /**
         * Returns the stored list itself, so changes made through it are seen by everyone holding
         * this bean.
         */
        public List<DistributionMaterialInfoBean> getDistributionMaterialInfo() {
            return DistributionMaterialInfo;
        }

        public void setDistributionMaterialInfo(List<DistributionMaterialInfoBean> distributionMaterialInfo) {
            DistributionMaterialInfo = distributionMaterialInfo;
        }

        public List<MaterialInfoBean> getMaterialInfo() {
            return MaterialInfo;
        }

        public void setMaterialInfo(List<MaterialInfoBean> MaterialInfo) {
            this.MaterialInfo = MaterialInfo;
        }

        /**
         * Distribution entry in which ExamineStatus and Status are separate int fields; setting
         * one leaves the other untouched.
         */
        public static class DistributionMaterialInfoBean {
            /**
             * MaterialTemindType : 1
             * ExamineStatus : 0
             * Fine : 0
             * StrUpdateDate :
             * DistributionId : 0
             */

            public int MaterialTemindType;
            public int ExamineStatus;
            public int Fine;
            public String StrUpdateDate;
            public int DistributionId;
            public int Status;
            public String MaterialTemindTypeName;
            /**
             * DelayDay is text, not a number, so a caller must parse it before doing any
             * arithmetic.
             */
            public String DelayDay;

            public String getDelayDay() {
                return DelayDay;
            }

            public void setDelayDay(String delayDay) {
                DelayDay = delayDay;
            }

            public int getDistributionId() {
                return DistributionId;
            }

            public void setDistributionId(int DistributionId) {
                this.DistributionId = DistributionId;
            }

            public int getMaterialTemindType() {
                return MaterialTemindType;
            }

            public void setMaterialTemindType(int MaterialTemindType) {
                this.MaterialTemindType = MaterialTemindType;
            }

            public int getExamineStatus() {
                return ExamineStatus;
            }

            public void setExamineStatus(int ExamineStatus) {
                this.ExamineStatus = ExamineStatus;
            }

            public int getFine() {
                return Fine;
            }

            public void setFine(int Fine) {
                this.Fine = Fine;
            }

            public String getMaterialTemindTypeName() {
                return MaterialTemindTypeName;
            }

            public void setMaterialTemindTypeName(String materialTemindTypeName) {
                MaterialTemindTypeName = materialTemindTypeName;
            }

            public String getStrUpdateDate() {
                return StrUpdateDate;
            }

            public void setStrUpdateDate(String StrUpdateDate) {
                this.StrUpdateDate = StrUpdateDate;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }
        }

        /**
         * One material line, with product, brand model and standard names as Strings plus an int
         * quantity.
         */
        public static class MaterialInfoBean {
            /**
             * StandardName :
             * ProductName : 马桶
             * Num : 8
             * BrandModelName :
             */

            public String StandardName;
            public String ProductName;
            /**
             * Num is an int with no range check, so zero or negative counts are stored as given.
             */
            public int Num;
            public String BrandModelName;

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String productName) {
                ProductName = productName;
            }

            public String getBrandModelName() {
                return BrandModelName;
            }

            public void setBrandModelName(String brandModelName) {
                BrandModelName = brandModelName;
            }

            public String getStandardName() {
                return StandardName;
            }

            public void setStandardName(String standardName) {
                StandardName = standardName;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int Num) {
                this.Num = Num;
            }
        }

    }

    /**
     * Plain holder of a display name, a String id and a boolean flag, all public and writable
     * directly.
     */
    public static class RoleBean {
        public String name;
        public String id;
        public boolean isChecked;

        /**
         * Declaring the three-argument constructor removes Java's implicit default one, so this
         * empty constructor keeps new RoleBean() available; its fields then start as null, null
         * and false.
         */
        public RoleBean() {
        }

        /**
         * Copies the three arguments into the fields as they are, with no null check.
         */
        public RoleBean(String name, String id, boolean isChecked) {
            this.name = name;
            this.id = id;
            this.isChecked = isChecked;
        }
    }
}
