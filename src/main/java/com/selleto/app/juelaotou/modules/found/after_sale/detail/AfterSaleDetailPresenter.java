/*
 * Drives the detail screen for one after-sale entry: start checks the entry passed in, getDetail
 * fetches the record by its PositionId and keeps it, and getPics, getSound, getContact and
 * getShootParams then read that kept record, so they expect a successful fetch first. Audio uses
 * one MediaPlayer that getSound creates lazily and toggles, and destroy releases it, which stop
 * also does after cancelling the pending fetch.
 */
package com.selleto.app.juelaotou.modules.found.after_sale.detail;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selleto.app.juelaotou.modules.found.after_sale.list.AfterSaleListResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;

import java.io.IOException;

import org.xutils.http.RequestParams;

public class AfterSaleDetailPresenter extends AfterSaleDetailContract.Presenter {
    /**
     * Reused across getSound calls; destroy releases it and sets it back to null so the next
     * getSound builds a fresh player.
     */
    private MediaPlayer mediaPlayer;

    private AfterSaleListResponse.JLListBean.IntroBean introBean;
    /**
     * Set only in the success branch of getDetail and null until then, which every method below
     * that reads it relies on.
     */
    private AfterSaleDetailResponse detailResponse;

    public AfterSaleDetailPresenter(AfterSaleDetailContract.View view, AfterSaleListResponse.JLListBean.IntroBean introBean) {
        super(view);
        this.introBean = introBean;
    }

    @Override
    public void start() {
        // Without an entry there is no PositionId to request, so the screen reports the bad
        // argument and closes instead of fetching.
        if (introBean == null) {
            view.showMessage("传入参数错误");
            view.finish();
            return;
        }
        getDetail();
    }


    @Override
    public void getDetail() {
        view.showLoadingDialog();
        // The request is tagged with the same URL constant that stop passes to cancelByTag, so
        // leaving the screen cancels a fetch still in flight.
        RequestParams params = new RequestParams(API.GET_AFTER_SALE_DETAIL);
        params.addParameter("PositionId", introBean.PositionId);
        XHttp.get(params, AfterSaleDetailResponse.class, new RequestCallBack<AfterSaleDetailResponse>() {
            @Override
            public void onSuccess(AfterSaleDetailResponse result) {
                // The record is accepted when either the status is 1 or AfterInfo is non-null; any
                // other reply shows the server message and closes the screen.
                if (result.status == 1 || result.AfterInfo != null) {
                    detailResponse = result;
                    view.showDetail(result);
                } else {
                    view.showMessage("数据获取失败：" + result.msg);
                    view.finish();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage("数据获取失败：" + msg);
                view.finish();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_AFTER_SALE_DETAIL);
    }

    /**
     * Maps a gallery position to media: with no videoUrl it is an image index as is; with a video,
     * slot 0 is the video and images shift by one, so position 2 becomes image 1 of ImgList.
     */
    @Override
    public void getPics(int position) {
        if (StringUtils.isEmpty(detailResponse.AfterInfo.videoUrl)) {
            view.showPics(position, detailResponse.AfterInfo.ImgList);
        } else {
            if (position == 0) {
                view.showVideo(detailResponse.AfterInfo.videoUrl);
            } else {
                view.showPics(position - 1, detailResponse.AfterInfo.ImgList);
            }
        }
    }

    @Override
    public void getSound() {
        if (StringUtils.isEmpty(detailResponse.AfterInfo.MP3Url)) {
            view.showMessage("抱歉，没有获取到录音");
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Acts as a toggle: a playing recording is stopped and the view told, otherwise playback
        // is set up from scratch.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            view.stopSound();
        } else {
            try {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        view.stopSound();
                    }
                });
                // Playback and the view's playing state begin only when async preparation
                // finishes, not at the tap.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        view.playSound();
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // reset returns a reused player, possibly stopped or finished, to the idle state
                // in which setDataSource is allowed.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(detailResponse.AfterInfo.MP3Url);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                view.showMessage("抱歉，录音播放失败");
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                view.showMessage("抱歉，录音播放失败");
            }
        }


    }

    @Override
    public String getContact() {
        return detailResponse.AfterInfo.UTel;
    }

    @Override
    public void getShootParams() {
        view.startShoot(detailResponse.JJId, detailResponse.PhotosFolderId, detailResponse.AfterInfo.Uid);
    }

    @Override
    public void stop() {
        XHttp.cancelByTag(API.GET_AFTER_SALE_DETAIL);
        // The screen calls this from onDestroy only, so the player is stopped and released.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // destroy releases the player and nulls the field, so a later destroy call finds nothing
        // left to release.
        destroy();
    }

    @Override
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
