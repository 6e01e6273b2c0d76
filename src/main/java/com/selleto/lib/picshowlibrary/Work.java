/*
 * Holds site information parsed from a response as a list of entries.
 */
package com.selleto.lib.picshowlibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码分享页的工地信息（GET_WORK_INFO），只用 JJList 的第一项。
 */
public class Work {

    /**
     * If the parser leaves this field untouched, it stays an empty list rather than null.
     */
    public List<JJListBean> JJList = new ArrayList<>();

    public static class JJListBean {
        /** 工地名（楼盘 + 门牌，空格分隔） */
        public String JJName;
        /** 面积 */
        public String ActualArea;
        /** 风格名 */
        public String StyleName;
        /** 风格 */
        public String Style;
        /** 业主 */
        public String Proprietor;
    }
}
