/*
 * Turns a list of chat messages into list rows, picking for each message one of 21 row layouts
 * from its class and from whether the current user sent it. getItemViewType turns ClassId and
 * isSelf into a signed code and shifts it into 0..20. getView subtracts the 10 again and runs
 * three parallel switches on that code: one builds a new row view and tags it with a holder, one
 * recovers the holder from a recycled view, and one binds the message through that holder. Before
 * binding, getView compares the message's timestamp with the previous message's to decide whether
 * the row shows a time, and stores the result on the message itself. The backing list is held by
 * reference, so replaceAll and addBeforeData both end with notifyDataSetChanged.
 */
package com.selleto.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selleto.customer.adapter.holder.ChatMessageRowCallYanQi;
import com.selleto.customer.adapter.holder.ChatMessageRowCallYanQi_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowCallYanQi_left;
import com.selleto.customer.adapter.holder.ChatMessageRowGenDanYanQi;
import com.selleto.customer.adapter.holder.ChatMessageRowGenDanYanQi_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowGenDanYanQi_left;
import com.selleto.customer.adapter.holder.ChatMessageRowGenDanZjdYanQi;
import com.selleto.customer.adapter.holder.ChatMessageRowHolderPicture;
import com.selleto.customer.adapter.holder.ChatMessageRowHolderTextPicture;
import com.selleto.customer.adapter.holder.ChatMessageRowHolderTxt;
import com.selleto.customer.adapter.holder.ChatMessageRowHolderVoice;
import com.selleto.customer.adapter.holder.ChatMessageRowPicture_Left;
import com.selleto.customer.adapter.holder.ChatMessageRowPicture_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowText_Left;
import com.selleto.customer.adapter.holder.ChatMessageRowText_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowTxtPicture_Left;
import com.selleto.customer.adapter.holder.ChatMessageRowTxtPicture_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowUpdateJinDuYanQi;
import com.selleto.customer.adapter.holder.ChatMessageRowUpdateJinDuYanQi_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowUpdateJinDuYanQi_left;
import com.selleto.customer.adapter.holder.ChatMessageRowVoice_Left;
import com.selleto.customer.adapter.holder.ChatMessageRowVoice_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowWenZiBaoBeiYanQi;
import com.selleto.customer.adapter.holder.ChatMessageRowWenZiBaoBeiYanQi_Right;
import com.selleto.customer.adapter.holder.ChatMessageRowWenZiBaoBeiYanQi_left;
import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.interfaces.OnChatMessageClickListener;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.DateUtils;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	private String TAG = ChatMessageAdapter.class.getSimpleName();
	/**
	 * This is the same list object the caller passes in or later hands to replaceAll; getDataList
	 * returns it and addBeforeData changes it in place, so changes made on either side are shared.
	 */
	private List<ChatMessage> messages;
	private Context context;
	/**
	 * Passed unchanged to every holder's buildRowData; the adapter never calls it itself.
	 */
	private OnChatMessageClickListener onChatMessageClickListener;

	public ChatMessageAdapter(List<ChatMessage> messages, Context context, OnChatMessageClickListener onChatMessageClickListener) {
		this.context = context;
		this.messages = messages;
		this.onChatMessageClickListener = onChatMessageClickListener;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when addBeforeData prepends messages:
		// after 3 new messages, the row formerly at 0 gets id 3.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return. Codes run from -10 to 10 and are
		// shifted by 10, giving 0..20, which is 21 types. A new code outside that range needs this
		// count raised, because the list uses the type as an index into its pools of recycled
		// views.
		return 21;
	}

	/**
	 * Returns a row code plus 10, so the result is never negative. The code's sign encodes the side:
	 * negative when isSelf == 1, positive for any other isSelf value. The code's absolute value
	 * follows ClassId, except that class 21 maps to 10 and unknown classes map to plain text (±1).
	 * For example, ClassId 7 with isSelf 0 gives 17, and ClassId 99 with isSelf 1 gives 9.
	 */
	@Override
	public int getItemViewType(int position) {
		// own messages of class 10 and 21 fall back to the right-hand text/picture row
		int num = -10;
		// Codes ±9 are never produced, which is why the switches in getView have no case for them.
		switch (messages.get(position).ClassId) {
			case 1://文字
				if (messages.get(position).isSelf == 1) {
					num = -1;
				} else {
					num = 1;
				}
				break;
			case 2://跟单验签
				if (messages.get(position).isSelf == 1) {
					num = -2;
				} else {
					num = 2;
				}
				break;
			case 3://文字报备验签
				if (messages.get(position).isSelf == 1) {
					num = -3;
				} else {
					num = 3;
				}
				break;
			case 4://来电验签
				if (messages.get(position).isSelf == 1) {
					num = -4;
				} else {
					num = 4;
				}
				break;
			case 5://更新进度验签
				if (messages.get(position).isSelf == 1) {
					num = -5;
				} else {
					num = 5;
				}
				break;
			case 6:
				if (messages.get(position).isSelf == 1) {
					num = -6;
				} else {
					num = 6;
				}
				break;
			case 7://图片
				if (messages.get(position).isSelf == 1) {
					num = -7;
				} else {
					num = 7;
				}
				break;
			case 8://语音
				if (messages.get(position).isSelf == 1) {
					num = -8;
				} else {
					num = 8;
				}
				break;
			case 10://图片和文字
				if (messages.get(position).isSelf == 1) {
					num = -10;
				} else {
					num = 10;
				}
				break;
			case 21:
				if (messages.get(position).isSelf == 1) {

				} else {
					num = 10;
				}
				break;
			default:
				if (messages.get(position).isSelf == 1) {
					num = -1;
				} else {
					num = 1;
				}
				break;

		}
		CL.e(TAG, "type====" + num);

		// getView calls this method three times for each row: in its log line, in the
		// build-or-reuse switch and in the bind switch. All three must agree, so the result
		// depends only on the message at the position.
		return num + 10;
	}

 	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = messages.get(position);
		// Recomputes the view type just for this log line, along with the message's id, class,
		// contents, sender nickname and creation time.
		CL.e(TAG, "\u6d88\u606f\u5217\u8868\u4e2dgetItemViewType(position)===" + getItemViewType(position) + "\u6d88\u606fID==="
				+ message.ChatId + "classid===" + message.ClassId + ",\u6d88\u606f\u4f53===" + message.Contents
				+ ",\u521b\u5efa\u8005===" + message.sendMsgUserNickName + ",\u521b\u5efa\u65f6\u95f4==="
				+ message.CreateDate);
		// A non-null convertView was built by this adapter for the same view type, since the list
		// recycles views separately per type; that is what makes the casts from getTag below
		// valid.
		View view = convertView;
		// Only the holder matching this row's code is set in a given call. The others stay null
		// and are never dereferenced, because all three switches branch on the same code.
		ChatMessageRowHolderTxt txtleftHolder = null;
		ChatMessageRowHolderTxt txtrightHolder = null;
		ChatMessageRowHolderPicture pictureLeftHolder = null;
		ChatMessageRowHolderPicture pictureRightHolder = null;
		ChatMessageRowHolderVoice voiceLeftHolder = null;
		ChatMessageRowHolderVoice voiceRightHolder = null;
		ChatMessageRowHolderTextPicture txtPictureRightHolder = null;
		ChatMessageRowHolderTextPicture txtPictureLeftHolder = null;

		ChatMessageRowGenDanYanQi genDanYanQiRightHolder = null;//验签信息
		ChatMessageRowGenDanYanQi genDanYanQiLeftHolder = null;//验签信息
		ChatMessageRowGenDanZjdYanQi genDanZjdYanQiRightHolder = null;
		ChatMessageRowGenDanZjdYanQi genDanZjdYanQiLeftHolder = null;
		ChatMessageRowWenZiBaoBeiYanQi wenZiBaoBeiYanQiRightHolder = null;//文字报备验签
		ChatMessageRowWenZiBaoBeiYanQi wenZiBaoBeiYanQiLeftHolder = null;//文字报备验签
		ChatMessageRowCallYanQi callYanQiRightHolder = null;//来电验签
		ChatMessageRowCallYanQi callYanQiLeftHolder = null;//来电验签
		ChatMessageRowUpdateJinDuYanQi updateJinDuYanQiRightHolder = null;//更新进度验签
		ChatMessageRowUpdateJinDuYanQi updateJinDuYanQiLeftHolder = null;//更新进度验签

		// New row: build the side-specific view for the code, wrap it in a holder and store the
		// holder as the view's tag so a later reuse can find it. Every code getItemViewType can
		// return has a case here, so view and holder end up non-null.
		if (view == null) {
			switch (getItemViewType(position) - 10) {
				case -1:
					view = new ChatMessageRowText_Right(context);
					txtrightHolder = new ChatMessageRowHolderTxt(view);
					view.setTag(txtrightHolder);
					break;
				case -10:
					view = new ChatMessageRowTxtPicture_Right(context);
					txtPictureRightHolder = new ChatMessageRowHolderTextPicture(view);
					view.setTag(txtPictureRightHolder);
					break;
				case 1:
					view = new ChatMessageRowText_Left(context);
					txtleftHolder = new ChatMessageRowHolderTxt(view);
					view.setTag(txtleftHolder);
					break;
				case 10:
					view = new ChatMessageRowTxtPicture_Left(context);
					txtPictureLeftHolder = new ChatMessageRowHolderTextPicture(view);
					view.setTag(txtPictureLeftHolder);
					break;
				case 2:
					view = new ChatMessageRowGenDanYanQi_left(context);
					genDanYanQiLeftHolder = new ChatMessageRowGenDanYanQi(view);
					view.setTag(genDanYanQiLeftHolder);
					break;
				case -2:
					view = new ChatMessageRowGenDanYanQi_Right(context);
					genDanYanQiRightHolder = new ChatMessageRowGenDanYanQi(view);
					view.setTag(genDanYanQiRightHolder);
					break;
				// Class 6 uses the same view classes as code 2, but with a
				// ChatMessageRowGenDanZjdYanQi holder. Its separate type keeps recycled views of
				// the two codes apart, so the cast in the reuse branch gets the holder class it
				// expects.
				case 6:
					view = new ChatMessageRowGenDanYanQi_left(context);
					genDanZjdYanQiLeftHolder = new ChatMessageRowGenDanZjdYanQi(view);
					view.setTag(genDanZjdYanQiLeftHolder);
					break;
				case -6:
					view = new ChatMessageRowGenDanYanQi_Right(context);
					genDanZjdYanQiRightHolder = new ChatMessageRowGenDanZjdYanQi(view);
					view.setTag(genDanZjdYanQiRightHolder);
					break;
				case 3:
					view = new ChatMessageRowWenZiBaoBeiYanQi_left(context);
					wenZiBaoBeiYanQiLeftHolder = new ChatMessageRowWenZiBaoBeiYanQi(view);
					view.setTag(wenZiBaoBeiYanQiLeftHolder);
					break;
				case -3:
					view = new ChatMessageRowWenZiBaoBeiYanQi_Right(context);
					wenZiBaoBeiYanQiRightHolder = new ChatMessageRowWenZiBaoBeiYanQi(view);
					view.setTag(wenZiBaoBeiYanQiRightHolder);
					break;
				case 4:
					view = new ChatMessageRowCallYanQi_left(context);
					callYanQiLeftHolder = new ChatMessageRowCallYanQi(view);
					view.setTag(callYanQiLeftHolder);
					break;
				case -4:
					view = new ChatMessageRowCallYanQi_Right(context);
					callYanQiRightHolder = new ChatMessageRowCallYanQi(view);
					view.setTag(callYanQiRightHolder);
					break;
				case 5:
					view = new ChatMessageRowUpdateJinDuYanQi_left(context);
					updateJinDuYanQiLeftHolder = new ChatMessageRowUpdateJinDuYanQi(view);
					view.setTag(updateJinDuYanQiLeftHolder);
					break;
				case -5:
					view = new ChatMessageRowUpdateJinDuYanQi_Right(context);
					updateJinDuYanQiRightHolder = new ChatMessageRowUpdateJinDuYanQi(view);
					view.setTag(updateJinDuYanQiRightHolder);
					break;
				case 7:
					view = new ChatMessageRowPicture_Left(context);
					pictureLeftHolder = new ChatMessageRowHolderPicture(view);
					view.setTag(pictureLeftHolder);
					break;

				case -7:
					view = new ChatMessageRowPicture_Right(context);
					pictureRightHolder = new ChatMessageRowHolderPicture(view);
					view.setTag(pictureRightHolder);
					break;

				case 8:
					view = new ChatMessageRowVoice_Left(context);
					voiceLeftHolder = new ChatMessageRowHolderVoice(view);
					view.setTag(voiceLeftHolder);
					break;
				case -8:
					view = new ChatMessageRowVoice_Right(context);
					voiceRightHolder = new ChatMessageRowHolderVoice(view);
					view.setTag(voiceRightHolder);
					break;

			}
		} else {
			// Recycled row: the tag set when it was built already holds the holder for this code.
			// Each case here must name the same holder class as the matching case above, or the
			// cast fails.
			switch (getItemViewType(position) - 10) {
				case -1:
					txtrightHolder = (ChatMessageRowHolderTxt) view.getTag();
					break;
				case -10:
					txtPictureRightHolder = (ChatMessageRowHolderTextPicture) view.getTag();
					break;
				case 1:
					txtleftHolder = (ChatMessageRowHolderTxt) view.getTag();
					break;
				case 10:
					txtPictureLeftHolder = (ChatMessageRowHolderTextPicture) view.getTag();
					break;
				case 2:
					genDanYanQiLeftHolder = (ChatMessageRowGenDanYanQi) view.getTag();
					break;
				case -2:
					genDanYanQiRightHolder = (ChatMessageRowGenDanYanQi) view.getTag();
					break;
				case 6:
					genDanZjdYanQiLeftHolder = (ChatMessageRowGenDanZjdYanQi) view.getTag();
					break;
				case -6:
					genDanZjdYanQiRightHolder = (ChatMessageRowGenDanZjdYanQi) view.getTag();
					break;
				case 3:
					wenZiBaoBeiYanQiLeftHolder = (ChatMessageRowWenZiBaoBeiYanQi) view.getTag();
					break;
				case -3:
					wenZiBaoBeiYanQiRightHolder = (ChatMessageRowWenZiBaoBeiYanQi) view.getTag();
					break;
				case 4:
					callYanQiLeftHolder = (ChatMessageRowCallYanQi) view.getTag();
					break;
				case -4:
					callYanQiRightHolder = (ChatMessageRowCallYanQi) view.getTag();
					break;
				case 5:
					updateJinDuYanQiLeftHolder = (ChatMessageRowUpdateJinDuYanQi) view.getTag();
					break;
				case -5:
					updateJinDuYanQiRightHolder = (ChatMessageRowUpdateJinDuYanQi) view.getTag();
					break;
				case 7:
					pictureLeftHolder = (ChatMessageRowHolderPicture) view.getTag();
					break;

				case -7:
					pictureRightHolder = (ChatMessageRowHolderPicture) view.getTag();
					break;

				case 8:
					voiceLeftHolder = (ChatMessageRowHolderVoice) view.getTag();
					break;
				case -8:
					voiceRightHolder = (ChatMessageRowHolderVoice) view.getTag();
					break;

			}
		}
		// show the time when this is the first message or at least 3 minutes passed since the previous one
		boolean isTimer = false;
		if (position == 0){
			isTimer = true;
		}
		// Compares only with the message just before it in list order, not with the last message
		// that showed a time. A run of messages each less than 180000 apart therefore shows no
		// time after its first row, however long the whole run lasts.
		if (position != 0){
			ChatMessage prevChatMessage = messages.get(position - 1);
			// Both dates are parsed with the same pattern, and a gap of 180000 or more sets the
			// flag. For example, a previous message at 10:00:00 and this one at 10:03:00 reach the
			// threshold and show a time, while 10:02:59 does not. A negative gap, when the list is
			// out of time order, also leaves the flag false.
			long msgTime = DateUtils.formatToLong(messages.get(position).CreateDate,"yyyy-MM-dd HH:mm:ss");
			long oldTime = DateUtils.formatToLong(prevChatMessage.CreateDate,"yyyy-MM-dd HH:mm:ss");
			long timer =  msgTime - oldTime;
			if (timer>=180000){
				isTimer = true;
			}
		}
		// Written onto the shared message object before binding, so the flag is in place when
		// buildRowData runs. It is recomputed on every bind, so it follows the message's current
		// neighbour after messages are prepended.
		messages.get(position).showTimer = isTimer;
		// Binds through the holder chosen above; every row type receives the message and the same
		// click listener.
		switch (getItemViewType(position) - 10) {
			case -1:
				txtrightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case -10:
				txtPictureRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 1:
				txtleftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 10:
				txtPictureLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 2:
				genDanYanQiLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case -2:
				genDanYanQiRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 6:
				genDanZjdYanQiLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case -6:
				genDanZjdYanQiRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 3:
				wenZiBaoBeiYanQiLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case -3:
				wenZiBaoBeiYanQiRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 4:
				callYanQiLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case -4:
				callYanQiRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 5:
				updateJinDuYanQiLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case -5:
				updateJinDuYanQiRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case 7:
				pictureLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;

			case -7:
				pictureRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;

			case 8:
				voiceLeftHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;
			case -8:
				voiceRightHolder.buildRowData(messages.get(position),onChatMessageClickListener);
				break;

		}

		return view;
	}

	/**
	 * Swaps the reference rather than copying, so the caller's list becomes the backing list and
	 * the list given to the constructor is no longer held here.
	 */
	public void replaceAll(List<ChatMessage> data) {
		this.messages = data;
		notifyDataSetChanged();
	}

	/**
	 * Prepends in place, so the current backing list must support addAll at an index. Every
	 * existing position shifts by data.size(). On its next bind, the old first row has its time
	 * flag recomputed against the last message of data.
	 */
	public void addBeforeData(List<ChatMessage> data) {
		messages.addAll(0, data);
		notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list, not a copy; changing it without calling notifyDataSetChanged
	 * leaves the list view out of step with getCount and getView.
	 */
	public List<ChatMessage> getDataList() {
		return messages;
	}
}
