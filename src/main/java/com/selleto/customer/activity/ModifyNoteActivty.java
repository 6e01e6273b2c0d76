/*
 * Lists, adds, edits and deletes the child nodes of one parent node, which arrives as the
 * serializable intent extra "DataBean". initData sends a select request to API.CELUEDETAILSNODE
 * and fills the RecyclerView adapter, and the add row is visible only when the result is empty.
 * Adding and editing go through ModifyPersonDialogHelper dialogs into commit, and deleting goes
 * through a confirm popup into deleteNote. Each number field in a row saves itself at once through
 * singleModifyNote. After a successful insert, update or delete, initData runs again and reloads
 * the whole list, and the parent's detail id and name come from the shared dataBean field.
 */
package com.selleto.customer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.selleto.customer.respone.ModifyNodeResponse;
import com.selleto.customer.respone.NotifyResponse;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.authentic.login.ui.UserResponse;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.ModifyPersonDialogHelper;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

/**
 * 案例：添加子节点、编辑子节点、删除子节点功能
 */
public class ModifyNoteActivty extends BaseActivity {
    /**
     * Tag for the CL log calls that print each request's parameters.
     */
    private String TAG = ModifyNoteActivty.class.getSimpleName();

    RecyclerView node_content_rv;
    LinearLayout add_note_ll;
    Adapter adapter;
    Button btnCommit;
    TextView nodetitle_tv;
    /**
     * Parent node read from the intent in initVariable. initView, initData, commit and the row
     * binder all read it, so it must be set before any of them runs.
     */
    NotifyResponse.DataBean dataBean;
    /**
     * Both helpers are kept as fields so that commit's onFinish can dismiss whichever dialog was
     * opened. Each show method replaces its field with a new helper.
     */
    ModifyPersonDialogHelper addNoteDialogHelper;
    ModifyPersonDialogHelper modifyNoteDialogHelper;

