/*
 * Screen that loads the reminder nodes for one strategy id, lets the user adjust each node's day,
 * fine, reward, warning-day and role, and sends the whole edited list back in one update request.
 * initVariable reads celueId from the intent, initView wires the list and buttons, and initData
 * fetches the nodes with method "select" into the adapter. Each row's counters and role dialog
 * change the bound item in place and turn the commit button blue. singleModifyNote then posts the
 * adapter's list as JSON; a response Code of 0 reloads through initData. The insert and delete
 * requests also reload through initData when their response Code is 0.
 */
package com.selleto.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.customer.R;
import com.selleto.customer.mvp.CustomerStatusNotifyContract;
import com.selleto.customer.respone.CustomResponse;
import com.selleto.customer.respone.CustomerStatusNotifyResponse;
import com.selleto.customer.respone.ModifyNodeResponse;
import com.selleto.customer.respone.NotifyResponse;
import com.selleto.customer.utils.JsonUtils;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.ModifyNoteDialogHelper;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

public class CustomerStatusNotifyActivity extends BaseActivity implements CustomerStatusNotifyContract.View {

    /**
     * Log tag passed to CL.e by every request method; it takes the simple name of
     * ModifyNoteActivty, the screen a row's child-node label opens.
     */
    private String TAG = ModifyNoteActivty.class.getSimpleName();

    LinearLayout addNoteLl;
    Button btnCommit;
    TextView nodetitleTv;
    TextView nodeBottomTv;
    RecyclerView nodeContentRv;

    /**
     * Holds the last non-empty list returned by the select request; the adapter's own list is what
     * gets edited and submitted.
     */
    private List<NotifyResponse.DataBean> mData = new ArrayList<>();

    private boolean isChange = false;// 数据是否改变

    /**
     * Read by commit only for non-update methods, where its id is sent as celue_detail_id.
     */
    CustomResponse.DataBean dataBean;
    /**
     * Stays 0 when the intent extra is missing or empty, and is then sent as celue_id.
     */
    private int celueId;

    ModifyNoteDialogHelper addNoteDialogHelper;
    ModifyNoteDialogHelper modifyNoteDialogHelper;
    DialogPopup dialogPopup;

    Adapter adapter;


    @Override
    public int getLayoutResId() {
        return R.layout.ac_modifynote;
    }

