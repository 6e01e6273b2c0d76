/*
 * A white title bar that inflates a single layout into itself. On first use it looks up and caches
 * the child views its setters need: title, back button, right-hand button row, right text button
 * with its badge, and the search box. Callers configure it after construction by setting the
 * title, wiring the back button, and pushing image buttons, check boxes or arbitrary views into
 * the right-hand row. Each of those is inserted at index 0, so the latest addition appears first.
 * Three showFullSearchView overloads reveal the search box and route keyboard submits, clearing,
 * or every text change to different listener types.
 */
package com.selleto.lib.common.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.R;
import com.selleto.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class TopWhiteBar extends LinearLayout {
	
	/**
	 * Only child of this bar. The findViewById calls on the bar reach the same children as lookups
	 * through this view.
	 */
	private View rootView;
	private ImageButton ibBack;
	private TextView tvTitle;
	private LinearLayout llyRight;
	/**
	 * Clickable container around tvRightTxt and tvRightTextMark. Visibility and clicks are set on
	 * it, so tapping the badge also fires the right-text callback.
	 */
	private View llyRightText;
	private TextView tvRightTextMark;
	private TextView tvRightTxt;
	private View searchView;
	/**
	 * Remembers only the member-icon button added by addRightBtn, so that removeRightBtn can take
	 * it out later.
	 */
	ImageView rightBt;
	/**
	 * Kept so that a repeated call to the OnSearchListener overload removes its old watcher before
	 * adding a new one, instead of stacking callbacks.
	 */
	private TextWatcher searchClearWatcher;
	/**
	 * Kept separately from searchClearWatcher, so watchers from the clear-reporting and
	 * change-reporting overloads can both be attached at once.
	 */
	private TextWatcher searchTextWatcher;
	
	public TopWhiteBar(Context context) {
		super(context);
		init(context);
	}
	
	public TopWhiteBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TopWhiteBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		// Inflating with a null parent drops the XML layout params of the layout's root. addView
		// then gives it this LinearLayout's default params.
		rootView = View.inflate(context, R.layout.common_layout_top_bar_white, null);
		addView(rootView);
	}
	
	public void showFullSearchView(final OnSearchClickListener onSearchClickListener) {
		if (searchView == null) {
			searchView = rootView.findViewById(R.id.lly_search);
		}
		searchView.setVisibility(View.VISIBLE);
		final EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
		// Clearing focus keeps the box from starting out focused when it is revealed.
		et_inner_search.clearFocus();
		et_inner_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the soft keyboard's search or send action, or a hardware Enter key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Trimmed before reporting, so "  shoes " is passed on as "shoes".
					String passWord = et_inner_search.getText().toString().trim();
					// A null event means the action came from the soft keyboard. A hardware Enter
					// sends a down and then an up event; only the down event searches, so one
					// press reports once.
					if (onSearchClickListener != null
							&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
						onSearchClickListener.onSearch(passWord);
					}
					// Returns true for both the down and up events of Enter, so neither falls
					// through to other handling.
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Like the overload above, but this one also hides the back button and reports when the box is
	 * cleared. Each call replaces the text watcher added by the previous call.
	 */
	public void showFullSearchView(final OnSearchListener onSearchListener) {
		if (searchView == null) {
			searchView = rootView.findViewById(R.id.lly_search);
		}
		initLeftBtn();
		hideLeftBtn(View.GONE);
		searchView.setVisibility(View.VISIBLE);
		final EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
		et_inner_search.clearFocus();
		et_inner_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String passWord = et_inner_search.getText().toString().trim();
					if (onSearchListener != null
							&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
						onSearchListener.onSearch(passWord);
					}
					return true;
				}
				return false;
			}
		});
		
		// Without this removal, each call would add another watcher and onClearSearch would fire
		// once per earlier call.
		if (searchClearWatcher != null) {
			et_inner_search.removeTextChangedListener(searchClearWatcher);
		}
		et_inner_search.addTextChangedListener(searchClearWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Fires on every change that leaves the box empty, as judged by
				// StringUtils.isEmpty, for example when the last character is deleted.
				if (onSearchListener != null && StringUtils.isEmpty(charSequence.toString())) {
					onSearchListener.onClearSearch();
				}
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
	}
	
	/**
	 * Reports live text changes only. It sets no editor action listener, so one installed by an
	 * earlier overload keeps working.
	 */
	public void showFullSearchView(final OnTextChangedListener onTextChangedListener) {
		if (searchView == null) {
			searchView = rootView.findViewById(R.id.lly_search);
		}
		searchView.setVisibility(View.VISIBLE);
		initLeftBtn();
		hideLeftBtn(View.GONE);
		
		final EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
		et_inner_search.clearFocus();
		if (searchTextWatcher != null) {
			et_inner_search.removeTextChangedListener(searchTextWatcher);
		}
		et_inner_search.addTextChangedListener(searchTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (onTextChangedListener != null) {
					// Trimmed on each change, so typing "ab " reports "ab".
					onTextChangedListener.onChanged(charSequence.toString().trim());
				}
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
			
			}
		});
	}
	
	public interface OnSearchClickListener {
		
		public void onSearch(String text);
	}
	
	/**
	 * A class with empty defaults, so callers override only the callbacks they need. A variable
	 * typed as OnSearchClickListener selects the first overload even if it holds an
	 * OnSearchListener, and onClearSearch is then never called.
	 */
	public static class OnSearchListener implements OnSearchClickListener {
		
		@Override
		public void onSearch(String text) {
		}
		
		public void onClearSearch() {
		}
	}
	
	/**
	 * Returns the raw text untrimmed, unlike the values passed to the search callbacks.
	 */
	public String getFullSearchText() {
		final EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
		return et_inner_search.getText().toString();
	}
	
	public interface OnTextChangedListener {
		
		public void onChanged(String newText);
	}
	
	public void hideFullSearchView() {
		// searchView is cached only by showFullSearchView or setFullSearchViewIcon. Before either
		// has run, this does nothing.
		if (searchView == null) {
			return;
		}
		searchView.setVisibility(View.GONE);
		View iv_select_person = findViewById(R.id.iv_select_person);
		// The icon beside the search box is hidden together with the box.
		iv_select_person.setVisibility(GONE);
	}
	
	public void setFullSearchViewIcon(@DrawableRes int resId, View.OnClickListener click) {
		// Caches searchView so that a later hideFullSearchView also hides this icon. This method
		// does not make the search box itself visible.
		if (searchView == null) {
			searchView = rootView.findViewById(R.id.lly_search);
		}
		ImageView iv_select_person = (ImageView) findViewById(R.id.iv_select_person);
		iv_select_person.setVisibility(View.VISIBLE);
		iv_select_person.setImageResource(resId);
		iv_select_person.setOnClickListener(click);
	}
	
	/**
	 * 设置背景样式
	 *
	 * @param resId 背景样式id
	 */
	@Override
	public void setBackgroundResource(@DrawableRes int resId) {
		// Applied to the inflated root, not to this wrapper, so the background sits on the
		// layout's own content.
		rootView.setBackgroundResource(resId);
	}
	
	/**
	 * 设置标题
	 *
	 * @param resId 标题文本资源id
	 */
	public void setText(int resId) {
		this.setText(getResources().getString(resId));
	}
	
	/**
	 * 设置标题
	 *
	 * @param text 标题文本
	 */
	public void setText(String text) {
		// Looked up on first use. The null check lets the bar work with a layout that has no title
		// view.
		if (tvTitle == null) {
			tvTitle = (TextView) findViewById(R.id.tv_top_title);
		}
		if (tvTitle != null) {
			tvTitle.setText(text);
		}
	}
	
	/**
	 * 设置标题点击事件
	 *
	 * @param click 标题的点击事件
	 */
	public void setTextClickListener(View.OnClickListener click) {
		if (tvTitle == null) {
			tvTitle = (TextView) findViewById(R.id.tv_top_title);
		}
		if (tvTitle != null) {
			tvTitle.setOnClickListener(click);
		}
	}
	
	/**
	 * 获得标题的文本
	 *
	 * @return 标题文本
	 */
	public String getText() {
		// Reads only the cached view, so this returns null until setText or setTextClickListener
		// has looked the title up.
		if (tvTitle != null) {
			return tvTitle.getText().toString();
		}
		return null;
	}
	
	/**
	 * 设置左按钮
	 *
	 * @param resId              按钮样式
	 * @param onTitleClickListen 点击事件
	 */
	public void setLeftBtn(@DrawableRes int resId, final OnTitleClickListener onTitleClickListen) {
		initLeftBtn();
		if (ibBack == null) {
			return;
		}
		ibBack.setVisibility(View.VISIBLE);
		// A resId of 0 or less keeps the icon defined in the layout.
		if (resId > 0) {
			ibBack.setImageResource(resId);
		}
		ibBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleClickListen.onClick();
			}
		});
	}
	
	/**
	 * 设置左按钮的可见性
	 */
	public void hideLeftBtn(int visibility) {
		initLeftBtn();
		// Takes any visibility constant, for example View.GONE or View.INVISIBLE.
		ibBack.setVisibility(visibility);
	}
	
	/**
	 * 显示左按钮
	 */
	public void showLeftBtn() {
		initLeftBtn();
		ibBack.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 设置标题右侧按钮的文本
	 *
	 * @param text               文本内容
	 * @param onTitleClickListen 点击按钮的回调事件
	 */
	public void setRightText(String text, final OnTitleClickListener onTitleClickListen) {
		if (tvRightTxt == null) {
			// Both views are looked up on first use and then reused by updateRightText,
			// setRightTextMark and hideRightText.
			tvRightTxt = (TextView) findViewById(R.id.tv_top_right_text);
		}
		if (llyRightText == null) {
			llyRightText = findViewById(R.id.lly_right_text);
		}
		tvRightTxt.setText(text);
		llyRightText.setVisibility(View.VISIBLE);
		llyRightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onTitleClickListen.onClick();
			}
		});
	}
	
	/**
	 * 只更新标题右侧按钮的文本
	 *
	 * @param text 文本内容
	 */
	public void updateRightText(String text) {
		if (tvRightTxt == null) {
			tvRightTxt = (TextView) findViewById(R.id.tv_top_right_text);
		}
		tvRightTxt.setText(text);
	}
	
	/**
	 * 标题右侧文本按钮角标
	 */
	public void setRightTextMark(String mark) {
		if (tvRightTextMark == null) {
			tvRightTextMark = (TextView) findViewById(R.id.tvRightTextMark);
		}
		// An empty mark or "0" hides the badge. "3" shows the badge with the text 3.
		if (StringUtils.isEmpty(mark) || mark.equals("0")) {
			tvRightTextMark.setVisibility(View.GONE);
		} else {
			tvRightTextMark.setVisibility(VISIBLE);
			tvRightTextMark.setText(mark);
		}
	}
	
	/**
	 * 隐藏标题右侧的text按钮
	 */
	public void hideRightText() {
		if (llyRightText == null) {
			llyRightText = findViewById(R.id.lly_right_text);
		}
		llyRightText.setVisibility(View.GONE);
	}
	
	/**
	 * 设置右侧的分享键
	 *
	 * @param onClickListener 点击事件
	 */
	public void addShareBtn(final OnTitleClickListener onClickListener) {
		initRightLayout();
		ImageView ivBtn = createBtn(R.drawable.common_btn_share_selector);
		// The id lets hideRightBtnById find this button. Adding it twice gives two children with
		// the same id, and only the one findViewById returns is affected.
		ivBtn.setId(R.id.id_share_btn);
		ivBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick();
			}
		});
		llyRight.addView(ivBtn, 0);
	}
	
	/**
	 * 设置右侧的设置钮
	 *
	 * @param onClickListener 点击事件
	 */
	public void addSettingBtn(final OnTitleClickListener onClickListener) {
		initRightLayout();
		ImageView ivBtn = createBtn(R.drawable.common_btn_setting_selector);
		// No id is set, so hideRightBtnById cannot target this button.
		ivBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick();
			}
		});
		llyRight.addView(ivBtn, 0);
	}
	
	/**
	 * 设置右侧的编辑键
	 *
	 * @param onClickListener 点击事件
	 */
	public void addEditBtn(final OnTitleClickListener onClickListener) {
		initRightLayout();
		ImageView ivBtn = createBtn(R.drawable.common_btn_edit_selector);
		ivBtn.setId(R.id.id_edit_btn);
		ivBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick();
			}
		});
		llyRight.addView(ivBtn, 0);
	}
	
	/**
	 * 设置右侧的位置钮
	 *
	 * @param onClickListener 点击事件
	 */
	public void addPositionBtn(final OnClickListener onClickListener) {
		initRightLayout();
		ImageView ivBtn = createBtn(R.drawable.icon_position_selector);
		// Uses the search-button id, so a hideRightBtnById call with that id reaches this position
		// button.
		ivBtn.setId(R.id.id_search_btn);
		ivBtn.setOnClickListener(onClickListener);
		llyRight.addView(ivBtn, 0);
	}
	
	/**
	 * 设置右侧的添加键
	 *
	 * @param onClickListener 点击事件
	 */
	public void addAddBtn(final OnTitleClickListener onClickListener) {
		initRightLayout();
		ImageView ivBtn = createBtn(R.drawable.common_btn_add_selector);
		ivBtn.setId(R.id.id_add_btn);
		ivBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickListener.onClick();
			}
		});
		llyRight.addView(ivBtn, 0);
	}
	
	/**
	 * 设置右侧的复选框按钮
	 *
	 * @param onCheckedChangeListener 状态变化监听
	 */
	public void addCheckBox(@DrawableRes int resId, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
		initRightLayout();
		CheckBox checkBox = new CheckBox(getContext());
		// resId is checked before anything is added, so an invalid value throws and leaves the row
		// unchanged.
		if (resId > 0) {
			checkBox.requestFocus();
			checkBox.setButtonDrawable(resId);
			checkBox.setBackgroundResource(0);
			int dp14 = DensityUtil.dip2px(14f);
			int dp8 = DensityUtil.dip2px(8f);
			// 14dp of padding on the left, top and bottom, and none on the right.
			checkBox.setPadding(dp14, dp14, 0, dp14);
			checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
			llyRight.addView(checkBox, 0);
		} else {
			throw new IllegalArgumentException("invalid resId");
		}
	}
	
	/**
	 * 重置右侧按钮
	 */
	public void resetRightBtns() {
		initRightLayout();
		// Removes every child of the row, including custom views and check boxes, then hides the
		// separate right text button.
		llyRight.removeAllViews();
		hideRightText();
	}
	
	/**
	 * 隐藏右侧相应按钮
	 *
	 * @param id         资源ID
	 * @param visibility 隐藏 View.GONE
	 */
	public void hideRightBtnById(@IdRes int id, int visibility) {
		// Searches the whole bar, not just the right row. An id that is not found is ignored.
		View v = findViewById(id);
		if (v == null) {
			return;
		}
		v.setVisibility(visibility);
	}
	
	/**
	 * 添加右侧按钮
	 *
	 * @param resId   按钮样式id
	 * @param onClick 回调事件
	 */
	public void addRightBtn(int resId, View.OnClickListener onClick) {
		initRightLayout();
		// Only the member icon is stored in rightBt. A second add overwrites the reference, so
		// removeRightBtn then removes only the newest one.
		if (resId == R.mipmap.common_btn_member_normal) {
			rightBt = createBtn(resId);
			if (onClick != null) {
				rightBt.setOnClickListener(onClick);
			}
			llyRight.addView(rightBt, 0);
		} else {
			ImageView ivBtn = createBtn(resId);
			if (onClick != null) {
				ivBtn.setOnClickListener(onClick);
			}
			llyRight.addView(ivBtn, 0);
		}
	}
	
	public void removeRightBtn(){
		initRightLayout();
		llyRight.removeView(rightBt);
	}
	
	/**
	 * 添加右侧按钮
	 *
	 * @param resId   按钮样式id
	 * @param onClick 回调事件
	 */
	public void addRightBtn(int resId, int id, View.OnClickListener onClick) {
		initRightLayout();
		ImageView ivBtn = createBtn(resId);
		// The caller-supplied id lets hideRightBtnById target this button later.
		ivBtn.setId(id);
		if (onClick != null) {
			ivBtn.setOnClickListener(onClick);
		}
		llyRight.addView(ivBtn, 0);
	}
	
	/**
	 * 添加右侧按钮
	 *
	 * @param view    要添加的直接子视图
	 * @param onClick 回调事件
	 */
	public void addRightView(View view, View.OnClickListener onClick) {
		initRightLayout();
		if (onClick != null) {
			view.setOnClickListener(onClick);
		}
		// The view must not already have a parent. ViewGroup.addView throws IllegalStateException
		// if it does.
		llyRight.addView(view, 0);
	}
	
	/**
	 * 清空右侧按钮, 并添加新按钮
	 *
	 * @param resId   按钮样式id
	 * @param onClick 回调事件
	 */
	public void clearAndAddRightBtn(int resId, View.OnClickListener onClick) {
		initRightLayout();
		resetRightBtns();
		ImageView ivBtn = createBtn(resId);
		if (onClick != null) {
			ivBtn.setOnClickListener(onClick);
		}
		// Appended rather than inserted at 0. After resetRightBtns the row is empty, so the
		// position is the same.
		llyRight.addView(ivBtn);
	}
	
	/**
	 * 获取右侧的按钮列表
	 */
	public List<View> getRightBtnList() {
		initRightLayout();
		// A new list built at call time, in display order with the newest first. For example,
		// addShareBtn then addEditBtn yields [edit, share].
		List<View> btnlist = new ArrayList<View>();
		for (int index = 0; index < llyRight.getChildCount(); index++) {
			btnlist.add(llyRight.getChildAt(index));
		}
		return btnlist;
	}
	
	/**
	 * 初始化右侧按钮
	 */
	private void initRightLayout() {
		// llyRight starts null, so every right-row method calls this before touching the row.
		if (llyRight == null) {
			llyRight = (LinearLayout) findViewById(R.id.lly_top_right);
		}
	}
	
	/**
	 * 初始化左侧按钮
	 */
	private void initLeftBtn() {
		if (ibBack == null) {
			ibBack = (ImageButton) findViewById(R.id.btn_top_back);
		}
	}
	
	/**
	 * 创建一个按钮
	 */
	private ImageView createBtn(int resId) {
		// A resId of 0 or less throws IllegalArgumentException, so callers such as addRightBtn add
		// nothing in that case.
		if (resId > 0) {
			ImageView ivBtn = new ImageView(getContext());
			ivBtn.requestFocus();
			ivBtn.setImageResource(resId);
			ivBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int dp14 = DensityUtil.dip2px(14f);
			int dp8 = DensityUtil.dip2px(8f);
			// 14dp on the left, top and bottom, and 8dp on the right, each converted to pixels by
			// DensityUtil.dip2px.
			ivBtn.setPadding(dp14, dp14, dp8, dp14);
			return ivBtn;
		} else {
			throw new IllegalArgumentException("invalid resId");
		}
	}
	
	/**
	 * A no-argument callback. The share, setting, edit and add buttons, the back button and the
	 * right text all forward their clicks to it.
	 */
	public interface OnTitleClickListener {
		
		public void onClick();
	}
}
