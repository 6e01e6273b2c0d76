/*
 * Shows one title's call log records in a pull-to-refresh list that a LastRecordCallPresenter
 * fills. onCreateView reads the "title" argument. Once per fragment instance, it then creates the
 * presenter, passes it the title, calls start() and builds an empty ItemAdapter. initView sets
 * that adapter on the list and maps pull-down to a page-1 reload and pull-up to start(). The
 * presenter answers through loadRefreshDate, which replaces the items, and loadDate, which hands a
 * page to the adapter; both end with onLoadSuccess. The nested MessageAdapter holds chat messages
 * and flags which rows show a timestamp.
 */
package com.selleto.found.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selleto.communicate.group.chat.MessageResponse;
import com.selleto.communicate.group.view.LeftRowText;
import com.selleto.communicate.group.view.RightRowText;
import com.selleto.communicate.group.view.holder.RowHolderTxt;
import com.selleto.customer.R;
import com.selleto.found.adapter.ItemAdapter;
import com.selleto.found.bean.LogResultBean;
import com.selleto.found.mvp.LastRecordCallContract;
import com.selleto.found.mvp.LastRecordCallPresenter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRecycleView;

import java.util.ArrayList;
import java.util.List;

public class LastRecordCallFragment extends BaseFragment implements LastRecordCallContract.View {
    private String TAG = LastRecordCallFragment.class.getSimpleName();

    private PullToRefreshLayout refreshView;//上拉刷新的父控件
    private PullableRecycleView lvChat; //聊天控件
    protected List<MessageResponse.WscMessage> messageList = new ArrayList<MessageResponse.WscMessage>();//显示消息列表
    protected MessageAdapter msgAdapter;
    protected ItemAdapter itemAdapter;

    private LastRecordCallPresenter lastRecordPresenter;
    private String title;

    /**
     * Android re-creates fragments through this public no-argument constructor, so state must come
     * from the arguments bundle that newInstance fills.
     */
    public LastRecordCallFragment() {

    }

