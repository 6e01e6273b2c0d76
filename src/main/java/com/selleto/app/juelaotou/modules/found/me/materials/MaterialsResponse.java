/*
 * Holds the parsed reply of the materials list request, with the status and msg the presenter
 * checks inherited from BaseResponse. The reply carries a list of rows, and each row holds user,
 * goods-type and fine values and a nested list of distribution entries. Fields are public and also
 * have getters and setters, so they can be read or filled either way. A separate small holder
 * pairs a name and id with a checked flag.
 */
package com.selleto.app.juelaotou.modules.found.me.materials;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MaterialsResponse extends BaseResponse {


    /**
     * Stays null when the reply has no datas, and the presenter then passes that null on to the
     * view unchanged.
     */
    public List<DatasBean> datas;

    /**
     * Returns the stored list reference itself, not a copy.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One row of the list reply; the presenter passes these rows to the view without changing
     * them.
     */
    public static class DatasBean {
        public int UserId;
        public String UserNickName;
        public String UserImg;
        public int JJId;
        public String JJName;
        public int GoodsTypeId;
        public int ParentGoodsTypeId;
        public String GoodsTypeName;
        public int Fine;
        public int ManagerFine;
        /**
         * Starts as an empty list, so a row whose reply has no entries still yields an empty list,
         * unless a null is set later.
         */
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

        public void setGoodsTypeId(int goodsTypeId) {
            GoodsTypeId = goodsTypeId;
        }

        public int getParentGoodsTypeId() {
            return ParentGoodsTypeId;
        }

        public void setParentGoodsTypeId(int parentGoodsTypeId) {
            ParentGoodsTypeId = parentGoodsTypeId;
        }

        public String getGoodsTypeName() {
            return GoodsTypeName;
        }

        public void setGoodsTypeName(String goodsTypeName) {
            GoodsTypeName = goodsTypeName;
        }

        public int getFine() {
            return Fine;
        }

        public void setFine(int fine) {
            Fine = fine;
        }

        public int getManagerFine() {
            return ManagerFine;
        }

        public void setManagerFine(int managerFine) {
            ManagerFine = managerFine;
        }

        public List<DistributionMaterialInfoBean> getDistributionMaterialInfo() {
            return DistributionMaterialInfo;
        }

        /**
         * Replaces the reference, so passing null undoes the empty-list default above.
         */
        public void setDistributionMaterialInfo(List<DistributionMaterialInfoBean> distributionMaterialInfo) {
            DistributionMaterialInfo = distributionMaterialInfo;
        }

        /**
         * One distribution entry of a row, with its own status, examine status and fine, kept
         * apart from the row-level Fine.
         */
        public static class DistributionMaterialInfoBean {

            /**
             * DelayDay and StrUpdateDate are held as text, unlike the integer ids and status
             * values beside them.
             */
            public String DelayDay;
            public int DistributionId;
            public int MaterialTemindType;
            public int ExamineStatus;
            public int Fine;
            public String MaterialTemindTypeName;
            public String StrUpdateDate;
            public int Status;

            public String getDelayDay() {
                return DelayDay;
            }

            public void setDelayDay(String delayDay) {
                DelayDay = delayDay;
            }

            public int getDistributionId() {
                return DistributionId;
            }

            public void setDistributionId(int distributionId) {
                DistributionId = distributionId;
            }

            public int getMaterialTemindType() {
                return MaterialTemindType;
            }

            public void setMaterialTemindType(int materialTemindType) {
                MaterialTemindType = materialTemindType;
            }

            public int getExamineStatus() {
                return ExamineStatus;
            }

            public void setExamineStatus(int examineStatus) {
                ExamineStatus = examineStatus;
            }

            public int getFine() {
                return Fine;
            }

            public void setFine(int fine) {
                Fine = fine;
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

            public void setStrUpdateDate(String strUpdateDate) {
                StrUpdateDate = strUpdateDate;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }
        }
    }

    /**
     * Holder of a name, an id and a checked flag, with no link to the list rows above.
     */
    public static class RoleBean {

        public String name;
        public String id;
        public boolean isChecked;

        /**
         * Leaves name and id null and isChecked false, for callers that fill the public fields
         * afterwards.
         */
        public RoleBean() {

        }

        /**
         * Sets all three fields at once.
         */
        public RoleBean(String name, String id, boolean isChecked) {
            this.name = name;
            this.id = id;
            this.isChecked = isChecked;
        }
    }
}
