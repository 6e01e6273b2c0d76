/*
 * Drives a photo viewer screen from a PicBundle that holds the photo list and the selected page
 * index. start fills the view once, and onPageSelected keeps selectPage, the title, the
 * description and the voice control in step with paging. The other actions work on whatever photo
 * getCurrentPhoto returns for that index. Voice and description uploads go out as XHttp posts; on
 * success their callbacks write the new mp3Url or desc back into the shared bundle, so later reads
 * see it, and failures are reported as view messages.
 */
package com.selleto.lib.picshowlibrary;

import android.app.Activity;
import android.content.Intent;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.List;

import org.xutils.http.RequestParams;

public class PicShowPresenter extends PicShowContract.Presenter {


    /**
     * Shared mutable state: selectPage is rewritten on every page change and read by every action,
     * so an action targets the page that is visible when it is called.
     */
    public PicShowActivity.PicBundle bundle;


    public PicShowPresenter(PicShowContract.View view, PicShowActivity.PicBundle bundle) {
        super(view, bundle);
        this.bundle = bundle;
    }


    @Override
    public void start() {
        // A null bundle ends the screen before any of its fields are read.
        if (bundle == null) {
            view.showMsg("传入参数错误");
            view.finish();
            return;
        }
        view.showPics(bundle.photos, bundle.selectPage);
        view.updateTitle(bundle.photos.size(), bundle.selectPage);
        // The edit button is hidden only when descriptions are not supported; otherwise its layout
        // visibility is left alone.
        if (!bundle.supportDesc)
            view.hideEditBtn(true);
        if (bundle.getCurrentPhoto() != null) {
            view.setDescText(bundle.getCurrentPhoto().desc);
        }

        if (!bundle.supportVoice) { //不支持录音 直接隐藏播放按钮
            view.hideRecorderBtn(true);
            view.hideVoice(true);
        } else {
            // With voice supported, the record button stays and only the play control is hidden,
            // and only while the current photo has no recording.
            if (StringUtils.isEmpty(bundle.getCurrentPhoto().mp3Url)) {
                view.hideVoice(true);
            }
        }
    }

    @Override
    public void onPageSelected(int selectPage) {
        // The index must be stored first, because getCurrentPhoto below reads it.
        bundle.selectPage = selectPage;
        view.updateTitle(bundle.photos.size(), bundle.selectPage);
        view.setDescText(bundle.getCurrentPhoto().desc);
        // Passes true for an empty mp3Url and false otherwise, so paging from a photo with a
        // recording to one without toggles the control both ways.
        view.hideVoice(StringUtils.isEmpty(bundle.getCurrentPhoto().mp3Url));
    }

    @Override
    public void stopRecorder(String path, int secondeLen) {
        // secondeLen is passed on, but uploadRecord never sends it.
        uploadRecord(path, secondeLen);
    }

    private void uploadRecord(String path, int secondeLen) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.UOLOAD_PIC_MP3);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("PhotosId", bundle.getCurrentPhoto().id);
        // Captured so the callback targets the photo selected at send time; e.g. sent from page 2,
        // then the user pages to 5: mp3Url goes to photo 2, and the play control is left alone
        // because 5 != 2.
        final int page = bundle.selectPage;
        // The recording file at path goes into the form body as Base64 text.
        params.addParameter("VideoStream", FileUtils.encodeBase64File(path));
        XHttp.post(params, UploadResponse.class, new RequestCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                if (response.status == 1) {
                    view.showMsg("上传成功");
                    // The photo is the one that was selected when the request was sent.
                    bundle.photos.get(page).mp3Url = response.mp3Url;
                    if (bundle.selectPage == page)
                        view.hideVoice(false);
                    // RESULT_OK tells the caller the photos changed.
                    view.setResult(Activity.RESULT_OK);
                } else {
                    // A status other than 1 is routed through onError as a server error, so the
                    // server's msg text is what gets shown.
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // No network, a server-reported error and any other failure each show a different
                // message; only the server case shows msg itself.
                if (reason == FailedReason.NO_INTERNET) {
                    view.showMsg("请在有网时上传");
                } else if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg(msg);
                } else {
                    view.showMsg("上传失败，请重试！");
                }
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened at the start of uploadRecord.
                view.hindLoadingDialog();
            }
        });
    }

    @Override
    public void IllegalFines(String fine,String info) {
        // Sends a GET with the current user id, the current photo id, the info text and the fine
        // amount; the trailing endpoint constant is the request tag, the same form QRCodePresenter
        // cancels with cancelByTag.
        RequestParams params = new RequestParams(API.ILLEGAL_FINES_FOR_IMG);
        params.addParameter("method", "insert");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("ImgId",bundle.getCurrentPhoto().id);
        params.addParameter("intro",info);
        params.addParameter("fine",fine);
        XHttp.get(params, CustomerTotalResponse.class, new RequestCallBack<CustomerTotalResponse>() {
            @Override
            public void onSuccess(CustomerTotalResponse response) {
                // Code 0 is success, and the server Message goes to IllegalFinesFinish; any other
                // code shows that Message as a plain notice.
                if (response.Code == 0){
                    view.IllegalFinesFinish(response.Message);
                } else {
                    view.showMsg(response.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // Shows only the enum name of the failure reason; msg is not used.
                view.showMsg(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        },API.ILLEGAL_FINES_FOR_IMG);
    }


    @Override
    public void editDesc() {
        String text = bundle.getCurrentPhoto().desc;
        // A missing description opens the dialog with empty text.
        if (text == null) {
            text = "";
        }
        view.showEditDialog(text);
    }

    @Override
    public void uploadDesc(final String content) {
        view.showLoadingDialog();
        RequestParams params = new RequestParams(API.UOLOAD_PIC_DESC);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("PhotosId", bundle.getCurrentPhoto().id);
        // The text is URL-encoded before it is added, while the plain content is what gets stored
        // locally below.
        params.addParameter("PhotosDesc", StringUtils.URLEncoder(content));
        XHttp.post(params, UploadResponse.class, new RequestCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                if (response.status == 1) {
                    view.showMsg("修改成功");
                    // The local copy changes only after the server confirms, so a failed upload
                    // leaves the old text in place.
                    bundle.getCurrentPhoto().desc = content;
                    view.setDescText(content);
                    view.hideEditDialog();

                    // Announces the edited page index and its new text in a broadcast so that
                    // receivers can update their own copy.
                    Intent intent = new Intent();
                    intent.setAction("savetuyaimg");
                    intent.putExtra("select", bundle.selectPage);
                    intent.putExtra("desc", content);
                    view.mSendBroadcast(intent);
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                if (reason == FailedReason.NO_INTERNET) {
                    view.showMsg("请在有网时操作");
                } else if (reason == FailedReason.SERVER_REPROT_ERROR) {
                    view.showMsg(msg);
                } else {
                    view.showMsg("更新失败，请重试！");
                }
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });

    }

    @Override
    public void playMp3() {
        // Does nothing when the current photo has no recording.
        String url = bundle.getCurrentPhoto().mp3Url;
        if (StringUtils.isEmpty(url))
            return;
        view.playMp3(url);
    }

    @Override
    public String getCurrentImgUrl() {
        return bundle.getCurrentPhoto().largePicUrl;
    }

    @Override
    public int getSelect() {
        return bundle.selectPage;
    }

    @Override
    public int getImagesize() {
        return bundle.photos.size();
    }

    @Override
    public List<PhotoBean> getImageList() {
        // Returns the bundle's own list rather than a copy, so callers see, and can change, the
        // presenter's state.
        return bundle.photos;
    }


    @Override
    public void destroy() {

    }
}
