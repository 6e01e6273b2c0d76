package com.selleto.module.addworksite.add.building_set_positon;

import com.selleto.lib.common.mvp.frame.MvpModel;

/**
 * 设置楼盘位置的 Model：搜索由高德 PoiSearch 完成，这里没有网络请求
 */
public class SetBuildingPositionModle extends MvpModel {
}
