/*
 * One page of customers for a single listing, read only through getData and the row getters. No
 * setters exist, so app code cannot change any value once the response is built.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 一个楼盘的客户（一页）：楼盘、户型、风格和当前子节点进度
 */
public class ListingscustomerBean extends BaseCustomerResponse {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        // Returns the stored list itself, not a copy, so the result is null if nothing assigned
        // Data.
        return Data;
    }

    public static class DataBean {
        private String listings_name;
        private String house_type;
        private String style;
        private String node_name;

        public String getListings_name() {
            return listings_name;
        }

        public String getHouse_type() {
            return house_type;
        }

        public String getStyle() {
            return style;
        }

        public String getNode_name() {
            return node_name;
        }
    }
}
