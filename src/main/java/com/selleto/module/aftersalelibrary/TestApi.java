/*
 * Builds two upload endpoint URLs by appending fixed relative paths to a base URL string supplied
 * by the caller.
 */
package com.selleto.module.aftersalelibrary;

public class TestApi {
    public static String getUPLOAD_VIDEO(String abUrl){
        return abUrl+"newapi/JJVideoAddes.aspx";
    }
    public static String getUPLOAD_PHOTO_CLPS(String abUrl){
        return abUrl+"api/JJImgAdds.aspx";
    }
    public static  String UPLOAD_VIDEO;

    public static  String UPLOAD_PHOTO_CLPS;

}
