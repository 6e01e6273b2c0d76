/*
 * Shows the evaluations for one jjId as a paged list under four header counters, with a radio
 * filter and pull-to-refresh paging. initVariable reads the intent extras and builds the
 * presenter, initView wires the views, and initData requests the first page. Two fields hold the
 * paging state: every filter change or pull-down resets index to 0 and calls loadNetData, whose
 * result replaces the list. A pull-up increments index and calls loadMoreData, whose result is
 * appended, and showMoreDatas steps index back when a page fails. Row clicks and the title's
 * right-hand action go to protected hooks that are empty here, so only a subclass gives them
 * behaviour.
 */
package com.selleto.communicate.group.all_evaluation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.all_evaluation.evaluation_fine.EvaluationFineActivity;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationActivity extends BaseActivity implements AllEvaluationContract.View {
    public static final String EXTRA_USERID = "EXTRA_USERID";
    public static final String EXTRA_JJID = "EXTRA_JJID";
    public static final String EXTRA_IS_OWNER = "EXTRA_IS_OWNER";

    TextView tv_normal;
    TextView tv_overtime;
    TextView tv_not_evaluated;
    TextView tv_penalty_amount;
    RadioGroup rg_evaluation;
    PullToRefreshLayout refreshView;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    LinearLayout ll_penalty;
    TextView tv_empty_data;
    /**
     * Taken from the intent, 0 when absent. It is handed to the presenter once and used in every
     * request.
     */
    protected int jjId;
    protected int userId;
    /**
     * Page number sent with each request, with 0 as the first page. It is shared by the refresh,
     * load-more and filter handlers.
     */
    protected int index = 0;
    /**
     * Filter sent as the request's "userid" parameter: "" for all, this user's id as a string for
     * mine, "0" for owner, "1" for other.
     */
    String typeId = "";
    boolean isOwner;

    AllEvaluationContract.Presenter presenter;
    Adapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_all_evaluation;
    }

    @Override
    public void initVariable() {
        jjId = getIntent().getIntExtra(EXTRA_JJID, 0);
        userId = getIntent().getIntExtra(EXTRA_USERID, 0);
        isOwner = getIntent().getBooleanExtra(EXTRA_IS_OWNER, false);
        // The presenter keeps jjId for its whole life, so it must be built here before initData
        // issues the first load.
        presenter =  new AllEvaluationPresenter(this, jjId);
    }

    @Override
    public void initView() {
        initTitle();
        ll_penalty = (LinearLayout) findView(R.id.ll_penalty);
        tv_normal = (TextView) findView(R.id.tv_normal);
        tv_overtime = (TextView) findView(R.id.tv_overtime);
        tv_not_evaluated = (TextView) findView(R.id.tv_not_evaluated);
        tv_penalty_amount = (TextView) findView(R.id.tv_penalty_amount);
        rg_evaluation = (RadioGroup) findView(R.id.rg_evaluation);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        lvList = (PullableListView) findView(R.id.lv_evaluation);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        tv_empty_data = (TextView) findView(R.id.tv_empty_data);

        // Both pull checks are handed to the inner list, so the outer layout asks the list whether
        // a pull may start.
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });

        // Starts empty; showDatas and showMoreDatas fill it from responses.
        adapter = new Adapter(this, new ArrayList<AllEvaluationResponse.AllEvaluation.Evaluation>());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // folderId is written only after all three reads succeed. Example: PhotosFolderId
                // "12" with a null userid makes Integer.valueOf throw, and the activity opens with
                // folderId 0, userId 0 and isSelf false.
                int folderId = 0;
                int userId;
                boolean isSelf;
                try {
                    int parsedFolderId = Integer.valueOf(adapter.getItem(position).PhotosFolderId);
                    // The local userId declared above shadows the field, so the activity's own id
                    // is reached through AllEvaluationActivity.this.
                    isSelf = adapter.getItem(position).isSelf("" + AllEvaluationActivity.this.userId);
                    userId = Integer.valueOf(adapter.getItem(position).userid);
                    folderId = parsedFolderId;
                } catch (Exception e) {
                    e.printStackTrace();
                    userId = 0;
                    isSelf = false;
                }
                startInternalEvaluationActivity(folderId, isSelf, userId);
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down always restarts at page 0 with the current filter and replaces the
                // list.
                index = 0;
                presenter.loadNetData(index, typeId, userId);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The index is raised before the request. If the page fails, showMoreDatas lowers
                // it again, so the next pull-up asks for the same page.
                index++;
                presenter.loadMoreData(index, typeId, userId);
            }
        });
        rg_evaluation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // An id matching none of these leaves typeId as it was, but the list still reloads
                // from page 0.
                if (i == R.id.rb_all) {
                    typeId = "";
                } else if (i == R.id.rb_mine) {
                    typeId = userId + "";
                } else if (i == R.id.rb_owner) {
                    typeId = "0";
                } else if (i == R.id.rb_other) {
                    typeId = "1";
                }
                index = 0;
                presenter.loadNetData(index, typeId, userId);
            }
        });

        ll_penalty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Launcher.openActivity(AllEvaluationActivity.this, EvaluationFineActivity.class);
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("全部评价");
        // Stays true when the label lookup fails, so the right-hand button is shown unless the
        // app's label equals the literal compared below.
        boolean isEJYBao = true;
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo appinfo = packageManager.getApplicationInfo(getPackageName(), 0);
            String label = appinfo.loadLabel(packageManager).toString();
            isEJYBao = !label.equals("e居宝");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (isEJYBao) {
            mTopBar.setRightText("所有评价", new TopBar.OnTitleClickListener() {
                @Override
                public void onClick() {
                    toEvaluationManagerActivity();
                }
            });
        }
    }

    @Override
    public void showDatas(AllEvaluationResponse response) {
        // The refresh or load-more animation is ended on both the success and the empty-response
        // paths.
        refreshView.refreshFinish(0);
        // an error response carries no data
        if (response.datas == null) {
            adapter.replaceData(new ArrayList<AllEvaluationResponse.AllEvaluation.Evaluation>());
            showEmptyPage();
            return;
        }
        adapter.replaceData(response.datas.pjnr);
        // Header counters are refreshed from whichever page arrived last, first or later.
        showHeaderData(response.datas);
        if (RuleUtils.isEmptyList(response.datas.pjnr)) {
            showEmptyPage();
        } else {
            hideEmptyOrErrorPage();
        }
    }

    @Override
    public void showMoreDatas(AllEvaluationResponse response) {
        refreshView.refreshFinish(0);
        // an error response carries no data, so the page index steps back for the next attempt
        if (response.datas == null) {
            index--;
            return;
        }
        // Appends the next page without clearing the rows already shown.
        adapter.addData(response.datas.pjnr);
        showHeaderData(response.datas);
    }

    @Override
    public void hideEmptyOrErrorPage() {
        tv_empty_data.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyPage() {
        tv_empty_data.setVisibility(View.VISIBLE);
    }

    /**
     * The first load uses index 0 and typeId "", that is, all evaluations.
     */
    @Override
    public void initData() {
        presenter.loadNetData(index, typeId, userId);
    }

    /**
     * A null argument leaves the counters showing their previous values.
     */
    private void showHeaderData(AllEvaluationResponse.AllEvaluation pjnr) {
        if (pjnr != null) {
            tv_normal.setText(pjnr.zcpj + "");
            tv_overtime.setText(pjnr.cspj + "");
            tv_not_evaluated.setText(pjnr.wpj + "");
            tv_penalty_amount.setText(pjnr.fk + "");
        }
    }

    @Override
    public void startEvaluation(AllEvaluationResponse response) {

    }

    private void showFineDescriptionDialog(String fineDescription, int overtime, int notEvaluated) {
        PenaltyDescriptionDialog dialog = new PenaltyDescriptionDialog(this);
        // setView must come before setData, because setData writes into the text views that
        // setView looks up.
        dialog.setView(View.inflate(this, R.layout.dialog_penalty_description, null));
        dialog.setData(fineDescription, overtime, notEvaluated);
        dialog.show();
    }

    class Adapter extends CommonAdapter<AllEvaluationResponse.AllEvaluation.Evaluation> {

        /**
         * Set in getView for each row just before getLayoutId reads it. The two calls share this
         * field, so their order matters.
         */
        boolean isSelf;

        public Adapter(Context context, List<AllEvaluationResponse.AllEvaluation.Evaluation> datas) {
            super(context, datas);
        }

        /**
         * Builds a new ViewHolder for every row and never reuses convertView, because rows come in
         * two layouts depending on who wrote them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            isSelf = getItem(position).isSelf(userId + "");
            int layoutId = getLayoutId();
            if (layoutId == 0) {
                return null;
            }
            ViewHolder holder =
                    new ViewHolder(mContext, parent, layoutId, position);

            bindData(holder, getItem(position));
            return holder.getConvertView();
        }

        @Override
        public void bindData(ViewHolder holder, AllEvaluationResponse.AllEvaluation.Evaluation data) {
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            RoundImageView riv_user_icon = (RoundImageView) holder.getView(R.id.riv_user_icon);
            TextView tv_username = (TextView) holder.getView(R.id.tv_username);
            TextView tv_advantage = (TextView) holder.getView(R.id.tv_advantage);
            TextView tv_drawback = (TextView) holder.getView(R.id.tv_drawback);
            TextView tv_suggest = (TextView) holder.getView(R.id.tv_suggest);
            TextView tv_content = (TextView) holder.getView(R.id.tv_content);
            TextView tv_room_number = (TextView) holder.getView(R.id.tv_room_number);
            TextView tv_evaluate_score = (TextView) holder.getView(R.id.tv_evaluate_score);
            TextView tv_access_level = (TextView) holder.getView(R.id.tv_access_level);
            TextView tv_evaluate_user = (TextView) holder.getView(R.id.tv_evaluate_user);
            TextView tv_step_name = (TextView) holder.getView(R.id.tv_step_name);
            RatingBar rb_evaluate = (RatingBar) holder.getView(R.id.rb_evaluate);
            if (data != null) {
                ImageLoaderTools.displayImage(data.userimg, riv_user_icon,
                        ImageLoaderTools.getUserIconImageOptions());
                tv_time.setText(data.pjsj);
                tv_username.setText(data.username);
                tv_advantage.setText("优点：" + data.yd);
                tv_drawback.setText("缺点：" + data.qd);
                tv_suggest.setText("建议：" + data.jy);
                tv_content.setText(data.Content);
                // A non-empty Content replaces the three labelled advantage, drawback and
                // suggestion lines with one content line. Otherwise the three lines are shown.
                if (!StringUtils.isEmpty(data.Content)) {
                    tv_advantage.setVisibility(View.GONE);
                    tv_drawback.setVisibility(View.GONE);
                    tv_suggest.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                } else {
                    tv_advantage.setVisibility(View.VISIBLE);
                    tv_drawback.setVisibility(View.VISIBLE);
                    tv_suggest.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                }
                tv_room_number.setText(data.Room_Number);
                tv_evaluate_score.setText(StringUtils.isEmpty(data.fs) ? "0 分" : data.fs + " 分");
                int score = 0;
                try {
                    // Integer division maps the score to the rating: "85" gives 8. A non-integer
                    // such as "8.5", or an empty or null value, throws and leaves 0.
                    score = Integer.valueOf(data.fs) / 10;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rb_evaluate.setRating(score);
                tv_access_level.setText(data.AssessName);
                tv_evaluate_user.setText(data.jname);
                tv_step_name.setText(data.att6);
            }
        }

        @Override
        public int getLayoutId() {
            // Rows written by the current user use the _right layout, and all other rows use
            // _left.
            return isSelf ? R.layout.item_all_evaluation_right : R.layout.item_all_evaluation_left;
        }
    }

    /**
     * Empty here, so tapping a row has no effect unless a subclass overrides this.
     */
    protected void startInternalEvaluationActivity(int folderId, boolean isSelf, int userId) {
    }

    /**
     * Empty here; the title's right-hand action does nothing unless a subclass overrides this.
     */
    protected void toEvaluationManagerActivity() {
    }
}
