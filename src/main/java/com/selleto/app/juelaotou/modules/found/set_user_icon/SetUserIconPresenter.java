/*
 * Turns a chosen image into an icon upload. A bitmap from crop extras is first saved to
 * FILE_SAVE_PATH, or an image path is used directly, and uploadIcon decodes it, re-encodes it as
 * JPEG at quality 40, and posts it as Base64 with the user id to API.UPDATE_ICON. On success the
 * returned url is written into the saved user, shown in the view, and STATE_UPDATE_PIC is posted
 * on the default EventBus. On error the failure reason is shown. The loading dialog appears before
 * the request and is hidden from each callback.
 */
package com.selleto.app.juelaotou.modules.found.set_user_icon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class SetUserIconPresenter extends SetUserIconContract.Presenter{

    //上传字段名
    private final String FIELD_PIC_STREAM = "PicStream";

    /**
     * Posted as a plain String event after a successful upload.
     */
    public static final String STATE_UPDATE_PIC = "update_pic";

    public SetUserIconPresenter(SetUserIconContract.View v) {
        super(v);
    }

    @Override
    public void start() {
        view.loadUserPic(UserHelper.getUser().userImg);
    }

    @Override
    public void destroy() {

    }

    /**
     * 裁剪图片方法实现
     */
    @Override
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 crop scaled to 120 by 120; return-data puts the bitmap in
        // the result extras under "data", which setPicToView(Intent) reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        view.startActivityForResult(intent, SetUserIconActivity.SET_PIC_CODE);
    }

    @Override
    public void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        // Without extras nothing is saved or uploaded.
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");

            File file = new File(SetUserIconActivity.FILE_SAVE_PATH);
            // The old icon file is deleted so that the new PNG replaces it.
            if (file.exists())file.delete();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // PNG ignores the quality value; the upload starts only after flush and close, so
                // decodeFile reads a complete file.
                photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                uploadIcon(file.getPath());
            } catch (Exception e) {
                // Any exception, including a null photo when "data" is absent, skips the upload
                // and is only printed.
                e.printStackTrace();
            } finally {
                // This second close covers the case where compress or flush threw before the close
                // inside the try.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    @Override
    public void setPicToView(String path) {
        // An empty path leads to no upload.
        if (!StringUtils.isEmpty(path))uploadIcon(path);
    }

    @Override
    public void uploadIcon(String filePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // decodeFile returns null for a missing or unreadable file, and then nothing is shown or
        // sent.
        if (bitmap == null) return;
        view.showLoadingDialog();
        String base64pic = Bitmap2StrByBase64(bitmap);
        RequestParams params = new RequestParams(API.UPDATE_ICON);
        params.addParameter("apikey","YOUR_API_KEY");
        params.addParameter("UserId",UserHelper.getUser().id);
        params.addParameter(FIELD_PIC_STREAM,base64pic);
        XHttp.post(params, UpdatePicResponse.class, new RequestCallBack<UpdatePicResponse>() {
            @Override
            public void onSuccess(UpdatePicResponse response) {
                view.showMessage(response.msg);
                // The cached user gets the new url and is saved again, then the view shows the
                // same url.
                UserResponse.UserInfoBean user = UserHelper.getUser();
                user.userImg = response.userImg;
                UserHelper.saveUser(user,true);
                view.loadUserPic(response.userImg);

                EventBus.getDefault().post(STATE_UPDATE_PIC);
                view.hindLoadingDialog();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                view.showMessage(reason.toString());
                view.hindLoadingDialog();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        });
    }
    /**
     * bitmap转为base64
     */
    public String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 40 keeps the request small; Base64 then grows it by a third, for example 30,000
        // JPEG bytes become 40,000 characters, plus the line breaks that DEFAULT inserts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