    /**
     * Stores the name under "title", which onCreateView reads. The bundle survives re-creation by
     * the system. Without it, getArguments() returns null and onCreateView throws.
     */
    public static LastRecordCallFragment newInstance(String name) {
        LastRecordCallFragment prjOnceWeekRepostFragment = new LastRecordCallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        prjOnceWeekRepostFragment.setArguments(bundle);

        return prjOnceWeekRepostFragment;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public int getLayoutResId() {
        // This layout must provide the refresh_view and lst_cus ids that initView looks up.
        return R.layout.fragment_lastrecord;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Read on every view creation; a missing arguments bundle fails here.
         title = getArguments().getString("title");
        // The null check keeps one presenter for the fragment's whole life. A re-created view
        // reuses the presenter and the already filled adapter without calling start() again.
        if (lastRecordPresenter == null) {
            lastRecordPresenter = new LastRecordCallPresenter(this);
            lastRecordPresenter.setTitle(title);
            // start() is the initial load; onLoadMore calls it again for further pages.
            lastRecordPresenter.start();
            // The adapter begins with an empty list; only the presenter callbacks add items.
            itemAdapter = new ItemAdapter(getActivity(), new ArrayList<LogResultBean.ItemBean>());
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CL.e(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CL.e(TAG, "onDestroy");
    }

    @Override
    public void initView() {

        // Each cast throws ClassCastException if the layout puts a different view type under that
        // id.
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        lvChat = (PullableRecycleView) findView(R.id.lst_cus);
        // LinearLayoutManager with its default orientation lays the items out in a single vertical
        // column.
        lvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Depends on onCreateView having already created itemAdapter.
        lvChat.setAdapter(itemAdapter);

        //设置上拉刷新文字
        refreshView.setPullDownDefaultText(com.selleto.communicate.R.string.ptrv_pulldown_to_load);
        refreshView.setPullDownTipText(com.selleto.communicate.R.string.ptrv_release_to_load);
        refreshView.setPullDownLoadingText(com.selleto.communicate.R.string.ptrv_loading);
        // Pull-down uses the load strings and pull-up the refresh strings, all from the
        // communicate module's resources.
        refreshView.setPullUpDefaultText(com.selleto.communicate.R.string.ptrv_pullup_to_refresh);
        refreshView.setPullUpTipText(com.selleto.communicate.R.string.ptrv_release_to_refresh);
        refreshView.setPullUpLoadingText(com.selleto.communicate.R.string.ptrv_refreshing);
        refreshView.setPullDownSuccessText(com.selleto.communicate.R.string.ptrv_load_succeed);
        refreshView.setPullDownFailedText(com.selleto.communicate.R.string.ptrv_load_fail);
        refreshView.setPullUpSuccessText(com.selleto.communicate.R.string.ptrv_refresh_succeed);
        refreshView.setPullUpFailedText(com.selleto.communicate.R.string.ptrv_refresh_fail);
        //下拉刷新事件

        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Requests page 1 with the flag set to true. The presenter replies through a View
                // callback that finishes the animation via onLoadSuccess.
                lastRecordPresenter.loadDate(1, true);
                // Reads the first message id as text. The catch absorbs the exception an empty
                // messageList raises. Because this runs after the presenter call, a failure here
                // never stops the reload.
                try {
                    String msgId = "" + messageList.get(0).msgId;
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up goes back into start(), the same entry point as the first load.
                lastRecordPresenter.start();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
    }

    /**
     * Reports success (code 0) to both the refresh and the load-more state. The null check covers
     * results that land before initView has assigned refreshView, since loading begins in
     * onCreateView.
     */
    protected void onLoadSuccess() {
        hindLoadingDialog();
        if (refreshView != null) {
            refreshView.refreshFinish(0);
            refreshView.loadmoreFinish(0);
        }
    }

    /**
     * Reports failure (code 1) to both states. There is no null check, so initView must have run
     * before this is called.
     */
    protected void onLoadFailed() {
        refreshView.refreshFinish(1);
        refreshView.loadmoreFinish(1);
    }

    /**
     * 聊天消息适配器;
     */
    protected class MessageAdapter extends BaseAdapter {

        private Context context;
        private List<MessageResponse.WscMessage> messages;


        /**
         * Stores the list by reference; edits to it appear once notifyDataSetChanged runs.
         */
        public MessageAdapter(List<MessageResponse.WscMessage> msgs, Context cxt) {
            context = cxt;
            this.messages = msgs;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public MessageResponse.WscMessage getItem(int position) {
            return this.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they move when rows are added or removed ahead of a row.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Uses the message's own getType(). In getView, -1 builds a RightRowText and 1 builds
            // a LeftRowText.
            return messages.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageResponse.WscMessage me = messages.get(position);
            RowHolderTxt holder;
            // Fresh rows get a RowHolderTxt tag and recycled rows read it back, so each view
            // carries its own holder.
            if (convertView == null) {//用来控制行的布局
                switch (getItemViewType(position)) {
                    case -1: {

                        convertView = new RightRowText(context);
                        holder = new RowHolderTxt(convertView);
                        convertView.setTag(holder);

                        break;
                    }
                    case 1: {
                        convertView = new LeftRowText(context);
                        holder = new RowHolderTxt(convertView);
                        convertView.setTag(holder);
                        break;
                    }
                    default: {
                    }

                }
            } else {
                switch (getItemViewType(position)) {
                    case -1: {

                        holder = (RowHolderTxt) convertView.getTag();

                        break;
                    }

                    case 1: {
                        holder = (RowHolderTxt) convertView.getTag();
                        break;
                    }
                    default: {
                    }
                }
            }

            // Row 0 always shows its time. Other rows show it only when at least 180000 ms
            // (3*60*1000) separate them from the row before. Example: 09:10:00 then 09:12:30 is
            // 150000, hidden; 09:13:00 is 180000, shown.
            boolean isShow = false;
            if (0 == position) {
                isShow = true;
            }
            if (0 != position) {
                MessageResponse.WscMessage currentMsg = messages.get(position);
                MessageResponse.WscMessage frontMsg = messages.get(position - 1);
                // Both CreateDate values are parsed with yyyy-MM-dd HH:mm:ss and subtracted as
                // milliseconds. Out-of-order messages give a negative span, which never shows the
                // time.
                long timeSpan = DateUtils.formatToLong(currentMsg.CreateDate, "yyyy-MM-dd HH:mm:ss") - DateUtils.formatToLong(frontMsg.CreateDate, "yyyy-MM-dd HH:mm:ss");
                if (timeSpan >= 3 * 60 * 1000) {//距离时间相差3分钟以上显示
                    isShow = true;
                }
            }
            // Stored on the message object itself, so the flag stays on the shared list entry.
            me.showTimer = isShow;
            switch (getItemViewType(position)) {
                case -1: {

                    break;
                }
                case 1: {

                    break;
                }
                default: {
                }
            }

            return convertView;
        }

        /**
         * Switches to a new list reference and redraws; the fragment's messageList keeps its old
         * contents.
         */
        public void setMessages(List<MessageResponse.WscMessage> messagess) {
            this.messages = messagess;
            notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void loadRefreshDate(List<LogResultBean.ItemBean> list) {
        hindLoadingDialog();
        // Old items are replaced by the new ones. The list jumps to the last item only when more
        // than one item arrived; null, empty or single-item results do not scroll.
        itemAdapter.replaceAll(list);
        if (null != list && list.size() > 1)
            lvChat.scrollToPosition(list.size() - 1);
        onLoadSuccess();
    }

    @Override
    public void loadDate(List<LogResultBean.ItemBean> list){

        hindLoadingDialog();
        // Hands the page to the adapter's loadDate rather than replaceAll and keeps the current
        // scroll position.
        itemAdapter.loadDate(list);
        onLoadSuccess();
    }
}
