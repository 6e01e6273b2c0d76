/*
 * Presents an unopened red envelope for a photo folder and lets the user open it, view its
 * details, or close the screen. The folder id is read from the launching Intent in initView and is
 * then used by both the detail link and the open request. Opening posts the folder id and user id.
 * On success the screen hands over to EnvelopeDetailActivity with the same id and closes itself,
 * while a failed status or an error only shows a toast.
 */
package com.selleto.module.videoworksitelibrary.red_envelope;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;

import org.xutils.http.RequestParams;

public class OpenRedEnvelopeActivity extends BaseActivity {

    ImageView IvCloseEnvelope;
    TextView ReceiveDetails;
    ImageView ClickOpenEnvelope;
    private String photosFolderId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_open_red_envelope;
    }

    @Override
    public void initVariable() {
        // Hides the base top bar before the views are looked up; the close icon takes its place.
        initTitle();
        IvCloseEnvelope = (ImageView) findViewById(R.id.IvCloseEnvelope);
        ReceiveDetails = (TextView) findViewById(R.id.ReceiveDetails);
        ClickOpenEnvelope = (ImageView) findViewById(R.id.ClickOpenEnvelope);

        initListener();
    }

    @Override
    public void initView() {
        // The id is read here, and initData stays empty. Both the detail link and the open request
        // depend on this value.
        photosFolderId = getIntent().getStringExtra("photosFolderId");
    }

    @Override
    public void initData() {

    }

    private void initListener() {
        IvCloseEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Lets the user see the details without opening the envelope, passing the same folder id.
        ReceiveDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OpenRedEnvelopeActivity.this, EnvelopeDetailActivity.class);
                intent.putExtra("photosFolderId", photosFolderId);
                startActivity(intent);
            }
        });
        ClickOpenEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the open request; its reply decides whether the screen moves on.
                OpenRedEnvelope();
            }
        });
    }

    /**
     * 开红包
     */
    public void OpenRedEnvelope() {
        RequestParams params = new RequestParams(API.OPEN_RED_ENVELOPE);
        params.addParameter("photosFolderId", photosFolderId);
        params.addParameter("userId", UserHelper.getUser().id);
        // The dialog opened here is closed only in the onFinish callback.
        showLoadingDialog();
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse o) {
                // Status 1 means the envelope was opened. Calling finish after startActivity
                // removes this screen, so pressing back from the detail screen skips the unopened
                // envelope.
                if (o.status == 1) {
                    Intent intent = new Intent();
                    intent.setClass(OpenRedEnvelopeActivity.this, EnvelopeDetailActivity.class);
                    intent.putExtra("photosFolderId", photosFolderId);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other status shows the server's message and keeps the unopened envelope
                    // on screen.
                    showToast(o.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setVisibility(View.GONE);
    }
}
