/*
 * Holds the company's fine amounts under datas, one int per kind of fine, each 0 until set. The
 * fields are public and carry no logic, so screens read and write them directly. Each
 * BaseCustomerResponse reply shown uses Data, but the payload field here is named datas.
 */
package com.selleto.customer.respone;

import com.selleto.lib.common.http.BaseResponse;

/**
 * 公司的罚款设置（各项罚款金额）
 */
public class FineSettingResponse extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean {
        public int chapin;//差评
        public int tousu;//投诉
        public int noZGImg;//未拍整改照片
        public int noVideo;//缺视频
        public int noImg;//缺照片
        public int fewImg;//照片不足
        public int fewGongDi;
        public int yanqi;//延期
        public int gongdi;
        public int unupload;//未上传
        public int belowStandard;//不达标
        public int noVideoAndImg;//缺照片和视频
        public int videoTimes;//视频时长
        public int lctxwcz;//流程提醒未操作
        public int gdyq;//工地延期
        public int wqzyq;
        public int wysqianyq;
        public int wyshouyq;
        public int ConfirmPhotosFolder;//确认节点
        public int ProblemConfirmTime;//问题确认时限
        public int ProblemConfirmMoney;//问题确认罚款
        public int ShootingAudit;//拍摄审核
        public int OtherMaterialAudit;//其他资料审核
    }
}