    /**
     * Held as a field because the confirm button's listener dismisses the popup through it.
     */
    DialogPopup dialogPopup;
    /**
     * Alert built by the latest setToast call. Its confirm button closes it through this field.
     */
    private EJAlertDialog cacheDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_modifynote;
    }

    @Override
    public void initVariable() {

        // Registers the top bar's add button before the intent extra is read.
        initTitle();
        dataBean = (NotifyResponse.DataBean)this.getIntent().getSerializableExtra("DataBean");
    }

    @Override
    protected void initTitle() {
        super.initTitle();
       mTopBar.setText("子节点编辑");
        // The top bar's add button opens the same add dialog as the empty-list row.
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                showAddNoteDialog();
            }
        });

    }

    /**
     * Shows an alert dialog with one confirm button, not a toast. A new dialog is built on every
     * call.
     */
    private void setToast(String str) {

        cacheDialog = new EJAlertDialog(this);
        cacheDialog.setMessage(str);
        cacheDialog.setButton(0, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cacheDialog.dismiss();
            }
        });


        cacheDialog.show();
    }



    @Override
    public void initView() {

        btnCommit = findView(R.id.btn_commit);
        nodetitle_tv = findView(R.id.nodetitle_tv);
        add_note_ll = findView(R.id.add_note_ll);
        node_content_rv = findView(R.id.node_content_rv);

        // Hidden because every change is sent to the server as soon as it is made, so nothing
        // waits for a final commit.
        btnCommit.setVisibility(View.GONE);

        // Requires the DataBean extra. getSerializableExtra returns null when the extra is absent,
        // and this dereference then throws.
        nodetitle_tv.setText("主节点名称: "+dataBean.getName());

        node_content_rv.setLayoutManager(new LinearLayoutManager(this));

        // This row is made visible only when the list is empty (see initData). Tapping it opens
        // the same dialog as the top bar button.
        add_note_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddNoteDialog();
            }
        });


        adapter = new Adapter();

        // Fully transparent decoration, so rows are separated only by blank space.
        node_content_rv.addItemDecoration(new DefaultItemDecoration(Color.parseColor("#00000000"),0,20));
        node_content_rv.setAdapter(adapter);
    }

    @Override
    public void initData() {

        // The loading dialog opened here is closed in onFinish.
        showLoadingDialog();
        UserResponse.UserInfoBean userData = UserHelper.getUser();

        RequestParams params = new RequestParams(API.CELUEDETAILSNODE);
        params.addParameter("method", "select");
        // The company id comes from the logged-in user. celue_detail_id is the parent's
        // getFist_detail_id, the same id that the insert request sends.
        params.addParameter("company_id", userData.zUId);
        params.addParameter("celue_detail_id", dataBean.getFist_detail_id());
        CL.e(TAG, "跟单子节点查询===" + params.toString());

        XHttp.get(params, ModifyNodeResponse.class, new RequestCallBack<ModifyNodeResponse>() {
            @Override
            public void onSuccess(ModifyNodeResponse in) {

                // A non-empty result replaces the adapter data and hides the add row.
                if(!RuleUtils.isEmptyList(in.Data)){

                    add_note_ll.setVisibility(View.GONE);
                    adapter.replaceData(in.Data);
                }else{


                    // An empty list is put in place rather than keeping the old rows, so a list
                    // whose last node was deleted shows no rows, and the add row appears.
                    adapter.replaceData(new ArrayList<ModifyNodeResponse.DataBean>());
                    add_note_ll.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // On error the adapter keeps whatever rows it already had.
                showToast("加载失败：" + reason + "_" + msg);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.CELUEDETAILSNODE);

    }

    private void showAddNoteDialog(){//添加子节点
        if(addNoteDialogHelper != null){
            addNoteDialogHelper = null;
        }

        // Fresh helper with an empty title and no role ids. Confirming goes to addNote, which
        // sends an insert.
        addNoteDialogHelper = new ModifyPersonDialogHelper(ModifyNoteActivty.this, "添加子节点", "", "");
        addNoteDialogHelper.setOnSubmitClick(new ModifyPersonDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String content, List<PersonListResponse.RoleListBean> roleList) {
                addNote(content, roleList);
            }
        });
        addNoteDialogHelper.show();
    }

    /**
     * Passes a null node because commit's insert branch never reads notedata.
     */
    private void addNote(String dutyContent,List<PersonListResponse.RoleListBean> roleList){
        //添加子节点
        commit(null,"insert",dutyContent,roleList);
    }

    /**
     * Shared submit for the add and edit dialogs. For "update", notedata must be non-null, because
     * its fields and id are read. For "insert", the parent's detail id and the company id are sent
     * instead.
     */
    private void commit(ModifyNodeResponse.DataBean notedata,
                        String method,//修改为update，添加为insert
                        String content,
                        List<PersonListResponse.RoleListBean> roleList){

        showLoadingDialog();
        UserResponse.UserInfoBean userData = UserHelper.getUser();

        RequestParams params = new RequestParams(API.CELUEDETAILSNODE);
        params.addParameter("method", method);

        params.addParameter("title", content);

        // Joins the selected role ids with commas and no trailing comma, so ids 3, 7 and 9 give
        // "3,7,9". An empty list gives "".
        String roles = "";
        for(int i=0;i<roleList.size();i++){
            PersonListResponse.RoleListBean bean = roleList.get(i);

            if(i == roleList.size()-1){
                roles += bean.roleId;
            }else{
                roles += bean.roleId+",";
            }
        }
        params.addParameter("roleIds", roles);

        // An update sends the row's current reward, fine, shooting day and warning day with its
        // NodeId. photonum and the video fields are not part of this request; they are only sent
        // by singleModifyNote.
        if(method.equals("update")){//修改子节点
            params.addParameter("reward", notedata.reward);
            params.addParameter("fine", notedata.fine);
            params.addParameter("shootingday", notedata.shootingday);
            params.addParameter("NodeId", notedata.id);
            params.addParameter("warning_day", notedata.warning_day);
        }else{//添加子节点
            // An insert attaches the new node to the parent through its detail id and to the
            // user's company.
            params.addParameter("celue_detail_id", dataBean.getFist_detail_id());
            params.addParameter("company_id", userData.zUId);
        }

        CL.e(TAG, "跟单子节点查询===" + params.toString());
        // Write responses are parsed as _ModifyNodeResponse, and only Code and Message are read.
        XHttp.get(params, _ModifyNodeResponse.class, new RequestCallBack<_ModifyNodeResponse>() {
            @Override
            public void onSuccess(_ModifyNodeResponse in) {

                // Only Code 0 reloads the list. Any other code closes the dialogs and shows the
                // server message.
                if(in.Code == 0){


                    // Reloads the list so that the new or edited node shows with the server's
                    // values.
                    initData();
                }else{
                    showToast("提交失败：" + in.Message);
                }


            }

            @Override
            public void onError(FailedReason reason, String msg) {
                showToast("加载失败：" + reason + "_" + msg);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();

                // Dismisses each dialog helper that has been created, not only the one whose
                // submit started this request.
                if(addNoteDialogHelper != null){
                    addNoteDialogHelper.dismiss();
                }

                if(modifyNoteDialogHelper != null){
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


//修改
    private void singleModifyNote(ModifyNodeResponse.DataBean notedata){
        // Sends every editable field of the node, including the stored role_ids string and the
        // photo and video fields, so that one row change saves the row's complete state.
        showLoadingDialog();
        UserHelper.getUser();
        RequestParams params = new RequestParams(API.CELUEDETAILSNODE);
        params.addParameter("method", "update");
        params.addParameter("title", notedata.title);
        params.addParameter("roleIds", notedata.role_ids);
        params.addParameter("reward", notedata.reward);
        params.addParameter("fine", notedata.fine);
        params.addParameter("shootingday", notedata.shootingday);
        params.addParameter("NodeId", notedata.id);
        params.addParameter("warning_day", notedata.warning_day);
        params.addParameter("photonum", notedata.photonum);
        params.addParameter("VideoDemandDuration", notedata.videodemandduration);
        params.addParameter("VideoFine", notedata.videofine);

        CL.e(TAG, "跟单子节点查询===" + params.toString());
        XHttp.get(params, _ModifyNodeResponse.class, new RequestCallBack<_ModifyNodeResponse>() {
            @Override
            public void onSuccess(_ModifyNodeResponse in) {
                // Success changes nothing on screen, because the row's item already holds the new
                // value. On failure the list is reloaded so that the rows show the server's values
                // again instead of the local edit.
                if(in.Code != 0){
                    showToast("修改失败：" + in.Message);
                    initData();
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                showToast("加载失败：" + reason + "_" + msg);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.CELUEDETAILSNODE);


    }


    private void showModifyNoteDialog(final ModifyNodeResponse.DataBean item){

        String role_ids = item.role_ids;

        if(modifyNoteDialogHelper != null){
            modifyNoteDialogHelper = null;
        }

        // Prefilled with the node's title and role ids. Confirming sends an update for this same
        // item, whose id names the node.
        modifyNoteDialogHelper = new ModifyPersonDialogHelper(ModifyNoteActivty.this, "编辑子节点", item.title, item.role_ids);
        modifyNoteDialogHelper.setOnSubmitClick(new ModifyPersonDialogHelper.OnSubmitClick() {
            @Override
            public void onConfirm(String content, List<PersonListResponse.RoleListBean> roleList) {
                commit(item,"update",content,roleList);
            }
        });
        modifyNoteDialogHelper.show();
    }


    private void showDeleteNoteDialog(final ModifyNodeResponse.DataBean item){


        if(dialogPopup != null){
            dialogPopup = null;
        }

        // A new popup is built on each call, so the confirm handler always deletes the item it was
        // opened for.
        dialogPopup = new DialogPopup(this);
        dialogPopup.setTitle("温馨提示");
        dialogPopup.setContent("确认删除该项子节点？");
        dialogPopup.setButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the delete request starts, so only the loading dialog
                // shows while the request is under way.
                dialogPopup.dismiss();
                deleteNote(item);
            }
        });
        dialogPopup.showPopupWindow();
    }

    private void deleteNote(ModifyNodeResponse.DataBean notedata) {

        showLoadingDialog();
        UserResponse.UserInfoBean userData = UserHelper.getUser();

        RequestParams params = new RequestParams(API.CELUEDETAILSNODE);
        // The node is deleted by its id, together with the user's company id.
        params.addParameter("method", "delete");
        params.addParameter("NodeId", notedata.id);
        params.addParameter("company_id", userData.zUId);
        CL.e(TAG, "跟单子节点删除===" + params.toString());
        XHttp.get(params, _ModifyNodeResponse.class, new RequestCallBack<_ModifyNodeResponse>() {
            @Override
            public void onSuccess(_ModifyNodeResponse in) {
                // Code 0 reloads the list so that the removed row disappears. Any other code keeps
                // the rows and shows the server's message.
                if (in.Code == 0) {
                    initData();
                } else {
                    showToast("删除失败：" + in.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                showToast("加载失败：" + reason + "_" + msg);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.CELUEDETAILSNODE);
    }


    /**
     * Minimal shape of the insert, update and delete responses. The callbacks treat Code 0 as
     * success and show Message otherwise, and Data is never read.
     */
    class _ModifyNodeResponse{
        public String Message;
        public int Code;
        public String Data;
    }


    /**
     * Binds each child node row. Every number field writes its new value into the row's item and
     * saves it at once, and the icons open the delete and edit dialogs.
     */
    public class Adapter extends BaseQuickAdapter<ModifyNodeResponse.DataBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_son_modifynode);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ModifyNodeResponse.DataBean item) {

            helper.setText(R.id.title, item.title);
            helper.setVisible(R.id.ly_phone_num,true);
            // The description uses the parent's getFist_name, so every row names the same parent.
            helper.setText(R.id.tv_info, dataBean.getFist_name()+"第几天后进行拍摄");
            helper.setText(R.id.tv_duty, "对应角色："+item.role_names);
            helper.setText(R.id.tv_unit, "元/张");

            //视频
            helper.setVisible(R.id.ly_videoFineNotify,true);
            helper.setVisible(R.id.ly_durationNotify,true);

            AmountView amountView_day = helper.getView(R.id.timeNotify);
            // Rows are recycled, so the listener from the previous binding is cleared before
            // setNum. This keeps the old listener from writing the new value into another row's
            // item if setting the number notifies a listener.
            amountView_day.setOnNumberChangedListener(null);
            amountView_day.setNum(item.shootingday);
            amountView_day.setEditEnabled(true);
            amountView_day.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    // A shooting day of 0 shows an alert saying that shooting happens on the
                    // parent's day, and the value is still saved. For example, stepping from 1 to
                    // 0 shows the alert and then sends shootingday=0.
                    if(num == 0){
                        setToast(dataBean.getFist_name()+"当天进行拍摄");
                    }
                    item.shootingday = num;
                    // Each onChanged call sends its own update request carrying all of the item's
                    // fields.
                    singleModifyNote(item);
                }
            });

            AmountView amountView_phnum = helper.getView(R.id.phone_num);
            amountView_phnum.setOnNumberChangedListener(null);
            amountView_phnum.setNum(item.photonum);
            amountView_phnum.setEditEnabled(true);
            amountView_phnum.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    item.photonum = num;
                    singleModifyNote(item);
                }
            });

            AmountView amountView_money = helper.getView(R.id.moneyNotify);
            amountView_money.setOnNumberChangedListener(null);
            // fine is narrowed to int for display, and the listener stores the whole number the
            // user picks back into fine.
            amountView_money.setNum((int)item.fine);
            amountView_money.setEditEnabled(true);
            amountView_money.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    item.fine = num;
                    singleModifyNote(item);
                }
            });

            AmountView amountView_money1 = helper.getView(R.id.scopyNotify);
            amountView_money1.setOnNumberChangedListener(null);
            amountView_money1.setNum(item.reward);
            amountView_money1.setEditEnabled(true);
            amountView_money1.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    item.reward = num;
                    singleModifyNote(item);
                }
            });

            AmountView amountView_money2 = helper.getView(R.id.scopyNotifyyj);
            amountView_money2.setOnNumberChangedListener(null);
            amountView_money2.setNum(item.warning_day);
            amountView_money2.setEditEnabled(true);
            amountView_money2.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    item.warning_day = num;
                    singleModifyNote(item);
                }
            });

            //分别对应视频字段
            AmountView durationNotify = helper.getView(R.id.durationNotify);//时长
            // The two video fields are saved only here, through singleModifyNote.
            durationNotify.setOnNumberChangedListener(null);
            durationNotify.setNum(item.videodemandduration);
            durationNotify.setEditEnabled(true);
            durationNotify.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    item.videodemandduration = num;
                    singleModifyNote(item);
                }
            });

            AmountView videoFineNotify = helper.getView(R.id.videoFineNotify);//金额
            videoFineNotify.setOnNumberChangedListener(null);
            videoFineNotify.setNum(item.videofine);
            videoFineNotify.setEditEnabled(true);
            videoFineNotify.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int num) {
                    item.videofine = num;
                    singleModifyNote(item);
                }
            });


            // The delete icon opens a confirm popup, and the edit icon opens the prefilled edit
            // dialog for this row's item.
            ImageView deleteImage = helper.getView(R.id.item_delete_iv);//删除
            ImageView modifyImage = helper.getView(R.id.item_modify_iv);//更新

            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteNoteDialog(item);
                }
            });
            modifyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModifyNoteDialog(item);
                }
            });

        }
    }




    /**
     * Single-choice role list. The selection lives in each bean's isSelected flag and in
     * selectedRole. The constructor reads datas.get(0), so an empty list throws.
     */
    static class RoleAdapter extends CommonAdapter<PersonListResponse.RoleListBean> {

        /* 记录当前选中对象 */
        PersonListResponse.RoleListBean selectedRole = null;
        OnRoleSelectedListener onRoleSelectedListener;

        public RoleAdapter(Context context, List<PersonListResponse.RoleListBean> datas, OnRoleSelectedListener onRoleSelectedListener) {
            super(context, datas);
            selectedRole = datas.get(0);
            /* 监听当前item选中 */
            this.onRoleSelectedListener = onRoleSelectedListener;
        }

        @Override
        public int getLayoutId() {

            return R.layout.item_role;
        }

        @Override
        public void bindData(ViewHolder viewHolder, final PersonListResponse.RoleListBean role) {

            final TextView tv = viewHolder.getView(R.id.tv_role);
            // The selected look comes from the bean's flag, so it survives row recycling and a
            // full redraw.
            tv.setSelected(role.isSelected);
            tv.setText(role.roleName);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //如果点到自己
                    if (role.equals(selectedRole)) {
                        // Tapping the role that is already selected changes nothing and does not
                        // notify the listener.
                        return;
                    }

                    // The old flag is cleared before the new one is set, so that only one bean is
                    // marked. notifyDataSetChanged then redraws both rows.
                    selectedRole.isSelected = false;

                    role.isSelected = true;

                    selectedRole = role;

                    notifyDataSetChanged();
                    /* 选中后监听 */
                    onRoleSelectedListener.onSelected(role);
                }
            });
        }

        /**
         * Called with the newly chosen role after the list has been redrawn.
         */
        interface OnRoleSelectedListener {
            void onSelected(PersonListResponse.RoleListBean role);
        }
    }

}
