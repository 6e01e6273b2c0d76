/*
 * Title bar that inflates one fixed layout as its single child and exposes parts of it: a back
 * button, a title, a right text area with a count badge, a row of right-side buttons and an in-bar
 * search box. Views are found lazily with findViewById and cached in fields, so most methods first
 * fill their field if it is still null. Right-side buttons are built in code and inserted at the
 * front of the row. The two text-watching search modes share one watcher field, so switching
 * between them removes the watcher added before.
 */
package com.selleto.lib.common.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.lib.common.R;
import com.selleto.lib.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class TopBar extends LinearLayout {

    /**
     * Cached children of the inflated layout. Each is filled on first use by the method that needs
     * it or by an init helper, and stays null until then.
     */
    private ImageButton ibBack;
    private View rootView;
    private View llyRightText;
    private LinearLayout llyRight;
    private TextView tvTitle;
    private TextView tvRightTxt;
    private TextView tvRightTextMark;
    private View searchView;
    /**
     * Holds the watcher added by the latest OnSearchListener or OnTextChangedListener call, so the
     * next such call can remove it before adding its own.
     */
    private TextWatcher searchTextWatcher;

    public TopBar(Context context) {
        super(context);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent and then added, so the size attributes on the layout's root
        // element are dropped and this bar's default layout params apply.
        rootView = inflate(context, R.layout.common_layout_top_bar, null);
        addView(rootView);
    }

    /**
     * 显示可编辑内部的搜索栏.
     */
    public void showFullSearchView(final OnSearchClickListener onSearchClickListener) {
        // This mode reports only submitted searches. It leaves the back button, any earlier text
        // watcher and the right icon as they are.
        if (searchView == null)
            searchView = rootView.findViewById(R.id.lly_search);
        searchView.setVisibility(View.VISIBLE);
        final EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
        et_inner_search.clearFocus();
        et_inner_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A submission is an IME search or send action, or any Enter key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String str = et_inner_search.getText().toString().trim();
                    // For key events only the down press reports, but down and up both return
                    // true, so the Enter is consumed either way. The text is trimmed, so input of
                    // only spaces reports an empty string.
                    if (onSearchClickListener != null
                            && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                        onSearchClickListener.onSearch(str);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示可编辑内部的搜索栏.
     */
    public void showFullSearchView(final OnSearchListener onSearchListener) {
        // Passing an OnSearchListener selects this overload over the OnSearchClickListener one,
        // because it is the more specific type, so clear notifications are added. A reference
        // typed as OnSearchClickListener goes to the other overload and gets none.
        if (searchView == null)
            searchView = rootView.findViewById(R.id.lly_search);
        initLeftBtn();
        // Removes the back button from the layout with GONE while searching; showLeftBtn brings it
        // back.
        hideLeftBtn(GONE);
        searchView.setVisibility(View.VISIBLE);
        final EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
        et_inner_search.clearFocus();
        et_inner_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String str = et_inner_search.getText().toString().trim();
                    if (onSearchListener != null
                            && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))
                        onSearchListener.onSearch(str);
                    return true;
                }
                return false;
            }
        });
        // addTextChangedListener adds rather than replaces, so the watcher this overload or the
        // OnTextChangedListener overload added last time is removed first.
        if (searchTextWatcher != null)
            et_inner_search.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onSearchListener != null && StringUtils.isEmpty(s.toString())) {
                    // Called on every edit that leaves the box empty.
                    onSearchListener.onClearSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        };
        et_inner_search.addTextChangedListener(searchTextWatcher);
    }

    /**
     * 显示可编辑内部的搜索栏.
     */
    public void showFullSearchView(final OnTextChangedListener onTextChangedListener) {
        // Reports the trimmed text of every edit, empty included. This mode sets no editor action
        // listener, so an Enter handler left by an earlier search mode stays attached.
        if (searchView == null)
            searchView = rootView.findViewById(R.id.lly_search);
        searchView.setVisibility(View.VISIBLE);
        initLeftBtn();
        hideLeftBtn(GONE);
        EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
        et_inner_search.clearFocus();
        if (searchTextWatcher != null)
            et_inner_search.removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChangedListener != null)
                    onTextChangedListener.onChanged(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        };
        et_inner_search.addTextChangedListener(searchTextWatcher);
    }

    /**
     * 获取全屏搜索框的文字
     */
    public String getFullSearchText() {
        // Returns the untrimmed text, unlike the search callbacks, which trim it.
        EditText et_inner_search = (EditText) findViewById(R.id.et_inner_search);
        return et_inner_search.getText().toString();
    }

    /**
     * 隐藏可编辑内部的搜索栏
     */
    public void hideFullSearchView() {
        // Does nothing until some search mode has run. Otherwise it also hides the right icon, and
        // leaves listeners, text and the back button's visibility unchanged.
        if (searchView == null)
            return;
        searchView.setVisibility(View.GONE);
        findViewById(R.id.iv_select_person).setVisibility(GONE);
    }

    /**
     * 设置可编辑搜索栏右边图标.
     * 需要先调用{@link #showFullSearchView(OnSearchClickListener)} 方法。
     */
    public void setFullSearchViewIcon(@DrawableRes int iconRes, OnClickListener onClickListener) {
        // Only caches the search container. The icon becomes visible even while the container
        // itself is still hidden.
        if (searchView == null)
            searchView = rootView.findViewById(R.id.lly_search);
        ImageView iv = (ImageView) findViewById(R.id.iv_select_person);
        iv.setVisibility(VISIBLE);
        iv.setImageResource(iconRes);
        iv.setOnClickListener(onClickListener);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        // Applies to the inflated child, not to this LinearLayout, so the background covers only
        // the area that child occupies.
        rootView.setBackgroundResource(resid);
    }

    public void setText(int textRes) {
        setText(getResources().getString(textRes));
    }

    public void setText(String text) {
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.tv_top_title);
        }
        if (tvTitle != null)
            tvTitle.setText(text);
    }

    public void setTextClickListener(OnClickListener onClickListener) {
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.tv_top_title);
        }
        if (tvTitle != null)
            tvTitle.setOnClickListener(onClickListener);
    }

    /**
     * setText and setTextClickListener are the only places that fill tvTitle, so this returns null
     * until one of them has run.
     */
    public String getText() {
        if (tvTitle != null)
            return tvTitle.getText().toString();
        return null;
    }

    public void setLeftBtn(@DrawableRes int resId, final OnTitleClickListener onClickListener) {
        initLeftBtn();
        if (ibBack == null) {
            return;
        }
        ibBack.setVisibility(VISIBLE);
        // A resId of 0 or less keeps the current image, and the call then only shows the button
        // and replaces its listener.
        if (resId > 0) {
            ibBack.setImageResource(resId);
        }
        ibBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
    }

    /**
     * Takes a View visibility constant and applies it as given. GONE frees the space, INVISIBLE
     * keeps it.
     */
    public void hideLeftBtn(int visibility) {
        initLeftBtn();
        ibBack.setVisibility(visibility);
    }

    public void showLeftBtn() {
        initLeftBtn();
        ibBack.setVisibility(VISIBLE);
    }

    public void setRightText(String text, final OnTitleClickListener onClickListener) {
        if (tvRightTxt == null) {
            tvRightTxt = (TextView) findViewById(R.id.tv_top_right_text);
        }
        if (llyRightText == null) {
            llyRightText = findViewById(R.id.lly_right_text);
        }
        tvRightTxt.setText(text);
        llyRightText.setVisibility(VISIBLE);
        // Each call replaces the click listener on the whole right text container, so only the
        // latest callback fires.
        llyRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
    }

    public void setRightBgText(String text, int bg, final OnTitleClickListener onClickListener){
        if (tvRightTxt == null) {
            tvRightTxt = (TextView) findViewById(R.id.tv_top_right_text);
        }
        if (llyRightText == null) {
            llyRightText = findViewById(R.id.lly_right_text);
        }
        if (tvRightTextMark == null) {
            tvRightTextMark = (TextView) findViewById(R.id.tvRightTextMark);
        }
        // Also hides the count badge, so a number set earlier with setRightTextMark disappears.
        tvRightTxt.setBackgroundResource(bg);
        tvRightTxt.setText(text);
        llyRightText.setVisibility(VISIBLE);
        tvRightTextMark.setVisibility(GONE);
        llyRightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
    }

    //right text 设置成正方形
    public void setRightTextSquare(){
        if (tvRightTxt == null) {
            tvRightTxt = (TextView) findViewById(R.id.tv_top_right_text);
        }
        // The cast needs the text's parent in the layout to be a RelativeLayout. The text is then
        // fixed at 24 dp by 24 dp, with no padding and centered content.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvRightTxt.getLayoutParams();
        params.height = DensityUtil.dip2px(24);
        params.width = DensityUtil.dip2px(24);
        tvRightTxt.setPadding(0,0,0,0);
        tvRightTxt.setLayoutParams(params);
        tvRightTxt.setGravity(Gravity.CENTER);
    }

    /**
     * 用于直接修改右上角文字
     */
    public void updateRightText(String text) {
        if (tvRightTxt == null) {
            tvRightTxt = (TextView) findViewById(R.id.tv_top_right_text);
        }
        // Changes only the text and leaves visibility and listener unchanged, so the text stays
        // hidden unless setRightText or setRightBgText has shown the container.
        tvRightTxt.setText(text);
    }

    public void setRightTextMark(int num){
        if (tvRightTextMark == null){
            tvRightTextMark = (TextView) findViewById(R.id.tvRightTextMark);
        }
        // Zero hides the badge. Any other value, negative included, is shown as its decimal text,
        // so 5 shows "5".
        if (num == 0){
            tvRightTextMark.setVisibility(GONE);
        }else{
            tvRightTextMark.setVisibility(VISIBLE);
            tvRightTextMark.setText(num+"");
        }
    }

    public void hideRightText() {
        if (llyRightText == null) {
            llyRightText = findViewById(R.id.lly_right_text);
        }
        llyRightText.setVisibility(GONE);
    }

    /**
     * 添加分享按钮
     */
    public void addShareBtn(final OnTitleClickListener onClickListener) {
        initRightLayout();
        ImageView button = createBtn(R.drawable.common_btn_share_selector);
        button.setId(R.id.id_share_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
        // Inserting at index 0 puts the newest button first in the row. Calling addShareBtn and
        // then addEditBtn leaves the order edit, share.
        llyRight.addView(button, 0);
    }

    /**
     * 添加设置按钮
     */
    public void addSettingBtn(final OnTitleClickListener onClickListener) {
        // This button gets no id, so hideRightBtnById cannot reach it.
        initRightLayout();
        ImageView button = createBtn(R.drawable.common_btn_setting_selector);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
        llyRight.addView(button, 0);
    }

    /**
     * 添加编辑按钮
     */
    public void addEditBtn(final OnTitleClickListener onClickListener) {
        initRightLayout();
        ImageView button = createBtn(R.drawable.common_btn_edit_selector);
        button.setId(R.id.id_edit_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
        llyRight.addView(button, 0);
    }

    /**
     * 添加位置按钮
     */
    public void addPositionBtn(OnClickListener onClickListener) {
        initRightLayout();
        ImageView button = createBtn(R.drawable.icon_position_selector);
        // The button is tagged with id_search_btn, the id hideRightBtnById must use to reach it.
        button.setId(R.id.id_search_btn);
        button.setOnClickListener(onClickListener);
        llyRight.addView(button, 0);
    }

    /**
     * 添加新增按钮
     */
    public void addAddBtn(final OnTitleClickListener onClickListener) {
        initRightLayout();
        ImageView button = createBtn(R.drawable.common_btn_add_selector);
        button.setId(R.id.id_add_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
        llyRight.addView(button, 0);
    }

    public void addCheckBox(@DrawableRes int resId, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        initRightLayout();
        CheckBox cb = new CheckBox(getContext());
        // For resId 0 or less it throws without adding anything. Otherwise the box gets 14 dp
        // padding on left, top and bottom and none on the right.
        if (resId > 0) {
            cb.requestFocus();
            cb.setButtonDrawable(resId); //改checkBox的背景图
            cb.setBackgroundResource(0);   //改背景
            int padding = DensityUtil.dip2px(14);
            int paddingRight = DensityUtil.dip2px(8);
            cb.setPadding(padding, padding, 0, padding);
            cb.setOnCheckedChangeListener(onCheckedChangeListener);
            llyRight.addView(cb, 0);
        } else {
            throw new IllegalArgumentException("invalid resId");
        }
    }

    /**
     * 删除所以按钮
     */
    public void resetRightBtns() {
        // Besides emptying the row, this hides the right text area. rightBt keeps pointing at the
        // removed member button until addRightBtn stores a new one.
        initRightLayout();
        llyRight.removeAllViews();
        hideRightText();
    }

    /**
     * 添加导航按钮
     */
    public void addRightBtn(final int btnId, OnClickListener onClickListener) {
        initRightLayout();
        // Only the member button is remembered in rightBt, for removeRightBtn. If it is added
        // twice, the field holds the later copy and removeRightBtn leaves the earlier one in the
        // row.
        if (btnId == R.mipmap.common_btn_member_normal) {
            rightBt = createBtn(btnId);
            if (onClickListener != null) {
                rightBt.setOnClickListener(onClickListener);
            }
            llyRight.addView(rightBt, 0);
        } else {
            ImageView button = createBtn(btnId);
            if (onClickListener != null) {
                button.setOnClickListener(onClickListener);
            }
            llyRight.addView(button, 0);
        }
    }

    ImageView rightBt;

    public void removeRightBtn() {
        initRightLayout();
        llyRight.removeView(rightBt);
    }

    /**
     * 添加导航按钮
     */
    public void addRightBtn(final int btnId, final int viewId, OnClickListener onClickListener) {
        initRightLayout();
        ImageView button = createBtn(btnId);
        button.setId(viewId);
        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }
        llyRight.addView(button, 0);
    }

    /**
     * 添加View
     */
    public void addRightView(final View view, OnClickListener onClickListener) {
        initRightLayout();
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        llyRight.addView(view, 0);
    }

    /**
     * 根据id可以让顶部栏右边某个按钮可视或者不可视
     */
    public void hideRightBtnById(@IdRes int id,int visibility){
        // Searches the whole bar, not only the right row, and changes the first view found with
        // that id. An id that matches nothing is ignored.
        View view = findViewById(id);
        if (view == null){
            return;
        }
        view.setVisibility(visibility);
    }

    public void clearAndAddRightBtn(final int btnId, OnClickListener onClickListener) {
        initRightLayout();
        resetRightBtns();
        ImageView button = createBtn(btnId);
        if (onClickListener != null) {
            button.setOnClickListener(onClickListener);
        }
        // After the reset the row is empty, so appending at the end leaves this button as its only
        // child.
        llyRight.addView(button);
    }

    /**
     * 获取包含的右按钮
     */
    public List<View> getRightBtnList() {
        // Returns a new list in child order, so changing it does not change the bar.
        initRightLayout();
        List<View> r = new ArrayList<>();
        for (int i = 0; i < llyRight.getChildCount(); i++) {
            r.add(llyRight.getChildAt(i));
        }
        return r;
    }

    private void initRightLayout() {
        if (llyRight == null) {
            llyRight = (LinearLayout) findViewById(R.id.lly_top_right);
        }
    }

    private void initLeftBtn() {
        if (ibBack == null) {
            ibBack = (ImageButton) findViewById(R.id.btn_top_back);
        }
    }

    /**
     * 创建顶部栏按钮
     */
    private ImageView createBtn(int res) {
        // Resource ids of 0 or less are rejected with IllegalArgumentException. Buttons get 14 dp
        // padding on left, top and bottom and 8 dp on the right, for example when built by
        // addShareBtn or addRightBtn.
        if (res > 0) {
            ImageView button = new ImageView(getContext());
            button.requestFocus();
            button.setImageResource(res);
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = DensityUtil.dip2px(14);
            int paddingRight = DensityUtil.dip2px(8);
            button.setPadding(padding, padding, paddingRight, padding);
            return button;
        } else {
            throw new IllegalArgumentException("invalid resId");
        }

    }

    /**
     * The methods taking this type call it from their click handlers without a null check, so the
     * listener passed to them must be non-null.
     */
    public interface OnTitleClickListener {
        void onClick();
    }

    /**
     * Listener用于输入框回车触发
     */
    public interface OnSearchClickListener {
        /**
         * @param input 输入框回车时触发
         */
        void onSearch(String input);
    }

    /**
     * Listener用于输入框回车触发，以及输入框清空时触发
     */
    public static class OnSearchListener implements OnSearchClickListener {

        /**
         * input为空时的处理
         */
        public void onClearSearch() {

        }

        /**
         * Both methods are empty defaults, so a subclass can override onSearch, onClearSearch or
         * both.
         */
        @Override
        public void onSearch(String input) {

        }
    }

    /**
     * 用于输入框输入新值得监听
     */
    public interface OnTextChangedListener {
        /**
         * @param newText 当输入框值改变时会触发
         */
        void onChanged(String newText);
    }
}
