/*
 * Shows the fine details screen as a pull-to-refresh list. initVariable creates the presenter, and
 * initView wires the refresh layout, the list and its adapter. Both initData and a pull-down call
 * presenter.getData, which answers through showData; showData swaps the adapter's rows and closes
 * the refresh indicator. Each outer row nests a NoScrollListView of step rows, and the title bar's
 * right text opens a dialog explaining the fine rule.
 */
package com.selleto.communicate.group.all_evaluation.evaluation_fine;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.all_evaluation.PenaltyDescriptionDialog;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.NoScrollListView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFineActivity extends BaseActivity implements EvaluationFineContract.View {

    /**
     * 内容展示列表
     */
    PullableListView lvList;

    /**
     * 列表刷新控件
     */
    PullToRefreshLayout refreshView;

    /**
     * 数据加载控件
     */
    PullableRelativeLayout prlContent;

    /**
     * Presenter层接口
     */
    EvaluationFineContract.Presenter presenter;

    /**
     * 评价工艺数据的适配器
     */
    Adapter adapter;

    /**
     * Supplies the layout, and every findView lookup in initView depends on the ids that layout
     * defines.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_evaluation_fine;
    }

    /**
     * The presenter must exist before initData or any refresh calls getData, or those calls fail
     * on a null presenter.
     */
    @Override
    public void initVariable() {
        // 初始化presenter
        presenter = new EvaluationFinePresenter(this);
    }

    /**
     * All three views are looked up before the listeners that use them are attached.
     */
    @Override
    public void initView() {
        // 标题栏
        initTitle();
        // 刷新控件
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        // 列表控件
        lvList = (PullableListView) findView(R.id.lv_evaluation);
        // 数据加载控件
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        // 设置上拉检查回调
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            // Passes the pull-up decision to the list, so the container follows the list's own
            // answer on whether it can pull up.
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });
        // 设置下拉检查回调
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            // Pull-down is decided by the list in the same way, through its canPullDown.
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        // 初始化适配器
        adapter = new Adapter(this, new ArrayList<>());
        // 为列表控件设置适配器
        lvList.setAdapter(adapter);
        // 刷新回调
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.getData();
            }

            // Load more fetches nothing: it shows a toast and reports SUCCEED at once, so the
            // footer does not stay in its loading state.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                showToast("加载更多数据");
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    @Override
    protected void initTitle() {
        // The base setup runs first so mTopBar is ready before its text and right-hand action are
        // set.
        super.initTitle();
        mTopBar.setText("罚款详情");
        // 设置右边文字
        mTopBar.setRightText("罚款说明", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                showFineDescriptionDialog("拍照人员上传工艺图片和视频24小时之内，需要相关的人员对其进行评价，如未按要求评价将会产生罚款。", 10, 10);
            }
        });
    }

    @Override
    public void initData() {
        presenter.getData();
    }

    /**
     * 显示罚款说明对话框
     */
    private void showFineDescriptionDialog(String description, int offsetX, int offsetY) {
        // The view is inflated and set before setData, so the dialog has its layout in place when
        // the text and the two offsets are applied.
        PenaltyDescriptionDialog dialog = new PenaltyDescriptionDialog(this);
        dialog.setView(View.inflate(this, R.layout.dialog_penalty_description, null));
        dialog.setData(description, offsetX, offsetY);
        dialog.show();
    }

    /**
     * Replaces the rows instead of appending, so each refresh shows only the latest list, and then
     * ends the pull-down indicator with SUCCEED.
     */
    @Override
    public void showData(List<EvaluationFineResponse> list) {
        adapter.replaceData(list);
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    class ItemAdapter extends CommonAdapter<EvaluationFineResponse.EvaluationFine> {

        public ItemAdapter(Context context, List<EvaluationFineResponse.EvaluationFine> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, EvaluationFineResponse.EvaluationFine evaluationFine) {

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_evaluation_fine_step;
        }
    }

    /**
     * 评价工艺的适配器
     */
    class Adapter extends CommonAdapter<EvaluationFineResponse> {

        public Adapter(Context context, List<EvaluationFineResponse> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, EvaluationFineResponse evaluationFineResponse) {
            // The nested list reads NoScrollListView from the outer row, so each outer row lays
            // out its steps inline inside the outer list.
            NoScrollListView lvItem = (NoScrollListView) holder.getView(R.id.lv_item_step);
            List<EvaluationFineResponse.EvaluationFine> list = new ArrayList<>();
            // Every bind builds three new empty step items and a new ItemAdapter, so each outer
            // row always shows three steps whatever response it holds.
            for (int i = 0; i < 3; i++) {
                list.add(new EvaluationFineResponse.EvaluationFine());
            }
            lvItem.setAdapter(new ItemAdapter(mContext, list));
            // The click handler ignores position and id, so every step row gives the same toast.
            lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showToast("跳转至该工艺内部评价界面");
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_evaluation_fine;
        }
    }
}
