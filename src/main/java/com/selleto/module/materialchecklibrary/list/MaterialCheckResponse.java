/*
 * Models the material-acceptance list reply: the inherited status sits beside datas, which holds
 * the site's materials plus its start and completion dates and duration. Each ListDataBean follows
 * one material through four stages, with a time string and a 0/1 done flag for each stage, plus
 * the budgeted quantity, serial number, room and photo folder. Everything is plain getters and
 * setters with no checks, so a missing object or list comes back as null and a missing int as 0.
 */
package com.selleto.module.materialchecklibrary.list;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 材料验收列表：一个工地的全部材料及其开工、竣工日期
 */
public class MaterialCheckResponse extends BaseResponse {

    /**
     * Null when the reply has no datas object; callers must check it before reading the list or
     * the dates.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {
        /**
         * Null, not empty, when the reply carries no list; it can also be an empty list for a site
         * with no materials.
         */
        private List<ListDataBean> listData;
        /** 开工日期 */
        private String startsTime;
        /** 竣工日期 */
        private String endTime;
        /** 工期天数 */
        private int numberDay;

        public List<ListDataBean> getListData() {
            return listData;
        }

        public void setListData(List<ListDataBean> listData) {
            this.listData = listData;
        }

        public String getStartsTime() {
            return startsTime;
        }

        public void setStartsTime(String startsTime) {
            this.startsTime = startsTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Returned as stored and never recomputed from startsTime and endTime, so the three values
         * agree only as far as the reply itself does.
         */
        public int getNumberDay() {
            return numberDay;
        }

        public void setNumberDay(int numberDay) {
            this.numberDay = numberDay;
        }

        /**
         * 一种材料：预算数量、实测数量和四个阶段（设置到货、测量、到货、安装）的时间与状态（0 未完成，1 完成）
         */
        public static class ListDataBean {
            /**
             * Each field below is filled only through its setter or by whatever populates the
             * bean; nothing here derives one field from another.
             */
            private String PhotosFolderId;
            private String MaterialName;
            private String SerialNumber;
            /**
             * Budgeted quantity held as an int, so fractional quantities cannot be represented.
             */
            private int Budgetnumber;
            private String RoomNumber;
            /**
             * Four time strings, one per stage in the order set-goods, measure, goods arrival and
             * install; each pairs with the Is flag of the same stage below.
             */
            private String SetGoodsTime;
            private String MeasureTime;
            private String GoodsTime;
            private String InstallTime;
            /**
             * Stage flags: 0 means not done and 1 means done, and a missing value defaults to 0,
             * so absent data reads as not done. For example, flags 1, 1, 0, 0 mean the material
             * has been set and measured but not yet delivered or installed.
             */
            private int IsSetGoods;
            private int IsMeasure;
            private int IsGoods;
            private int IsInstall;

            public String getPhotosFolderId() {
                return PhotosFolderId;
            }

            /**
             * Setters assign without trimming or checks, so an empty string stays empty rather
             * than becoming null.
             */
            public void setPhotosFolderId(String photosFolderId) {
                PhotosFolderId = photosFolderId;
            }

            public String getMaterialName() {
                return MaterialName;
            }

            public void setMaterialName(String materialName) {
                MaterialName = materialName;
            }

            public String getSerialNumber() {
                return SerialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                SerialNumber = serialNumber;
            }

            public int getBudgetnumber() {
                return Budgetnumber;
            }

            public void setBudgetnumber(int budgetnumber) {
                Budgetnumber = budgetnumber;
            }

            public String getRoomNumber() {
                return RoomNumber;
            }

            public void setRoomNumber(String roomNumber) {
                RoomNumber = roomNumber;
            }

            public String getSetGoodsTime() {
                return SetGoodsTime;
            }

            public void setSetGoodsTime(String setGoodsTime) {
                SetGoodsTime = setGoodsTime;
            }

            public String getMeasureTime() {
                return MeasureTime;
            }

            public void setMeasureTime(String measureTime) {
                MeasureTime = measureTime;
            }

            public String getGoodsTime() {
                return GoodsTime;
            }

            public void setGoodsTime(String goodsTime) {
                GoodsTime = goodsTime;
            }

            public String getInstallTime() {
                return InstallTime;
            }

            public void setInstallTime(String installTime) {
                InstallTime = installTime;
            }

            public int getIsSetGoods() {
                return IsSetGoods;
            }

            public void setIsSetGoods(int isSetGoods) {
                IsSetGoods = isSetGoods;
            }

            public int getIsMeasure() {
                return IsMeasure;
            }

            public void setIsMeasure(int isMeasure) {
                IsMeasure = isMeasure;
            }

            public int getIsGoods() {
                return IsGoods;
            }

            public void setIsGoods(int isGoods) {
                IsGoods = isGoods;
            }

            public int getIsInstall() {
                return IsInstall;
            }

            public void setIsInstall(int isInstall) {
                IsInstall = isInstall;
            }
        }
    }
}
