package com.selleto.communicate.group.chat_new.chat_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat_new.BaseChatActivity;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.communicate.group.utils.ChatFaceUtil;
import com.selleto.communicate.group.view.GroupAvatarView;
import com.selleto.communicate.push.EventNewConversation;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.DensityUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe:群聊天列表Fragment
 */

public class ConversationListFragment extends BaseFragment implements ConversationListContract.View {
    ConversationListContract.Presenter presenter;
    PullableRelativeLayout prlContent;
    PullToRefreshLayout refreshView;
    PullableListView lvList;
    Adapter adapter;
    /**
     * Holds the "from" argument (FROM_SINGLE_CHAT or FROM_GROUP_CHAT) and is passed on to the chat
     * screen.
     */
    private int form = 0;
    public static final int FROM_SINGLE_CHAT = 0;
    public static final int FROM_GROUP_CHAT = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public void initView() {

        lvList = (PullableListView) findView(R.id.lv_list);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        // Pull-down reloads through start(); pull-up asks the presenter for the next page.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.start();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }
        });
        // Pull gestures are allowed only when the list cannot scroll further in that direction.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });
        // The adapter starts with the current datasBeanList instance; refreshList may later swap
        // that field for another list.
        adapter = new Adapter(getContext(), datasBeanList);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent = new Intent(getActivity(), ChatNewActivity.class);
            intent.putExtra("ChatId", adapter.getItem(position).getChatSessionsId());
            intent.putExtra("from", form);
            intent.putExtra("ChatTitle", adapter.getItem(position).getTitle());
            // The cast throws ClassCastException if the bean holds a List that is not an
            // ArrayList.
            ArrayList<ConversationListResponse.DatasBean.UserListBean> userList = (ArrayList<ConversationListResponse.DatasBean.UserListBean>) adapter.getItem(position).getUserList();
            // The chat gets a reversed copy, in the avatars' order; the bean keeps the server's.
            if (userList != null) {
                userList = new ArrayList<>(userList);
                Collections.reverse(userList);
            }
            intent.putParcelableArrayListExtra("userList", userList);
            startActivityForResult(intent, 1);
            // Clears the unread count only in the local database; the row on screen keeps its
            // count until the next reload.
            presenter.updateNewCount(adapter.getItem(position).getChatSessionsId());
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int chatSessionsId = BaseChatActivity.sendChatSessionsId;
        // Reloads so the newest message and the cleared unread count show after returning from the
        // chat.
        presenter.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; after returning from the chat this runs as well as
        // onActivityResult.
        presenter.start();

    }

    @Override
    protected void onLazyLoad() {
        presenter.start();
    }

    /**
     * The presenter is built only once. Arguments must exist and carry "from" and "userId", or
     * getArguments() yields null and this throws.
     */
    @Override
    public void initVariable() {
        if (null == presenter) {
            Bundle bundle = getArguments();
            form = bundle.getInt("from");
            presenter = new ConversationListPresenter(getContext(), this, bundle.getInt("userId"),
                    bundle.getInt("from"));
        }
        // The view (and this call) is recreated when the pager brings the page back.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A pushed conversation replaces the row with the same ChatSessionsId in place, keeping list
     * order; an unknown one is inserted at the top. Only the first match is replaced.
     */
    @Subscribe
    public void onRefreshNotifyMessage(EventNewConversation message) {
        boolean isExist = false;
        int position = 0;
        for (int i = 0; i < datasBeanList.size(); i++) {
            if (message.message.ChatSessionsId == datasBeanList.get(i).ChatSessionsId) {
                isExist = true;
                position = i;
                break;
            }
        }
        if (isExist) {
            datasBeanList.remove(position);
            datasBeanList.add(position, message.message);
        } else {
            datasBeanList.add(0, message.message);
        }

        adapter.replaceData(datasBeanList);
        }

    List<ConversationListResponse.DatasBean> datasBeanList = new ArrayList<>();

    class Adapter extends CommonAdapter<ConversationListResponse.DatasBean> {

        public Adapter(Context context, List<ConversationListResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.conversationlist_item;
        }

        /**
         * Binds one conversation row: last message with face images at 20sp, title, time, unread
         * badge and member avatars.
         */
        @Override
        public void bindData(ViewHolder holder, ConversationListResponse.DatasBean item) {

            TextView tv_last_msg = (TextView) holder.getView(R.id.tv_last_msg);
            TextView tv_time = (TextView) holder.getView(R.id.msg_time);
            tv_last_msg.setText(ChatFaceUtil.parseMessage(mContext, item.getLatestNews(), DensityUtils.sp2px(mContext, 20)));
            holder.setText(R.id.tv_user_name, item.getTitle());
            holder.setText(R.id.msg_time, item.getLatestNewsDate());
            TextView tv_msg_num = (TextView) holder.getView(R.id.tv_msg_num);
            tv_msg_num.setText(item.getNewsNumber() + "");
            // The badge shows only for a count above zero; zero or negative hides it.
            if (item.getNewsNumber() > 0) {
                tv_msg_num.setVisibility(View.VISIBLE);
            } else {
                tv_msg_num.setVisibility(View.GONE);
            }

            GroupAvatarView gav = (GroupAvatarView) holder.getView(R.id.groupAvatarView);
            // Avatars come from the members' image URLs; with a null member list the avatar view
            // is not updated.
            if (item.getUserList() != null) {
                List<String> userUrlList = new ArrayList<>();
                for (ConversationListResponse.DatasBean.UserListBean userListBean : item.getUserList()) {
                    userUrlList.add(userListBean.getUserImg());
                }
                Collections.reverse(userUrlList);
                gav.showAvatars(userUrlList);
            }
        }


    }

    /**
     * A null list (offline with no cache, or a database error) keeps the current rows. Otherwise
     * the field now points at the given list, so later push updates edit that list.
     */
    @Override
    public void refreshList(List<ConversationListResponse.DatasBean> data) {
        if (data == null) {
            adapter.replaceData(datasBeanList);
            return;
        }
        datasBeanList = data;
        adapter.replaceData(datasBeanList);
    }

    @Override
    public void loadMoreData(List<ConversationListResponse.DatasBean> data) {
        // A null page is ignored; rows are appended through the adapter.
        if (data == null) {
            return;
        }
        adapter.addData(data);
    }

    @Override
    public void stopRefresh() {
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }

}
