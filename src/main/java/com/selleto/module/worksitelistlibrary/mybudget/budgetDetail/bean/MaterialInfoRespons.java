/*
 * Carries a count and a page of replaceable materials, each with display names, an image URL and
 * an int brand-model id. Nothing here initialises datas, so it stays null unless set.
 */
package com.selleto.module.worksitelistlibrary.mybudget.budgetDetail.bean;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 某类材料的一页（可替换的材料）。Total 为该类材料的总数。
 */
public class MaterialInfoRespons extends BaseResponse {
    public int Total;
    public List<MaterialInfo> datas;

    public static class MaterialInfo {
        public String BrandModelName;
        public String StandardName;
        public String ProductName;
        public String ImgUrl;
        public int BrandModelId;
    }
}
