/*
 * Carries a role id, a work type and an optional position in public fields. The two-argument
 * constructor delegates with a null stepPosition, so any reader must null-check it, as with photo
 * and video events.
 */
package com.selleto.module.materialchecklibrary;

import com.selleto.module.materialchecklibrary.shoot.StepLocationResponse;

/**
 * 拍摄页面事件：某角色完成了一项拍摄工作
 * type 1 上传位置（带位置），2 上传照片，3 上传视频
 */
public class ShootPageEvent {
    public int roleId;
    public int type;
    public StepLocationResponse.StepPosition stepPosition;

    public ShootPageEvent(int roleId, int type, StepLocationResponse.StepPosition stepPosition) {
        this.roleId = roleId;
        this.type = type;
        this.stepPosition = stepPosition;
    }

    public ShootPageEvent(int roleId, int type) {
        this(roleId, type, null);
    }
}
