/*
 * Lists the follow-up strategies of the user's company and lets the user open, add or rename them.
 * initData fetches the list with a signed request and copies the result into the data list the
 * adapter shares. Adding sends an unsigned insert and renaming sends a signed update; both reload
 * through initData on success. The dialogs check that a name was entered before anything is sent,
 * and each request shows the loading dialog and hides it in onFinish.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.respone.DocumentaryListResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.AppUtils;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.authentic.login.utils.CryptoTools;
import com.selleto.module.videoworksitelibrary.shootpage.main.AddCustomerDialogHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.ModifyCustomerDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

public class DocumentaryListActivity extends BaseActivity {
    private String TAG = DocumentaryListActivity.class.getSimpleName();
    PullableListView ll_head;
    /**
     * The adapter is built over the data field itself, so clearing and refilling data and then
     * notifying is how the list refreshes.
     */
    Adapter adapter;
    DialogPopup genDanDialog;
    private View genDanView;
    List<DocumentaryListResponse.DataBean> data = new ArrayList<>();
    AddCustomerDialogHelper addCustomerDialogHelper;
    ModifyCustomerDialogHelper modifyCustomerDialogHelper;//修改
    @Override
    public int getLayoutResId() {
        return R.layout.activity_documentary_list;
    }

    @Override
    public void initVariable() {
        CL.e(TAG, "跟单策略");
    }

    @Override
    public void initView() {
        initTitle();

        ll_head = (PullableListView) findViewById(R.id.lvList);
        adapter = new Adapter(this, data);
        ll_head.setAdapter(adapter);
        ll_head.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DocumentaryListActivity.this, DocumentarySetingActivity.class);
                intent.putExtra("title", data.get(position).name);
                intent.putExtra("id", data.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        showLoadingDialog();
        UserResponse.UserInfoBean user = UserHelper.getUser();

        // The same millisecond timestamp string goes into both the signature and the "timestamp"
        // parameter, so both must come from this one value.
        String timeStamp = System.currentTimeMillis() + "";
        // The signature string is the app_key value, then each parameter name followed by its
        // value in alphabetical name order, then the app_key value again. Adding or renaming a
        // parameter means changing this string to match.
        String sign = "CRM_KEY" + "app_key" + "CRM_KEY" + "company_id" + user.zUId + "method" + "select" + "partner_id" + AppUtils.getIMEI(this) +
                "role_id" + user.userDuty + "timestamp" + timeStamp + "user_id" + user.id + "CRM_KEY";
        sign = CryptoTools.MD5(sign, true);
        RequestParams params = new RequestParams(API.GET_DOCUMENTARY_LIST);
        params.addParameter("app_key", "CRM_KEY");
        params.addParameter("company_id", user.zUId);
        params.addParameter("method", "select");
        params.addParameter("partner_id", AppUtils.getIMEI(this));
        params.addParameter("role_id", user.userDuty);
        params.addParameter("sign", sign);
        params.addParameter("timestamp", timeStamp);
        params.addParameter("user_id", user.id);
        XHttp.get(params, DocumentaryListResponse.class, new RequestCallBack<DocumentaryListResponse>() {
            @Override
            public void onSuccess(DocumentaryListResponse response) {
                // A non-zero status is routed through onError, so the server message appears in
                // the same toast as a transport failure.
                if (response.status != 0) {
                    this.onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                    return;
                }
                // A null or empty result leaves the current list on screen; otherwise the list is
                // replaced entry by entry and redrawn.
                if (!RuleUtils.isEmptyList(response.Data)) {
                    data.clear();
                    for (int i = 0; i < response.Data.size(); i++) {
                        data.add(response.Data.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String detail) {
               showToast("加载失败：" + failedReason + "_" + detail);
            }

            @Override
            public void onFinish() {
               // Hides the loading dialog opened at the start of initData, on success and failure
               // alike.
               hindLoadingDialog();
            }
        }, API.GET_DOCUMENTARY_LIST);

    }
    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("跟单策略");
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                if (addCustomerDialogHelper != null) {
                    addCustomerDialogHelper = null;
                }
                // Each tap builds a fresh add dialog, so a name typed earlier is not kept.
                addCustomerDialogHelper = new AddCustomerDialogHelper(DocumentaryListActivity.this);
                addCustomerDialogHelper.setOnSubmitClick(new AddCustomerDialogHelper.OnSubmitClick() {
                    @Override
                    public void onConfirm(String name) {
                        // An empty name only shows a prompt and leaves the dialog open; a
                        // non-empty one is sent and the dialog is closed at once, before the
                        // server answers.
                        if(name==null|| "".equals(name)){
                            ToastUtil.showMessage(DocumentaryListActivity.this,"请输入策略名称");
                        }else {
                            addData(name);
                            addCustomerDialogHelper.dismiss();
                        }

                    }
                });
                addCustomerDialogHelper.show();
            }
        });

    }

    public void addData(String name) {
        showLoadingDialog();
        UserResponse.UserInfoBean user = UserHelper.getUser();
        // The insert carries only company and name, without the signature fields used by the list
        // and update requests.
        RequestParams params = new RequestParams(API.GET_CELUE);
        params.addParameter("company_id", user.zUId);
        params.addParameter("method", "insert");
        params.addParameter("name", name);
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse mBaseResponse) {
                // This response reports success as Code 0 with a Message, unlike the list and
                // update responses, which use status and msg.
                if (mBaseResponse.Code == 0) {
                    showToast("添加成功");
                    // Reloading through initData puts the new strategy in the list.
                    initData();
                } else {
                    showToast(mBaseResponse.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String detail) {
                showToast("数据加载失败：" + detail);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_CELUE);
    }

    private void showGenDanDialog(final DocumentaryListResponse.DataBean data) {
        // The helper is built on every call with the tapped name, so confirm always acts on the
        // data passed in now.
        modifyCustomerDialogHelper = new ModifyCustomerDialogHelper(this,data.name);
        modifyCustomerDialogHelper.setOnSubmitClick(new ModifyCustomerDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String name) {
                if(name==null|| "".equals(name)){
                    ToastUtil.showMessage(DocumentaryListActivity.this,"请输入策略名称");
                }else {
                    update(data, name);
                    modifyCustomerDialogHelper.dismiss();
                }

            }
        });
        modifyCustomerDialogHelper.show();
    }
    /*修改数据*/
    private void update(DocumentaryListResponse.DataBean data,String star) {
        showLoadingDialog();
        UserResponse.UserInfoBean user = UserHelper.getUser();
        String timeStamp = System.currentTimeMillis() + "";
        // Same layout as the list signature, with "id" and "name" added in their alphabetical
        // places: app_key, company_id, id, method, name, partner_id, role_id, timestamp, user_id.
        String s = "CRM_KEY" + "app_key" + "CRM_KEY" + "company_id" + user.zUId + "id" + data.id + "method" + "update" + "name" + star + "partner_id" + AppUtils.getIMEI(this) +
                "role_id" + user.userDuty + "timestamp" + timeStamp + "user_id" + user.id + "CRM_KEY";
        // The update hashes with MD5_UTF, while the list request uses MD5; this string contains
        // the user-typed name.
        String sign = CryptoTools.MD5_UTF(s, true);
        RequestParams params = new RequestParams(API.GET_DOCUMENTARY_LIST);
        params.addParameter("app_key", "CRM_KEY");
        params.addParameter("company_id", user.zUId);
        params.addParameter("id", data.id);
        params.addParameter("method", "update");
        params.addParameter("name",star);
        params.addParameter("partner_id", AppUtils.getIMEI(this));
        params.addParameter("role_id", user.userDuty);
        params.addParameter("sign", sign);
        params.addParameter("timestamp", timeStamp);
        params.addParameter("user_id", user.id);
        XHttp.get(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // As in initData, a non-zero status is shown through onError.
                if (response.status != 0) {
                    this.onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                    return;
                }
                ToastUtil.showMessage(DocumentaryListActivity.this,"修改成功");
                initData();

            }

            @Override
            public void onError(FailedReason failedReason, String detail) {
                DocumentaryListActivity.this.showToast("加载失败：" + failedReason + "_" + detail);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_DOCUMENTARY_LIST);

    }

    class Adapter extends CommonAdapter<DocumentaryListResponse.DataBean> {
        /**
         * list refers to the same list the activity fills and that CommonAdapter also receives.
         */
        List<DocumentaryListResponse.DataBean> list;

        public Adapter(Context context, List<DocumentaryListResponse.DataBean> data) {
            super(context, data);
            this.list = data;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_documentary_list;
        }

        @Override
        public void bindData(ViewHolder holder, final DocumentaryListResponse.DataBean data) {
            TextView tv_text = (TextView) holder.getView(R.id.tv_text);
            ImageView iv_edit = (ImageView) holder.getView(R.id.iv_edit);
            tv_text.setText(data.name);
            // A new listener is set on every bind with the bean for this row, so a reused view
            // opens the rename dialog for the strategy it now shows.
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//修改
                    showGenDanDialog(data);

                }
            });

        }

    }
}
