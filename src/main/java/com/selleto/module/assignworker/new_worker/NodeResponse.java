/*
 * Parsed list of JJListBean rows, each holding only the integer DesignateWorkers.
 */
package com.selleto.module.assignworker.new_worker;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工地是否已指派过工人（DesignateWorkers 为 0 表示还没有）
 */
public class NodeResponse extends BaseResponse {

    public List<JJListBean> JJList;

    public static class JJListBean {
        public int DesignateWorkers;
    }
}
