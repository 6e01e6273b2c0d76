/*
 * Plain response beans: MaterialsNotifyResponse adds one DatasBean payload to BaseResponse, and
 * DatasBean nests a single MaterialStandardBean, with its list of ImglistBean entries, plus a list
 * of MaterialItemBean entries. Every class is a field-and-accessor holder with no logic beyond two
 * getters that turn null into an empty string.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * Only the datas field is added here; status and message handling, if any, come from BaseResponse.
 */
public class MaterialsNotifyResponse extends BaseResponse{
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Holds one record: plain string fields, one nested standard object and a list of item beans.
     * Getters hand back the stored objects and lists themselves, so a change made through a
     * returned list changes this bean.
     */
    public static class DatasBean {
        private String TargetName;
        private String TargetTel;
        private String MaterialName;
        private String MinShotDate;
        private String ExecutionTime;

        /**
         * A single object rather than a list, unlike MaterialItem below; it stays null until set.
         */
        private MaterialStandardBean MaterialStandard;

        private List<MaterialItemBean> MaterialItem;

        private String UName;
        private String UTel;

        public String getTargetName() {
            return TargetName;
        }

        public void setTargetName(String TargetName) {
            this.TargetName = TargetName;
        }

        public String getTargetTel() {
            return TargetTel;
        }

        public void setTargetTel(String TargetTel) {
            this.TargetTel = TargetTel;
        }

        public String getMaterialName() {
            return MaterialName;
        }

        public void setMaterialName(String MaterialName) {
            this.MaterialName = MaterialName;
        }

        public String getMinShotDate() {
            return MinShotDate;
        }

        public void setMinShotDate(String MinShotDate) {
            this.MinShotDate = MinShotDate;
        }

        public String getExecutionTime() {
            return ExecutionTime;
        }

        public void setExecutionTime(String ExecutionTime) {
            this.ExecutionTime = ExecutionTime;
        }

        public MaterialStandardBean getMaterialStandard() {
            return MaterialStandard;
        }

        public void setMaterialStandard(MaterialStandardBean MaterialStandard) {
            this.MaterialStandard = MaterialStandard;
        }

        public List<MaterialItemBean> getMaterialItem() {
            return MaterialItem;
        }

        public void setMaterialItem(List<MaterialItemBean> MaterialItem) {
            this.MaterialItem = MaterialItem;
        }

        /**
         * Unlike the other String getters in this file, this one never returns null: a missing
         * UName comes back as "", so callers can call string methods on it directly.
         */
        public String getUName() {
            return UName == null ? "" : UName;
        }

        public void setUName(String UName) {
            this.UName = UName;
        }

        /**
         * Same null-to-empty rule as getUName; setUTel(null) followed by getUTel() yields "".
         */
        public String getUTel() {
            return UTel == null ? "" : UTel;
        }

        public void setUTel(String UTel) {
            this.UTel = UTel;
        }

        /**
         * Groups an int id, a text intro and a list of images; StandardId defaults to 0 when never
         * set.
         */
        public static class MaterialStandardBean {
            private int StandardId;
            private String StandardIntro;

            private List<ImglistBean> Imglist;

            public int getStandardId() {
                return StandardId;
            }

            public void setStandardId(int StandardId) {
                this.StandardId = StandardId;
            }

            public String getStandardIntro() {
                return StandardIntro;
            }

            public void setStandardIntro(String StandardIntro) {
                this.StandardIntro = StandardIntro;
            }

            public List<ImglistBean> getImglist() {
                return Imglist;
            }

            public void setImglist(List<ImglistBean> Imglist) {
                this.Imglist = Imglist;
            }

            /**
             * One image entry with an id and two URL strings, plus a type tag that defaults to 0.
             */
            public static class ImglistBean {
                private int ImgId;
                private String ImgUrl;
                private String SmallImgUrl;
                /**
                 * Public, unlike the other fields, so code can read or write type directly as well
                 * as through getType and setType; both paths touch the same value.
                 */
                public int type = 0;
                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getImgId() {
                    return ImgId;
                }

                public void setImgId(int ImgId) {
                    this.ImgId = ImgId;
                }

                public String getImgUrl() {
                    return ImgUrl;
                }

                public void setImgUrl(String ImgUrl) {
                    this.ImgUrl = ImgUrl;
                }

                public String getSmallImgUrl() {
                    return SmallImgUrl;
                }

                public void setSmallImgUrl(String SmallImgUrl) {
                    this.SmallImgUrl = SmallImgUrl;
                }
            }
        }

        /**
         * One material line: int ids paired with display names for goods type, brand and model,
         * plus a project name and CNum, which is kept as a String rather than a number.
         */
        public static class MaterialItemBean {
            private int MaterialId;
            private int GoodsTypeId;
            private String GoodsTypeName;
            private int BrandId;
            private String BrandName;
            private int BrandModelId;
            private String BrandModelName;
            private String CNum;
            /**
             * Int ids in this class default to 0 and String fields to null when never set; no
             * getter here substitutes a default.
             */
            private String ProjectName;

            public String getProjectName() {
                return ProjectName;
            }

            /**
             * The parameter is lowercase projectName, so the assignment needs no this. prefix; it
             * still writes the ProjectName field.
             */
            public void setProjectName(String projectName) {
                ProjectName = projectName;
            }

            public int getMaterialId() {
                return MaterialId;
            }

            public void setMaterialId(int MaterialId) {
                this.MaterialId = MaterialId;
            }

            public int getGoodsTypeId() {
                return GoodsTypeId;
            }

            public void setGoodsTypeId(int GoodsTypeId) {
                this.GoodsTypeId = GoodsTypeId;
            }

            public String getGoodsTypeName() {
                return GoodsTypeName;
            }

            public void setGoodsTypeName(String GoodsTypeName) {
                this.GoodsTypeName = GoodsTypeName;
            }

            public int getBrandId() {
                return BrandId;
            }

            public void setBrandId(int BrandId) {
                this.BrandId = BrandId;
            }

            public String getBrandName() {
                return BrandName;
            }

            public void setBrandName(String BrandName) {
                this.BrandName = BrandName;
            }

            public int getBrandModelId() {
                return BrandModelId;
            }

            public void setBrandModelId(int BrandModelId) {
                this.BrandModelId = BrandModelId;
            }

            public String getBrandModelName() {
                return BrandModelName;
            }

            public void setBrandModelName(String BrandModelName) {
                this.BrandModelName = BrandModelName;
            }

            /**
             * Returns CNum exactly as stored, possibly null, with no parsing or trimming.
             */
            public String getCNum() {
                return CNum;
            }

            public void setCNum(String CNum) {
                this.CNum = CNum;
            }
        }
    }
}
