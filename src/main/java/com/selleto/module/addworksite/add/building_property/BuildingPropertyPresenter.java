package com.selleto.module.addworksite.add.building_property;

import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.mvp.frame.MvpPresenter;
import com.selleto.module.addworksite.add.add_building.AddBuildingModle;

/**
 * 楼盘属性列表：属性是本地固定的几项，Presenter 不做请求
 */
public class BuildingPropertyPresenter extends MvpPresenter<AddBuildingModle, BaseView> {
}
