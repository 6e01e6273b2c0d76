/*
 * Hosts a web view fragment that shows the material list for one job id, with the current user's
 * name and password URL-encoded into the query string. The top bar's add button first asks the
 * server whether a material budget is bound to the job. If it is, the add page is loaded into the
 * same fragment using the returned budget id; if not, the server message is shown in an alert.
 * initVariable has to run before initView, because it creates the fragment and reads the title
 * that initTitle shows. Back presses walk the web history before the activity closes.
 */
package com.selleto.module.materialchecklibrary.material_manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.R;
import com.selleto.module.webviewlibrary.webview.WebViewFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;

public class MaterialWebviewActivity extends BaseActivity {


    private String JJId;
    private WebViewFragment webViewFragment;
    /**
     * Read from the launch bundle and shown in the top bar.
     */
    private String title;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_material_webview;
    }

    @Override
    protected void initTitle() {

        // The add button does not open the add page directly; it goes through the budget check
        // first.
        mTopBar.clearAndAddRightBtn(R.mipmap.common_btn_add_normal, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isBindMaterialBudget();
            }
        });
        mTopBar.setLeftBtn(R.mipmap.common_btn_back_normal, new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        mTopBar.setText(title);

    }

    /**
     * 是否已构建物料预算
     */
    private void isBindMaterialBudget() {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.IS_BIND_MATERIAL);
        params.addParameter("JJId", JJId);
        XHttp.get(params, IsBindResponse.class, new RequestCallBack<IsBindResponse>() {
            @Override
            public void onSuccess(IsBindResponse isBindResponse) {
                // Status 1 carries the bound budget id (ysId) that the add page needs.
                if (isBindResponse.status == 1) {
                    goToAdd(isBindResponse.ysId);
                } else {
                    // Any other status shows the server's msg in a single-button alert that only
                    // dismisses itself.
                    EJAlertDialog dialog = EJAlertDialog.buildAlert(MaterialWebviewActivity.this,
                            isBindResponse.msg,
                            "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String error) {
                ToastUtil.showMessage(MaterialWebviewActivity.this, "请求失败:" + failedReason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.IS_BIND_MATERIAL);
    }

    /**
     * 去添加物料
     */
    private void goToAdd(int ysId) {
        // strDate has 17 digits: year, month, day, 12-hour hour, minutes, seconds and
        // milliseconds.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        String strDate = dateFormat.format(date);
        // Loads the add page into the existing fragment, with typeId fixed at 1.
        webViewFragment.overLoadUrl(API.WEB_ADD_MATERIAL + "?JJId=" + JJId + "&strDate=" + strDate + "&typeId=1&ysid=" + ysId);
    }

    @Override
    public void initView() {
        initTitle();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Adds the fragment created in initVariable to the content frame.
        transaction.add(R.id.contentFrame, webViewFragment);
        transaction.commit();
    }

    @Override
    public void initVariable() {
        // The bundle is read from the intent twice; if the extra is missing, getParcelableExtra
        // returns null and the field access throws.
        JJId = getIntent().<MaterialWebviewActivityBundle>getParcelableExtra(EXTRA_BUNDLE).JJId;
        title = getIntent().<MaterialWebviewActivityBundle>getParcelableExtra(EXTRA_BUNDLE).title;
        webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // The fragment reads its start URL from the "url" argument, which is built from the job id
        // plus the encoded user name and password.
        bundle.putString("url", API.WEB_MATERIAL_LIST
                + "?JJId=" + JJId
                + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName)
                + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd));
        webViewFragment.setArguments(bundle);
    }

    @Override
    public void initData() {

    }

    /**
     * Intent extra key under which callers put the MaterialWebviewActivityBundle.
     */
    public static final String EXTRA_BUNDLE = MaterialWebviewActivity.class.getSimpleName();

    /**
     * Launch arguments for this activity. writeToParcel and the Parcel constructor must keep the
     * same field order, JJId then title.
     */
    public static class MaterialWebviewActivityBundle implements Parcelable {
        public String JJId;
        public String title;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.JJId);
            dest.writeString(this.title);
        }

        public MaterialWebviewActivityBundle() {
        }

        protected MaterialWebviewActivityBundle(Parcel in) {
            this.JJId = in.readString();
            this.title = in.readString();
        }

        public static final Creator<MaterialWebviewActivityBundle> CREATOR = new Creator<MaterialWebviewActivityBundle>() {
            @Override
            public MaterialWebviewActivityBundle createFromParcel(Parcel source) {
                return new MaterialWebviewActivityBundle(source);
            }

            @Override
            public MaterialWebviewActivityBundle[] newArray(int size) {
                return new MaterialWebviewActivityBundle[size];
            }
        };
    }


    @Override
    public void onBackPressed() {
        // Goes back inside the web page while it has history; otherwise it stops loading and
        // closes the activity.
        if (webViewFragment.canGoBack()) {
            webViewFragment.goBack();
        } else {
            webViewFragment.stopLoading();
            finish();
        }
    }
}
