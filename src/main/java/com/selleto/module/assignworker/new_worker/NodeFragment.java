/*
 * Shows one work site's nodes: a header with the site dates, owner and a horizontal strip of
 * related persons, and below it a pull-to-refresh list of craft steps, each with its worker,
 * location and upload markers. initData asks NodeFragmentPresent for saved data, which comes back
 * through setLoaclDataHead and setLoaclDataCraftStep, and getnode fetches the same data from the
 * server, then hands the response to the presenter's save. Both paths fill jjListBean, the shared
 * state that the owner SMS and call buttons and the person popup read. Row buttons open the worker
 * selection screen or the shoot page, passing the step's ids.
 */
package com.selleto.module.assignworker.new_worker;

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
import com.selleto.module.assignworkerlibrary.R;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.assignworkerlibrary.new_worker.new_worker.RoleResponse;
import com.selleto.module.authentic.UserHelper;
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
 * Acts as the View side of NodeContract: the presenter created in initVariable reports back
 * through showMessage, setLoaclDataHead and setLoaclDataCraftStep.
 */
public class NodeFragment extends BaseFragment implements  NodeContract.View {
    /**
     * Work site id read from the arguments in initVariable; it is sent with the node request,
     * passed to the presenter, and put into the intents for worker selection and the shoot page.
     */
    String jjid ;
    /**
     * Read from the arguments and used in one place: it is forwarded to the worker list opened by
     * a row's change button.
     */
    String JJName;
    /**
     * Built on the first showContactPopup call and reused after that. Its buttons read
     * contactPosition when tapped instead of capturing a position, so one instance serves every
     * person in the strip.
     */
    PopupWindow contactPopup;
    //联系人弹窗当前对应的人员位置
    int contactPosition;

    /**
     * Created in initView; setDataHead and setLoaclDataHead write through it, so neither may run
     * before initView.
     */
    HeaderViewHolder mHeaderViewHolder;
    @Override
    protected void onLazyLoad() {

    }

    /**
     * Looks up the header views from vwl_header_craft_step once, so that each header refresh only
     * sets text.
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
            tvWorksiteNane = (TextView) view.findViewById(R.id.tv_worksite_nane);
            tvWorksiteDesc = (TextView) view.findViewById(R.id.tv_worksite_desc);
            tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            tvStartDayNum = (TextView) view.findViewById(R.id.tv_start_dayNum);
            ibSendSMS = (ImageButton) view.findViewById(R.id.ib_sendSMS);
            ibCall = (ImageButton) view.findViewById(R.id.ib_call);
            rv_person = (RecyclerView) view.findViewById(R.id.rv_person);

            llyWorksiteInfo = (LinearLayout) view.findViewById(R.id.lly_worksite_info);
            ll_start_date = (LinearLayout) view.findViewById(R.id.ll_start_date);
            tv_start_date = (TextView) view.findViewById(R.id.tv_start_date);
            ll_finish_date = (LinearLayout) view.findViewById(R.id.ll_finish_date);
            tv_finish_date = (TextView) view.findViewById(R.id.tv_finish_date);
            tv_days_num = (TextView) view.findViewById(R.id.tv_days_num);
        }
    }

    public NodeFragment() {
    }
    /**
     * Holds at most one response, because a successful getnode clears it before adding the result,
     * and later steps read index 0.
     */
    private ArrayList<WorkSiteResponse> datas = new ArrayList<>();
    /**
     * The same list object is handed to AssignWokersListAdapter, so it is cleared and refilled in
     * place rather than replaced, and a call to notifyDataSetChanged is then enough to redraw.
     */
    private ArrayList<WorkSiteResponse.JJListBean.CraftStepBean> adapterdatas = new ArrayList<>();
    /**
     * Replaced by a fresh copy of jjListBean.person in setDataHead and handed to PersonAdapter.
     */
    private List<WorkSiteResponse.JJListBean.PersonBean> personBeanList = new ArrayList<>();
    private AssignWokersListAdapter assignWokersListAdapter;
    PullableListView lvList;
    PullToRefreshLayout refreshView;
    PullableRelativeLayout prlContent;
    /**
     * First JJList entry from the latest server or saved data. It stays null until one of them
     * arrives, which is why getOwnerTel tests it.
     */
    private WorkSiteResponse.JJListBean jjListBean;
    PersonAdapter personAdapter;
    private NodeFragmentPresent present;
    private DialogPopup genDanDialog;


