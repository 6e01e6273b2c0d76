package com.selleto.customer.utils;

import com.selleto.module.api.ApiConfig;

/**
 * 量房资料（照片、视频）用到的接口地址
 */
public class Const {

    //量房资料的图片文件夹：创建（TypeID=-2）或上传图片
    public static final String urlPostDocumentaryAskImgAdd = ApiConfig.API_IP + "api/DocumentaryAskImgAdd";

    //一个图片文件夹里的图片，参数为文件夹id
    public static final String url_getworkPic3 = ApiConfig.API_IP + "api/GetWorkPic?PhotosFolderId=%s";

    //默认的上传图片地址
    public static final String url_upPicture = ApiConfig.API_IP + "api/UpPicture";
}
