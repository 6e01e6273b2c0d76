/*
 * Plain holder for one worksite that needs a log, with no behaviour.
 */
package com.selleto.module.worksitelistlibrary.today_remind.logremind.bean;

/**
 * 需要写日志的工地。
 */
public class JJListBean {
    public int JJId;
    public String JJName;
    public int IsFinish;//0 未完成 1 已完成
    public boolean isCheck;//当前选中
}
