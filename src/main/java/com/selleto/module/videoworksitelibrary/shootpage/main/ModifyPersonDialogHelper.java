/*
 * Builds a dialog with a prefilled text field and a grid of roles in which any number can be
 * toggled, then passes the text and the selected roles to an OnSubmitClick listener on commit. The
 * constructor parses the comma-separated preselected ids, inflates the layout and fires the role
 * request at once. mSelectPersonList is the shared selection: setSelect seeds it from the fetched
 * roles, grid taps add or remove entries, and commit hands that same list object to the listener.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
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

public class ModifyPersonDialogHelper {
    private Context context;
    private Dialog mDialog;
    private EditText temp;
    private TextView title_tv;
    private TextView btnCommit;
    NoScrollGridView gridview;
    private OnSubmitClick onSubmitClick;
    private RoleAdapter roleAdapter;
    private List<PersonListResponse.RoleListBean> mPersonList = new ArrayList<>();
    /**
     * Built up in place and never replaced, so the listener receives the live list and later taps
     * in the grid still change it.
     */
    private List<PersonListResponse.RoleListBean> mSelectPersonList = new ArrayList<>();
    private String ids="";
    /**
     * Stays null when personNames is null or empty, which leaves every fetched role unselected.
     */
    private String[] names;
    public ModifyPersonDialogHelper(Context context, String titleStr, String content, String personNames) {

        this.context=context;
        this.ids = personNames;
        if (!TextUtils.isEmpty(ids)) {
            // Splits on commas without trimming: "3,7" gives {"3","7"}, while "3, 7" gives " 7",
            // which matches no roleId.
            names = ids.split(",");
        }
        mDialog = new Dialog(context, R.style.testDialog);
        View root = View.inflate(context, R.layout.vwl_dialog_modify_person_text, null);
        mDialog.setContentView(root);
        title_tv = (TextView) root.findViewById(R.id.title);
        gridview = (NoScrollGridView) root.findViewById(R.id.gridview);
        title_tv.setText(titleStr);
        temp = (EditText) root.findViewById(R.id.temp);
        temp.setText(content);
        btnCommit = (TextView) root.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the single-role dialog, commit needs no selection, so an empty list can
                // reach onConfirm.
                if (onSubmitClick != null)
                    onSubmitClick.onConfirm(temp.getText().toString(),mSelectPersonList);
            }
        });
        roleAdapter = new RoleAdapter(context,mPersonList);
        gridview.setAdapter(roleAdapter);

        // Requires a logged-in user from UserHelper.getUser(), since its id is read during
        // construction.
        getDataFromNet(UserHelper.getUser().id,"");
    }

    /**
     * Hides only the text field; commit still sends its current text, including any content set in
     * the constructor.
     */
    public void hiddlNameEd(){
        temp.setVisibility(View.GONE);
    }
    /**
     * Loads the role list and preselects the roles listed in ids.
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
                // A status other than 1 shows the server message and leaves the grid empty.
                if (result.status != 1) {
                    showMessage(result.msg);
                    return;
                }
                // Removes one entry named "全部" and one named "门店" before display, so neither can
                // be selected.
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
     * Each role whose roleId text equals an entry in names is marked selected and added to
     * mSelectPersonList; roles with no match keep whatever isSelected value they arrived with.
     */
    private void setSelect(List<PersonListResponse.RoleListBean> roleList) {
        for (PersonListResponse.RoleListBean s: roleList) {
           if (names == null)
               continue;
            if (names.length == 0)
                continue;
            // Each matching entry adds the role again, so an id listed twice in personNames puts
            // that role in the list twice.
            for (int i = 0; i < names.length; i++) {
                if (String.valueOf(s.roleId).equals(names[i])){
                    s.isSelected = true;
                    mSelectPersonList.add(s);
                }
            }
        }
        roleAdapter.replaceData(roleList);
    }

    private void showMessage(String msg) {
        ToastUtil.showMessage(context,msg);
    }

    /**
     * Removes only the last entry whose roleName equals name; earlier duplicates remain.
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
                    // Toggles one role. remove drops only the first occurrence, so a role added
                    // twice during preselection stays in the list after one tap.
                    if (item.isSelected) {
                        item.isSelected = false;
                        mSelectPersonList.remove(item);
                    } else {
                        item.isSelected = true;
                        mSelectPersonList.add(item);
                    }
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
        void onConfirm(String temp,List<PersonListResponse.RoleListBean> mSelectPersonList);
    }

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }


    /**
     * Calling show while the dialog is already open does nothing.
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
