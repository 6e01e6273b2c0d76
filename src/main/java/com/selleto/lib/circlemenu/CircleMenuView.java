/*
 * Lays out a round menu: a center button view inflated from circle_menu, plus one inflated
 * menu_item view per entry placed around a circle. setMenuItemIconsAndTexts rebuilds the entries.
 * onMeasure records the item and center sizes, and onLayout positions every non-center child from
 * them. Taps on the center button and on item images go to one shared OnMenuItemClickListener.
 * Only the two-argument constructor adds the center view.
 */
package com.selleto.lib.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CircleMenuView extends RelativeLayout {
    /**
     * When both arrays are given, this is the shorter length.
     */
    private int mMenuItemCount;
    private int[] mItemImgs;
    private String[] mItemTexts;

    /**
     * Kept in add order, so an index here matches the pos given to onMenuItemClick and
     * setMenuMark.
     */
    private List<View> menuItems = new ArrayList<View>();
    /**
     * Degrees between neighboring items.
     */
    private float menuAngle;

    private int menuHeight;
    /**
     * Taken from the first item only, and used as the box size for every item.
     */
    private int menuWith;
    //中心按钮的半径
    private int circleRadius;
    //按钮图标的半径
    private int menuIconRadius;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private View circleView;
    private OnMenuItemClickListener onMenuItemClickListener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, int pos);

        void onCenterClick();
    }


    /**
     * Builds neither the center view nor any items, so circleRadius stays 0 and onLayout skips the
     * center sizing.
     */
    public CircleMenuView(Context context) {
        super(context);
    }

    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Adds the center view first, so the menu items follow it as later children.
        addCircle();
        // mMenuItemCount is still 0 here, so this only clears the list; items appear once
        // setMenuItemIconsAndTexts runs.
        setMenuItems();
    }


    private void addCircle() {
        circleView = View.inflate(getContext(), R.layout.circle_menu, null);
        this.addView(circleView);

        circleView.findViewById(R.id.id_circle_menu_center_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onCenterClick();
                }
            }
        });

    }

    /**
     * 布局主界面
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        //重新设置内容的Margin属性
        if (circleView != null) {
            LayoutParams layoutParams = (LayoutParams) circleView.getLayoutParams();
            if (layoutParams == null) {
                // Fallback if the view has no params yet; the size is the center diameter either
                // way.
                layoutParams = new LayoutParams(circleRadius * 2, circleRadius * 2);
            }
            layoutParams.width = circleRadius * 2;
            layoutParams.height = circleRadius * 2;
            //横向居中，底部额外留出一个菜单项的高度
            layoutParams.setMargins(menuWith / 2, menuHeight / 2, menuWith / 2, menuHeight);
            circleView.setLayoutParams(layoutParams);
        }

        //每一项之间相隔的角度=360度/菜单项个数
        if (menuItems.isEmpty()) return;
        // Uses integer division: 7 items give 51 degrees, so they span 357 degrees, not 360.
        menuAngle = 360 / menuItems.size();
        // Starting at 180 puts the first item at the top: cl = r + r·sin(-π) = r and ct = r +
        // r·cos(-π) = 0. Larger angles move clockwise; 240 gives cl ≈ 1.87r and ct = 0.5r.
        float mStartAngle = 180;

        for (int i = 0; i < getChildCount(); i++) {
            // The angle advances only for the children that are placed, so skipping the center
            // does not leave a gap.
            if (getChildAt(i).getId() == R.id.id_circle_menu_center) {
                continue;
            }
            double itemRadian = Math.toRadians(mStartAngle);
            int cl = (int) (circleRadius + circleRadius * Math.sin(-itemRadian));
            int ct = (int) (circleRadius + circleRadius * Math.cos(-itemRadian));

            //由于设置一半在底部，所以横坐标不受影响，纵坐标需要重新设置
            ct += menuIconRadius - ((menuIconRadius * 2) - menuHeight / 2);
            // (cl, ct) becomes the item's top-left corner, not its center.
            getChildAt(i).layout(cl, ct, cl + menuWith, ct + menuHeight);
            mStartAngle += menuAngle;
        }

    }


    /**
     * 设置菜单图标与文本说明
     */
    public void setMenuItemIconsAndTexts(int[] iconResIds, String[] iconTexts) {
        mItemImgs = iconResIds;
        mItemTexts = iconTexts;
        if (mItemImgs == null && mItemTexts == null)
            throw new IllegalArgumentException("菜单项文本和图片至少设置其一");

        // 初始化mMenuCount
        mMenuItemCount = mItemImgs == null ? mItemTexts.length : mItemImgs.length;
        if (mItemImgs != null && mItemTexts != null) {
            mMenuItemCount = Math.min(mItemImgs.length, mItemTexts.length);
        }

        setMenuItems();
    }

    /**
     * 设置小红点，mark为0的话，就没有红点，超过99的话，统一显示99+
     */
    public void setMenuMark(int pos, int mark) {
        // A pos at or past the item count is ignored.
        if (pos <menuItems.size()) {
            View menuItem = menuItems.get(pos);
            TextView markView = (TextView) menuItem.findViewById(R.id.id_circle_menu_item_mark);
            if (mark == 0) {
                markView.setText(mark + "");
                markView.setVisibility(GONE);
            } else {
                markView.setVisibility(VISIBLE);
                if (mark > 99)
                    markView.setText("99+");
                else
                    markView.setText(mark + "");
            }
        }
    }

    /**
     * 设置MenuItem的值
     */
    private void setMenuItems() {
        // 先移除上一次添加的菜单项，再按新的参数添加
        for (View item : menuItems) {
            removeView(item);
        }
        menuItems.clear();
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        /**
         * 根据用户设置的参数，初始化view
         */
        for (int i = 0; i < mMenuItemCount; i++) {
            // A final copy is captured per item, so each image's listener reports its own index.
            final int j = i;
            View view = mInflater.inflate(R.layout.menu_item, null);

            //根据用户要求，进行图片和文本的显示
            ImageView iv = (ImageView) view
                    .findViewById(R.id.id_circle_menu_item_image);
            TextView tv = (TextView) view
                    .findViewById(R.id.id_circle_menu_item_title);
            TextView mark = (TextView) view.findViewById(R.id.id_circle_menu_item_mark);
            // Only the image gets a click listener; tapping the title text does not fire
            // onMenuItemClick.
            if (iv != null && mItemImgs != null) {
                iv.setImageResource(mItemImgs[i]);
                iv.setVisibility(View.VISIBLE);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(v, j);
                        }
                    }
                });

            }

            if (tv != null && mItemTexts != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(mItemTexts[i]);
            }

            //红点默认隐藏
            if (mark != null) {
                mark.setVisibility(View.GONE);
            }

            // Each item is added as a child and also tracked in menuItems, so setMenuItems can
            // remove it on the next rebuild.
            this.addView(view);
            menuItems.add(view);
        }
    }

    /**
     * 测量后记录菜单项与中心按钮的尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (menuItems.size() > 0) {
            // super.onMeasure has already measured the children, so these measured sizes are
            // current.
            menuWith = menuItems.get(0).getMeasuredWidth();
            menuHeight = menuItems.get(0).getMeasuredHeight();
            View iv = menuItems.get(0).findViewById(R.id.id_circle_menu_item_image);
            // Expects every item layout to contain the image view; the icon radius is half of its
            // width.
            menuIconRadius = iv.getMeasuredWidth() / 2;
        }

        if (circleView != null) {
            // onLayout then forces the center view to this same diameter.
            circleRadius = circleView.getMeasuredWidth() / 2;
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
