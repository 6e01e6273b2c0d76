/*
 * Shows a dialog-sized screen that either captures a new signature or displays an existing one,
 * chosen by the "isSign" intent extra. In signing mode, SignatureView.Event messages arriving over
 * EventBus between onResume and onPause turn the upload button and the clear link on or off.
 * Upload writes the drawing to a uniquely named PNG under the external "sign" directory, then
 * posts it as a multipart request with the user id and messageID. Status 1 deletes the file,
 * broadcasts a SignEvent and closes the screen. In viewing mode, the existing signature image or
 * text is fetched for messageID and shown.
 */
package com.selleto.communicate.sign;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.communicate.R;
import com.selleto.communicate.group.view.SignatureView;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.view.LoadingDialog;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class SignActivity extends Activity {

    SignatureView signatureview;
    TextView title_tv, content_tv, clear_tv;
    RelativeLayout content_rl;
    int messageID;
    private String TAG = SignActivity.class.getSimpleName();
    /**
     * Ends with a separator, so new File(dir) names the directory itself; it is created in
     * initVariable and again in getFilePath if missing.
     */
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "sign" + File.separator;
    boolean isSign;
    ImageView close_iv, content_iv;
    TextView upload_tv;
    private LoadingDialog mLoadingDialog;
    /**
     * Bound to the main looper, so work posted from showLoadingDialog and hindLoadingDialog runs
     * on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    public long UiThreadId = Thread.currentThread().getId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_newsign);
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
        // Sizes the window to 80% of the display in each direction; a 1080x1920 display gives 864
        // wide by 1536 high.
        lp1.height = (int) (dis.getHeight() * 0.8);
        lp1.width = (int) (dis.getWidth() * 0.8);
        getWindow().setAttributes(lp1);

        // Recorded again here, so the show and hide methods compare against the thread that ran
        // onCreate.
        UiThreadId = Thread.currentThread().getId();

        initVariable();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so getS only receives events while the screen is
        // in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getS(SignatureView.Event event) {
        if (event == null) return;
        // A stroke on the pad makes upload usable and shows clear; an empty pad, for example after
        // clear_tv is tapped, turns both off again.
        if (event.isHaveContent) {
            changeViewState(true);
            clear_tv.setVisibility(View.VISIBLE);
        } else {
            changeViewState(false);
            clear_tv.setVisibility(View.GONE);
        }
    }


    public void initVariable() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        close_iv = (ImageView) findViewById(R.id.close_iv);
        content_tv = (TextView) findViewById(R.id.content_tv);
        content_iv = (ImageView) findViewById(R.id.content_iv);
        upload_tv = (TextView) findViewById(R.id.upload_tv);
        content_rl = (RelativeLayout) findViewById(R.id.content_rl);
        signatureview = (SignatureView) findViewById(R.id.signatureview);
        clear_tv = (TextView) findViewById(R.id.clear_tv);
        clear_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureview.clear();
            }
        });
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the same "sign" directory created below; getFilePath recreates it if
                // it was removed in the meantime.
                save(new File(dir));
            }
        });
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        mLoadingDialog = new LoadingDialog(this);
    }

    private void initData() {
        // Falls back to 0 when the extra is absent; the value is sent as "adultsId" in both the
        // fetch and the upload request.
        messageID = getIntent().getIntExtra("MESSAGEID", 0);
        isSign = getIntent().getBooleanExtra("isSign", false);
        // Signing mode hides the preview image. Viewing mode makes the drawing area INVISIBLE,
        // which keeps its layout space, and loads the stored signature.
        if (isSign) {
            content_iv.setVisibility(View.GONE);
            upload_tv.setText("提交签名");
        } else {
            content_rl.setVisibility(View.INVISIBLE);
            upload_tv.setText("已签名确认");
            getSignImage();
        }
        // Starts disabled; only changeViewState(true), triggered by a SignatureView event with
        // content, makes the button clickable.
        upload_tv.setClickable(false);// 默认不能上传,当有笔迹的时候再进行上传
    }

    private void getSignImage() {
        RequestParams params = new RequestParams(API.GETSIGNINFO);
        params.addParameter("adultsId", messageID);
        CL.e(TAG, "获取业主签字信息:" + params.toString());
        XHttp.get(params, ConfirmSignBean.class, new RequestCallBack<ConfirmSignBean>() {
            @Override
            public void onSuccess(ConfirmSignBean t) {
                // Status 1 is success. A non-empty ImgUrl wins over Intro, and if both are empty
                // the views are left as they were. Any other status shows the server's msg.
                if (t.status == 1) {
                    if (!TextUtils.isEmpty(t.datas.ImgUrl)) {
                        content_iv.setVisibility(View.VISIBLE);
                        content_tv.setVisibility(View.GONE);
                        ImageLoaderTools.loadImage(t.datas.ImgUrl, content_iv);
                    } else if (!TextUtils.isEmpty(t.datas.Intro)) {
                        content_tv.setVisibility(View.VISIBLE);
                        content_iv.setVisibility(View.GONE);
                        content_tv.setText("" + t.datas.Intro);
                    }
                } else {
                    Toast.makeText(SignActivity.this, t.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                Toast.makeText(SignActivity.this, TextUtils.isEmpty(msg) ? "获取签名失败" : msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }, API.GETSIGNINFO);
    }

    /**
     * Besides clickability, swaps the background drawable so the button looks enabled or disabled.
     */
    private void changeViewState(boolean isEdit) {
        CL.e(TAG, "接收到了isEdit===" + isEdit);
        // 上传按钮根据有无笔迹进行显示
        if (isEdit) {
            clear_tv.setVisibility(View.VISIBLE);
            upload_tv.setClickable(true);
            upload_tv.setBackgroundResource(R.drawable.bg_commit_tv_upload);
        } else {
            clear_tv.setVisibility(View.GONE);
            upload_tv.setClickable(false);
            upload_tv.setBackgroundResource(R.drawable.bg_commit_tv_unupload);
        }
    }


    private void save(File file) {
        String filepath = getFilePath(file);
        // Only uploads when SignatureView.save reports it wrote the file; otherwise the user is
        // asked to sign first.
        if (signatureview.save(filepath)) {
            commit(filepath);
        } else {
            Toast.makeText(this, "请签字后再提交", Toast.LENGTH_SHORT).show();
        }
    }

    private void commit(final String path) {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.CONFIRMSIGN);
        params.addParameter("userId", UserHelper.getUser().id);
        params.addParameter("adultsId", messageID);
        // Multipart lets the PNG travel as the "imgFile" body part alongside the userId and
        // adultsId parameters.
        params.setMultipart(true);
        params.addBodyParameter("imgFile", new File(path));

        XHttp.post(params, ConfirmSignBean.class, new RequestCallBack<ConfirmSignBean>() {

            @Override
            public void onSuccess(ConfirmSignBean t) {
                // Only status 1 deletes the local PNG, posts SignEvent(messageID, "OK") for other
                // screens, and finishes; other replies leave the file and the screen in place.
                if (t != null && t.status == 1) {
                    Toast.makeText(SignActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    if (new File(path).exists()) {
                        new File(path).delete();
                    }
                    EventBus.getDefault().post(new SignEvent(messageID, "OK"));
                    finish();
                }
            }


            @Override
            public void onFinish() {
                // Closes the dialog opened in commit's showLoadingDialog call.
                hindLoadingDialog();
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                Toast.makeText(SignActivity.this, TextUtils.isEmpty(msg) ? "提交失败" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String getFilePath(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        // A random UUID name gives every upload attempt a new file, so earlier saves are never
        // overwritten.
        String randoms = UUID.randomUUID() + ".png";// 防止出现重名
        CL.e(TAG, "filename---" + randoms);
        return new File(file, randoms).getAbsolutePath();
    }

    public void showLoadingDialog() {
        // Shows the dialog directly when already on the thread recorded as UiThreadId; otherwise
        // it hands the call to the main-looper handler.
        if (Thread.currentThread().getId() == UiThreadId) {
            mLoadingDialog.show();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.show();
                }
            });
        }
    }

    public void hindLoadingDialog() {
        if (Thread.currentThread().getId() == UiThreadId) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Response model that XHttp fills for both the fetch and the upload; status 1 means success
     * and msg carries the server's text.
     */
    public class ConfirmSignBean {
        public int status;
        public String msg;
        public DatasBean datas;
    }

    /**
     * Payload of the fetch; getSignImage reads ImgUrl first and falls back to Intro.
     */
    public class DatasBean {
        public String ImgUrl;
        public String Intro;
        public String CreateDate;
    }
}
