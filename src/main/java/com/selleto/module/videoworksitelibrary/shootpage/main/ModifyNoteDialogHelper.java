/*
 * Builds a dialog in which the user picks exactly one role from a grid and may enter text, then
 * hands both to an OnSubmitClick listener. The constructor inflates the layout, wires the commit
 * button and fires the role request immediately, so the grid stays empty until onSuccess arrives.
 * The selected role is held in roleListBean, which setSelect, the grid's click handler and the
 * commit button all share. Callers construct, set the listener, then call show and dismiss.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.person.PersonListResponse;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ModifyNoteDialogHelper {
    private Context context;
    private Dialog mDialog;
    private EditText temp;
    private TextView title_tv;
    private TextView btnCommit;
    private NoScrollGridView gridview;
    private OnSubmitClick onSubmitClick;
    private boolean isMain = false;
    private RoleAdapter roleAdapter;
    /**
     * The list the adapter starts with; it stays empty because replaceData later supplies the
     * fetched list instead.
     */
    private List<PersonListResponse.RoleListBean> mPersonList = new ArrayList<>();
    /**
     * Current single selection; null until setSelect finds a match or the user taps a role, and
     * commit refuses to proceed while it is null.
     */
    private PersonListResponse.RoleListBean roleListBean;
    /**
     * Compared as text with each role's roleId, so "12" preselects the role whose roleId is 12; an
     * empty string matches none.
     */
    private String ids="";
    public ModifyNoteDialogHelper(Context context, String titleStr,boolean isMain,String roleIds) {
        this.context=context;
        this.ids = roleIds;
        mDialog = new Dialog(context, R.style.testDialog);
        View root = View.inflate(context, R.layout.vwl_dialog_modify_node_text, null);
        mDialog.setContentView(root);
        title_tv = (TextView) root.findViewById(R.id.title);
        title_tv.setText(titleStr);
        temp = (EditText) root.findViewById(R.id.temp);
        TextView tv_dx = (TextView) root.findViewById(R.id.tv_dx);
        // For isMain the text field and tv_dx are hidden, but commit still reads the hidden
        // EditText's text and passes it on.
        if (isMain){
            temp.setVisibility(View.GONE);
            tv_dx.setVisibility(View.GONE);

        }
        this.isMain = isMain;
        gridview = (NoScrollGridView) root.findViewById(R.id.gridview);
        btnCommit = (TextView) root.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on commit do nothing; with one set, a missing role
                // shows a toast instead of calling onConfirm.
                if (onSubmitClick != null){
                    if (roleListBean == null){
                        showMessage("请先选择角色");
                        return;
                    }
                    onSubmitClick.onConfirm(temp.getText().toString(),roleListBean);
                }
            }
        });
        // The adapter is attached before any data exists, so the first render is an empty grid.
        roleAdapter = new RoleAdapter(context,mPersonList);
        gridview.setAdapter(roleAdapter);

        // Runs during construction, so UserHelper.getUser() must return a user here, otherwise
        // reading .id throws.
        getDataFromNet(UserHelper.getUser().id,"");
    }
    /**
     * Loads the role list and preselects the role matching ids.
     */
    private void getDataFromNet(int userId, String keyword) {
        RequestParams requestParams = new RequestParams(API.GET_COMPANY_USER_LIST);
        requestParams.addParameter("userId", userId);
        requestParams.addParameter("keyword", keyword);
        requestParams.addParameter("type", "truerole");
        requestParams.addParameter("code", 0);
        XHttp.get(requestParams, PersonListResponse.class, new RequestCallBack<PersonListResponse>() {
            @Override
            public void onSuccess(PersonListResponse result) {
                // Any status other than 1 shows the server message and leaves the grid empty.
                if (result.status != 1) {
                    showMessage(result.msg);
                    return;
                }
                // Entries named "全部" and "门店" are dropped before display, so they can never be
                // chosen.
                removeTypeByName(result.roleList, "全部");
                removeTypeByName(result.roleList, "门店");
                if (!RuleUtils.isEmptyList(result.roleList))
                    setSelect(result.roleList);
            }

            @Override
            public void onError(FailedReason reason, String rjson) {
                showMessage(reason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_COMPANY_USER_LIST);
    }

    /**
     * Marks matching roles selected and clears all others. If several roleIds match, the last one
     * wins roleListBean; if none match, roleListBean keeps its previous value, null on first load.
     */
    private void setSelect(List<PersonListResponse.RoleListBean> roleList) {
        for (PersonListResponse.RoleListBean s: roleList) {
            if (String.valueOf(s.roleId).equals(ids)){
                s.isSelected = true;
                roleListBean = s;
            }else {
                s.isSelected = false;
            }
        }
        roleAdapter.replaceData(roleList);
    }

    private void showMessage(String msg) {
        ToastUtil.showMessage(context,msg);
    }

    /**
     * Only the last entry with the given name is removed: with matches at indexes 1 and 4, index 4
     * goes and index 1 stays.
     */
    private void removeTypeByName(List<PersonListResponse.RoleListBean> l,String name) {
        int rmindex = -1;
        for(int i=0;i<l.size();i++){
            if(l.get(i).roleName.equals(name))
                rmindex= i;
        }
        if(rmindex>=0)
            l.remove(rmindex);
    }
    class RoleAdapter extends CommonAdapter<PersonListResponse.RoleListBean> {

        public RoleAdapter(Context context, List<PersonListResponse.RoleListBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder viewHolder, final PersonListResponse.RoleListBean item) {
            TextView tv_role = viewHolder.getView(R.id.tv_role);
            tv_role.setSelected(item.isSelected);
            tv_role.setText(item.roleName);
            tv_role.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every item before marking the tapped one keeps at most one role
                    // selected at a time.
                    for (PersonListResponse.RoleListBean list : roleAdapter.getDatas()){
                       list.isSelected = false;
                    }
                    item.isSelected = true;
                    roleListBean = item;
                    // Redraws the grid so every cell's selected state follows the flags set just
                    // above.
                    roleAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_role;
        }
    }

    public interface OnSubmitClick {
        void onConfirm(String temp, PersonListResponse.RoleListBean roleListBean);
    }

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }


    /**
     * Repeated calls while the dialog is open are ignored.
     */
    public void show() {
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }


    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
