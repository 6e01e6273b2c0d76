/*
 * Single-choice user selector that loads every user from GET_ALL_USER_LIST without paging. Each
 * entry becomes a SelectObject with the nickname, a phone remark and the avatar. Without a title
 * extra, the screen gets an add button and live search; with one, it only shows that title. The
 * add button opens AllRoleForRegisterDialog and launches the add screen for the chosen role.
 * Company, service-manager and shop users can edit an entry; the edit screen is
 * AddCounsulorActivity, and the list reloads when it returns RESULT_OK.
 */
package com.selleto.module.addworksite.selector.all_user_select;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.addworksite.R;
import com.selleto.module.addworksite.add_person.add_budget_clerk.AddBudgetClerkActivity;
import com.selleto.module.addworksite.add_person.add_counsulor.AddCounsulorActivity;
import com.selleto.module.addworksite.add_person.add_designer.AddDesignerActivity;
import com.selleto.module.addworksite.add_person.add_jianli.AddJianLiActivity;
import com.selleto.module.addworksite.add_person.add_manager.AddManagerActivity;
import com.selleto.module.addworksite.selector.SelectObject;
import com.selleto.module.addworksite.selector.base_select.BaseSelectActivity;
import com.selleto.module.addworksite.selector.base_select.BaseSelectPresenter;
import com.selleto.module.addworksite.selector.counselor.CounselorResponse;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 选择用户窗口，可按角色添加人员。
 */

public class SelectAllUserActivity extends BaseSelectActivity<BaseSelectPresenter, CounselorResponse> {

    /**
     * Intent extra key read in initTitle; when it is present, the add button and search are not
     * set up.
     */
    public static final String ACTIVITY_TITLE = "title";
    /**
     * Request code for the edit screen, checked in onActivityResult to decide whether to reload.
     */
    public static final int ALL_USER_REQUEST_CODE = 1000;

    @Override
    protected void onItemSelect(SelectObject item) {
        super.onItemSelect(item);
        // After the base handling, a toast shows the picked item's title.
        showToast("选中了" + item.title);
    }

    @Override
    public String getRequestUrl() {
        return API.GET_ALL_USER_LIST;
    }

    @Override
    public RequestParams getParams(RequestParams params) {
        // No extra filters are added: the params are returned unchanged, so the request carries
        // only what the base put in.
        return params;
    }

    @Override
    public Class<CounselorResponse> getClazz() {
        return CounselorResponse.class;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    protected List<SelectObject> parseData(CounselorResponse response) {
        List<SelectObject> selectObjects = new ArrayList<>();
        // A null or empty DesignerList yields an empty list rather than null.
        if (response.DesignerList == null || response.DesignerList.size() == 0) {
            return selectObjects;
        }
        // 重新绑定数据
        for (CounselorResponse.DesignerListBean bean : response.DesignerList) {
            SelectObject data = new SelectObject();
            data.id = bean.userid;
            data.title = bean.UserNickName;
            // The remark is a fixed prefix plus tel; for example, a tel of 12345 gives the prefix
            // followed by 12345.
            data.remark = "联系电话:" + bean.tel;
            data.iconUrl = bean.UserImg;
            selectObjects.add(data);
        }
        return selectObjects;
    }

    CitySelectorFullNetPopup popupWindow;
    @Override
    protected void initTitle() {
        super.initTitle();
        String title = getIntent().getStringExtra(ACTIVITY_TITLE);
        if (TextUtils.isEmpty(title)) {
            mTopBar.setText("选择用户");
            mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    showAllRoleDialog();
                }
            });
            mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
                @Override
                public void onChanged(String str) {
                    // The search text is stored in searchKey, and the list is refetched on every
                    // change to the text.
                    searchKey = str;
                    getDataFromNet(searchKey);
                }
            });
        } else {
            mTopBar.setText(title);
        }
    }

    private void showAllRoleDialog() {
        AllRoleForRegisterDialog dialog = new AllRoleForRegisterDialog(this);
        View view = View.inflate(this, R.layout.dialog_all_role_for_register, null);
        dialog.setView(view);
        dialog.show();
        dialog.setOnCommitListener(new AllRoleForRegisterDialog.OnCommitListener() {
            @Override
            public void onCommit(Role role) {
                Intent intent = new Intent();
                if(Role.DESIGNER.getCode() == role.getCode()){
                    intent.setClass(SelectAllUserActivity.this, AddDesignerActivity.class);
                }else if(Role.SALESMAN.getCode() == role.getCode() ){
                    intent.setClass(SelectAllUserActivity.this, AddCounsulorActivity.class);
                }else if(Role.JIAN_LI.getCode() == role.getCode() ){
                    intent.setClass(SelectAllUserActivity.this, AddJianLiActivity.class);
                }else if(Role.PROJECT_MANAGER.getCode() == role.getCode() ){
                    intent.setClass(SelectAllUserActivity.this, AddManagerActivity.class);
                }else if(Role.BUDGET_CLERK.getCode() == role.getCode() ){
                    intent.setClass(SelectAllUserActivity.this, AddBudgetClerkActivity.class);
                }
              startActivity(intent);
            }
        });
    }

    @Override
    public boolean canModify() {
        // 公司、服务经理、门店用户可以编辑
        return (UserHelper.getUser().userDuty == Role.COMPANY.getCode()
                || UserHelper.getUser().userDuty == Role.SERVICE_MANAGER.getCode()
                || UserHelper.getUser().userDuty == Role.SHOP.getCode());
    }

    /**
     * Cancelling the loading dialog triggers nothing extra here.
     */
    @Override
    protected void onLoadingCancel() {

    }

    @Override
    protected void onModify(SelectObject selectPerson) {
        Intent intent = new Intent(this, AddCounsulorActivity.class);
        // The id string is converted with StringUtils.parseInt and passed as the userId extra. The
        // edit screen is AddCounsulorActivity for every person, whatever their role.
        intent.putExtra("userId", StringUtils.parseInt(selectPerson.id));
        startActivityForResult(intent, ALL_USER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled edit or a different request code leaves the list as
        // it is.
        if (resultCode == RESULT_OK && requestCode == ALL_USER_REQUEST_CODE) {
            //修改人员
            initData();
        }
    }

    @Override
    public boolean isPaging() {
        // Paging is off, so the list is treated as a single load.
        return false;
    }

    @Override
    public List<SelectObject> getLocalData() {
        // Returns null, so no local entries are supplied.
        return null;
    }

    @Override
    public boolean isShowTel() {
        return true;//显示号码
    }

    @Override
    protected boolean getMultiSelect() {
        return false;//单选
    }

    @Override
    public boolean isShowHead() {
        return true;//显示头像
    }
}
