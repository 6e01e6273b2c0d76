/*
 * Holds the server response for one budget material: datas carries the line's stored standard,
 * quantity, price, last operation record, HTML description and image, plus the standards it may
 * switch to. DetailPresenter.getDatas asks XHttp to build it, and DetailFragment.showInfo reads it
 * once the inherited status is 1.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.detail;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

public class DetailResultBean extends BaseResponse {


    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * One budget material line as stored on the server.
     */
    public static class DatasBean {

        private int BrandModelId;
        private String BrandModelName;
        /**
         * Id of the stored standard; showInfo matches it against the StandardId of each
         * MaterialStandard entry to preselect a tag.
         */
        private int BrandModelStandardId;
        /**
         * Quantity, shown in the fragment's amount control.
         */
        private int Num;
        /**
         * Stored total, the baseline the fragment compares a new unit price times quantity
         * against.
         */
        private int Price;
        /**
         * OperationRecord, UserNickName, RoleName and RecordDate are joined into the fragment's
         * record line.
         */
        private String OperationRecord;
        private String RecordDate;
        private int UserId;
        private String UserNickName;
        private String RoleName;
        /**
         * HTML body text, wrapped in a full page before the WebView loads it.
         */
        private String Content;
        /**
         * When this is null or empty, the fragment hides the image view.
         */
        private String ImgUrl;

        /**
         * Standards offered for this material, one tag each, in list order.
         */
        private List<MaterialStandardBean> MaterialStandard;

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

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public int getBrandModelStandardId() {
            return BrandModelStandardId;
        }

        public void setBrandModelStandardId(int BrandModelStandardId) {
            this.BrandModelStandardId = BrandModelStandardId;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int Num) {
            this.Num = Num;
        }

        public int getPrice() {
            return Price;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public String getOperationRecord() {
            return OperationRecord;
        }

        public void setOperationRecord(String OperationRecord) {
            this.OperationRecord = OperationRecord;
        }

        public String getRecordDate() {
            return RecordDate;
        }

        public void setRecordDate(String RecordDate) {
            this.RecordDate = RecordDate;
        }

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

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public List<MaterialStandardBean> getMaterialStandard() {
            return MaterialStandard;
        }

        public void setMaterialStandard(List<MaterialStandardBean> MaterialStandard) {
            this.MaterialStandard = MaterialStandard;
        }

        /**
         * One selectable standard: StandardId identifies it, and UnitPrice times quantity gives
         * the shown price.
         */
        public static class MaterialStandardBean {

            private int StandardId;
            private String StandardName;
            private int GoodsPriceSetMealId;
            /**
             * Whole-number price per unit; a selected standard with 0 here stops the quantity
             * listener from reporting changes.
             */
            private int UnitPrice;

            public int getStandardId() {
                return StandardId;
            }

            public void setStandardId(int StandardId) {
                this.StandardId = StandardId;
            }

            public String getStandardName() {
                return StandardName;
            }

            public void setStandardName(String StandardName) {
                this.StandardName = StandardName;
            }

            public int getGoodsPriceSetMealId() {
                return GoodsPriceSetMealId;
            }

            public void setGoodsPriceSetMealId(int GoodsPriceSetMealId) {
                this.GoodsPriceSetMealId = GoodsPriceSetMealId;
            }

            public int getUnitPrice() {
                return UnitPrice;
            }

            public void setUnitPrice(int unitPrice) {
                UnitPrice = unitPrice;
            }
        }
    }
}
