/*
 * Shows, for the current craft step, a block of text built from the intro lines the server
 * returns. initView reads the step id from the host activity's ShootPageBundle extra and looks up
 * the step through CraftStepHelper to get its JJId. It then sends a GET to API.GET_CAREFUL with
 * that id as "jjid". On success it joins every Item's Intro, one per line, into mna_tv. The nested
 * classes give the shape that XHttp.get is asked to build from DatasResponse.class.
 */
package com.selleto.module.videoworksitelibrary.shootpage.mna;

import android.widget.TextView;

import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.craft_step.CraftStepHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.RequestParams;

public class MNAFragment extends BaseFragment {
    private String TAG = MNAFragment.class.getSimpleName();
    TextView mna_tv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mna;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initView() {
        mna_tv = (TextView) findView(R.id.mna_tv);
        // The bundle comes from the host activity's intent extras, not from fragment arguments, so
        // the activity must carry a "ShootPageBundle" parcelable extra; nothing here checks it for
        // null.
        ShootPageBundle bundle = getActivity().getIntent().getExtras().getParcelable("ShootPageBundle");
        String id = bundle.stepId;
        WorkSiteResponse.JJListBean.CraftStepBean craftStepByid = CraftStepHelper.getInstance().getCraftStepById(id);
        // If no step matches the id, jjid stays an empty string and the request is still sent with
        // it.
        String jjid = "";
        if (craftStepByid != null) {
            jjid = craftStepByid.JJId;
        }


        RequestParams params = new RequestParams(API.GET_CAREFUL);
        params.addParameter("jjid", jjid);
        CL.e(TAG, "params====" + params.toString());
        XHttp.get(params, DatasResponse.class, new RequestCallBack<DatasResponse>() {
            @Override
            public void onSuccess(DatasResponse response) {
                if (response != null && response.datas != null) {
                    List<Item> items = response.datas.Item;
                    // A missing or empty list leaves whatever text mna_tv already shows untouched.
                    if (items != null && items.size() != 0) {
                        StringBuilder sb=new StringBuilder();
                        // Each intro is followed by a newline, so intros "A" and "B" produce
                        // "A\nB\n", with a trailing line break.
                        for (int i = 0; i < items.size(); i++) {
                            sb.append(items.get(i).getIntro());
                            sb.append("\n");
                        }
                        mna_tv.setText(sb.toString());
                    }
                }
            }

            @Override
            public void onError(FailedReason failedReason, String content) {
                CL.e(TAG,"");
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_CAREFUL);


    }

    @Override
    protected void onLazyLoad() {

    }

    /**
     * Top-level response object: the status and msg fields are read nowhere here, and only datas
     * is used.
     */
    public class DatasResponse {
        int status;
        String msg;
        DataBean datas;
    }

    public class DataBean {
        int IsOpen;
        int IsUpdate;
        List<Item> Item;
    }

    /**
     * Static and Serializable, unlike the two response wrappers above, so it can be created and
     * passed on without an enclosing fragment instance.
     */
    public static class Item implements Serializable {
        int Id;
        String Intro;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }
    }
}
