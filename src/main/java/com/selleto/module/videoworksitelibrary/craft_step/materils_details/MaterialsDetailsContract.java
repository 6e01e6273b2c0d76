/*
 * Pairs the view and presenter for a step's material videos and location records. The view gets
 * the material detail list, the location list, a message or the end of a refresh.
 */
package com.selleto.module.videoworksitelibrary.craft_step.materils_details;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 一个步骤的材料视频和定位记录
 */
public class MaterialsDetailsContract {

    public interface View extends BaseView {
        void showMessage(String message);

        void refreshList(List<MaterialsDetailsResponse.DatasBean> datas);

        /**
         * Called to end the pull-to-refresh state whether or not the list changed.
         */
        void stopRefresh();

        void refreshLocation(List<LocationResponse.PositionListBean> positionList);
    }

    /**
     * Declares only a constructor, so the contract fixes just what the view must offer.
     */
    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }
    }
}
