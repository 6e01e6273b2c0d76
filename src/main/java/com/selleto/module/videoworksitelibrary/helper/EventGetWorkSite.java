package com.selleto.module.videoworksitelibrary.helper;

/**
 * EventBus事件：本地工地列表已更新，需重新读取
 */
public class EventGetWorkSite {
}
