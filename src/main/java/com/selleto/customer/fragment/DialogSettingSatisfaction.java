/*
 * Lets the user pick one attitude tag from a server-backed grid, add or delete tags, type a note,
 * and hand the chosen tag and note to a listener. The constructor starts the select request at
 * once, so the list can arrive before or after setView. Each successful load refills list, marks
 * the entry whose attitude matches cName and calls bindAdapter. bindAdapter builds the adapter and
 * grid listeners once and only refreshes on later calls. Insert and delete requests reload the
 * list on success, and commit reports cName with the text from et_desc before dismissing.
 */
package com.selleto.customer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.DialogSettingSatisfactionAdapter;
import com.selleto.customer.bean.SettingSatisfactionBean;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.AddCustomerDialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class DialogSettingSatisfaction extends AlertDialog {

    private ImageView ivAdd;
    private EditText et_desc;
    private GridView gridview;
    private OnCommitListener onCommitListener;
    private Context context;
    /**
     * Name of the chosen tag. It starts as the constructor argument and is replaced on each item
     * click, so at first it can name a tag that is not in the loaded list.
     */
    private String cName;
    private String intro;
    /**
     * This is the same list object that is given to the adapter. Each load clears and refills it
     * in place rather than replacing it, so bindAdapter only has to notify the adapter after a
     * reload.
     */
    private List<SettingSatisfactionBean.DataBean> list = new ArrayList<>();
    private DialogSettingSatisfactionAdapter dialogSettingSatisfactionAdapter;
    private AddCustomerDialogHelper addCustomerDialogHelper;

    public DialogSettingSatisfaction(Activity context, String cName) {
        super(context);
        this.context = context;
        this.cName = cName;
        initData();
    }

    private void initData() {

        getRequest();
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        et_desc = (EditText) view.findViewById(R.id.et_desc);
        gridview = (GridView) view.findViewById(R.id.gridview);
        view.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intro = et_desc.getText().toString().trim();
                commit();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog();
            }
        });

        bindAdapter();
    }

    private void bindAdapter() {


        // The first call creates the adapter and attaches the grid listeners; later calls, such as
        // after a reload, only redraw. setView must have run before this, since it uses gridview.
        if (dialogSettingSatisfactionAdapter == null) {
            dialogSettingSatisfactionAdapter = new DialogSettingSatisfactionAdapter(context, list, new DialogSettingSatisfactionAdapter.CloseBtnClickListener() {
                @Override
                public void closeBtnClick(int position) {
                    // Entries with userId 0 are the built-in defaults
                    if (list.get(position).getUserId() == 0) {
                        ToastUtil.showMessage(context, "默认态度不能删除");
                    } else {
                        getDeleteRequest(list.get(position).getId());
                        // Delete mode is switched off right away. The row itself disappears only
                        // when the delete request succeeds and getRequest reloads the list.
                        dialogSettingSatisfactionAdapter.setOpenClose(false);
                        dialogSettingSatisfactionAdapter.notifyDataSetChanged();
                    }
                }
            });
            gridview.setAdapter(dialogSettingSatisfactionAdapter);

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SettingSatisfactionBean.DataBean dataBean = (SettingSatisfactionBean.DataBean) parent.getItemAtPosition(position);
                    cName = dataBean.getAttitude();
                    // Re-marks every entry by name, so only the clicked tag is checked unless
                    // names repeat. For example, clicking "B" in [A, B, C] checks B and unchecks A
                    // and C.
                    for (SettingSatisfactionBean.DataBean bean : list) {
                        bean.setCheck(bean.getAttitude().equals(cName));
                    }

                    dialogSettingSatisfactionAdapter.notifyDataSetChanged();
                }
            });
            gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // A long press on any item shows the delete buttons. Returning true consumes
                    // the press, so the item click does not also fire.
                    dialogSettingSatisfactionAdapter.setOpenClose(true);
                    dialogSettingSatisfactionAdapter.notifyDataSetChanged();
                    return true;
                }
            });
        } else {
            dialogSettingSatisfactionAdapter.notifyDataSetChanged();
        }
    }


    private void addDialog() {
        // A new helper is built on every tap, so the title, hint and callback of an earlier one
        // are not reused.
        if (addCustomerDialogHelper != null) {
            addCustomerDialogHelper = null;
        }
        addCustomerDialogHelper = new AddCustomerDialogHelper(context);
        addCustomerDialogHelper.setTitleText("添加意向选项标签");
        addCustomerDialogHelper.setTempHineText("请输入标签名称");

        addCustomerDialogHelper.setOnSubmitClick(new AddCustomerDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String text) {
                // Only null or empty text is rejected; the text is not trimmed, so a string of
                // spaces is sent. When the text is rejected, the input dialog stays open.
                if (text != null && !"".equals(text)) {
                    getInsertRequest(text);
                    addCustomerDialogHelper.dismiss();
                } else {
                    ToastUtil.showMessage(context, "请输入标签名称");
                }
            }
        });

        addCustomerDialogHelper.show();

    }


    private void commit() {
        // Without a listener or a chosen tag nothing is reported, but the dialog closes either
        // way. The commit button sets intro just before this runs, and intro may be an empty
        // string.
        if (onCommitListener != null && cName != null) {
            onCommitListener.onCommit(cName, intro);
        }
        dismiss();
    }


    public void setOnCommitListener(OnCommitListener onCommitListener) {
        this.onCommitListener = onCommitListener;
    }

    public interface OnCommitListener {
        void onCommit(String name, String desc);
    }

    public void getRequest() {
        RequestParams params = new RequestParams(API.CRM_CRMATTITUDE);
        params.addParameter("method", "select");
        params.addParameter("userId", UserHelper.getUser().id);

        XHttp.get(params, SettingSatisfactionBean.class, new RequestCallBack<SettingSatisfactionBean>() {
            @Override
            public void onSuccess(SettingSatisfactionBean response) {
                // Replaces the whole list with the server's copy and re-applies the check mark for
                // cName. A reload therefore keeps the current choice as long as that tag still
                // exists.
                list.clear();
                list.addAll(response.getData());
                for (SettingSatisfactionBean.DataBean bean : list) {
                    bean.setCheck(bean.getAttitude().equals(cName));
                }

                bindAdapter();
            }

            // Load failures are not reported and leave the list as it was.
            @Override
            public void onError(FailedReason failedReason, String message) {

            }

            @Override
            public void onFinish() {

            }
        }, API.CRM_CRMATTITUDE);
    }

    public void getDeleteRequest(int id) {
        RequestParams params = new RequestParams(API.CRM_CRMATTITUDE);
        params.addParameter("method", "delete");
        // Deletes by the row's Id, not by its name or user.
        params.addParameter("Id", id);

        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                // Code 0 counts as success and triggers a reload. Any other code shows the
                // server's Message instead.
                if (response.Code == 0) {
                    getRequest();
                    ToastUtil.showMessage(context, "删除成功");
                } else {
                    ToastUtil.showMessage(context, response.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                ToastUtil.showMessage(context, failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.CRM_CRMATTITUDE);
    }

    public void getInsertRequest(String name) {
        RequestParams params = new RequestParams(API.CRM_CRMATTITUDE);
        params.addParameter("method", "insert");
        params.addParameter("userId", UserHelper.getUser().id);
        // Inserts the tag for the current user. The grid shows the new tag only after the reload
        // that follows a Code 0 reply.
        params.addParameter("attitudename", name);

        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse response) {
                if (response.Code == 0) {
                    getRequest();
                    ToastUtil.showMessage(context, "添加成功");
                } else {
                    ToastUtil.showMessage(context, response.Message);
                }
            }

            @Override
            public void onError(FailedReason failedReason, String message) {
                ToastUtil.showMessage(context, failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.CRM_CRMATTITUDE);
    }

}
