/*
 * Contract for the user's own node photos and videos. setID picks the customer, both loads answer
 * through refreshData, loadMoreData appends further pages, and stopRefresh and stopLoadMore end
 * the gestures. uploadImgList sends images and reports each one's progress through
 * refrshUploadProgress. Videos report through updateVideoProgress, where isFaile marks a failed
 * upload, and removeVideo drops a video once it has finished.
 */
package com.selleto.customer.mvp;

import com.selleto.customer.bean.CeLueDeatilsNodeInfoDateBean;
import com.selleto.customer.bean.CeLueDetailsNodeInfoImgListBean;
import com.selleto.customer.bean.CelueDetailsNodeInfoVideoBean;
import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 我的拍摄（节点照片和视频）和它的 presenter
 */
public class MyShotContrat {

    public interface View extends BaseView {
        void refreshData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean);

        void loadMoreData(CeLueDeatilsNodeInfoDateBean ceLueDeatilsNodeInfoDateBean);

        void stopRefresh();

        void stopLoadMore();

        void showMsg(String msg);

        //图片上传进度
        void refrshUploadProgress(int progress, CeLueDetailsNodeInfoImgListBean ceLueDetailsNodeInfoImgListBean);

        //视频上传完，移出待上传
        void removeVideo(CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean);

        void updateVideoProgress(int progress, CelueDetailsNodeInfoVideoBean celueDetailsNodeInfoVideoBean, boolean isFaile);

        /**
         * Asks the view to reload the locally stored videos for the node item with this id.
         */
        void loadLocalVideos(int CeLueDetailsNodeInfoItemBeanID);
    }

    public static abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        //客户id
        public abstract void setID(int id);

        public abstract void loadLocalData();

        public abstract void loadNetData();

        public abstract void uploadImgList(List<CeLueDetailsNodeInfoImgListBean> list);
    }
}
