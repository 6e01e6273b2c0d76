/*
 * Popup that lists the craft steps for one jjId and lets the user pick one. getPopupView inflates
 * the layout and wires the list and submit button. The constructor then attaches an adapter over
 * mlist and calls initData, which shows the locally cached steps first and then replaces them with
 * the server's list, caching that list too. A row click marks one bean as selected, and submit
 * passes that bean to the listener and closes the popup.
 */
package com.selleto.module.videoworksitelibrary.setp_dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.qualityproblem.LocalQualityProblemService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

import razerdp.basepopup.BasePopupWindow;

public class SelectStepPopup extends BasePopupWindow {
    /**
     * Shared with the adapter: loadLocal and the request callback refill this list in place and
     * then call notifyDataSetChanged instead of building a new adapter.
     */
    private List<StepListResponse.DatasBean> mlist = new ArrayList<>();
    Adapter adapter;
    View           popup_anima;
    ListView lvStep;
    TextView       tvMsg;
    Button         btnSubmit;

    OnStepSelectListener onStepSelectListener;

    public SelectStepPopup(Activity context,int JJId,int userId) {
        super(context);

        // jjId and userId are only set after super returns, so code run from the base constructor,
        // such as getPopupView, cannot rely on them.
        this.jjId = JJId;
        this.userId = userId;

        adapter = new Adapter(context, mlist);

        // lvStep is only assigned in getPopupView, so that method must already have run by this
        // point.
        lvStep.setAdapter(adapter);
        initData();

    }

    public void setOnStepSelectListener(OnStepSelectListener onStepSelectListener) {
        this.onStepSelectListener = onStepSelectListener;
    }

    private void initData() {

        tvMsg.setText("正在加载工艺节点...");

        loadLocal();//加载本地的节点列表先展示出来

        RequestParams params = new RequestParams(API.GET_SUB_ITEM);
        params.addParameter("jjid", jjId);
        XHttp.get(params, StepListResponse.class, new RequestCallBack<StepListResponse>() {
            @Override
            public void onSuccess(StepListResponse result) {
                // Only status 1 counts as success. An empty datas keeps whatever the cache showed
                // and leaves the cache alone, but the adapter is still refreshed.
                if (result.status == 1) {
                    if (result.datas.size() > 0) {
                        if (mlist.size() > 0) {
                            // Swapping in the server's beans drops any selection made on the
                            // cached rows while the request was running.
                            mlist.clear();
                        }
                        mlist.addAll(result.datas);
                        //保存工艺节点列表
                        LocalQualityProblemService.saveStepList(result.datas, jjId);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String errorMsg) {
                ToastUtil.showMessage(mContext, "加载失败，请重试");
                // The popup closes on failure only when nothing is left to pick; with cached steps
                // on screen the user can still choose from them.
                if (mlist.size() == 0) {
                    dismiss();
                }
            }

            @Override
            public void onFinish() {
                tvMsg.setText("请选择工艺节点:");
            }
        }, API.GET_SUB_ITEM);

    }

    private void loadLocal() {
        List<StepListResponse.DatasBean> list = LocalQualityProblemService.getStepList(jjId);
        // A null or empty cache leaves mlist as it was, for example empty on first open, so the
        // list stays blank until the request returns.
        if (list != null && list.size() > 0) {
            mlist.clear();
            mlist.addAll(list);
        }
        adapter.notifyDataSetChanged();
        tvMsg.setText("请选择工艺节点:");
    }


    @Override
    protected View getClickToDismissView() {
         return mPopupView;
    }

    @Override
    public View getAnimaView() {
        return popup_anima;
    }

    @Override
    public View getPopupView() {
        View popView = getPopupViewById(R.layout.dialog_craft_step);
        lvStep = (ListView) popView.findViewById(R.id.lv_step);
        tvMsg = (TextView) popView.findViewById(R.id.tv_msg);
        popup_anima = popView.findViewById(R.id.popup_anima);
        btnSubmit = (Button) popView.findViewById(R.id.btn_submit);

        lvStep.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps at most one bean selected, so the checkboxes
                // drawn by bindData follow the last click.
                for (StepListResponse.DatasBean bean : adapter.getDatas()) {
                    bean.selected = false;
                }
                adapter.getItem(position).selected = true;
                adapter.notifyDataSetChanged();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onStepSelectListener == null) {
                    return;
                }
                // Only the first selected bean is delivered. With no selection the click does
                // nothing and the popup stays open.
                for (StepListResponse.DatasBean bean : adapter.getDatas()) {
                    if (bean.selected) {
                        onStepSelectListener.onSelect(bean);
                        dismiss();
                        return;
                    }
                }
            }
        });
        return popView;
    }


    /**
     * Shows each step's PhotosName and checks cb_select from the bean's selected flag, so the
     * selection lives on the data rather than on recycled row views.
     */
    static class Adapter extends CommonAdapter<StepListResponse.DatasBean> {


        public Adapter(Context context, List<StepListResponse.DatasBean> datas) {
            super(context, datas);
        }


        @Override
        public void bindData(ViewHolder holder, StepListResponse.DatasBean item) {
            holder.setText(R.id.tv_step_name, item.PhotosName);
            holder.setChecked(R.id.cb_select, item.selected);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_select_step;
        }
    }

    public interface OnStepSelectListener {
        void onSelect(StepListResponse.DatasBean bean);
    }

    int userId;
    int jjId;
}
