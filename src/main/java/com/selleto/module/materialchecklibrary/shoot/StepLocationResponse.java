/*
 * Lists the positions already uploaded for one folder and role; a StepPosition is also what
 * ShootPageEvent carries for a location upload.
 */
package com.selleto.module.materialchecklibrary.shoot;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 某一目录某一角色已上传的位置
 */
public class StepLocationResponse extends BaseResponse {

    public List<StepPosition> positionList;

    public static class StepPosition {
        public String positionId;
        /** 上传时间 */
        public String createDate;
        /** 位置 */
        public String intro;
    }
}
