package com.selleto.module.aftersalelibrary;

public class TestApi {
    /**
     * abUrl is joined as is, so it must end with "/" for the path to be valid.
     */
    public static String getUPLOAD_VIDEO(String abUrl){
        String mURL=abUrl+"newapi/JJVideoAddes.aspx";
        return mURL;
    }
    public static String getUPLOAD_PHOTO_CLPS(String abUrl){
        String mURL=abUrl+"api/JJImgAdds.aspx";
        return mURL;
    }
    public static  String UPLOAD_VIDEO;

    public static  String UPLOAD_PHOTO_CLPS;

}
