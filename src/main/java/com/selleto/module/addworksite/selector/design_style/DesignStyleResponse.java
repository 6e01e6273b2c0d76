/*
 * List of decoration styles in StyleList, each pairing a text id with its display name.
 */
package com.selleto.module.addworksite.selector.design_style;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 装修风格列表
 */
public class DesignStyleResponse extends BaseResponse {

    public List<StyleListBean> StyleList;

    public static class StyleListBean {
        public String BrandId;
        public String BrandName;
    }
}
