/*
 * Shows a group's avatar as one image, a four-slot grid or a nine-slot grid, picked by how many
 * avatar URLs are given. initView runs from every constructor: it inflates the layout, looks up
 * each ImageView and fills the two slot lists that showAvatars indexes by avatar position.
 * showAvatars hides both grids and every image first, then turns on only the grid and slots it
 * fills, so each call replaces the last one. showLocalImg instead hides the grids and puts a
 * drawable resource into the single image.
 */
package com.selleto.communicate.group.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selleto.communicate.R;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.RuleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群头像控件.
 */

public class GroupAvatarView extends LinearLayout {

    ImageView iv1;

    ImageView iv41;
    ImageView iv42;
    ImageView iv43;
    ImageView iv44;
    LinearLayout lyGroup4;
    /**
     * Four-grid slots in the order avatars fill them; initView adds them from iv44 down to iv41,
     * so avatar 0 goes into iv44.
     */
    ArrayList<ImageView> ivGroup4 = new ArrayList<>();

    ImageView iv91;
    ImageView iv92;
    ImageView iv93;
    ImageView iv94;
    ImageView iv95;
    ImageView iv96;
    ImageView iv97;
    ImageView iv98;
    ImageView iv99;
    LinearLayout lyGroup9;
    /**
     * Nine-grid slots, likewise added from iv99 down to iv91, so avatar 0 goes into iv99 and
     * avatar 8 into iv91.
     */
    ArrayList<ImageView> ivGroup9 = new ArrayList<>();

    GroupAvatarView eqwewq;

    public GroupAvatarView(Context context) {
        super(context);
        initView();
    }

    public GroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Must finish before showAvatars or showLocalImg, since both use the fields and lists set
     * here.
     */
    private void initView() {
        /**
         * 先加载布局
         */
        addView(inflate(getContext(), R.layout.wsc_group_avatar, null));

        /**
         * 拿到所有控件
         */
        iv1 = (ImageView) findViewById(R.id.iv_1);

        iv41 = (ImageView) findViewById(R.id.iv4_1);
        iv42 = (ImageView) findViewById(R.id.iv4_2);
        iv43 = (ImageView) findViewById(R.id.iv4_3);
        iv43 = (ImageView) findViewById(R.id.iv4_3);
        iv44 = (ImageView) findViewById(R.id.iv4_4);
        lyGroup4 = (LinearLayout) findViewById(R.id.ly_group4);
        ivGroup4.add(iv44);
        ivGroup4.add(iv43);
        ivGroup4.add(iv42);
        ivGroup4.add(iv41);

        iv91 = (ImageView) findViewById(R.id.iv9_1);
        iv92 = (ImageView) findViewById(R.id.iv9_2);
        iv93 = (ImageView) findViewById(R.id.iv9_3);
        iv94 = (ImageView) findViewById(R.id.iv9_4);
        iv95 = (ImageView) findViewById(R.id.iv9_5);
        iv96 = (ImageView) findViewById(R.id.iv9_6);
        iv97 = (ImageView) findViewById(R.id.iv9_7);
        iv98 = (ImageView) findViewById(R.id.iv9_8);
        iv99 = (ImageView) findViewById(R.id.iv9_9);
        lyGroup9 = (LinearLayout) findViewById(R.id.ly_group9);
        ivGroup9.add(iv99);
        ivGroup9.add(iv98);
        ivGroup9.add(iv97);
        ivGroup9.add(iv96);
        ivGroup9.add(iv95);
        ivGroup9.add(iv94);
        ivGroup9.add(iv93);
        ivGroup9.add(iv92);
        ivGroup9.add(iv91);
    }


    /**
     * 显示头像.
     *
     * @param avatars 头像urls
     */
    public void showAvatars(List<String> avatars) {
        // An empty list returns before any visibility changes, so whatever the view showed before
        // stays on screen.
        if (RuleUtils.isEmptyList(avatars)) {
            return;
        }

        /**
         * 全部隐藏
         */
        lyGroup4.setVisibility(GONE);
        lyGroup9.setVisibility(GONE);

        iv1.setVisibility(GONE);
        for (int i = 0; i < ivGroup4.size(); i++)
            ivGroup4.get(i).setVisibility(GONE);
        for (int i = 0; i < ivGroup9.size(); i++)
            ivGroup9.get(i).setVisibility(GONE);


        // Five or more avatars use the nine-grid. A list longer than nine shows its first nine.
        if (avatars.size() > 4) {
            /**
             * 有多个人，显示九宫格
             */
            lyGroup9.setVisibility(VISIBLE);

            // The loop stops at the nine slots, so get(i) stays within them.
            for (int i = 0; i < avatars.size() && i < ivGroup9.size(); i++) {
                /**
                 * 显示头像1~9个头像
                 */
                ivGroup9.get(i).setVisibility(VISIBLE);
                ImageLoaderTools.loadIcon(avatars.get(i), ivGroup9.get(i));
            }
        } else if (avatars.size() > 1 && avatars.size() <= 4) {
            /**
             * 4宫格
             */
            lyGroup4.setVisibility(VISIBLE);

            // Only 2 to 4 avatars reach this branch, so index i always fits the four slots; with 3
            // avatars the loop fills iv44, iv43 and iv42.
            for (int i = 0; i < avatars.size(); i++) {
                /**
                 * 显示头像1~4个头像
                 */
                ivGroup4.get(i).setVisibility(VISIBLE);
                ImageLoaderTools.loadIcon(avatars.get(i), ivGroup4.get(i));
            }
        } else if (avatars.size() == 1) {
            /**
             * 有一个人，显示一个头像
             */
            iv1.setVisibility(VISIBLE);
            ImageLoaderTools.loadIcon(avatars.get(0), iv1);
        } else {
            /**
             * 空,显示默认头像
             */
            iv1.setVisibility(VISIBLE);
            iv1.setImageResource(R.mipmap.common_default_user_icon);
        }
    }

    /**
     * 根据本地图片显示
     *
     * @param resourceId 本地图片资源id
     */
    public void showLocalImg(@DrawableRes int resourceId) {
        // Only the grid containers are hidden; the single image is shown with the given resource
        // in place of any loaded avatar.
        lyGroup4.setVisibility(GONE);
        lyGroup9.setVisibility(GONE);

        iv1.setVisibility(VISIBLE);
        iv1.setImageResource(resourceId);
    }
}
