/*
 * Scans two local image folders, including subfolders, for .jpg and .jpeg files and groups them by
 * a date string made from each file's last-modified time. It then shows one list row per date,
 * newest first, each holding a grid of that date's images. initVariable fills data through
 * refreshFileList, then builds map (date to images) and keyList (the dates), then orders keyList
 * with sort. The row adapter built in initView reads keyList and looks each date up in map, so
 * both must be filled first. Tapping a grid cell opens a picture viewer over every image of that
 * row's date, starting at the tapped one.
 */
package com.selleto.app.juelaotou.modules.found.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selleto.app.juelaotou.JumpAuxiliary.JLChatPicActivity;
import com.selleto.app.juelaotou.R;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NotUploadImgActivity extends BaseActivity {
    /**
     * Flat list of every matching image found; refreshFileList appends to it and nothing shown
     * clears it.
     */
    private List<NotUploadImgBean> data = new ArrayList<>();
    /**
     * Groups images by their date string; each row of the list looks up its images here by its
     * date key.
     */
    private Map<String, List<NotUploadImgBean>> map = new HashMap<>();
    /**
     * One entry per distinct date; sort reorders it, and the list adapter shows it in that order.
     */
    private List<String> keyList = new ArrayList<>();
    private ListView noupload_listview;
    private NoUpLoadListAdapter nouploadListAdapter;

    @Override
    public void initVariable() {
        refreshFileList(FileConfig.getQualityCheckBasePath() + "/img");
        refreshFileList(FileConfig.getImageBasePath());
        // Each date's first image starts a new one-element list. A later image with the same date
        // is appended to the list already stored instead. Either way the put stores the right list
        // under the date.
        for (int i = 0; i < data.size(); i++) {
            List<NotUploadImgBean> list = new ArrayList<>();
            NotUploadImgBean notUploadImgBean = new NotUploadImgBean(data.get(i).time, data.get(i).path);
            list.add(notUploadImgBean);
            if (map.get(data.get(i).time) != null) {
                list = map.get(data.get(i).time);
                list.add(notUploadImgBean);
            }
            map.put(data.get(i).time, list);

        }
        // HashMap key order is unspecified, so the keys are copied out here and ordered by sort
        // below.
        Set<String> s = map.keySet(); // 得到所有 key 的集合
        Iterator<String> it = s.iterator();
        while (it.hasNext()) {
            String key = it.next(); // 得到每一个 key
            keyList.add(key);
        }
        sort();
    }

    @Override
    public void initView() {
        initTitle();
        noupload_listview = findView(R.id.noupload_listview);
        nouploadListAdapter = new NoUpLoadListAdapter(this, keyList);
        noupload_listview.setAdapter(nouploadListAdapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("未上传图片");
        mTopBar.showLeftBtn();
    }

    /**
     * Walks strPath depth-first and adds a bean for every .jpg or .jpeg file (any case) to data.
     * listFiles returns null for a missing path or a non-directory, which ends that branch
     * quietly.
     */
    public void refreshFileList(String strPath) {
        File dir = new File(strPath);
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) { // 判断是文件还是文件夹
                System.out.println("---" + files[i].getAbsolutePath());
                refreshFileList(files[i].getAbsolutePath()); // 递归处理子文件夹
            } else {

                String fileName = files[i].getName();

                // With no dot, lastIndexOf gives -1, so the whole name is taken as the suffix. A
                // file named just "jpg" would therefore match.
                String suffixName = fileName.substring(fileName.lastIndexOf(".") + 1);// 文件后缀名
                if (suffixName.equalsIgnoreCase("jpg")
                        || suffixName.equalsIgnoreCase("jpeg")) {   //只处理jpg图片
                    String value = files[i].getAbsolutePath();//绝对路径
                    // This string becomes the grouping key in initVariable and must be parseable
                    // by dataOne for the dates to sort.
                    String times = DateUtils.formatDate(files[i].lastModified());
                    NotUploadImgBean notUploadImgBean = new NotUploadImgBean(times, value);

                    data.add(notUploadImgBean);
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_not_upload_img;
    }

    @Override
    public void initData() {

    }

    class NoUpLoadListAdapter extends CommonAdapter<String> {
        Context context;

        public NoUpLoadListAdapter(Context context, List<String> data) {
            super(context, data);
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_not_upload_img_list;
        }

        @Override
        public void bindData(ViewHolder holder, final String item) {
            holder.setText(R.id.tv_time, item);
            NoScrollGridView noScrollGridView = holder.getView(R.id.grid_img);
            NoUpLoadGridAdapter notUploadImgAdapter = new NoUpLoadGridAdapter(context, map.get(item));
            noScrollGridView.setAdapter(notUploadImgAdapter);

            noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Every image of the date is passed to the viewer, not just the tapped one.
                    // The grid position then picks the starting page, e.g. tapping the third cell
                    // gives selectPage 2.
                    List<String> showUrls = new ArrayList<>();
                    List<NotUploadImgBean> notUploadImgBeans = map.get(item);
                    for (int i = 0; i < notUploadImgBeans.size(); i++) {
                        showUrls.add("file://" + notUploadImgBeans.get(i).path);
                    }

                    PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
                    picBundle.supportDesc = false;
                    picBundle.supportVoice = false;
                    picBundle.selectPage = position;
                    for (int i = 0; i < showUrls.size(); i++) {
                        // Each photo's second argument is its index as text, "0", "1" and so on.
                        picBundle.photos.add(new PhotoBean(showUrls.get(i), i + ""));
                    }


                    Bundle bundle = new Bundle();
                    bundle.putParcelable("EXTRA_BUNDLE", picBundle);
                    Intent intent = new Intent(context, JLChatPicActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    class NoUpLoadGridAdapter extends CommonAdapter<NotUploadImgBean> {

        public NoUpLoadGridAdapter(Context context, List<NotUploadImgBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_not_upload_img_grid;
        }

        @Override
        public void bindData(ViewHolder holder, NotUploadImgBean item) {
            ImageView im = holder.getView(R.id.iv_img);
            ImageLoaderTools.loadImage(item.path, im);

        }
    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds. Any string that fails to parse returns 0,
     * so such keys sort to the end.
     */
    public long dataOne(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date data = null;
        long s = 0;
        try {
            data = sdf.parse(time);
            s = data.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /*
            * 按日期降序排列的方法
            */
    public void sort() {

        // Bubble sort, descending, on timestamps held in a parallel array. Every swap in a is
        // mirrored in keyList, so each key stays with its time. E.g. [10, 30, 20] becomes [30, 10,
        // 20] and then [30, 20, 10] in the first pass. Equal times are never swapped, so ties keep
        // map order.
        long[] a = new long[keyList.size()];
        for (int i = 0; i < keyList.size(); i++) {
            a[i] = dataOne(keyList.get(i));
        }
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a.length - 1 - i; j++) {
                if (a[j] < a[j + 1]) {
                    long temp = a[j];
                    a[j] = a[j + 1];
                    a[j + 1] = temp;
                    Collections.swap(keyList, j, j + 1);
                }
            }
        }
    }
}
