/*
 * List of apartment layouts in Apartment, each with an int id and a display name.
 */
package com.selleto.module.addworksite.selector.huxing;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 户型列表
 */
public class ApartmentResponse extends BaseResponse {

    public List<ApartmentBean> Apartment;

    public static class ApartmentBean {
        public int apartmentId;
        public String apartmentName;
    }
}
