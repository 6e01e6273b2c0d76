/*
 * Defines the contract between the picture viewer screen and its presenter. The View side offers
 * display hooks: showing a picture list at a page, updating the title, toggling the edit, recorder
 * and voice controls, loading dialogs and audio playback. The Presenter side receives page
 * changes, finished recordings, fine submissions and description edits.
 */
package com.selleto.lib.picshowlibrary;

import android.content.Intent;

import com.selleto.lib.common.component.BasePresenter;
import com.selleto.lib.common.component.BaseView;

import java.util.List;

/**
 * 看图页（PicShowActivity）与 PicShowPresenter 之间的约定。
 */
public class PicShowContract {

    public interface View extends BaseView {
        void showMsg(String msg);

        void finish();

        /** 显示这组图片，停在 selectPage */
        void showPics(List<PhotoBean> photos, int selectPage);

        void updateTitle(int total, int selectPage);

        void hideEditBtn(boolean hide);

        void setDescText(String desc);

        void hideRecorderBtn(boolean hide);

        void hideVoice(boolean hide);

        void showLoadingDialog();

        void hindLoadingDialog();

        void setResult(int resultCode);

        /** 违规罚款提交成功 */
        void IllegalFinesFinish(String msg);

        void showEditDialog(String desc);

        void hideEditDialog();

        void mSendBroadcast(Intent intent);

        void playMp3(String url);
    }

    public static abstract class Presenter extends BasePresenter<PicShowContract.View> {

        /**
         * The bundle argument is not stored here; only the view is passed on to BasePresenter.
         */
        public Presenter(View view, PicShowActivity.PicBundle bundle) {
            super(view);
        }

        public abstract void onPageSelected(int selectPage);

        /** 录音结束：上传这段录音（secondeLen 秒） */
        public abstract void stopRecorder(String path, int secondeLen);

        /** 对当前图片违规罚款 */
        public abstract void IllegalFines(String fine, String info);

        public abstract void editDesc();

        public abstract void uploadDesc(String content);

        public abstract void playMp3();

        public abstract String getCurrentImgUrl();

        public abstract int getSelect();

        public abstract int getImagesize();

        public abstract List<PhotoBean> getImageList();
    }
}
