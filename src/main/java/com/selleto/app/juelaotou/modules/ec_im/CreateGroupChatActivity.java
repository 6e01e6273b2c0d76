/*
 * Extends the contact picker so that a confirmed selection of contacts becomes a new group chat.
 * handleContacts opens a naming dialog that is created once and then reused. Its confirm handler
 * rejects an empty name, checks connectivity, and posts the current user id, the trimmed name and
 * the comma-joined ids with OkGo. A loading dialog covers the request, and the status field of the
 * JSON reply decides whether the screen finishes.
 */
package com.selleto.app.juelaotou.modules.ec_im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.ApiConfig;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.AddGroupContactsDialogHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick contacts and enter a group name, then posts a create-group request. The
 * screen closes when the server reports success.
 */
public class CreateGroupChatActivity extends SelectContactsActivity {
    private String VALUE_TITLE = "创建群组";
    /**
     * Built on the first non-empty selection and reused afterwards; the success path dismisses it
     * before the activity finishes.
     */
    private AddGroupContactsDialogHelper addGroupContactsDialogHelper;

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText(VALUE_TITLE);
    }


    @Override
    protected void handleContacts(final ArrayList<String> ids) {
        // A null or empty list returns before any dialog is built or shown.
        if (ids == null || ids.size() == 0) return;
        if (addGroupContactsDialogHelper == null) {
            addGroupContactsDialogHelper = new AddGroupContactsDialogHelper(this);

        }
        // The listener is replaced on every call, so the handler always captures the ids from the
        // latest confirm on the top bar.
        addGroupContactsDialogHelper.setOnSubmitClick(new AddGroupContactsDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showMessage(CreateGroupChatActivity.this, "群名称不能为空");
                    return;
                } else {
                    //拿到群名开始请求
                    if (checkNet(CreateGroupChatActivity.this)) {
                        HttpParams params = new HttpParams();
                        params.put("userId", UserHelper.getLastLoginUserId());
                        params.put("title", name.trim());
                        // For ids ["12", "40"] this sends "12,40", with no spaces.
                        params.put("otherUserIds", listToString(ids));
                        // The activity is the request tag, so OkGo can cancel this screen's
                        // requests by that tag.
                        OkGo.post(ApiConfig.API_IP + "chat/CreateGroupChat").params(params).tag(CreateGroupChatActivity.this).execute(new StringCallback() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                showLoadingDialog();
                                super.onBefore(request);
                                Log.e("CreateGroupChatActivity  onAfter=", "请求添加=" + request.getUrl());
                            }

                            @Override
                            public void onAfter(@Nullable String s, @Nullable Exception e) {
                                super.onAfter(s, e);
                                // OkGo calls onAfter after onSuccess or onError, so the loading
                                // dialog is hidden whatever the outcome.
                                hindLoadingDialog();
                                Log.e("CreateGroupChatActivity  onAfter=", "请求添加=" + s);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                Log.e("CreateGroupChatActivity  onError=", "请求添加=" + e.toString());
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.e("CreateGroupChatActivity onSuccess=", "请求添加=" + s);
                                try {
                                    // Status "1" shows the server message, dismisses the dialog
                                    // and finishes the screen; any other status shows the server
                                    // message and keeps the dialog open.
                                    JSONObject jsonObject = new JSONObject(s.trim());
                                    // optString yields an empty string when status is absent, so
                                    // that case goes to the else branch instead of throwing.
                                    if (jsonObject.optString("status").toString().trim().equals("1")) {
                                        ToastUtil.showMessage(CreateGroupChatActivity.this, jsonObject.optString("msg"));
                                        if (addGroupContactsDialogHelper != null) addGroupContactsDialogHelper.dismiss();
                                        hindLoadingDialog();
                                        finish();
                                    } else {
                                        ToastUtil.showMessage(CreateGroupChatActivity.this, jsonObject.optString("msg"));
                                        hindLoadingDialog();
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            }
                        });

                    }
                }
            }
        });
        addGroupContactsDialogHelper.show();
    }


    /**
     * Joins the strings with commas and no spaces, returning null for a null list and an empty
     * string for an empty one. For ["a", "b", "c"], the flag is false at "a", so no comma is added
     * and the flag turns true; "b" and "c" each get a leading comma, giving "a,b,c".
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = false;
        //Build result string
        for (String string : list) {
            if (first) {
                result.append(",");
            } else {
                first = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * Returns false only when the connectivity service exists and there is either no active
     * network or it is not available; if getSystemService gives null, the check reports true.
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return false;
            }
        }
        return true;
    }
}
