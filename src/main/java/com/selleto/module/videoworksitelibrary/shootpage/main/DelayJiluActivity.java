/*
 * Lists the delay records of one photo folder. initView reads the folder id and finds the list and
 * empty-text views, and initData then needs both, so initView must run first. initData sends a GET
 * for the records. On status 1 it either binds an Adapter over the records or shows the empty-text
 * view. On error it shows a toast with the failure reason.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.DelayJiluBean;

import java.util.List;

import org.xutils.http.RequestParams;

public class DelayJiluActivity extends BaseActivity {
    private String photosFolderId;
    private ListView lv_member;
    private TextView tv_null;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_delay_jilu;
    }

    @Override
    public void initView() {
        initTitle();
        // Read as a String, so the caller must put this extra as a String; getStringExtra returns
        // null for a value of another type.
        photosFolderId = getIntent().getStringExtra("photosFolderId");
        lv_member=(ListView)findView(R.id.lv_member);
        tv_null=(TextView)findView(R.id.tv_null);
    }

    @Override
    public void initData() {
        RequestParams params = new RequestParams(API.GET_EXTENSION_RECORDINGLIST);
        params.addParameter("photosFolderId", photosFolderId);
        XHttp.get(params, DelayJiluBean.class, new RequestCallBack<DelayJiluBean>() {
            @Override
            public void onSuccess(DelayJiluBean result) {
                // A status other than 1 leaves both the list and tv_null untouched.
                if (result.status == 1) {
                    // The data list is assumed to be non-null whenever status is 1.
                    if (result.getDatas().size() > 0) {
                        tv_null.setVisibility(View.GONE);
                        // A new adapter is built on each successful load and replaces any earlier
                        // one.
                        Adapter adapter = new Adapter(context, result.getDatas());
                        lv_member.setAdapter(adapter);
                    } else {
                        //内容为空
                        tv_null.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errMsg) {
                // Shows the FailedReason's toString, not errMsg.
                showToast(failedReason.toString());
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_EXTENSION_RECORDINGLIST);
    }

    @Override
    public void initVariable() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("延期记录");
    }


    /**
     * Each row shows a record's intro text; the list order is the order the server returned.
     */
    class Adapter extends CommonAdapter<DelayJiluBean.DatasBean> {

        public Adapter(Context context, List<DelayJiluBean.DatasBean> mDatas) {
            super(context, mDatas);
        }

        @Override
        public void bindData(ViewHolder holder, DelayJiluBean.DatasBean bean) {
            holder.setText(R.id.tv_title, bean.getIntro());
            // The bottom view appears only on the last row: with 3 records, only position 2 equals
            // getCount() - 1.
            holder.setVisibility(R.id.view_bottom, holder.getmPosition() == getCount() - 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_delay_jilu;
        }
    }
}
