/*
 * Event with an empty payload, posted to signal that the quality and safety problem list has
 * changed.
 */
package com.selleto.module.videoworksitelibrary.shootpage.qualityproblem;

import com.selleto.lib.shootcommonlibrary.base.BaseEvent;

/**
 * 质量安全问题列表更新
 */
public class ProblemDataUpdateEvent extends BaseEvent<ProblemDataUpdateEvent.ProblemDataUpdateEventBean> {
    public static class ProblemDataUpdateEventBean {

    }
}
