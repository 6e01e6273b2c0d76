/*
 * Response types for adding or editing a person: an add result arrives as a list of AddResultBean,
 * each with an IsTrue flag, and PersonResponse holds a person's stored fields, which are read back
 * before editing.
 */
package com.selleto.module.addworksite.add_person;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 添加/修改人员的结果：设计师类接口回 SJSAdd，监理类接口回 JlAdd，其余接口只回 status
 */
public class AddBaseResponse extends BaseResponse {

    public List<AddResultBean> SJSAdd;
    public List<AddResultBean> JlAdd;

    public static class AddResultBean {
        /** "1" 成功，否则为失败说明 */
        public String IsTrue;
    }

    /**
     * 修改人员时读取的人员信息
     */
    public static class PersonResponse extends BaseResponse {
        public String UserName;
        public String UserTel;
        public String UserNickName;
        public String UserQQ;
        /** 0 意向顾问，1 客户经理 */
        public int JlUserId;
        /** 门店 */
        public String FUserIds;
        public String FUserNickName;
        /** 主管 */
        public int JFUserId;
        public String JFUserNickName;
    }
}
