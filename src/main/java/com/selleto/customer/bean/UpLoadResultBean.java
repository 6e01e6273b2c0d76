/*
 * Server reply to an image upload; Data lists each stored image with its id, full URL and small
 * image URL.
 */
package com.selleto.customer.bean;

import com.selleto.lib.common.http.BaseCustomerResponse;

import java.util.List;

/**
 * 节点图片上传的结果：服务器保存的图片
 */
public class UpLoadResultBean extends BaseCustomerResponse {

    public List<DataBean> Data;

    public static class DataBean {
        public int Id;
        public String ImgUrl;
        public String SmallImgUrl;
    }
}
