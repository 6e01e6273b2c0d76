/*
 * Shows a dialog where the user types a worker type (role) name and posts it to the server
 * together with the user id passed to the constructor. onCreate loads the layout and calls init,
 * which wires the submit button and creates the loading dialog. A click checks the name's length
 * and then calls addType, which sends the POST request. Only a response status of 1 notifies the
 * caller through CallBack.refreshView and closes the dialog.
 */
package com.selleto.module.assignworkerlibrary.add_worker_type;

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
import com.selleto.module.videoworksitelibrary.R;

import org.xutils.http.RequestParams;

public class AddWorkerTypeDialog extends Dialog {
    /**
     * Fixed value sent as the "types" parameter on every request from this dialog.
     */
    private final String VALUE_TYPE="addrole";
    private String UserId="";
    private String roleName;
    private Context context;
    private Button btn_submit;
    private EditText et_roleName;
    private LoadingDialog mLoadingDialog;
    private CallBack callBack;

    public AddWorkerTypeDialog(Context context, int themeResId, String userId, CallBack callBack) {
        super(context, themeResId);
        this.UserId=userId;
        this.context=context;
        this.callBack=callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_worker_type);
        init();
    }

    //初始化界面及数据
    public void init() {
        et_roleName = ((EditText) findViewById(R.id.et_roleName));
        btn_submit = ((Button) findViewById(R.id.btn_submit));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleName=et_roleName.getText().toString();
                // Empty input and input shorter than two characters only show a toast and send
                // nothing; for example "a" is rejected while "ab" goes on to the request.
                if(roleName.equals("")||roleName.length()<2){
                    ToastUtil.showMessage(context,"输入工种长度过短！");
                }else {
                    mLoadingDialog.show();
                    if (roleName == null) {
                        ToastUtil.showMessage(context, "工种不能不填");
                    } else {
                        addType(roleName,callBack);
                    }
                }

            }
        });
        // The listener reads this field only when a click happens, which comes after init has
        // returned, so the field is set by then.
        mLoadingDialog=new LoadingDialog(context);
    }
    //向服务器发送请求
    public void addType(String roleName,final CallBack callBack) {
        mLoadingDialog.show();
        RequestParams params = new RequestParams(API.POST_ADD_WORKER_TYPE);
        params.addParameter("apikey", "YOUR_API_KEY");
        params.addParameter("types", VALUE_TYPE);
        params.addParameter("roleName", roleName);
        params.addParameter("UserId", UserId);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The server's message is toasted for every status, not only for success.
                ToastUtil.showMessage(context, response.msg);
                // Any status other than 1 leaves the dialog open with the typed name, so the user
                // can edit it and submit again.
                if (response.status != 1) return;
                callBack.refreshView();
                dismiss();
            }

            @Override
            public void onError(FailedReason reason, String errorMessage) {
                ToastUtil.showMessage(context, errorMessage);
            }

            @Override
            public void onFinish() {
                // Called after either onSuccess or onError, so the loading dialog is hidden in
                // both cases.
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Implemented by the opener to reload its data after a type has been added.
     */
    public interface CallBack{
        void refreshView();
    }
}
