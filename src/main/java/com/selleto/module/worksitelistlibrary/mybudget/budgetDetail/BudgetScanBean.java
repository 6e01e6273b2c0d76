/*
 * Holds the attribute data for one brand model: goods type, set meal, brand and model names, an
 * int unit price and a unit. It also holds three lists: budget project entries, set meal entries
 * and standard entries, each typed by a nested class. Every field is stored and returned as given,
 * with no copying or checks, and unset lists read null.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail;

import java.util.List;

public class BudgetScanBean {

    private String GoodsTypeName;
    private String GoodsPriceSetMeal;
    private String BrandName;
    private String BrandModelName;
    /**
     * UnitPrice is an int, so it can hold only whole numbers, unlike the double Unitprice in
     * BudgetInfoBean.BrandListBean.
     */
    private int UnitPrice;
    private String Unit;
    /**
     * Each list setter keeps the caller's list reference rather than a copy.
     */
    private List<BudgetProjectBean> BudgetProject;
    private List<MaterialSetMealBean> MaterialSetMeal;
    private List<MaterialStandardBean> MaterialStandard;

    public String getGoodsTypeName() {
        return GoodsTypeName;
    }

    public void setGoodsTypeName(String GoodsTypeName) {
        this.GoodsTypeName = GoodsTypeName;
    }

    public List<BudgetProjectBean> getBudgetProject() {
        return BudgetProject;
    }

    public void setBudgetProject(List<BudgetProjectBean> BudgetProject) {
        this.BudgetProject = BudgetProject;
    }

    public String getGoodsPriceSetMeal() {
        return GoodsPriceSetMeal;
    }

    public void setGoodsPriceSetMeal(String GoodsPriceSetMeal) {
        this.GoodsPriceSetMeal = GoodsPriceSetMeal;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String BrandName) {
        this.BrandName = BrandName;
    }

    public String getBrandModelName() {
        return BrandModelName;
    }

    public void setBrandModelName(String BrandModelName) {
        this.BrandModelName = BrandModelName;
    }

    public int getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(int UnitPrice) {
        this.UnitPrice = UnitPrice;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public List<MaterialSetMealBean> getMaterialSetMeal() {
        return MaterialSetMeal;
    }

    public void setMaterialSetMeal(List<MaterialSetMealBean> MaterialSetMeal) {
        this.MaterialSetMeal = MaterialSetMeal;
    }

    public List<MaterialStandardBean> getMaterialStandard() {
        return MaterialStandard;
    }

    public void setMaterialStandard(List<MaterialStandardBean> MaterialStandard) {
        this.MaterialStandard = MaterialStandard;
    }

    /**
     * Not static, so each instance is tied to an enclosing BudgetScanBean and has to be created as
     * outer.new BudgetProjectBean(), unlike the two static nested classes below.
     */
    public class BudgetProjectBean {

        private int MaterialId;
        private String Title;

        public int getMaterialId() {
            return MaterialId;
        }

        public void setMaterialId(int MaterialId) {
            this.MaterialId = MaterialId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }

    /**
     * Pairs an int GoodsPriceSetMealId with a display Title.
     */
    public static class MaterialSetMealBean {

        private int GoodsPriceSetMealId;
        private String Title;

        public int getGoodsPriceSetMealId() {
            return GoodsPriceSetMealId;
        }

        public void setGoodsPriceSetMealId(int GoodsPriceSetMealId) {
            this.GoodsPriceSetMealId = GoodsPriceSetMealId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }
    }

    /**
     * A standard with its own int unit price and a GoodsPriceSetMealId field, which has the same
     * name as the id in MaterialSetMealBean. Nothing in this class checks that the two values
     * match.
     */
    public static class MaterialStandardBean {

        private int StandardId;
        private String StandardName;
        private int UnitPrice;
        private int GoodsPriceSetMealId;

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

        public int getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(int UnitPrice) {
            this.UnitPrice = UnitPrice;
        }

        public int getGoodsPriceSetMealId() {
            return GoodsPriceSetMealId;
        }

        public void setGoodsPriceSetMealId(int GoodsPriceSetMealId) {
            this.GoodsPriceSetMealId = GoodsPriceSetMealId;
        }
    }
}
