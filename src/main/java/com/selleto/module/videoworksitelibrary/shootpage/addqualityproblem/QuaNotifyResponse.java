/*
 * Response that adds one DatasBean, holding a fine, a type id, countdown text and an untreated
 * count, to the fields of BaseResponse.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

import com.selleto.lib.common.http.BaseResponse;

import java.io.Serializable;

public class QuaNotifyResponse extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean implements Comparable<DatasBean>, Serializable{

        public int Fine;
        public int TypeId;
        public String CountDown;
        public int UntreatedTotal;

        @Override
        public int compareTo(DatasBean o) {

            return 0;
        }
    }
}