    @Override
    public void initVariable() {
        initTitle();

        String celueIdStr = getIntent().getStringExtra("celueId");
        if (!TextUtils.isEmpty(celueIdStr)) {
            // The extra arrives as a string, e.g. "12" becomes 12.
            celueId = Integer.parseInt(celueIdStr);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("节点编辑");
    }


    @Override
    public void initView() {
        addNoteLl = (LinearLayout) findViewById(R.id.add_note_ll);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        nodetitleTv = (TextView) findViewById(R.id.nodetitle_tv);
        nodeBottomTv = (TextView) findViewById(R.id.node_bottom_tv);
        nodeContentRv = (RecyclerView) findViewById(R.id.node_content_rv);

        nodeContentRv.setLayoutManager(new LinearLayoutManager(this));
        addNoteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddNoteDialog();
            }
        });
        adapter = new Adapter();
        // The colour has alpha 0, so rows are separated only by spacing, with no visible line.
        nodeContentRv.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#00000000"), 0, 20));

        nodeContentRv.setAdapter(adapter);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the adapter's current list, which already holds every counter and role
                // edit because the listeners change the items in place.
                singleModifyNote(adapter.getData());

            }
        });


        // Grey marks that nothing is pending; setUpdateStauts switches it to blue after any edit.
        btnCommit.setBackground(getResources().getDrawable(R.drawable.bg_circle_gray));

    }

    @Override
    public void initData() {
        showLoadingDialog();

        UserResponse.UserInfoBean user = UserHelper.getUser();
        // Select query for this strategy and the user's company, sent with method "select".
        RequestParams params = new RequestParams(API.GET_STATECHANGEREMIND);
        params.addParameter("celue_id", celueId);
        params.addParameter("method", "select");
        params.addParameter("company_id", user.zUId);

        CL.e(TAG, "跟单子节点查询===" + params.toString());

        XHttp.get(params, NotifyResponse.class, new RequestCallBack<NotifyResponse>() {
            @Override
            public void onSuccess(NotifyResponse data) {


                // On an empty list the adapter keeps whatever rows it already shows, and the add
                // row appears so a first node can be created.
                if (!RuleUtils.isEmptyList(data.getData())) {
                    addNoteLl.setVisibility(View.GONE);
                    // replaceData swaps the adapter's contents, dropping any unsent edits to
                    // earlier rows.
                    mData = data.getData();
                    adapter.replaceData(data.getData());

                } else {
                    addNoteLl.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(FailedReason ex, String message) {
                showToast("加载失败：" + ex + "_" + message);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.CELUEDETAILSNODE);


    }

    private EJAlertDialog cacheDialog;


    /**
     * 设置通知dialog
     */
    private void setToast(String msg) {
        // One dialog is built on first use and reused; later calls only replace the message, so
        // the confirm listener is attached once.
        if (cacheDialog == null) {
            cacheDialog = new EJAlertDialog(this);
            cacheDialog.setMessage(msg);
            cacheDialog.setButton(0, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cacheDialog.dismiss();
                }
            });
        } else {
            cacheDialog.setMessage(msg);
        }
        cacheDialog.show();
    }

    // 更新子节点的时候
    class Adapter extends BaseQuickAdapter<NotifyResponse.DataBean, BaseViewHolder> {

        /**
         * Every row inflates item_modifynode.
         */
        public Adapter() {
            super(R.layout.item_modifynode);
        }

        /**
         * Binds one node: its title, child-node count, role names and four counters, each counter
         * writing its value straight back into the item.
         */
        @Override
        protected void convert(BaseViewHolder helper, final NotifyResponse.DataBean item) {
            helper.setText(R.id.title, item.getName());
            helper.setVisible(R.id.item_son, true);
            helper.setText(R.id.item_son, "子节点(" + item.getNodeTotal() + ")");
            helper.setGone(R.id.item_delete_iv, false);
            // The label combines the item's fist_name with fixed text about reminder days.
            helper.setText(R.id.tv_info, item.getFist_name() + "第几天后进行提醒");
            helper.setText(R.id.tv_duty, "对应角色：" + item.getRole_names());
            helper.setOnClickListener(R.id.item_son, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 子节点编辑页面修改
                    Intent intent = new Intent(CustomerStatusNotifyActivity.this, ModifyNoteActivty.class);
                    intent.putExtra("DataBean", item);
                    startActivity(intent);
                }
            });


            AmountView viewsj = helper.getView(R.id.timeNotify);
            // The old listener is removed before setNum so that binding a recycled row does not
            // fire the previous item's listener, which would write this value into the wrong item
            // and mark the list as changed.
            viewsj.setOnNumberChangedListener(null);
            // Day is stored as a string; a value that does not parse as an int shows as 0.
            try {
                int i = Integer.parseInt(item.getDay());
                viewsj.setNum(i);
            } catch (Exception e) {
                viewsj.setNum(0);
            }
            viewsj.setEditEnabled(true);
            viewsj.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int value) {

                    // Zero days means the reminder fires on the same day, and the dialog tells the
                    // user so.
                    if (value == 0) {
                        setToast(item.getFist_name() + "当天进行提醒");
                    }
                    // Stored back as a string, e.g. a counter value of 3 becomes "3".
                    item.setDay(value + "");
                    setUpdateStauts();
                }
            });


            AmountView view = helper.getView(R.id.moneyNotify);
            view.setOnNumberChangedListener(null);
            // The fine is cast to int to fit the counter.
            view.setNum((int) item.getFine());
            view.setEditEnabled(true);
            view.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int value) {
                    item.setFine(value);
                    setUpdateStauts();
                }
            });

            AmountView viewjl = helper.getView(R.id.scopyNotify);
            viewjl.setOnNumberChangedListener(null);
            viewjl.setNum(item.getReward());
            viewjl.setEditEnabled(true);
            viewjl.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int value) {
                    item.setReward(value);
                    setUpdateStauts();
                }
            });

            AmountView viewyj = helper.getView(R.id.scopyNotifyyj);
            viewyj.setOnNumberChangedListener(null);
            viewyj.setNum(item.getWarning_day());
            viewyj.setEditEnabled(true);
            viewyj.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int value) {
                    item.setWarning_day(value);
                    setUpdateStauts();
                }
            });


            ImageView deleteIv = helper.getView(R.id.item_delete_iv);
            ImageView modifyIv = helper.getView(R.id.item_modify_iv);
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            modifyIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Role changes go through a dialog and, like the counters, stay local until
                    // the commit button is pressed.
                    showModifyNoteDialog(item);
                }
            });
        }
    }

    @Override
    public void refreshList(CustomerStatusNotifyResponse.DataBean data) {


    }


    /**
     * Response shape for the insert, update and delete requests; the callbacks treat Code 0 as
     * success.
     */
    class _ModifyNodeResponse {
        public int Code;
        public String Data;
        public String Message;
    }

    /**
     * 添加节点
     *
     * @param title
     */
    private void addNote(String title, PersonListResponse.RoleListBean roleBean) {
        // Insert passes a null bean, so commit must not read dataBean on this path; only the
        // update branch uses it.
        commit(null, "insert", title, roleBean);
    }

    /**
     * 统一提交调用接口
     */
    private void commit(final NotifyResponse.DataBean dataBean, String method, String title, PersonListResponse.RoleListBean roleBean) {
        // Builds one request to API.CELUEDETAILSNODE from the method name; update sends the node's
        // counter values and id, while any other method sends the screen's detail id and the
        // company id.
        showLoadingDialog();

        UserResponse.UserInfoBean user = UserHelper.getUser();
        RequestParams params = new RequestParams(API.CELUEDETAILSNODE);
        params.addParameter("method", method);//这里赋值你对应方法的参数 例如"insert"
        params.addParameter("title", title);
        // roleBean must be non-null; showAddNoteDialog checks this before calling addNote.
        params.addParameter("roleIds", roleBean.roleId);
        if (method.equals("update")) {
            params.addParameter("reward", dataBean.getReward());
            params.addParameter("fine", dataBean.getFine());
            params.addParameter("shootingday", dataBean.getWarning_day());
            params.addParameter("NodeId", dataBean.getCelue_detail_id());
        } else {
            params.addParameter("celue_detail_id", this.dataBean.id);
            params.addParameter("company_id", user.zUId);//你添加的时候要对应相应的工作区 这里传user.zUId
        }
        CL.e(TAG, "跟单子节点查询===" + params.toString());

        XHttp.get(params, _ModifyNodeResponse.class, new RequestCallBack<_ModifyNodeResponse>() {
            @Override
            public void onSuccess(_ModifyNodeResponse data) {

                // A non-zero Code skips the reload and shows nothing, but onFinish still closes
                // the dialogs.
                if (data.Code != 0) {
                    return;
                } else {
                    //都刷新
                    initData();
                }
            }

            @Override
            public void onError(FailedReason ex, String message) {
                showToast("加载失败：" + ex + "_" + message);
            }

            @Override
            public void onFinish() {
                // Runs after success or error, so both dialogs close whatever the outcome.
                hindLoadingDialog();
                if (addNoteDialogHelper != null) {
                    addNoteDialogHelper.dismiss();
                }
                if (modifyNoteDialogHelper != null) {
                    modifyNoteDialogHelper.dismiss();
                }
            }
        }, API.CELUEDETAILSNODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * 打开更新状态
     */
    private void setUpdateStauts() {
        // Blue marks unsent edits; it returns to grey only when singleModifyNote gets Code 0.
        btnCommit.setBackground(getResources().getDrawable(R.drawable.bg_circle_blue));
    }

    private void singleModifyNote(List<NotifyResponse.DataBean> data) {
        // A null or empty list sends nothing and leaves the button colour unchanged.
        if (data == null || data.size() < 1) {
            return;
        }

        showLoadingDialog();

        UserResponse.UserInfoBean user = UserHelper.getUser();
        RequestParams params = new RequestParams(API.GET_STATECHANGEREMIND);
        params.addParameter("method", "update");
        params.addParameter("company_id", user.zUId);
        params.addParameter("celue_id", celueId);
        // The whole list is serialized, including day strings, fines, rewards, warning days and
        // role ids edited in place.
        params.addParameter("data", JsonUtils.objectToString(adapter.getData()));

        CL.e(TAG, "跟单子节点查询===" + params.toString());

        XHttp.get(params, _ModifyNodeResponse.class, new RequestCallBack<_ModifyNodeResponse>() {
            @Override
            public void onSuccess(_ModifyNodeResponse data) {

                // On a non-zero Code the method returns before the grey reset, so the button stays
                // blue and the same list can be sent again.
                if (data.Code != 0) {
                    return;
                } else {
                    //都刷新
                    ToastUtil.showMessage(CustomerStatusNotifyActivity.this, "更新成功");
                    // Reloading replaces the adapter data with the server's copy of the list.
                    initData();

                }

                btnCommit.setBackground(getResources().getDrawable(R.drawable.bg_circle_gray));
            }

            @Override
            public void onError(FailedReason ex, String message) {
                showToast("加载失败：" + ex + "_" + message);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.CELUEDETAILSNODE);

    }

    @Override
    public void editSuccess() {

    }


    private void showAddNoteDialog() {
        // The previous helper is replaced, so each press builds a fresh dialog.
        if (addNoteDialogHelper != null) {
            addNoteDialogHelper = null;
        }
        addNoteDialogHelper = new ModifyNoteDialogHelper(CustomerStatusNotifyActivity.this, "添加子节点", true, "");
        addNoteDialogHelper.setOnSubmitClick(new ModifyNoteDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String input, PersonListResponse.RoleListBean beans) {
                //在这里输入框的内容将会在点击确认的时候被调用
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入有效数据");
                    return;
                }
                if (beans == null) {
                    showToast("请选择对应角色");
                    return;
                }
                addNote(input, beans);
            }
        });
        addNoteDialogHelper.show();
    }


    private void showModifyNoteDialog(final NotifyResponse.DataBean item) {
        // As with the add dialog, a fresh helper is built for every edit; it starts from the
        // item's current role ids.
        if (modifyNoteDialogHelper != null) {
            modifyNoteDialogHelper = null;
        }
        modifyNoteDialogHelper = new ModifyNoteDialogHelper(CustomerStatusNotifyActivity.this, "编辑节点", true, item.getRole_ids());
        modifyNoteDialogHelper.setOnSubmitClick(new ModifyNoteDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String input, PersonListResponse.RoleListBean beans) {
                //在这里输入框的内容将会在点击确认的时候被调用
                if (beans == null) {
                    return;
                }
                // Only the local item changes here; the server sees the new role when the list is
                // committed.
                item.setRole_ids(beans.roleId + "");
                item.setRole_names(beans.roleName);

                setUpdateStauts();
                // Redraws every row so the new role names appear; rebinding is harmless because
                // convert clears each counter's listener before setting its number.
                adapter.notifyDataSetChanged();

                modifyNoteDialogHelper.dismiss();

            }
        });
        modifyNoteDialogHelper.show();
    }

    /**
     * Asks for confirmation in a popup; only the confirm button leads to deleteNote.
     */
    private void showDeleteNoteDialog(final ModifyNodeResponse.DataBean item) {
        if (dialogPopup != null) {
            dialogPopup = null;
        }
        dialogPopup = new DialogPopup(CustomerStatusNotifyActivity.this);
        dialogPopup.setTitle("温馨提示");
        dialogPopup.setContent("确认删除该项子节点？");
        dialogPopup.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPopup.dismiss();
                // The popup closes before the request starts.
                deleteNote(item);
            }
        });
        dialogPopup.showPopupWindow();
    }

    /**
     * 删除的时候调用
     */
    private void deleteNote(final ModifyNodeResponse.DataBean dataBean) {
        showLoadingDialog();

        UserResponse.UserInfoBean user = UserHelper.getUser();
        RequestParams params = new RequestParams(API.CELUEDETAILSNODE);
        params.addParameter("method", "delete");
        // The node is addressed by the item's id, together with the company id.
        params.addParameter("NodeId", dataBean.id);
        params.addParameter("company_id", user.zUId);

        CL.e(TAG, "跟单子节点删除===" + params.toString());

        XHttp.get(params, _ModifyNodeResponse.class, new RequestCallBack<_ModifyNodeResponse>() {
            @Override
            public void onSuccess(_ModifyNodeResponse data) {

                // Code 0 reloads the list so the deleted node disappears; any other Code leaves
                // the list as shown.
                if (data.Code != 0) {
                    return;
                } else {
                    //都刷新
                    initData();
                }
            }

            @Override
            public void onError(FailedReason ex, String message) {
                showToast("加载失败：" + ex + "_" + message);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.CELUEDETAILSNODE);
    }

}
