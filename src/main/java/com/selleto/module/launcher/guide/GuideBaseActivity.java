/*
 * Base class for a full-screen guide: subclasses supply picture resource ids and a playFinished
 * callback. createViews builds one full-size ImageView page and one indicator dot per picture, and
 * the pager adapter shows the pages. A page listener moves the single enabled dot to the selected
 * page. Reaching the last page, or having only one picture, schedules a 2-second task that stores
 * firstRun as false, calls playFinished and finishes the activity. onDestroy drops any pending
 * task.
 */
package com.selleto.module.launcher.guide;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selleto.lib.common.adapter.BasePagerAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.SPUtils;
import com.selleto.module.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页基类，全屏，没有titlebar，有viewpager和指示点
 */

public abstract class GuideBaseActivity extends BaseActivity {


    ViewPager vpGuide;
    /**
     * guideViews and dots are filled in the same loop, one entry per picture, so a page index is
     * also its dot index.
     */
    List<View> guideViews = new ArrayList<View>();
    GuideViewPagerAdapter guideViewPagerAdapter;//自定义适配器
    LinearLayout llyDots;//存放指示点图片的线性布局
    List<ImageView> dots = new ArrayList<ImageView>(); //把生成的点,存到列表中
    /**
     * Index of the dot that is currently enabled; onPageSelected disables it before enabling the
     * new one.
     */
    int currentIndex = 0;//默认在第一个点
    Handler delayHandler = new Handler();
    /**
     * Holds only the most recently scheduled finish task, so it can be cancelled before a new one
     * is posted.
     */
    Runnable delayTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so both calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide_base;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        vpGuide = (ViewPager) findView(R.id.vp_guide);
        llyDots = (LinearLayout) findView(R.id.lly_dots);
        initTitle();
        setSwipeBackEnable(false);
        // Must run before the adapter is built and the dots are added, because both read the lists
        // it fills.
        createViews();
        guideViewPagerAdapter = new GuideViewPagerAdapter(guideViews);
        vpGuide.setAdapter(guideViewPagerAdapter);
        for (ImageView imageView : dots) {
            llyDots.addView(imageView);
        }

        // With an empty picture list, dots is empty and this get throws IndexOutOfBoundsException.
        dots.get(currentIndex).setEnabled(true);//默认设置第一个点高亮，即停留在第一个页面
        //将viewPager和指示器进行绑定, 监听页面的变化,ViewPager已经封装好了OnPageChangeListener
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            //当viewpager滑动到某个页面的时候
            @Override
            public void onPageSelected(int position) {

                // For example, moving from page 0 to page 2 disables dot 0, enables dot 2 and sets
                // currentIndex to 2.
                dots.get(currentIndex).setEnabled(false);//原页面的索引处状态改成false,不高亮显示
                dots.get(position).setEnabled(true); //使要显示的页面的那个索引处显示高亮状态
                currentIndex = position;

                // onPageSelected is not called for the initial page, so a single picture is handled
                // below. Each return to the last page restarts the delayed finish.
                if (position == guideViews.size() - 1) {
                    delayToLogin();
                }
            }
        });
        if (guideViews.size() == 1) {
            delayToLogin();
        }
    }

    /**
     * Called from the delayed task just before the activity finishes.
     */
    protected abstract void playFinished();

    /**
     * Drawable resource ids in display order; each entry becomes one page and one dot.
     */
    protected abstract List<Integer> getPictures();


    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        // Hides the top bar instead of calling super.initTitle.
        mTopBar.setVisibility(View.GONE);
    }

    public void createViews() {
        List<Integer> pictures = getPictures();
        // Both parameter objects are shared by every view created in the loop below.
        ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int pic : pictures) {
            //直接创建ImageView作为布局
            ImageView guideView = new ImageView(this);
            guideView.setLayoutParams(matchParams);   //添加图片的参数
            guideView.setImageResource(pic);   //设置引导页的图片
            guideView.setBackgroundResource(R.color.common_white);    //设置背景为白色（覆盖默认的窗口背景色为黑色）
            guideViews.add(guideView);      //填入图片至引导页中

            //添加指示点，用ImageView表示，默认不高亮，selector写状态选择器
            ImageView dotView = new ImageView(this);
            dotView.setLayoutParams(wrapParams);
            dotView.setImageResource(R.drawable.page_dot_selector);
            dotView.setEnabled(false);
            // setPadding takes pixels, so this is 6 px on the left and right at any screen
            // density.
            dotView.setPadding(6, 0, 6, 0);
            dots.add(dotView);
        }

    }

    /**
     * 延时记录已运行过引导页，并结束页面
     */
    private void delayToLogin() {

        // Removing the earlier task keeps only one finish pending, so the 2000 ms wait restarts
        // from the latest call.
        if (delayTask != null) {
            delayHandler.removeCallbacks(delayTask);
        }
        delayTask = new Runnable() {
            @Override
            public void run() {

                // Same key that LauncherPresenter reads as SP_FIRST_RUN; once false, the
                // presenter's start skips the guide.
                SPUtils.put(GuideBaseActivity.this, "firstRun", false);
                playFinished();
                GuideBaseActivity.this.finish();
            }
        };
        delayHandler.postDelayed(delayTask, 2000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, so the finish task cannot run
        // after destruction.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Pages are the prebuilt Views themselves. instantiateItem adds a view and returns it as the
     * page key, destroyItem removes it again, and isViewFromObject therefore compares by identity.
     */
    static class GuideViewPagerAdapter extends BasePagerAdapter<View> {
        public GuideViewPagerAdapter(List<View> structs) {
            super(structs);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mDatas.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mDatas.get(position));
            return mDatas.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


}
