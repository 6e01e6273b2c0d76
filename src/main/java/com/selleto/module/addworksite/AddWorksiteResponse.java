/*
 * Result of adding a worksite.
 */
package com.selleto.module.addworksite;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 添加工地的结果，JJAdd[0].IsTrue 为 "1" 表示成功
 */
public class AddWorksiteResponse extends BaseResponse {

    public List<JJAddBean> JJAdd;

    public static class JJAddBean {
        /**
         * A String, so compare it with "1" by equals rather than numerically.
         */
        public String IsTrue;
    }
}
