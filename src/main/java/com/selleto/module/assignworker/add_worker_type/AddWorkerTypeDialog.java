/*
 * Dialog in which the user types a new worker type (role) name and posts it to the server along
 * with the user id given at construction. onCreate inflates the layout and then init wires the
 * submit button and builds the loading dialog. A tap checks the name's length and then calls
 * addType. The server's message is always shown as a toast. The caller's CallBack.refreshView is
 * invoked and the dialog closes only when the reply has status 1, so on any other reply the dialog
 * stays open for another try.
 */
package com.selleto.module.assignworker.add_worker_type;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.LoadingDialog;
import com.selleto.module.api.API;
import com.selleto.module.assignworkerlibrary.R;

import org.xutils.http.RequestParams;

public class AddWorkerTypeDialog extends Dialog {

    private EditText et_roleName;
    private Button btn_submit;
    private Context context;
    private String roleName;
    private final String VALUE_TYPE = "addrole";
    private String UserId;
    private LoadingDialog mLoadingDialog;
    private CallBack callBack;

    public AddWorkerTypeDialog(Context context, int themeResId,String UserId,CallBack callBack) {
        super(context, themeResId);
        this.UserId=UserId;
        this.context = context;
        this.callBack=callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_worker_type);
        init();
    }

    public void init() {
        et_roleName = (EditText) findViewById(R.id.et_roleName);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleName = et_roleName.getText().toString();
                // Names shorter than two characters are rejected before any request, e.g. "a" is
                // refused and "ab" goes through.
                if(roleName.equals("") || roleName.length()<2){
                    ToastUtil.showMessage(context,"输入工种长度过短！");
                    return;
                }
                mLoadingDialog.show();
                if (roleName == null) {
                    ToastUtil.showMessage(context, "工种不能不填");
                    return;
                }
                addType(roleName,callBack);
            }
        });
        // Built after the listener is attached, which works because the listener only touches it
        // on a later click.
        mLoadingDialog = new LoadingDialog(context);
    }

    public void addType(final String RoleName,final CallBack callBack) {
        mLoadingDialog.show();

        RequestParams params = new RequestParams(API.POST_ADD_WORKER_TYPE);
        params.addParameter("apikey", "YOUR_API_KEY");
        // The type sent is the fixed VALUE_TYPE, marking the request as adding a role.
        params.addParameter("types", VALUE_TYPE);
        params.addParameter("roleName", RoleName);
        params.addParameter("UserId",UserId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                // The server's message is shown whatever the status.
                ToastUtil.showMessage(context, response.msg);
                if (response.status == 1) {
                    callBack.refreshView();
                } else {
                    // Returning skips dismiss(), so a non-1 status leaves the dialog open with its
                    // text, while onFinish still closes the loading dialog.
                    return;
                }
                dismiss();
            }

            @Override
            public void onError(FailedReason failedReason, String s) {
                // Shows the error text passed to the callback rather than the FailedReason.
                ToastUtil.showMessage(context, s);
            }

            @Override
            public void onFinish() {
                mLoadingDialog.dismiss();
            }
        });
    }
    /**
     * Implemented by the opener to reload its data, and called only after the server returns
     * status 1.
     */
    public interface CallBack{
        void refreshView();
    }



}
