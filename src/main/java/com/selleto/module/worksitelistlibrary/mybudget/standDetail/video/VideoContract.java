/*
 * Sets out the view and presenter roles for a material's video screen. The presenter lists,
 * uploads and deletes videos, returns a videos path string and handles activity results. The view
 * shows local and server videos or an empty page and tracks uploads. updateProgress takes the
 * video's local index along with the bean, while finishProgress takes only the bean.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.video;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.ArrayList;
import java.util.List;

public class VideoContract {
    public interface View extends BaseView {
        void showMessage(String msg);

        void showEmptyPage();

        void showVideos(ArrayList<VideoBean> videoList);

        void showNetVideos(List<VideoBean> videoList);

        void updateProgress(int localindex, VideoBean videoBean);

        void finishProgress(VideoBean videoBean);

        void uploadVideo();

        void removePhoto(int selectedImgIndex);
    }

    public static abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract String getVideosPath();

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

        public abstract void deletePhoto(VideoBean videoBean);

        public abstract void getVideoList();

        public abstract void uploadVideo(VideoBean bean);
    }
}
