/*
 * Shows the internal evaluation list with pull-to-refresh and load-more, fetching pages through
 * InternalEvaluationPresenter and passing item clicks up to the hosting activity. initVariable
 * sets the ids and calls onLazyLoad, which creates the presenter and requests the current page.
 * The presenter then calls back refreshEvaluationList to replace the rows or
 * loadMoreEvaluationList to append to them. Each row uses a left or right layout depending on
 * whether the entry belongs to userId. The host must implement StartInternalEvaluation, or
 * attaching throws.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.internal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.all_evaluation.StartInternalEvaluation;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class InternalEvaluationFragment extends BaseFragment implements InternalEvaluationContract.View {
    InternalEvaluationContract.Presenter presenter;

    /**
     * Page number sent with each request. For example, after two load-mores it is 2, and the next
     * pull-down refresh sets it back to 0.
     */
    protected int index = 0;
    protected int jjId;
    protected int userId;

    PullToRefreshLayout refreshView;
    PullableListView lvList;
    PullableRelativeLayout prlContent;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_internal_evaluation;
    }

    @Override
    public void initVariable() {
        jjId = 11182;
        // userId is turned into a string and compared with each entry's userid to pick the row
        // layout and the isSelf value passed on click.
        userId = 0;
        onLazyLoad();
    }

    @Override
    public void initView() {
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        lvList = (PullableListView) findView(R.id.lv_evaluation);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);

        // The wrapper layout asks the list whether it can be pulled at either end before it starts
        // a pull-up or pull-down gesture.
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

        // Starts empty. Rows arrive later through replaceData and addData.
        adapter = new Adapter(getActivity(), new ArrayList<EvaluationResponse.AllEvaluation.Evaluation>());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int photoFolderId = 0;
                boolean isSelf = false;
                int evaluatorId = 0;
                int jjId = 0;
                // Any parse failure resets all four values to 0 and isSelf to false, so the host
                // never gets a mix of parsed and default values. For example, PhotosFolderId "12"
                // with userid "" still sends 0 as the folder id.
                try {
                    photoFolderId = Integer.valueOf(adapter.getItem(position).PhotosFolderId);
                    isSelf = adapter.getItem(position).isSelf(userId + "");
                    evaluatorId = Integer.valueOf(adapter.getItem(position).userid);
                    jjId = Integer.valueOf(adapter.getItem(position).jjid);
                } catch (Exception e) {
                    e.printStackTrace();
                    photoFolderId = 0;
                    isSelf = false;
                    evaluatorId = 0;
                    jjId = 0;
                }
                startInternalEvaluationActivity(photoFolderId, isSelf, evaluatorId, jjId);
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                index = 0;
                // The fragment always passes an empty atttype, so the presenter never adds u1 to
                // these requests.
                presenter.getEvaluationDatas(index, "", userId);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                index++;
                presenter.loadMoreEvaluationDatas(index, "", userId);
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        presenter = new InternalEvaluationPresenter(this, jjId);
        presenter.getEvaluationDatas(index, "", userId);
    }

    Adapter adapter;

    @Override
    public void refreshEvaluationList(EvaluationResponse response) {
        // This runs for both success and failure results, so the refresh state is finished before
        // the data check.
        refreshView.refreshFinish(0);
        // an empty response from a failed request carries no datas
        if (response.datas != null) {
            adapter.replaceData(response.datas.pjnr);
        }
    }

    @Override
    public void loadMoreEvaluationList(EvaluationResponse response) {
        refreshView.refreshFinish(0);
        if (response.datas != null) {
            // Appends the next page to the rows already shown, unlike replaceData in
            // refreshEvaluationList.
            adapter.addData(response.datas.pjnr);
        }
    }

    /**
     * Chooses between two row layouts per entry. getView stores isSelf for the current position
     * before calling getLayoutId, which reads that field, so the two steps must stay in that
     * order.
     */
    class Adapter extends CommonAdapter<EvaluationResponse.AllEvaluation.Evaluation> {

        boolean isSelf;

        public Adapter(Context context, List<EvaluationResponse.AllEvaluation.Evaluation> dataList) {
            super(context, dataList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            isSelf = getItem(position).isSelf(userId + "");
            int layoutId = getLayoutId();
            View view = null;
            if (layoutId == 0) {
                return view;
            }
            // A new holder is built on every call instead of reusing convertView, so a row of the
            // other layout type is never reused for this entry.
            ViewHolder holder = new ViewHolder(mContext, parent, layoutId, position);
            bindData(holder, getItem(position));
            return holder.getConvertView();
        }

        @Override
        public void bindData(ViewHolder holder, final EvaluationResponse.AllEvaluation.Evaluation item) {

            TextView tvTime = (TextView) holder.getView(R.id.tv_time);
            RoundImageView rivUserIcon = (RoundImageView) holder.getView(R.id.riv_user_icon);
            TextView tvUsername = (TextView) holder.getView(R.id.tv_username);
            TextView tvAdvantage = (TextView) holder.getView(R.id.tv_advantage);
            TextView tvDrawback = (TextView) holder.getView(R.id.tv_drawback);
            TextView tvSuggest = (TextView) holder.getView(R.id.tv_suggest);
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            TextView tvRoomNumber = (TextView) holder.getView(R.id.tv_room_number);
            TextView tvEvaluateScore = (TextView) holder.getView(R.id.tv_evaluate_score);
            TextView tvAccessLevel = (TextView) holder.getView(R.id.tv_access_level);
            TextView tvEvaluateUser = (TextView) holder.getView(R.id.tv_evaluate_user);
            TextView tvStepName = (TextView) holder.getView(R.id.tv_step_name);
            RatingBar rbEvaluate = (RatingBar) holder.getView(R.id.rb_evaluate);

            if (item != null) {

                ImageLoaderTools.displayImage(item.userimg, rivUserIcon, ImageLoaderTools.getUserIconImageOptions());
                tvTime.setText(item.pjsj);
                tvUsername.setText(item.username);
                tvAdvantage.setText("优点：" + item.yd);
                tvDrawback.setText("缺点：" + item.qd);
                tvSuggest.setText("建议：" + item.jy);
                tvContent.setText(item.Content);

                if (!StringUtils.isEmpty(item.Content)) {//有分享内容，优点、缺点、建议内容隐藏
                    tvAdvantage.setVisibility(View.GONE);
                    tvDrawback.setVisibility(View.GONE);
                    tvSuggest.setVisibility(View.GONE);
                    tvContent.setVisibility(View.VISIBLE);
                } else {//优点、缺点和建议显示，否则隐藏
                    tvAdvantage.setVisibility(View.VISIBLE);
                    tvDrawback.setVisibility(View.VISIBLE);
                    tvSuggest.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                }

                tvRoomNumber.setText(item.Room_Number);
                // An empty score shows as "0 分"; otherwise the raw string gets the unit appended.
                tvEvaluateScore.setText(StringUtils.isEmpty(item.fs) ? "0 分" : item.fs + " 分");
                int ratingNumForTen = 0;
                try {
                    // Integer division maps the score to whole stars: "85" gives 8 and "9" gives
                    // 0. A non-numeric score is caught and leaves the rating at 0.
                    ratingNumForTen = Integer.valueOf(item.fs) / 10;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rbEvaluate.setRating(ratingNumForTen);
                tvAccessLevel.setText(item.AssessName);
                tvEvaluateUser.setText(item.jname);
                tvStepName.setText(item.att6);

                // Tapping the avatar opens a chat with the entry's author, passing from 2, the
                // author's userid as ChatId and the username as ChatTitle.
                rivUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChatNewActivity.class);
                        intent.putExtra("from", 2);
                        intent.putExtra("ChatId", item.userid);
                        intent.putExtra("ChatTitle", item.username);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getLayoutId() {
            // Entries written by userId use the right-hand layout; all others use the left-hand
            // one.
            return isSelf ? R.layout.item_all_evaluation_right : R.layout.item_all_evaluation_left;
        }
    }

    //内部评价详情
    private void startInternalEvaluationActivity(int photosFolderId, boolean isSelf, int evaluatorId, int jjid) {
        // startInternalEvaluation is set in onAttach, so this call relies on the fragment being
        // attached.
        startInternalEvaluation.startInternalEvaluation(photosFolderId, isSelf, evaluatorId, jjid);
    }

    private StartInternalEvaluation startInternalEvaluation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement StartInternalEvaluation is rejected at attach time rather
        // than when a row is clicked.
        if (context instanceof StartInternalEvaluation) {
            startInternalEvaluation = (StartInternalEvaluation) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }
}
