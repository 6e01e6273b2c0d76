/*
 * Holds one budget's details: listing and room names, three price figures stored as doubles, owner
 * and budgetary contact fields, and a creation date kept as text. It also holds a list of rooms
 * and a list of brand entries, each described by a static nested class. Every field has a getter
 * and a setter that read or write it directly, with no checks or conversion. Unset numbers read 0,
 * and unset strings and lists read null.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import java.util.List;

public class BudgetInfoBean {

    private int ListingsId;
    private String ListingsName;
    private String Room;
    /**
     * Subtotal, StandardPrice and Pricedifference are doubles, so amounts keep their fractional
     * part. Nothing in this class derives Pricedifference from the other two; all three are only
     * stored.
     */
    private double Subtotal;
    private double StandardPrice;
    private double Pricedifference;
    private int OwnerId;
    private String Owner;
    private String OwnerTel;
    private int BudgetaryId;
    private String Budgetary;
    private String BudgetaryTel;
    /**
     * Kept as a String and returned exactly as stored; no date parsing or formatting happens here.
     */
    private String CreateDate;
    /**
     * Both lists read null until they are set, so code that iterates over them must handle null.
     */
    private List<RoomListBean> RoomList;
    private List<BrandListBean> BrandList;

    public int getListingsId() {
        return ListingsId;
    }

    public void setListingsId(int ListingsId) {
        this.ListingsId = ListingsId;
    }

    public String getListingsName() {
        return ListingsName;
    }

    public void setListingsName(String ListingsName) {
        this.ListingsName = ListingsName;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String Room) {
        this.Room = Room;
    }

    public double getSubtotal() {
        return Subtotal;
    }

    public void setSubtotal(double Subtotal) {
        this.Subtotal = Subtotal;
    }

    public double getStandardPrice() {
        return StandardPrice;
    }

    public void setStandardPrice(double StandardPrice) {
        this.StandardPrice = StandardPrice;
    }

    public double getPricedifference() {
        return Pricedifference;
    }

    public void setPricedifference(double Pricedifference) {
        this.Pricedifference = Pricedifference;
    }

    public int getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(int OwnerId) {
        this.OwnerId = OwnerId;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String Owner) {
        this.Owner = Owner;
    }

    public String getOwnerTel() {
        return OwnerTel;
    }

    public void setOwnerTel(String OwnerTel) {
        this.OwnerTel = OwnerTel;
    }

    public int getBudgetaryId() {
        return BudgetaryId;
    }

    public void setBudgetaryId(int BudgetaryId) {
        this.BudgetaryId = BudgetaryId;
    }

    public String getBudgetary() {
        return Budgetary;
    }

    public void setBudgetary(String Budgetary) {
        this.Budgetary = Budgetary;
    }

    public String getBudgetaryTel() {
        return BudgetaryTel;
    }

    public void setBudgetaryTel(String BudgetaryTel) {
        this.BudgetaryTel = BudgetaryTel;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public List<RoomListBean> getRoomList() {
        return RoomList;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes made through either reference are
     * seen by both.
     */
    public void setRoomList(List<RoomListBean> RoomList) {
        this.RoomList = RoomList;
    }

    public List<BrandListBean> getBrandList() {
        return BrandList;
    }

    /**
     * Like setRoomList, this keeps the given list reference as it is.
     */
    public void setBrandList(List<BrandListBean> BrandList) {
        this.BrandList = BrandList;
    }

    /**
     * Static, so a room entry can be created without an enclosing BudgetInfoBean.
     */
    public static class RoomListBean {

        private int RoomId;
        private String RoomName;

        public int getRoomId() {
            return RoomId;
        }

        public void setRoomId(int RoomId) {
            this.RoomId = RoomId;
        }

        public String getRoomName() {
            return RoomName;
        }

        public void setRoomName(String RoomName) {
            this.RoomName = RoomName;
        }
    }

    /**
     * One material line of the budget: ids, display text, a unit price stored as a double, unit
     * text and an int count Num. Nothing here multiplies Num by Unitprice; any line total has to
     * be computed elsewhere.
     */
    public static class BrandListBean {

        private int MaterialId;
        private String ImgUrl;
        private String Title;
        private int GoodsTypeId;
        private String GoodsTypeName;
        private String ProductName;
        private String BrandModelName;
        private String StandardName;
        private double Unitprice;
        private String Unit;
        private int Num;
        /**
         * BrandModelId and MaterialId are separate ints with their own getters and setters, and
         * both read 0 until they are set.
         */
        private int BrandModelId;

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getGoodsTypeId() {
            return GoodsTypeId;
        }

        public void setGoodsTypeId(int goodsTypeId) {
            GoodsTypeId = goodsTypeId;
        }

        public int getMaterialId() {
            return MaterialId;
        }

        public void setMaterialId(int materialId) {
            MaterialId = materialId;
        }

        public int getBrandModelId() {
            return BrandModelId;
        }

        public void setBrandModelId(int brandModelId) {
            BrandModelId = brandModelId;
        }

        public String getGoodsTypeName() {
            return GoodsTypeName;
        }

        public void setGoodsTypeName(String GoodsTypeName) {
            this.GoodsTypeName = GoodsTypeName;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getBrandModelName() {
            return BrandModelName;
        }

        public void setBrandModelName(String BrandModelName) {
            this.BrandModelName = BrandModelName;
        }

        public String getStandardName() {
            return StandardName;
        }

        public void setStandardName(String StandardName) {
            this.StandardName = StandardName;
        }

        public double getUnitprice() {
            return Unitprice;
        }

        public void setUnitprice(double Unitprice) {
            this.Unitprice = Unitprice;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int Num) {
            this.Num = Num;
        }
    }
}
