/*
 * Shows one title's log records in a pull-to-refresh list that a LastRecordAllPresenter fills.
 * onCreateView reads the "title" argument. Once per fragment instance, it then builds the
 * presenter, gives it the title, calls start() and creates an empty ItemAdapter. initView attaches
 * that adapter to the list and routes pull gestures back to the presenter. The presenter answers
 * through loadRefreshDate, which replaces the items, and loadDate, which passes a page to the
 * adapter; both end with onLoadSuccess. The nested MessageAdapter holds chat messages and decides
 * which rows show a timestamp.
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
import com.selleto.found.mvp.LastRecordAllContract;
import com.selleto.found.mvp.LastRecordAllPresenter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRecycleView;

import java.util.ArrayList;
import java.util.List;

public class LastRecordAllFragment extends BaseFragment implements LastRecordAllContract.View {
    private String TAG = LastRecordAllFragment.class.getSimpleName();

    private PullToRefreshLayout refreshView;//上拉刷新的父控件
    private PullableRecycleView lvChat; //聊天控件
    protected List<MessageResponse.WscMessage> messageList = new ArrayList<MessageResponse.WscMessage>();//显示消息列表
    protected MessageAdapter msgAdapter;
    protected ItemAdapter itemAdapter;

    private LastRecordAllPresenter lastRecordPresenter;
    private String title;

    /**
     * Kept public and empty because Android re-creates fragments through the no-argument
     * constructor; data arrives only through the arguments that newInstance sets.
     */
    public LastRecordAllFragment() {

    }

    /**
     * Stores the name under the key "title", which onCreateView reads back. Arguments survive when
     * Android re-creates the fragment. Building the fragment without this leaves getArguments()
     * null, and onCreateView then throws.
     */
    public static LastRecordAllFragment newInstance(String name) {
        LastRecordAllFragment prjOnceWeekRepostFragment = new LastRecordAllFragment();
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
        // The layout must hold refresh_view and lst_cus, which initView looks up by id.
        return R.layout.fragment_lastrecord;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Runs on every view creation, so the title is re-read each time even though the
         // presenter only receives it once.
         title = getArguments().getString("title");
        // One presenter per fragment instance. After onDestroyView, a new view reuses the same
        // presenter and the adapter with its loaded items, and start() is not repeated.
        if (lastRecordPresenter == null) {
            lastRecordPresenter = new LastRecordAllPresenter(this);
            lastRecordPresenter.setTitle(title);
            // start() is the first load and is also what onLoadMore calls for later pages.
            lastRecordPresenter.start();
            // The adapter starts empty and only the presenter callbacks fill it.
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

        // The casts throw ClassCastException if the layout declares other view types under these
        // ids.
        refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
        lvChat = (PullableRecycleView) findView(R.id.lst_cus);
        // LinearLayoutManager with its default orientation stacks the items in one vertical
        // column.
        lvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
        // itemAdapter is created in onCreateView, so this step relies on onCreateView having run
        // first.
        lvChat.setAdapter(itemAdapter);

        //设置上拉刷新文字
        refreshView.setPullDownDefaultText(com.selleto.communicate.R.string.ptrv_pulldown_to_load);
        refreshView.setPullDownTipText(com.selleto.communicate.R.string.ptrv_release_to_load);
        refreshView.setPullDownLoadingText(com.selleto.communicate.R.string.ptrv_loading);
        // Pull-down texts use the load wording and pull-up texts use the refresh wording, all
        // taken from the communicate module's string resources.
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
                // Pull-down asks for page 1 with the flag set to true. The answer comes back
                // through one of the View callbacks, which ends the animation through
                // onLoadSuccess.
                lastRecordPresenter.loadDate(1, true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-up re-enters start(), the same call that made the first load in
                // onCreateView.
                lastRecordPresenter.start();
            }
        });
    }

    @Override
    protected void onLazyLoad() {
    }

    /**
     * Code 0 ends both the refresh and the load-more state as succeeded. The null check covers a
     * result that arrives before initView has found refreshView, since start() already runs in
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
     * Code 1 marks both states as failed. It has no null check, so it needs initView to have run.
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
         * Keeps the given list by reference, so later changes to that list appear after
         * notifyDataSetChanged.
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
            // The row id is the position itself, so ids shift whenever items are inserted or
            // removed ahead of a row.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes straight from the message's getType(). getView builds a RightRowText
            // for -1 and a LeftRowText for 1.
            return messages.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageResponse.WscMessage me = messages.get(position);
            RowHolderTxt holder;
            // A new row gets a RowHolderTxt stored as its tag, and a recycled row reads that tag
            // back, so the holder always travels with its view.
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

            // The first row always shows its time. A later row shows it only when at least
            // 3*60*1000 = 180000 ms have passed since the previous message. Example: 10:00:00 then
            // 10:02:59 gives 179000, so the time is hidden; 10:03:00 gives 180000, so it is shown.
            boolean isShow = false;
            if (0 == position) {
                isShow = true;
            }
            if (0 != position) {
                MessageResponse.WscMessage currentMsg = messages.get(position);
                MessageResponse.WscMessage frontMsg = messages.get(position - 1);
                // Both CreateDate strings are parsed with the pattern yyyy-MM-dd HH:mm:ss and
                // subtracted as milliseconds. If the messages are out of order, the span is
                // negative and the time is not shown.
                long timeSpan = DateUtils.formatToLong(currentMsg.CreateDate, "yyyy-MM-dd HH:mm:ss") - DateUtils.formatToLong(frontMsg.CreateDate, "yyyy-MM-dd HH:mm:ss");
                if (timeSpan >= 3 * 60 * 1000) {//距离时间相差3分钟以上显示
                    isShow = true;
                }
            }
            // The flag is written onto the message object itself, so it stays on the list entry
            // the adapter shares.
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
         * Replaces the list reference and redraws. The fragment's messageList field is left
         * untouched.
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
        // replaceAll drops the old items for the new ones. The scroll then jumps to the last item,
        // but only when more than one item came back; null, empty or single-item results skip it.
        itemAdapter.replaceAll(list);
        if (null != list && list.size() > 1)
            lvChat.scrollToPosition(list.size() - 1);
        onLoadSuccess();
    }

    @Override
    public void loadDate(List<LogResultBean.ItemBean> list){

        hindLoadingDialog();
        // Passes the page to the adapter's loadDate instead of replaceAll and leaves the scroll
        // position where it is.
        itemAdapter.loadDate(list);
        onLoadSuccess();
    }
}
