/*
 * Server reply listing material categories as id and name pairs, used for both main classes and
 * their subclasses.
 */
package com.selleto.module.videoworksitelibrary.craft_step.replenishment.resopnes;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 材料类别（主类或某主类下的子类）
 */
public class MainClassInfoResponse extends BaseResponse {

    public List<DatasBean> datas;

    public static class DatasBean {
        public int Id;
        public String Name;
    }
}
