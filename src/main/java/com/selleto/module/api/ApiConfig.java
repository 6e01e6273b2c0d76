/*
 * Holds the server base addresses, page hosts, key names and request status codes as static
 * fields. API_IP and UPLOAD_IP both read the selleto.api.ip system property, so one setting points
 * both at the same server; without it both use the same default.
 */
package com.selleto.module.api;

/**
 * API配置类
 */

public class ApiConfig {

    // 服务器地址；系统属性 selleto.api.ip 可指向别的服务器（测试和启动命令用本机的后台替身）
    public static String API_IP = System.getProperty("selleto.api.ip", "https://api.decor.example/");
    public static String UPLOAD_IP = System.getProperty("selleto.api.ip", "https://api.decor.example/");
    public static String API;
    public static String UPLOAD;

    public static String HOME_PAGE = "http://www.decor.example/";
    public static String HOME_PAGE2 = "http://view.decor.example/";
    public static String HOME_PAGE3 = "https://www.decor.example/";
    public static String HOME_PAGE4 = "https://decor.example/";
    /**
     * crm apikey
     */
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String CRM_KEY = "CRM_KEY";
    public static final String API_KEY_NAME = "apikey";

    /**
     * Status codes: 1 is the success value that the presenter's status == 1 checks test for.
     */
    public static final int REQUEST_FAILED = 0;
    public static final int REQUEST_SUCCESS = 1;
    public static final int REQUEST_NO_DATA = 3;


}
