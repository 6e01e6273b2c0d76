/*
 * Shows a pull-to-refresh list of evaluations built from the presenter's replies and forwards item
 * taps to the host activity. onLazyLoad creates the presenter and loads page 0. A pull down
 * reloads page 0 and replaces the list, and a pull up asks for the next index and appends to it.
 * The host must implement StartInternalEvaluation, which onAttach checks. Each row takes a right
 * or left layout depending on whether the entry's userid matches this fragment's userId, and
 * tapping an avatar opens a chat with that entry's author.
 */
package com.selleto.communicate.group.all_evaluation.evaluation.owner;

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

public class OwnerEvaluationFragment extends BaseFragment implements OwnerEvaluationContract.View {

    PullToRefreshLayout refreshView;
    PullableListView lvList;
    PullableRelativeLayout prlContent;
    Adapter adapter;
    /**
     * Page number sent to the server; set back to 0 on refresh and raised by one before each
     * load-more request.
     */
    protected int index = 0;
    /**
     * Handed to the presenter when onLazyLoad creates it; the item-click handler declares a local
     * of the same name.
     */
    protected int jjId;
    OwnerEvaluationContract.Presenter presenter;

    private StartInternalEvaluation startInternalEvaluation;

    /**
     * Compared as text with each entry's userid to choose the row layout and the isSelf flag; it
     * only reaches the server when the flag argument is "1", which no call here passes.
     */
    protected int userId;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_owner_evaluation;
    }

    @Override
    public void initVariable() {
        jjId = 11182;
        userId = 0;

        // Loading starts here, and this is where the presenter is created; the refresh listeners
        // set in initView call it.
        onLazyLoad();
    }

    @Override
    public void initView() {
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        lvList = (PullableListView) findView(R.id.lv_evaluation);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);


        // Whether a pull may start is left to the list's own canPullUp and canPullDown checks.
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

        // Starts empty; rows arrive only through replaceData and addData in the two view callbacks
        // below.
        adapter = new Adapter(getActivity(), new ArrayList<EvaluationResponse.AllEvaluation.Evaluation>());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isSelf;
                int userId = 0;
                int id1 = 0;
                int jjId = 0;
                // Any parse failure, e.g. a non-numeric PhotosFolderId or a null jjid, resets all
                // four values, so the host never gets a half-filled set.
                try {
                    id1 = Integer.valueOf(adapter.getItem(position).PhotosFolderId);
                    // Qualified with OwnerEvaluationFragment.this because the local userId above
                    // hides the field.
                    isSelf = adapter.getItem(position).isSelf("" + OwnerEvaluationFragment.this.userId);
                    userId = Integer.valueOf(adapter.getItem(position).userid);
                    jjId = Integer.valueOf(adapter.getItem(position).jjid);
                } catch (Exception e) {
                    e.printStackTrace();
                    id1 = 0;
                    isSelf = false;
                    userId = 0;
                    jjId = 0;
                }
                startInternalEvaluationActivity(id1, isSelf, userId, jjId);
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Starts again from page 0; getEvaluationDatas sends its reply to
                // refreshEvaluationList, which replaces the whole list.
                index = 0;
                presenter.getEvaluationDatas(index, "",userId);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Raised before the request, e.g. from 0 to 1 after a refresh;
                // loadMoreEvaluationDatas sends its reply to loadMoreEvaluationList, which
                // appends.
                index++;
                presenter.loadMoreEvaluationDatas(index, "",userId);
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        presenter = new OwnerEvaluationPresenter(this, jjId);
        presenter.getEvaluationDatas(index, "",userId);
    }


    @Override
    public void refreshEvaluationList(EvaluationResponse response) {
        // Runs before the data check, so the pull ends both on success and on the presenter's
        // error path.
        refreshView.refreshFinish(0);
        // Error responses carry no data; show an empty list then
        if (response.datas == null) {
            adapter.replaceData(new ArrayList<EvaluationResponse.AllEvaluation.Evaluation>());
            return;
        }
        adapter.replaceData(response.datas.pjnr);
    }

    @Override
    public void loadMoreEvaluationList(EvaluationResponse response) {
        // As in refreshEvaluationList, the pull ends before the page is appended.
        refreshView.refreshFinish(0);
        // Status-1 responses reach here, and a failed page as an empty one.
        adapter.addData(response.datas.pjnr);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as the receiver for item taps; any other host stops the fragment with a
        // RuntimeException when it is attached.
        if (context instanceof StartInternalEvaluation) {
            startInternalEvaluation = (StartInternalEvaluation) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private void startInternalEvaluationActivity(int id, boolean isSelf, int userId, int jjId){
        startInternalEvaluation.startInternalEvaluation(id, isSelf, userId, jjId);
    }

    /**
     * Rows use two layouts, so getView is overridden to choose one per position instead of relying
     * on a single layout id.
     */
    class Adapter extends CommonAdapter<EvaluationResponse.AllEvaluation.Evaluation> {

        /**
         * Scratch value that getView sets for the current position and getLayoutId reads right
         * after; it means nothing between calls.
         */
        boolean isSelf;

        public Adapter(Context context, List<EvaluationResponse.AllEvaluation.Evaluation> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Must come before getLayoutId, which reads the field set here.
            isSelf = getItem(position).isSelf("" + userId);
            int layoutId = getLayoutId();
            if (layoutId == 0) {
                return null;
            }
            // A new holder is built every time and convertView is ignored, so a row laid out for
            // one side is never reused for the other.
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
            if (null != item) {
                ImageLoaderTools.displayImage(item.userimg, rivUserIcon, ImageLoaderTools.getUserIconImageOptions());
                tvTime.setText(item.pjsj);
                tvUsername.setText(item.username);
                tvAdvantage.setText("优点：" + item.yd);
                tvDrawback.setText("缺点：" + item.qd);
                tvSuggest.setText("建议：" + item.jy);
                tvContent.setText(item.Content);

                // Free-text Content, when present, replaces the three labelled lines; otherwise
                // those lines show and the content view is hidden.
                if (!StringUtils.isEmpty(item.Content)) {
                    tvAdvantage.setVisibility(View.GONE);
                    tvDrawback.setVisibility(View.GONE);
                    tvSuggest.setVisibility(View.GONE);
                    tvContent.setVisibility(View.VISIBLE);
                } else {
                    tvAdvantage.setVisibility(View.VISIBLE);
                    tvDrawback.setVisibility(View.VISIBLE);
                    tvSuggest.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                }

                tvRoomNumber.setText(item.Room_Number);
                // An empty fs shows "0 分" instead of a blank score.
                tvEvaluateScore.setText((StringUtils.isEmpty(item.fs)? "0" : item.fs)+" 分");
                int fs = 0;
                try {
                    // A non-numeric fs leaves fs at 0, so the rating bar shows zero.
                    fs = Integer.valueOf(item.fs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Integer division: a score of "85" gives a rating of 8, and any score under 10
                // gives 0.
                rbEvaluate.setRating(fs/10);
                tvAccessLevel.setText(item.AssessName);
                tvEvaluateUser.setText(item.jname);
                tvStepName.setText(item.att6);
                rivUserIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final item is captured, so the listener opens the chat for this
                        // row's author, with userid as ChatId and username as the title.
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
            // The right layout is chosen when the entry's userid equals this fragment's userId as
            // text, e.g. "0" for the starting value.
            return isSelf ? R.layout.item_all_evaluation_right : R.layout.item_all_evaluation_left;
        }
    }
}
