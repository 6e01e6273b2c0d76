/*
 * Shows one worksite's list of craft steps under a header with site details, owner contact buttons
 * and a horizontal strip of related people, all keyed by the jjid passed to newInstance. initData
 * first asks the presenter for locally stored info, then getnode requests the server list. A
 * successful reply fills the header and step list and is handed to the presenter to save. The
 * contract callbacks setLoaclDataHead and setLoaclDataCraftStep fill the same views from a given
 * entry. The field jjListBean holds whichever entry was shown last, and the owner and person
 * contact actions read it, so those actions need one of these fills to have run first.
 */
package com.selleto.module.assignworkerlibrary.new_worker;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.shootcommonlibrary.worksite.WorkSiteResponse;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.api.API;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;

import razerdp.view.DialogPopup;

/**
 * Acts as the View side of NodeContract, and NodeFragmentPresent receives this instance in
 * initVariable.
 */
public class NodeFragment extends BaseFragment implements NodeContract.View {

    /**
     * Stores both strings in the arguments Bundle under the keys initVariable reads back. Create
     * the fragment through this factory: with a bare constructor getArguments returns null and
     * initVariable fails.
     */
    public static NodeFragment newInstance(java.lang.String jjid, java.lang.String JJName){
        NodeFragment f = new NodeFragment();
        Bundle args = new Bundle();
        args.putString("jjid", jjid);
        args.putString("JJName", JJName);

        f.setArguments(args);
        return f;
    }
    String jjid;
    String JJName;
    private DialogPopup genDanDialog;
    private NodeFragmentPresent present;
    PullableListView lvList;
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    PopupWindow contactPopup;
    /**
     * Index of the person whose popup was opened last. The popup's listeners are created only
     * once, so they read this field rather than capturing a position.
     */
    private int contactPosition;
    TextView tv_start_time, tv_end_time, tv_day;
    HeaderViewHolder mHeaderViewHolder;
    PersonAdapter personAdapter;
    /**
     * Current worksite entry, set by a successful getnode or by setLoaclDataHead. It stays null
     * until then, which getOwnerTel checks for.
     */
    private WorkSiteResponse.JJListBean jjListBean;
    /**
     * After a successful request this holds only the latest response, because it is cleared before
     * the single add.
     */
    private ArrayList<WorkSiteResponse> datas = new ArrayList<>();
    private AssignWokersListAdapter assignWokersListAdapter;
    /**
     * Backing list passed by reference to AssignWokersListAdapter, so it is always changed in
     * place with clear and add, never reassigned. A new list here would not reach the adapter.
     */
    private ArrayList<WorkSiteResponse.JJListBean.CraftStepBean> adapterdatas = new ArrayList<>();
    private List<WorkSiteResponse.JJListBean.PersonBean> personBeanList = new ArrayList<>();
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_node;
    }

    @Override
    public void initVariable() {
        // getArguments is non-null only when the fragment was built through newInstance.
        Bundle bundle=getArguments();
        jjid=bundle.getString("jjid");
        JJName=bundle.getString("JJName");
        present=new NodeFragmentPresent(this);
    }

    @Override
    public void initView() {
        lvList = findView(R.id.list_view);
        refreshView = findView(R.id.refreshView);
        prlContent = findView(R.id.prl_content);
        tv_start_time=findView(R.id.tv_start_time);
        tv_end_time=findView(R.id.tv_end_time);
        tv_day=findView(R.id.tv_day);
        assignWokersListAdapter = new AssignWokersListAdapter(getContext(), adapterdatas);
        // The header is inflated without a parent and added to the list as a header view, so it
        // scrolls with the steps.
        View view = View.inflate(getContext(), R.layout.vwl_header_craft_step, null);
        mHeaderViewHolder = new HeaderViewHolder(view);
        // 添加人员水平RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation turns the person RecyclerView inside the header into a sideways
        // strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeaderViewHolder.rv_person.setLayoutManager(linearLayoutManager);
        // While a finger moves over the person strip, pull-down on the outer list is disabled so a
        // sideways swipe is not taken as a refresh. Lifting the finger re-enables it. Returning
        // false leaves the event to the RecyclerView, so it still scrolls and receives clicks.
        mHeaderViewHolder.rv_person.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP://关闭触摸
                        lvList.setCanPUllDown(true);
                        break;
                    case MotionEvent.ACTION_MOVE://滑动
                        lvList.setCanPUllDown(false);
                        break;
                }
                return false;
            }
        });
        lvList.addHeaderView(view);
        // Only pull-down refresh is used; onLoadMore below does nothing.
        lvList.setCanPullUp(false);
        lvList.setAdapter(assignWokersListAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down simply re-runs the full server request.
                getnode();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // The refresh container asks the list whether it is at a position where pulling may start.
        prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
            @Override
            public boolean onCheckPullDown() {
                return lvList.canPullDown();
            }
        });
        prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
            @Override
            public boolean onCheckPullUp() {
                return lvList.canPullUp();
            }
        });

        // Header SMS and call buttons both go through getOwnerTel, where the flag picks the
        // action.
        mHeaderViewHolder.ibSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOwnerTel(false);
            }
        });

        mHeaderViewHolder.ibCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOwnerTel(true);
            }
        });

        // 添加人员列表
        personAdapter = new PersonAdapter(getContext());
        mHeaderViewHolder.rv_person.setAdapter(personAdapter);
        // This writes the adapter's static listener field, so the fragment stays referenced until
        // onDestroy clears it.
        personAdapter.setOnItemClickListener(new PersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showContactPopup(view, position);
            }
        });


    }

    @Override
    public void initData() {
        super.initData();
        // Local info is requested before the network call, so a stored header can show at once;
        // getnode's reply then overwrites it.
        present.getLocalinfo(jjid);
        getnode();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The listener lives in a static field shared by the adapter class, so it is cleared here
        // to stop it holding this destroyed fragment.
        PersonAdapter.onItemClickListener = null;
        super.onDestroy();
    }

    /**
     * The loading dialog opened here is closed in onFinish of the callback. The request URL
     * constant is also passed as the last argument to XHttp.get.
     */
    private void getnode() {
        showLoadingDialog();
        // Appending an empty string turns the user id into the String sent as UserId.
        String id = UserHelper.getUser().id + "";
        RequestParams params = new RequestParams(API.GET_NEW_JJLIST);
        params.addParameter("jjid", jjid);
        params.addParameter("UserId", id);
        params.addParameter("isworker", 0);
        params.addParameter("isweek", 1);
        XHttp.get(params, WorkSiteResponse.class, new RequestCallBack<WorkSiteResponse>() {
            @Override
            public void onSuccess(WorkSiteResponse result) {
                // Only status 1 counts as success; any other status ends the refresh with code 1
                // and shows the server's msg.
                if (result.status == 1) {

                    datas.clear();
                    datas.add(result);
                    adapterdatas.clear();
                    // This relies on JJList having at least one entry; only the first entry's
                    // craftSteps are copied into the shared adapter list.
                    for (int i = 0; i < datas.get(0).JJList.get(0).craftSteps.size(); i++) {
                        adapterdatas.add(datas.get(0).JJList.get(0).craftSteps.get(i));
                    }
                    //添加头

                    assignWokersListAdapter.notifyDataSetChanged();
                    jjListBean = datas.get(0).JJList.get(0);
                    setDataHead();
                    // The full response is passed to the presenter with jjid, so the local path
                    // can later rebuild the screen.
                    present.save(datas.get(0),jjid);
                    // refreshFinish takes 0 on success and 1 on failure throughout this class.
                    refreshView.refreshFinish(0);
                    // When DesignateWorkers is 0, the worker list opens at once with only jjid.
                    // The row's change button sends step and role extras as well.
                    if (result.JJList.get(0).DesignateWorkers == 0) {
                        Intent intent = new Intent(getActivity(), NewWokerListActivity.class);
                        intent.putExtra("jjid",jjid);
                        startActivity(intent);
                    }
                } else {
                    refreshView.refreshFinish(1);
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                // A transport failure ends the refresh as failed and shows the library's message.
                refreshView.refreshFinish(1);
                showToast(msg);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_NEW_JJLIST);
    }

    /**
     * Fills the header from jjListBean. The description joins houseType and area with no gap, then
     * three spaces and styleName. For example, houseType "3B", area "90" and styleName "Modern"
     * give "(3B90   Modern)".
     */
    private void setDataHead() {
        //添加头
        WorkSiteResponse.JJListBean bean = jjListBean;
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(bean.strDate));
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(bean.PbDateTime));
        mHeaderViewHolder.tv_days_num.setText(bean.startDays + "天");
        mHeaderViewHolder.tvWorksiteNane.setText(bean.JJName);
        mHeaderViewHolder.tvWorksiteDesc.setText("(" + bean.houseType + bean.area + "   " + bean.styleName + ")");
        mHeaderViewHolder.tvUserName.setText(bean.ownerName);
        mHeaderViewHolder.tvStartDayNum.setText(bean.startDays);
        // 添加人员列表
        personBeanList = new ArrayList<>();
        for (int i = 0; i < bean.person.size(); i++) {
            personBeanList.add(bean.person.get(i));
        }

        personAdapter.setList(personBeanList);
    }

    @Override
    public void showMessage(String data) {
        ToastUtil.showMessage(this, data);
    }

    @Override
    public void setLoaclDataHead(WorkSiteResponse.JJListBean jjListBean) {
        this.jjListBean=jjListBean;
        //添加头
        WorkSiteResponse.JJListBean bean = jjListBean;
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(bean.strDate));
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(bean.PbDateTime));
        mHeaderViewHolder.tv_days_num.setText(bean.startDays + "天");
        mHeaderViewHolder.tvWorksiteNane.setText(bean.JJName);
        mHeaderViewHolder.tvWorksiteDesc.setText("(" + bean.houseType + bean.area + "   " + bean.styleName + ")");
        mHeaderViewHolder.tvUserName.setText(bean.ownerName);
        mHeaderViewHolder.tvStartDayNum.setText(bean.startDays);
        // 添加人员列表
        List<WorkSiteResponse.JJListBean.PersonBean> personBeanList = new ArrayList<>();
        for (int i = 0; i < bean.person.size(); i++) {
            personBeanList.add(bean.person.get(i));
        }
        personAdapter.setList(personBeanList);
    }

    @Override
    public void setLoaclDataCraftStep(List<WorkSiteResponse.JJListBean.CraftStepBean> craftStep) {
        // The shared list is replaced in place so the adapter holding it sees the new steps, then
        // any running refresh ends as successful.
        adapterdatas.clear();
        adapterdatas.addAll(craftStep);
        assignWokersListAdapter.notifyDataSetChanged();
        refreshView.refreshFinish(0);

    }

    /**
     * The popup and its listeners are built lazily on the first call and reused afterwards. Only
     * contactPosition changes per call.
     */
    private void showContactPopup(View view, final int position) {
        contactPosition = position;
        if (contactPopup == null) {
            View popContactView = View.inflate(getContext(), R.layout.vwl_popup_contact, null);
            contactPopup = new PopupWindow(popContactView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置外部是否可以点击

            contactPopup.setOutsideTouchable(true);
            // 设置上面是否可以获取焦点

            contactPopup.setFocusable(true);
            //点击其他地方消失
            contactPopup.setBackgroundDrawable(new BitmapDrawable());
            popContactView.findViewById(R.id.pop_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Action codes passed to getRelatedPerson: 0 sends an SMS, 1 dials and 2 opens
                    // the person's page.
                    getRelatedPerson(contactPosition, 0);
                    contactPopup.dismiss();
                }
            });
            popContactView.findViewById(R.id.pop_callphone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getRelatedPerson(contactPosition, 1);
                    contactPopup.dismiss();
                }
            });
            popContactView.findViewById(R.id.pop_home_pager).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getRelatedPerson(contactPosition, 2);
                    contactPopup.dismiss();
                }
            });
        }
        // The x offset is 40dp converted to pixels; the y offset of -150 is raw pixels and lifts
        // the popup over the tapped item.
        contactPopup.showAsDropDown(view, DensityUtil.dip2px(40), -150);
    }

    /**
     * position indexes jjListBean.person, matching the person strip because both come from the
     * same list in the same order. For actions 0 and 1, an empty tel shows an error and returns
     * before launching anything.
     */
    public void getRelatedPerson(int position, int action) {

        WorkSiteResponse.JJListBean.PersonBean person = jjListBean.person.get(position);
        switch (action) {
            case 0:

                if (StringUtils.isEmpty(person.tel)) {
                    showError("此用户未录入联系方式");
                    return;
                }
                sendMsg(person.tel, "");
                break;
            case 1:

                if (StringUtils.isEmpty(person.tel)) {
                    showError("此用户未录入联系方式");
                    return;
                }
                call(person.tel);
                break;
            case 2:

                if (person == null) {
                    showError("没有相关人员信息");
                    return;
                }
                showUserCenter(person);

                break;
        }
    }

    /**
     * Besides showing the message, this also ends any running pull refresh as failed.
     */
    public void showError(String msg) {

        refreshView.refreshFinish(1);
        ToastUtil.showMessage(this, msg);
    }

    /**
     * 打电话
     *
     * @param phone
     */
    public void call(String phone) {
        Launcher.openDial(getActivity(), phone);
    }

    /**
     * 发短信
     *
     * @param phone
     * @param msg
     */
    public void sendMsg(String phone, String msg) {

        Launcher.writeMsg(getActivity(), phone, msg);
    }

    /**
     * Dials the owner, or opens an SMS draft with a filled template. In the template, the first
     * slot is ownerName, the second joins ZUname, roleName and nickName with no separator, and the
     * third is decorationProcedure, or JJName when that is empty. For example, ZUname "T1",
     * roleName "Inspector" and nickName "Z" give "T1InspectorZ".
     */
    public void getOwnerTel(boolean isCall) {
        WorkSiteResponse.JJListBean jjListBean = this.jjListBean;
        if (jjListBean == null || StringUtils.isEmpty(jjListBean.ownerTel)) {
            showError("没有业主的联系方式");
            return;
        }
        if (isCall) {
            call(jjListBean.ownerTel);
        } else {

            String JJParticularsName = jjListBean.decorationProcedure;
            if (StringUtils.isEmpty(JJParticularsName)) {
                JJParticularsName = jjListBean.JJName;
            }
            String content = String.format("%1$s您好，我是%2$s刚刚为您进行了%3$s的验收，请您登录示例网或者登录微信进行查看，如果满意，请给个好评哦，我们将全力为您打造舒适的新家。",
                    jjListBean.ownerName, jjListBean.ZUname + VWLHelper.getUser().roleName + VWLHelper.getUser().nickName, JJParticularsName);
            sendMsg(jjListBean.ownerTel, content);
        }
    }

    /**
     * 工地列表的adapter
     */
    public class AssignWokersListAdapter extends CommonAdapter<WorkSiteResponse.JJListBean.CraftStepBean> {


        public AssignWokersListAdapter(Context context, List<WorkSiteResponse.JJListBean.CraftStepBean> list) {

            super(context, list);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_node_list;
        }

        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, final WorkSiteResponse.JJListBean.CraftStepBean item) {

            holder.setText(R.id.tv_gongdi_date, item.needDate);
            // Listeners are set again on every bind, so a recycled row always acts on the item it
            // currently shows.
            holder.getView(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NewWokerListActivity.class);
                    intent.putExtra("stepid", item.stepId);
                    intent.putExtra("jjid",jjid);
                    intent.putExtra("roleid",item.roleId);
                    intent.putExtra("rolename", item.roleName);
                    intent.putExtra("JJName", JJName);
                    startActivity(intent);
                }
            });
            holder.setText(R.id.tv_worker_name, item.userNickName);
            holder.setText(R.id.tv_step, item.JJParticularsName);
            holder.setText(R.id.tv_role_name, "(" + item.roleName + ")");
            ImageView imageView = holder.getView(R.id.iv_head_img);
            ImageLoaderTools.loadImage(item.userImg, imageView);
            //地点
            if (StringUtils.isEmpty(item.locationAddress)) {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.GONE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.mFragmentWorkRecoderItemAddress)).setText(item.locationAddress);
            }
            //图片
            ((ImageView) holder.getView(R.id.mFragmentWorkRecoderItemPic)).setImageResource("1".equals(item.isUploadPic) ? R.mipmap.cz_icon_pic_orange : 0);
            //视频
            ((ImageView) holder.getView(R.id.mFragmentWorkRecoderItemVideo)).setImageResource("1".equals(item.isUploadVideo) ? R.mipmap.cz_icon_video_orange : 0);
            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShootPageBundle shootPageBundle = new ShootPageBundle();
                    shootPageBundle.JJId = jjid+"";
                    shootPageBundle.JJParticularsName = item.JJParticularsName;
                    shootPageBundle.stepId = item.stepId;
                    // isUploadLocation is true exactly when the step has a non-empty address; from
                    // is set to 4 for the shoot page.
                    shootPageBundle.isUploadLocation = !TextUtils.isEmpty(item.locationAddress);
                    shootPageBundle.from = 4;
                    Intent intent = new Intent(getActivity(), VWLHelper.getShootPage());
                    intent.putExtra("ShootPageBundle", shootPageBundle);
                    // The shoot page is started for a result with request code 0.
                    startActivityForResult(intent, 0);
                }
            });
        }
    }

    /**
     * 人物adapter
     */
    static class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
        Context context;
        List<WorkSiteResponse.JJListBean.PersonBean> persons;

        /**
         * Keeps the given list as is, without copying, and redraws every row.
         */
        public void setList(List<WorkSiteResponse.JJListBean.PersonBean> list) {
            this.persons = list;
            notifyDataSetChanged();
        }

        public PersonAdapter(Context context) {
            this.context = context;
        }

        /**
         * Because this field is static, it is shared by every PersonAdapter instance, and the most
         * recent setOnItemClickListener call wins.
         */
        static OnItemClickListener onItemClickListener;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent drops the layout's root params, so wrap-content width and
            // match-parent height are set by hand.
            View view = View.inflate(context, R.layout.vwl_item_person, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            WorkSiteResponse.JJListBean.PersonBean personBean = persons.get(position);
            ImageLoaderTools.displayImage(personBean.icon, holder.roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
            holder.tvUserName.setText(personBean.name);
            holder.tvUserRole.setText(personBean.roleName);
        }

        @Override
        public int getItemCount() {
            // Until setList is called the list is null and the strip shows no items.
            return persons == null ? 0 : persons.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            RoundImageView roundIvUserIcon;
            TextView tvUserName;
            TextView tvUserRole;

            ViewHolder(View itemView) {
                super(itemView);
                roundIvUserIcon = itemView.findViewById(R.id.roundIv_user_icon);
                tvUserName = itemView.findViewById(R.id.tv_user_name);
                tvUserRole = itemView.findViewById(R.id.tv_user_role);
                // The click reports getAdapterPosition, the holder's current position, and skips
                // the call when no listener is registered.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(view, getAdapterPosition());
                        }
                    }
                });
            }
        }

        interface OnItemClickListener {
            void onItemClick(View v, int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            PersonAdapter.onItemClickListener = onItemClickListener;
        }
    }
    
        public void showUserCenter(WorkSiteResponse.JJListBean.PersonBean personBean) {
        // Fills the user-center URL template with the person's id. It is passed to the web view
        // activity inside a WebViewBundle under the key "extraInfo".
        String extraInfo = String.format(API.WEB_URL_USER_CENTER_OLD, personBean.id);
        WebViewActivity.WebViewBundle bundle = new WebViewActivity.WebViewBundle(null, extraInfo);
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("extraInfo", bundle);
        Launcher.openActivity(getActivity(), ShareWebViewActivity.class, bundle2);

    }

    /**
     * Finds the header layout's views once, so the fill methods can set them directly.
     */
    static class HeaderViewHolder {
        TextView tvWorksiteNane;
        TextView tvWorksiteDesc;
        TextView tvUserName;
        TextView tvStartDayNum;
        ImageButton ibSendSMS;
        ImageButton ibCall;
        RecyclerView rv_person;

        LinearLayout llyWorksiteInfo;

        LinearLayout ll_start_date;
        TextView tv_start_date;
        LinearLayout ll_finish_date;
        TextView tv_finish_date;
        TextView tv_days_num;

        HeaderViewHolder(View view) {
            tvWorksiteNane = view.findViewById(R.id.tv_worksite_nane);
            tvWorksiteDesc = view.findViewById(R.id.tv_worksite_desc);
            tvUserName = view.findViewById(R.id.tv_user_name);
            tvStartDayNum = view.findViewById(R.id.tv_start_dayNum);
            ibSendSMS = view.findViewById(R.id.ib_sendSMS);
            ibCall = view.findViewById(R.id.ib_call);
            rv_person = view.findViewById(R.id.rv_person);

            llyWorksiteInfo = view.findViewById(R.id.lly_worksite_info);
            //开工日期
            ll_start_date = view.findViewById(R.id.ll_start_date);
            tv_start_date = view.findViewById(R.id.tv_start_date);
            // 完工日期
            ll_finish_date = view.findViewById(R.id.ll_finish_date);
            tv_finish_date = view.findViewById(R.id.tv_finish_date);
            tv_days_num = view.findViewById(R.id.tv_days_num);
        }
    }
}
