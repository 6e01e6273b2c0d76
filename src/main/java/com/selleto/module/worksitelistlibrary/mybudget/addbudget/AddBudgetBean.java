/*
 * A mutable holder for the three choices of a new budget, filled one setter at a time. Each value
 * stays at its default (0 or null) until it is set.
 */
package com.selleto.module.worksitelistlibrary.mybudget.addbudget;

/**
 * 新建预算时选中的楼盘、户型和模板。
 */
public class AddBudgetBean {
    private int ListingsId;
    /**
     * A string, while the other two choices are int ids.
     */
    private String Apartment;
    private int TemplateId;

    public int getListingsId() {
        return ListingsId;
    }

    public void setListingsId(int listingsId) {
        ListingsId = listingsId;
    }

    public String getApartment() {
        return Apartment;
    }

    public void setApartment(String apartment) {
        Apartment = apartment;
    }

    public int getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(int templateId) {
        TemplateId = templateId;
    }
}
