/*
 * Shows a title-specific list of log items in a pull-to-refresh recycler view, with a presenter
 * loading the data. The first onCreateView reads the title from the arguments, creates the
 * presenter and starts it, and creates the item adapter that initView later attaches to the list.
 * Pulling down asks the presenter for page 1, and pulling up calls start again. The presenter
 * answers through loadRefreshDate or loadDate, and each of these ends the spinners through
 * onLoadSuccess. A nested list adapter also lays out chat messages as left or right text rows,
 * with a timestamp shown after gaps.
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
import com.selleto.found.mvp.LastRecordTextContract;
import com.selleto.found.mvp.LastRecordTextPresenter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableRecycleView;

import java.util.ArrayList;
import java.util.List;

public class LastRecordTextFragment extends BaseFragment implements
		LastRecordTextContract.View {
	/**
	 * Used as the log tag in the lifecycle callbacks below.
	 */
	private String TAG = LastRecordTextFragment.class.getSimpleName();
	private PullToRefreshLayout refreshView;
	private PullableRecycleView lvChat;
	protected MessageAdapter msgAdapter;
	protected List<MessageResponse.WscMessage> messageList = new ArrayList<MessageResponse.WscMessage>();
	private LastRecordTextPresenter lastRecordPresenter;
	protected ItemAdapter itemAdapter;
	private String title;

	/**
	 * Puts the title in the arguments bundle under "title", where onCreateView reads it back.
	 */
	public static LastRecordTextFragment newInstance(String title) {
		LastRecordTextFragment fragment = new LastRecordTextFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		title = getArguments().getString("title");

		// Creates the presenter and adapter only once per fragment instance, so a later
		// onCreateView keeps the same presenter and the items already loaded.
		if (lastRecordPresenter == null) {
			lastRecordPresenter = new LastRecordTextPresenter(this);
			lastRecordPresenter.setTitle(title);
			lastRecordPresenter.start();
			// Starts empty. initView attaches this adapter to the list, so it must exist before
			// that point.
			itemAdapter = new ItemAdapter(getActivity(), new ArrayList<LogResultBean.ItemBean>());
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_lastrecord;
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
	public void initVariable() {

	}

	@Override
	protected void onLazyLoad() {

	}

	@Override
	public void initView() {
		refreshView = (PullToRefreshLayout) findView(R.id.refresh_view);
		lvChat = (PullableRecycleView) findView(R.id.lst_cus);
		lvChat.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The list shows itemAdapter's log items, not the chat messages held in messageList.
		lvChat.setAdapter(itemAdapter);

		refreshView
				.setPullDownDefaultText(com.selleto.communicate.R.string.ptrv_pulldown_to_load);
		refreshView
				.setPullDownTipText(com.selleto.communicate.R.string.ptrv_release_to_load);
		refreshView
				.setPullDownLoadingText(com.selleto.communicate.R.string.ptrv_loading);
		refreshView
				.setPullUpDefaultText(com.selleto.communicate.R.string.ptrv_pullup_to_refresh);
		refreshView
				.setPullUpTipText(com.selleto.communicate.R.string.ptrv_release_to_refresh);
		refreshView
				.setPullUpLoadingText(com.selleto.communicate.R.string.ptrv_refreshing);
		refreshView
				.setPullDownSuccessText(com.selleto.communicate.R.string.ptrv_load_succeed);
		refreshView
				.setPullDownFailedText(com.selleto.communicate.R.string.ptrv_load_fail);
		refreshView
				.setPullUpSuccessText(com.selleto.communicate.R.string.ptrv_refresh_succeed);
		refreshView
				.setPullUpFailedText(com.selleto.communicate.R.string.ptrv_refresh_fail);
		refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-down always asks for page 1, with the flag set to true.
				lastRecordPresenter.loadDate(1, true);
				try {
					String p = (messageList.get(0).msgId) + "";
				} catch (Exception e) {

				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Pull-up makes the same start call used for the first load.
				lastRecordPresenter.start();
			}
		});
	}

	@Override
	public void showMessage(String msg) {
	}

	/**
	 * Replaces every item. When more than one item arrives, it scrolls to the last one. For
	 * example, 5 items scroll to position 4.
	 */
	@Override
	public void loadRefreshDate(List<LogResultBean.ItemBean> logResultBeanList) {
		hindLoadingDialog();
		itemAdapter.replaceAll(logResultBeanList);
		if (logResultBeanList != null && logResultBeanList.size() > 1) {
			lvChat.scrollToPosition(logResultBeanList.size() - 1);
		}
		onLoadSuccess();
	}

	@Override
	public void loadDate(List<LogResultBean.ItemBean> logResultBeanList) {
		hindLoadingDialog();
		// Hands the list to the adapter's own loadDate instead of replacing the whole list.
		itemAdapter.loadDate(logResultBeanList);
		onLoadSuccess();
	}

	/**
	 * Passes code 0 to both finish calls, while onLoadFailed passes 1. The null check covers a
	 * callback that runs before initView has found the layout.
	 */
	protected void onLoadSuccess() {
		hindLoadingDialog();
		if (refreshView != null) {
			refreshView.refreshFinish(0);
			refreshView.loadmoreFinish(0);
		}
	}

	protected void onLoadFailed() {
		refreshView.refreshFinish(1);
		refreshView.loadmoreFinish(1);
	}

	/**
	 * A BaseAdapter over a message list it does not copy. The row layout comes from each message's
	 * type.
	 */
	protected class MessageAdapter extends BaseAdapter {
		private Context context;
		private List<MessageResponse.WscMessage> messages;

		public MessageAdapter(List<MessageResponse.WscMessage> msg, Context ctx) {
			this.context = ctx;
			messages = msg;
		}

		public int getCount() {
			return messages.size();
		}

		public MessageResponse.WscMessage getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The view type is the message's own type value, with no remapping.
			MessageResponse.WscMessage msg = messages.get(position);
			return msg.getType();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			RowHolderTxt holder = null;
			MessageResponse.WscMessage msg = messages.get(position);
			// A new row stores its holder as the view tag, so the recycled branch below can read
			// it back.
			if (convertView == null) {
				// -1: right-aligned row, 1: left-aligned row
				switch (this.getItemViewType(position)) {
					case -1:
						convertView = new RightRowText(context);
						holder = new RowHolderTxt(convertView);
						convertView.setTag(holder);
						break;
					case 1:
						convertView = new LeftRowText(context);
						holder = new RowHolderTxt(convertView);
						convertView.setTag(holder);
						break;
				}
			} else {
				switch (this.getItemViewType(position)) {
					case -1:
						holder = (RowHolderTxt) convertView.getTag();
						break;

					case 1:
						holder = (RowHolderTxt) convertView.getTag();
						break;
				}
			}
			// Show the time for the first message and after a gap of three minutes or more
			boolean showTime = false;
			if (position == 0)
				showTime = true;
			if (position != 0) {
				MessageResponse.WscMessage myMsg = messages.get(position - 1);
				// Both dates are parsed with the same pattern and subtracted in milliseconds. For
				// example, 10:00:00 followed by 10:03:00 gives 180000, which reaches the limit and
				// shows the time. Followed by 10:02:59, it gives 179000, which does not.
				long diff = DateUtils.formatToLong(msg.CreateDate,
						"yyyy-MM-dd HH:mm:ss")
						- DateUtils.formatToLong(myMsg.CreateDate,
						"yyyy-MM-dd HH:mm:ss");
				if (diff >= (3 * 60 * 1000))
					showTime = true;
			}
			// The flag is stored on the message itself and is worked out again from the previous
			// message each time the row is bound.
			msg.showTimer = showTime;
			switch (this.getItemViewType(position)) {
				case -1:
					break;
				case 1:
					break;
			}
			return convertView;
		}

		/**
		 * Swaps in the given list reference and notifies observers so the rows are rebuilt.
		 */
		public void setMessages(List<MessageResponse.WscMessage> messages) {
			this.messages = messages;
			notifyDataSetChanged();
		}
	}
}
