/*
 * Shows a pull-to-refresh list of project managers, with fetching delegated to
 * ProjectManagerPresenter. The intent extras "type" and "price", plus the search keywords, become
 * presenter parameters. Pulling down calls refreshData and pulling up calls loadMoreData, and the
 * presenter answers through refreshList, addData, setPullUp, showEmptyTips and stopRefresh.
 * Tapping a row or its radio button marks that manager as the single selection and opens a
 * confirmation dialog. Confirming returns a SelectObject with RESULT_OK. The top bar's add button
 * opens AddManagerActivity, and any RESULT_OK coming back triggers an automatic refresh.
 */
package com.selleto.module.addworksite.selector.project_manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivityOld;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.mvp.base.BaseView;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.addworksite.R;
import com.selleto.module.addworksite.add_person.add_manager.AddManagerActivity;
import com.selleto.module.addworksite.selector.SelectObject;

import java.util.ArrayList;
import java.util.List;

import razerdp.view.DialogPopup;

/**
 * description: 选择项目经理的界面
 */
public class ProjectManagerActivity extends BaseActivityOld<ProjectManagerPresenter> implements
        ProjectManagerContract.View {
    /**
     * These view fields are bound in initView by findView and are null before it runs.
     */
    TextView tv_rule;
    TextView tv_load_msg;
    PullToRefreshLayout refresh_view;
    PullableRelativeLayout prl_content;
    PullableListView plv_list;

    private MyAdapter mAdapter;
    /**
     * keywords stays null until the search text first changes, so the first requests pass a null
     * search key.
     */
    private String type, price, keywords;
    private int selectPosition = -1;
    /**
     * selectItem holds the one bean whose isSelect flag is true, so a new pick can clear the
     * previous one.
     */
    private ProjectManagerResponse.UserListBean selectItem;

    /**
     * The list first handed to the adapter; it is reassigned to a fresh empty list on each search.
     */
    List<ProjectManagerResponse.UserListBean> mDatas;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_project_manager;
    }

    @Override
    public void initVariable() {
        type = getIntent().getStringExtra("type");
        price = getIntent().getStringExtra("price");
        // The presenter reads type, price and keywords only when it builds a request, so they must
        // be set here before initData calls refreshData.
        mPresenter.setParams(type, price, keywords);
    }

    @Override
    public void initView() {
        initTitle();
        tv_rule = findView(R.id.tv_rule);
        tv_load_msg = findView(R.id.tv_load_msg);
        refresh_view = findView(R.id.refresh_view);
        prl_content = findView(R.id.prl_content);
        plv_list = findView(R.id.plv_list);
        //绑定对象
        mDatas = new ArrayList<>();
        mAdapter = new MyAdapter(this, mDatas);
        //监听开始刷新动作
        refresh_view.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down reloads from the first page; pull-up asks the presenter for the next
                // page.
                mPresenter.refreshData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                mPresenter.loadMoreData();
            }
        });
        //设置是否可加载更多
        prl_content.setCanPUllDown(true);
        prl_content.setCanPullUp(true);
        // The container allows pull-up or pull-down only when the list's own canPullUp or
        // canPullDown check allows it.
        prl_content.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return plv_list.canPullUp();
            }
        });
        prl_content.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return plv_list.canPullDown();
            }
        });
        //设置列表的适配器
        plv_list.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The first load starts from page 0 through refreshData.
        mPresenter.refreshData();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("项目经理");
        mTopBar.addAddBtn(new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // The add screen is opened with request code 0; onActivityResult does not check
                // the code and refreshes on any RESULT_OK.
                Launcher.openActivity(ProjectManagerActivity.this, AddManagerActivity.class, null,
                0);
            }
        });
        mTopBar.showFullSearchView(new TopBar.OnTextChangedListener() {
            @Override
            public void onChanged(String s) {
                // On each text change the keyword is stored and pushed to the presenter. The shown
                // list is then cleared so stale results vanish, and a reload starts from page 0.
                keywords = s;
                //设置搜索的关键字
                mPresenter.setParams(type, price, keywords);
                mDatas = new ArrayList<>();
                mAdapter.replaceData(mDatas);
                mPresenter.refreshData();
            }
        });

    }

    class MyAdapter extends CommonAdapter<ProjectManagerResponse.UserListBean> {
        public MyAdapter(Context context, List<ProjectManagerResponse.UserListBean> bean) {
            super(context, bean);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_project_manager;
        }

        @Override
        public void bindData(final ViewHolder holder, final ProjectManagerResponse.UserListBean item) {
            holder.setText(R.id.tv_manager_name, item.UserNickName);
            // The shop name is shown in square brackets, for example "[North]".
            holder.setText(R.id.tv_position, "[" + item.shop + "]");
            holder.setImageUrl(R.id.rv_head, item.UserImg, ImageLoaderTools.getDisplayImageOptions());
            holder.setText(R.id.tv_rest_num, item.SurplusJJCount);
            holder.setText(R.id.tv_building_num, item.BuildingJJCount);
            holder.setText(R.id.tv_value_integral, item.UserIntegral);
            //返回多个小区,以字符串形式展示
            StringBuffer sb = new StringBuffer();
            // Joins building names with "、" and leaves no trailing separator: names A, B and C
            // become "A、B、C", and an empty list gives "". buildingJJ must not be null.
            for (int i = 0; i < item.buildingJJ.size(); i++) {
                ProjectManagerResponse.UserListBean.BuildingJJBean building = item.buildingJJ.get(i);
                if (i == item.buildingJJ.size() - 1) {
                    sb.append(building.jjName);
                } else {
                    sb.append(building.jjName + "、");
                }
            }
            holder.setText(R.id.tv_worksite_list, sb.toString());
            final RadioButton radioButton = holder.getView(R.id.rb_check);
            // The old listener is removed before setChecked, so restoring a recycled row's checked
            // state does not fire selectClick.
            radioButton.setOnCheckedChangeListener(null);
            if (item.isSelect) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked selects; unchecking does nothing.
                    if (isChecked) {
                        selectClick(holder.getmPosition(), item);
                    }
                }
            });
            // Tapping anywhere on the row selects it the same way as the radio button.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectClick(holder.getmPosition(), item);
                }
            });
        }

        /**
         * Clears the flag of the previous pick, marks the new item, then calls refresh so rows can
         * be rebound from the isSelect flags. The mark stays even if the dialog is dismissed
         * without confirming.
         */
        private void selectClick(int position, final ProjectManagerResponse.UserListBean item){
            if (selectItem != null) {
                selectItem.isSelect = false;
            }
            selectPosition = position;
            selectItem = item;
            item.isSelect = true;
            refresh();
            showDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    SelectObject selectObject = new SelectObject();
                    selectObject.id = item.UserId;
                    selectObject.title = item.UserNickName;
                    selectObject.iconUrl = item.UserImg;
                    // The caller reads the result under the extra key "SelectObject"; changing it
                    // would break that lookup.
                    intent.putExtra("SelectObject", selectObject);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void refreshList(List<ProjectManagerResponse.UserListBean> list) {
        // Replaces all rows with the first page. It also re-enables pull-up, which an earlier
        // setPullUp(false) may have turned off.
        mAdapter.replaceData(list);
        prl_content.setCanPullUp(true);
        refresh_view.loadmoreFinish(0);
    }

    @Override
    public void addData(List<ProjectManagerResponse.UserListBean> list) {
        // Appends a later page and ends the load-more indicator.
        mAdapter.addData(list);
        refresh_view.loadmoreFinish(0);
    }

    @Override
    public void setPullUp(boolean isPullUp) {
        // The presenter passes false when a later page fails with a non-success status, and true
        // after a network error so the page can be retried.
        refresh_view.loadmoreFinish(0);
        prl_content.setCanPullUp(isPullUp);
    }

    @Override
    public void showEmptyTips(boolean isempty) {
        if (isempty) {
            tv_load_msg.setVisibility(View.VISIBLE);
        } else {
            tv_load_msg.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefresh() {
        // Called from the presenter's onFinish after every request, whatever its result.
        refresh_view.refreshFinish(0);
    }

    private void showDialog(View.OnClickListener listener) {
        DialogPopup dialogPopup = new DialogPopup(ProjectManagerActivity.this);
        dialogPopup.setTitle("指派项目经理");
        dialogPopup.setContent("是否确认指派该项目经理？");
        dialogPopup.setButton("确认", listener);
        dialogPopup.showPopupWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null check on refresh_view avoids a refresh before initView has bound the views.
        if (resultCode == RESULT_OK) {
            if (refresh_view != null) {
                refresh_view.autoRefresh();
            }
        }
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    protected void onLoadingCancel() {
    }
}
