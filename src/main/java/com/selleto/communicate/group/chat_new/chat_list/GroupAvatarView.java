/*
 * Shows a group's avatar inside one inflated layout as a single image, a four-slot grid or a
 * nine-slot grid. initView inflates the layout, binds every image view and fills the two slot
 * lists. Each constructor runs it first, and showAvatars and showLocalImg depend on those fields.
 * showAvatars hides every container and slot, shows the one form that the URL count selects, and
 * loads each URL through ImageLoaderTools. showLocalImg puts a drawable resource in the single
 * view.
 */
package com.selleto.communicate.group.chat_new.chat_list;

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

public class GroupAvatarView extends LinearLayout {
    ImageView iv1;
    ImageView iv41;
    ImageView iv42;
    ImageView iv43;
    ImageView iv44;
    ImageView iv91;
    ImageView iv92;
    ImageView iv93;
    ImageView iv94;
    ImageView iv95;
    ImageView iv96;
    ImageView iv97;
    ImageView iv98;
    ImageView iv99;
    LinearLayout lyGroup4;
    LinearLayout lyGroup9;
    /**
     * Slots of each grid in fill order: index i receives the i-th URL in showAvatars, so the order
     * of this list decides where each picture appears.
     */
    ArrayList<ImageView> ivGroup4 = new ArrayList<>();
    ArrayList<ImageView> ivGroup9 = new ArrayList<>();

    public GroupAvatarView(Context context) {
        super(context);
        this.initView();
    }

    public GroupAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public GroupAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private void initView() {
        // The layout is inflated without a parent and added as this view's child. The findViewById
        // calls below search it, so they must run after this line or they return null.
        addView(inflate(getContext(), R.layout.wsc_group_avatar, null));

        iv1 = (ImageView) findViewById(R.id.iv_1);
        /**初始化4宫格视图**/
        iv41 = (ImageView) findViewById(R.id.iv4_1);
        iv42 = (ImageView) findViewById(R.id.iv4_2);
        iv43 = (ImageView) findViewById(R.id.iv4_3);
        iv43 = (ImageView) findViewById(R.id.iv4_3);
        iv44 = (ImageView) findViewById(R.id.iv4_4);
        lyGroup4 = (LinearLayout) findViewById(R.id.ly_group4);
        // Slots are added last to first, so index 0 is iv4_4. Two URLs fill iv4_4 and iv4_3 and
        // leave iv4_2 and iv4_1 hidden.
        ivGroup4.add(iv44);
        ivGroup4.add(iv43);
        ivGroup4.add(iv42);
        ivGroup4.add(iv41);
        /**初始化9宫格视图**/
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
        // The nine grid uses the same reversed order: with six URLs, iv9_9 down to iv9_4 are
        // filled and iv9_3 to iv9_1 stay hidden.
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

    public void showAvatars(List<String> imgList) {
        // An empty list returns before the reset below, so whatever an earlier call showed stays
        // on screen.
        if (RuleUtils.isEmptyList(imgList)) {
            return;
        }
        // Every container and slot is hidden first so that slots filled by an earlier, larger list
        // do not stay visible. The branch below turns on only what the new list needs.
        lyGroup4.setVisibility(GONE);
        lyGroup9.setVisibility(GONE);
        iv1.setVisibility(GONE);
        for (int i = 0; i < ivGroup4.size(); i++) {
            ivGroup4.get(i).setVisibility(GONE);
        }
        for (int i = 0; i < ivGroup9.size(); i++) {
            ivGroup9.get(i).setVisibility(GONE);
        }
        // 5 or more URLs use the nine grid (past nine, the first nine show), 2 to 4 the four grid
        // and 1 the single view. Each loop stays within its grid, so get(i) cannot run past it.
        if (imgList.size() > 4) {
            lyGroup9.setVisibility(VISIBLE);
            for (int i = 0; i < imgList.size() && i < ivGroup9.size(); i++) {
                ivGroup9.get(i).setVisibility(VISIBLE);
                ImageLoaderTools.loadIcon(imgList.get(i), ivGroup9.get(i));
            }
        } else if (imgList.size() > 1 && imgList.size() <= 4) {
            lyGroup4.setVisibility(VISIBLE);
            for (int i = 0; i < imgList.size(); i++) {
                ivGroup4.get(i).setVisibility(VISIBLE);
                ImageLoaderTools.loadIcon(imgList.get(i), ivGroup4.get(i));
            }
        } else if (imgList.size() == 1) {
            iv1.setVisibility(VISIBLE);
            ImageLoaderTools.loadIcon(imgList.get(0), iv1);
        } else {
            iv1.setVisibility(VISIBLE);
            iv1.setImageResource(R.mipmap.common_default_user_icon);
        }
    }

    public void showLocalImg(@DrawableRes int resId) {
        // Only the grid containers are hidden here. Their slots keep their last visibility but
        // cannot show while the container is gone.
        lyGroup4.setVisibility(GONE);
        lyGroup9.setVisibility(GONE);
        iv1.setVisibility(VISIBLE);
        iv1.setImageResource(resId);
    }
}
