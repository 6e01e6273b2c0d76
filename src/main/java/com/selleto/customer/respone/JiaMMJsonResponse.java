/*
 * Builds the JSON handed to an outside measuring app. A caller sets timesstamp and designerId,
 * then calls setEncrypt and fills the house details under data.cmdParam; nothing here checks that
 * this order was kept.
 */
package com.selleto.customer.respone;

import com.selleto.module.authentic.login.utils.CryptoTools;

/**
 * 打开量房神器（外部应用）时带的 JSON：时间戳、设计师、校验串和房屋信息
 */
public class JiaMMJsonResponse {

    public long timesstamp;
    public String designerId;
    //校验串：设计师和时间戳的 MD5
    public String encrypt;
    public DataBean data;

    /**
     * 由 designerId 和 timesstamp 计算校验串，两者要先赋值
     */
    public void setEncrypt() {
        // The two values are joined as text before hashing: designerId "d1" with timesstamp 100
        // hashes "d1100", and a null designerId hashes "null100".
        encrypt = CryptoTools.MD5_UTF(designerId + timesstamp, true);
    }

    public static class DataBean {
        public HouseData cmdParam;
    }

    public static class HouseData {
        public String village;//楼盘
        public String buildingNo;//房号
        public String clientId;
        public int livingRooms;
        public int beddingRooms;
        public int washingRooms;
    }
}