    /**
     * Stores the ids under "jjid" and "JJName", the keys initVariable reads back. initVariable
     * uses getArguments() without a null check, so the fragment must be created through this
     * method.
     */
    public static NodeFragment newInstance(String jjid, String jjname) {

        Bundle args = new Bundle();
        NodeFragment fragment = new NodeFragment();
        args.putString("jjid",jjid);
        args.putString("JJName",jjname);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public int getLayoutResId() {
        return R.layout.fragment_node;
    }

    /**
     * Creates the presenter here so that it exists before initData calls getLocalinfo.
     */
    @Override
    public void initVariable() {
        Bundle bundle = getArguments();
        jjid = bundle.getString("jjid");
        JJName = bundle.getString("JJName");
        present = new NodeFragmentPresent(this);
    }

    TextView tv_end_time;
    TextView tv_start_time,tv_day;

    @Override
    public void initView() {
        lvList = (PullableListView) findView(R.id.list_view);
        refreshView = (PullToRefreshLayout) findView(R.id.refreshView);
        prlContent = (PullableRelativeLayout) findView(R.id.prl_content);
        tv_start_time = (TextView) findView(R.id.tv_start_time);
        tv_end_time = (TextView) findView(R.id.tv_end_time);
        tv_day = (TextView) findView(R.id.tv_day);
        assignWokersListAdapter = new AssignWokersListAdapter(getContext(), adapterdatas);


        // create list view header
        View view = View.inflate(getContext(), R.layout.vwl_header_craft_step, null);
        // The header is inflated without a parent and is then added to the list as a header view,
        // so it scrolls together with the step rows.
        mHeaderViewHolder = new HeaderViewHolder(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A horizontal manager lets the person strip scroll sideways inside the vertically
        // scrolling list.
        mHeaderViewHolder.rv_person.setLayoutManager(layoutManager);
        //解决listView和recyclerView滑动冲突代码
        mHeaderViewHolder.rv_person.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While a finger moves across the person strip, pull-down on the list is turned
                // off so a sideways swipe does not start a refresh; ACTION_UP turns it back on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lvList.setCanPUllDown(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        lvList.setCanPUllDown(true);
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still receives
                // it and scrolls.
                return false;
            }
        });
        // The header is added before setAdapter, which older ListView versions require. List
        // positions then count the header as position 0.
        lvList.addHeaderView(view);
        // Loading more is switched off, which matches the empty onLoadMore below.
        lvList.setCanPullUp(false);
        lvList.setAdapter(assignWokersListAdapter);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down reruns the full node request, and every branch of its callback calls
                // refreshFinish to end the refresh.
                getnode();

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });
        // Both pull checks of the outer layout are delegated to lvList, so whether a pull may
        // start depends on the list.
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

        // The same owner lookup serves both buttons; false composes an SMS and true opens the
        // dialer.
        mHeaderViewHolder.ibSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOwnerTel(false);
            }
        });
        mHeaderViewHolder.ibCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOwnerTel(true);
            }
        });

        personAdapter = new PersonAdapter(getContext());
        mHeaderViewHolder.rv_person.setAdapter(personAdapter);
        // Tapping a person opens the contact popup anchored to the tapped view; the position is
        // later used as an index into jjListBean.person.
        personAdapter.setOnItemClickListener(new PersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showContactPopup(view, position);
            }
        });
    }

    /**
     * Asks the presenter for saved data, then starts the network request. Both results overwrite
     * the header and the rows, so the one delivered last stays on screen.
     */
    @Override
    public void initData() {
        super.initData();
        present.getLocalinfo(jjid);
        getnode();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the listener so that the adapter stops holding the fragment's anonymous listener once
     * the views are gone.
     */
    @Override
    public void onDestroyView() {
        if (personAdapter != null) {
            personAdapter.setOnItemClickListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Returns early with a toast when no data has arrived yet or ownerTel is empty. For an SMS,
     * the procedure name falls back to JJName when decorationProcedure is empty. The template
     * fills slot 1 with ownerName, slot 2 with ZUname followed by the current user's roleName and
     * nickName, and slot 3 with the procedure.
     */
    public void getOwnerTel(boolean toCall) {
        if (jjListBean == null || StringUtils.isEmpty(jjListBean.ownerTel)) {
            showError("没有业主的联系方式");
            return;
        }
        if (toCall) {
            call(jjListBean.ownerTel);
        } else {
            String decorationProcedure = jjListBean.decorationProcedure;
            if (StringUtils.isEmpty(decorationProcedure))
                decorationProcedure = jjListBean.JJName;
            String msg = String.format("%1$s您好，我是%2$s刚刚为您进行了%3$s的验收，请您登录示例网或者登录微信进行查看，如果满意，请给个好评哦，我们将全力为您打造舒适的新家。", jjListBean.ownerName, jjListBean.ZUname + VWLHelper.getUser().roleName+VWLHelper.getUser().nickName, decorationProcedure);
            sendMsg(jjListBean.ownerTel, msg);
        }
    }

    //请求工地结点数据
    public void getnode() {
        // Concatenating with "" turns the numeric user id into the string sent as UserId.
        String userId = "" + UserHelper.getUser().id;
        RequestParams requestParams = new RequestParams(API.GET_NEW_JJLIST);
        requestParams.addParameter("jjid", jjid);
        requestParams.addParameter("UserId", userId);
        // Both flags are fixed, so every refresh asks for the same kind of list.
        requestParams.addParameter("isworker",0);
        requestParams.addParameter("isweek",1);

        XHttp.get(requestParams, WorkSiteResponse.class, new RequestCallBack<WorkSiteResponse>() {

            @Override
            public void onSuccess(WorkSiteResponse result) {

                // Status 1 is the success branch. The craft steps of the first JJList entry are
                // copied into adapterdatas, and then jjListBean, the header and the saved copy are
                // updated from the same entry. Any other status ends the refresh with code 1 and
                // shows result.msg.
                if (result.status == 1) {
                    datas.clear();
                    datas.add(result);
                    adapterdatas.clear();
                    for (int i = 0; i < datas.get(0).JJList.get(0).craftSteps.size(); i++) {
                        adapterdatas.add(datas.get(0).JJList.get(0).craftSteps.get(i));
                    }
                    assignWokersListAdapter.notifyDataSetChanged();
                    jjListBean = datas.get(0).JJList.get(0);
                    setDataHead();
                    present.save(datas.get(0), jjid);
                    refreshView.refreshFinish(0);
                    // A site with DesignateWorkers equal to 0 opens the worker list at once, with
                    // only jjid and no step or role. A row's change button, by contrast, sends
                    // stepid, roleid and rolename as well.
                    if (result.JJList.get(0).DesignateWorkers==0){
                        Intent intent=new Intent(getActivity(),NewWokerListActivity.class);
                        intent.putExtra("jjid",jjid);
                        startActivity(intent);
                    }
                } else {
                    refreshView.refreshFinish(1);
                    showToast(result.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String ex) {
                // Ends the refresh with the same code 1 as a non-1 status and shows the error
                // text.
                refreshView.refreshFinish(1);
                showToast(ex);
            }

            @Override
            public void onFinish() {
                // Hides the loading dialog once the request ends, whichever way it ended.
                hindLoadingDialog();
            }
        }, API.GET_NEW_JJLIST);
    }

    /**
     * Reads the jjListBean field. Apart from the person list, it does the same as
     * setLoaclDataHead. The description joins houseType and area with no gap and adds three spaces
     * before styleName: houseType "A", area "90" and styleName "B" give "(A90   B)".
     */
    private void setDataHead() {
        WorkSiteResponse.JJListBean jjListBean = NodeFragment.this.jjListBean;
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(jjListBean.strDate));//开工日期
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(jjListBean.PbDateTime));//完成日期
        mHeaderViewHolder.tv_days_num.setText(jjListBean.startDays + "天");//已开工

        mHeaderViewHolder.tvWorksiteNane.setText(jjListBean.JJName);
        mHeaderViewHolder.tvWorksiteDesc.setText("(" +
                jjListBean.houseType +
                jjListBean.area + "   " +
                jjListBean.styleName + ")");
        mHeaderViewHolder.tvUserName.setText(jjListBean.ownerName);//业主姓名
        mHeaderViewHolder.tvStartDayNum.setText(jjListBean.startDays);//入住天数
        // Copies the persons in their original order, so a position in PersonAdapter still indexes
        // the same entry of jjListBean.person when getRelatedPerson looks it up.
        personBeanList = new ArrayList<>();
        for (int i=0;i<jjListBean.person.size();i++){
            personBeanList.add(jjListBean.person.get(i));
        }
        personAdapter.setList(personBeanList);
    }

    /**
     * Lets the presenter show text as a toast on this fragment.
     */
    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void setLoaclDataHead(WorkSiteResponse.JJListBean jjListBean) {
        NodeFragment.this.jjListBean = jjListBean;
        mHeaderViewHolder.tv_start_date.setText(DateUtils.formatDate2Simple(jjListBean.strDate));//开工日期
        mHeaderViewHolder.tv_finish_date.setText(DateUtils.formatDate2Simple(jjListBean.PbDateTime));//完成日期
        mHeaderViewHolder.tv_days_num.setText(jjListBean.startDays + "天");//已开工

        mHeaderViewHolder.tvWorksiteNane.setText(jjListBean.JJName);
        mHeaderViewHolder.tvWorksiteDesc.setText("(" +
                jjListBean.houseType +
                jjListBean.area + "   " +
                jjListBean.styleName + ")");
        mHeaderViewHolder.tvUserName.setText(jjListBean.ownerName);//业主姓名
        mHeaderViewHolder.tvStartDayNum.setText(jjListBean.startDays);//入住天数
        List<WorkSiteResponse.JJListBean.PersonBean> personBeanList = new ArrayList<>();
        for (int i=0;i<jjListBean.person.size();i++){
            personBeanList.add(jjListBean.person.get(i));
        }
        personAdapter.setList(personBeanList);
    }

    @Override
    public void setLoaclDataCraftStep(List<WorkSiteResponse.JJListBean.CraftStepBean> craftStepBeanList) {
        adapterdatas.clear();
        adapterdatas.addAll(craftStepBeanList);
        assignWokersListAdapter.notifyDataSetChanged();
        refreshView.refreshFinish(0);
    }

    /**
     * 样式adapter
     *
     */
    public class AssignWokersListAdapter extends CommonAdapter<WorkSiteResponse.JJListBean.CraftStepBean> {

        public AssignWokersListAdapter(Context context, List<WorkSiteResponse.JJListBean.CraftStepBean> list) {
            super(context, list);
        }

        /**
         * Listeners are set again on each bind, so a recycled row always acts on the item it
         * currently shows; item is final so the click handlers can capture it.
         */
        @Override
        public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, final WorkSiteResponse.JJListBean.CraftStepBean item) {
            holder.setText(R.id.tv_gongdi_date, item.needDate);

            holder.getView(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //修改节点中的人员信息
                    Intent intnet = new Intent(getActivity(), NewWokerListActivity.class);
                    intnet.putExtra("stepid", item.stepId);
                    intnet.putExtra("jjid", jjid);
                    intnet.putExtra("roleid", item.roleId);
                    intnet.putExtra("rolename", item.roleName);
                    intnet.putExtra("JJName", JJName);
                    //设置默认选中的人员信息
                    ArrayList<RoleResponse.DatasBean> arrlist = new ArrayList<RoleResponse.DatasBean>();
                    // Preselects the step's role as the only entry, marked true. Integer.parseInt
                    // throws NumberFormatException if roleId is not a whole number, so the tap
                    // fails before any screen opens.
                    arrlist.add(new RoleResponse.DatasBean(Integer.parseInt(item.roleId), item.roleName + "", true));
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("roles_List", arrlist);
                    intnet.putExtras(bundle);
                    startActivity(intnet);
                }
            });
            holder.setText(R.id.tv_worker_name, item.userNickName);
            holder.setText(R.id.tv_step, item.JJParticularsName);
            // The role name is shown in parentheses after the step name.
            holder.setText(R.id.tv_role_name, "(" + item.roleName + ")");


            // The head image loads from userImg. Below this line, an isUploadPic or isUploadVideo
            // value of "1" shows the orange icon, and any other value, null included, sets
            // resource 0, which leaves the icon empty.
            ImageView imageView = (ImageView) holder.getView(R.id.iv_head_img);
            ImageLoaderTools.loadImage(item.userImg, imageView);
            // With no locationAddress the check-position icon is shown and the address hidden;
            // otherwise the icon is hidden and the address text shown. Both branches set both
            // views, which matters because rows are recycled.
            if (StringUtils.isEmpty(item.locationAddress)) {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.VISIBLE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_work_check_position).setVisibility(View.GONE);
                holder.getView(R.id.mFragmentWorkRecoderItemAddress).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.mFragmentWorkRecoderItemAddress)).setText(item.locationAddress);
            }
            ((ImageView) holder.getView(R.id.mFragmentWorkRecoderItemPic)).setImageResource("1".equals(item.isUploadPic) ? R.mipmap.cz_icon_pic_orange : 0);
            ((ImageView) holder.getView(R.id.mFragmentWorkRecoderItemVideo)).setImageResource("1".equals(item.isUploadVideo) ? R.mipmap.cz_icon_video_orange : 0);

            // Opens the shoot page for this step. isUploadLocation is true exactly when the row
            // has an address, and the request code is 0.
            holder.getView(R.id.ll_query_by_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShootPageBundle tidBundle = new ShootPageBundle();
                    tidBundle.JJId = jjid + "";
                    tidBundle.JJParticularsName = item.JJParticularsName;
                    tidBundle.stepId = item.stepId;
                    tidBundle.isUploadLocation = !TextUtils.isEmpty(item.locationAddress);
                    tidBundle.from = 4;
                    Intent intentnode = new Intent(getActivity(), VWLHelper.getShootPage());
                    intentnode.putExtra("ShootPageBundle", tidBundle);
                    startActivityForResult(intentnode, 0);
                }
            });

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_node_list;
        }
    }

    /**
     * Stays static so it holds no reference to the fragment; the context is used only for
     * inflation. persons is null until setList is called, and getItemCount reports 0 while it is.
     */
    static class PersonAdapter
            extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        List<WorkSiteResponse.JJListBean.PersonBean> persons;
        Context context;

        /**
         * Replaces the whole list and redraws every item; there are no partial updates.
         */
        public void setList(List<WorkSiteResponse.JJListBean.PersonBean> persons) {
            this.persons = persons;
            notifyDataSetChanged();
        }

        public PersonAdapter(Context context) {
            this.context = context;
        }

        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent drops the layout's root parameters, so width wrap and
            // height match are set by hand.
            View view = View.inflate(context, R.layout.vwl_item_person, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PersonAdapter.ViewHolder holder, int position) {
            // Called only for positions below getItemCount, so persons is set and the index is in
            // range.
            WorkSiteResponse.JJListBean.PersonBean person = persons.get(position);
            ImageLoaderTools.displayImage(person.icon, holder.roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
            holder.tvUserName.setText(person.name);
            holder.tvUserRole.setText(person.roleName);
        }

        @Override
        public int getItemCount() {
            return persons == null ? 0 : persons.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {

            RoundImageView roundIvUserIcon;
            TextView tvUserName;
            TextView tvUserRole;

            ViewHolder(View itemView) {
                super(itemView);
                roundIvUserIcon = (RoundImageView) itemView.findViewById(R.id.roundIv_user_icon);
                tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
                tvUserRole = (TextView) itemView.findViewById(R.id.tv_user_role);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips clicks while the holder has no adapter position, for example
                        // during a layout change, and otherwise passes the current position rather
                        // than the one captured at bind time.
                        if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                            onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Each PersonAdapter keeps its own listener, so setOnItemClickListener affects only that
         * adapter.
         */
        OnItemClickListener onItemClickListener;

        interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    /**
     * contactPosition is updated before each show, so the reused popup's buttons act on the person
     * just tapped. The offset is 40 dp to the right, which is 80 px at density 2, and a raw 150 px
     * up. The empty BitmapDrawable background together with setOutsideTouchable lets a tap outside
     * close the popup.
     */
    private void showContactPopup(View view, int position) {
        contactPosition = position;
        if (contactPopup == null) {
            View popView = View.inflate(getContext(), R.layout.vwl_popup_contact, null);
            contactPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contactPopup.setOutsideTouchable(true);
            contactPopup.setFocusable(true);
            contactPopup.setBackgroundDrawable(new BitmapDrawable());
            popView.findViewById(R.id.pop_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 0 sends an SMS, action 1 calls and action 2 opens the user page; the
                    // popup is closed after each.
                    getRelatedPerson(contactPosition, 0);
                    contactPopup.dismiss();
                }
            });
            popView.findViewById(R.id.pop_callphone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRelatedPerson(contactPosition, 1);
                    contactPopup.dismiss();
                }
            });
            popView.findViewById(R.id.pop_home_pager).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRelatedPerson(contactPosition, 2);
                    contactPopup.dismiss();
                }
            });
        }
        contactPopup.showAsDropDown(view, DensityUtil.dip2px(40), -150);
    }

    /**
     * Indexes jjListBean.person by the strip position. For SMS and call, an empty tel shows an
     * error and stops; an SMS opens with an empty body.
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
                // The user page needs only person.id, so no phone number is required.
                if (person == null) {
                    showError("没有相关人员信息");
                    return;
                }
                showUserCenter(person);
                break;
        }
    }

    /**
     * Besides the toast, it ends any running pull-down with code 1, so a refresh does not stay
     * stuck when an action fails.
     */
    public void showError(String message) {
        refreshView.refreshFinish(1);
        ToastUtil.showMessage(this, message);
    }

    /**
     * call and sendMsg pass the number, and the body for an SMS, to Launcher with the host
     * activity.
     */
    public void call(String number) {
        Launcher.openDial(getActivity(), number);
    }

    public void sendMsg(String number, String msg) {
        Launcher.writeMsg(getActivity(), number, msg);
    }

    /**
     * Builds the page address by formatting person.id into API.WEB_URL_USER_CENTER_OLD. The
     * address is wrapped in a WebViewBundle with a null first argument, stored under "extraInfo",
     * and opened in ShareWebViewActivity.
     */
    public void showUserCenter(WorkSiteResponse.JJListBean.PersonBean person) {
        String url = String.format(API.WEB_URL_USER_CENTER_OLD, person.id);
        WebViewActivity.WebViewBundle webViewBundle = new WebViewActivity.WebViewBundle(null, url);
        Bundle bundle = new Bundle();
        bundle.putParcelable("extraInfo", webViewBundle);
        Launcher.openActivity(getActivity(), ShareWebViewActivity.class, bundle);
    }

}
