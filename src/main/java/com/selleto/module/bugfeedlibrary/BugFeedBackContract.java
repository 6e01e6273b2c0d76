/*
 * Contract for the problem-feedback screen, which gathers text, photos and a voice recording. The
 * presenter owns the photo list and pushes it back through refreshGridView. It also controls voice
 * recording and playback. It drives the view's progress indicator and messages, and it reads the
 * app name from the view.
 */
package com.selleto.module.bugfeedlibrary;

import android.widget.ImageView;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;
import com.selleto.lib.picshowlibrary.PhotoBean;

import java.util.List;

/**
 * 问题反馈：视图与presenter的约定
 */
public class BugFeedBackContract {

    public interface View extends BaseView {

        void refreshGridView(List<PhotoBean> list);

        void showMessage(String message);

        String getAppName();

        void showOrHideProgress(boolean isShow);

        void updateProgress(int progress);
    }

    public abstract static class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract List<PhotoBean> parseListData(List<PhotoBean> list);

        public abstract void addListItem(PhotoBean bean);

        public abstract void stopRecorder(String voiceFileName);

        public abstract void player(ImageView ivPlay);

        public abstract void update(String content);

        public abstract void stopPlay();
    }
}
