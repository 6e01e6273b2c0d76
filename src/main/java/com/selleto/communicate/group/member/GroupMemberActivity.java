package com.selleto.communicate.group.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat_new.ChatNewActivity;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseActivity implements GroupMemberContract.View {

    ListView lvMember;

    Adapter adapter;
    GroupMemberPresenter presenter;
    private int jjid;
    protected TextView tv_submit;
    protected int isOwnerShow;
    protected boolean isShowChecked;
    List<Integer> fineUserIdList;
    protected String requestUrl;
    public static final String EXTRA_IS_EJUBAO = "EXTRA_IS_EJUBAO";
    public static final String EXTRA_JJ_ID = "EXTRA_JJ_ID";
    public static final String EXTRA_CHECKED_ID = "EXTRA_CHECKED_ID";
    /**
     * This uses the same key string as EXTRA_IS_EJUBAO, so both constants read and write one
     * extra.
     */
    public static final String EXTRA_ID_PEISONGJIA = "EXTRA_IS_EJUBAO";
    public static final String EXTRA_HIDdEN_RADIOBUTTON = "EXTRA_HIDdEN_RADIOBUTTON";
    public static final String EXTRA_TYPEID = "TYPEID";
    private boolean hiddenRadioButton = false;
    protected boolean isEjuBao;
    private int typeID;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_group_member;
    }

    @Override
    public void initVariable() {
        presenter = new GroupMemberPresenter(this);
        requestUrl = API.GET_JJ_ABOUT;
        isOwnerShow = 1;
        // Checked ids arrive dash-separated; for example, "12-7-30" becomes [12, 7, 30]. A
        // non-numeric part throws NumberFormatException. If the extra is empty, fineUserIdList
        // stays null and no row is pre-checked.
        String checkedId = getIntent().getStringExtra(EXTRA_CHECKED_ID);
        hiddenRadioButton = getIntent().getBooleanExtra(EXTRA_HIDdEN_RADIOBUTTON, false);
        if (!StringUtils.isEmpty(checkedId)) {
            String[] ids = checkedId.split("-");
            fineUserIdList = new ArrayList<>();
            for (String id : ids)
                fineUserIdList.add(Integer.valueOf(id));
        }
        isEjuBao = getIntent().getBooleanExtra(EXTRA_IS_EJUBAO, false);
        typeID = getIntent().getIntExtra(EXTRA_TYPEID, 0);
    }

    @Override
    public void initView() {
        initTitle();
        lvMember = (ListView) findView(R.id.lv_member);
        lvMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click opens the member's chat first and then toggles that row's checked state.
                onMemberClick(adapter.getItem(position));
                adapter.setItemChecked(position);
            }
        });
        tv_submit = (TextView) findView(R.id.tv_submit);
        tv_submit.setVisibility(isShowChecked ? View.VISIBLE : View.GONE);
    }

    public void onMemberClick(GroupMemberResponse.Member member) {
        int userId = member.UserId;
        String userName = member.UserNickName;
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("ChatId", member.UserId);
        intent.putExtra("ChatTitle", member.UserNickName);
        startActivity(intent);

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("相关人员");
        mTopBar.addRightBtn(R.mipmap.add_3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMember();
            }
        });

    }

    private void addMember() {
        Intent intent = new Intent(this, GroupMemberAddActivity.class);
        intent.putExtra(EXTRA_JJ_ID, jjid);
        startActivity(intent);
    }


    @Override
    public void initData() {
        NetUtils.isConnected(this);
        jjid = getIntent().getIntExtra(EXTRA_JJ_ID, 0);
        // The id may arrive as an int or a string extra. If the int extra is missing or 0, the
        // string extra is parsed, and parseInt throws NumberFormatException if that is also
        // absent.
        jjid = (jjid == 0 ? Integer.parseInt(getIntent().getStringExtra(EXTRA_JJ_ID)) : jjid);

        // requestUrl is set to GET_JJ_ABOUT in initVariable, so this branch runs only if it is
        // changed before initData. Cached members are shown first, then loadMember refreshes them.
        if (requestUrl.equals(API.GET_JJ_ABOUT_ZL)) {//优先加载有数据的


            List<GroupMemberResponse.Member> promeber = presenter.getPromeber(jjid);

            if (promeber != null && promeber.size() > 0)
                refreshData(promeber);
        }

        presenter.loadMember(isOwnerShow, jjid, requestUrl, typeID);

    }

    @Override
    public void refreshData(List<GroupMemberResponse.Member> members) {
        if (RuleUtils.isEmptyList(members)) {
            showEmptyPage();
        } else {
            // A new adapter is built on every refresh, and the ids passed in through the intent
            // are checked again.
            adapter = new Adapter(this, members, isShowChecked);
            lvMember.setAdapter(adapter);
            adapter.batchItemChecked(fineUserIdList);
        }

    }

    @Override
    public void editSuccess() {
        showToast("设置成功");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Reloads the member list when request 10001 returns RESULT_OK.
                case 10001:
                    initData();
                    break;

                default:
                    break;
            }
        }
    }

    class Adapter extends CommonAdapter<GroupMemberResponse.Member> {
        boolean isShowChecked;

        public Adapter(Context context, List<GroupMemberResponse.Member> datas, boolean isShowChecked) {
            super(context, datas);
            this.isShowChecked = isShowChecked;
        }

        @Override
        public void bindData(ViewHolder holder, final GroupMemberResponse.Member item) {
            holder.setImageUrl(R.id.iv_head, item.UserImg, ImageLoaderTools.getUserIconImageOptions());
            holder.setText(R.id.tv_name, item.UserNickName);
            holder.setText(R.id.tv_role_name, item.RoleName);
            if (isShowChecked) {
                holder.setVisibility(R.id.cb_owner_fine, View.VISIBLE);
                holder.setChecked(R.id.cb_owner_fine, item.isChecked);

            } else {
                holder.setVisibility(R.id.cb_owner_fine, View.GONE);
                //屏蔽
                final SwitchButton view = (SwitchButton) holder.getView(R.id.IsShield);
                // An empty IsCanShield or a value of "0" hides the shield switch. Any other value
                // lets the member be shielded.
                if(!StringUtils.isEmpty(item.IsCanShield)){
                    if(String.valueOf(item.IsCanShield).equals("0")){//不可以屏蔽
                        view.setVisibility(View.GONE);
                    }
                    else{
                        if(hiddenRadioButton){
                            holder.setVisibility(R.id.cb_owner_fine, View.GONE);
                        }else{
                            view.setVisibility(View.VISIBLE);
                        }
                        // The old listener is removed before setChecked. Otherwise, restoring
                        // state on a recycled row would fire the previous row's listener and send
                        // an update.
                        view.setOnCheckedChangeListener(null);
                        view.setChecked(String.valueOf(item.IsShield).equals("1"));//1屏蔽，0不屏蔽（只显示）
                        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The item is updated so that a rebind shows the new state, and
                                // then the server is told "1" to shield or "0" to unshield.
                                item.IsShield = isChecked ? "1" : "0";
                                presenter.updateAnexcuseUser(String.valueOf(item.UserId), isChecked ? "1" : "0");
                            }
                        });
                    }
                }
                else{
                    view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_group_member;
        }

        public void setItemChecked(int position) {
            if (mDatas != null) {
                // This toggles rather than sets, so calling it twice on a row leaves it unchanged.
                // The position must be inside mDatas.
                mDatas.get(position).isChecked = !mDatas.get(position).isChecked;
                notifyDataSetChanged();
            }
        }

        /**
         * For every member whose UserId is in the list, this calls onMemberClick, which starts a
         * chat activity, and then toggles that row.
         */
        public void batchItemChecked(List<Integer> checkedUserId) {
            if (mDatas != null && checkedUserId != null) {
                int count = mDatas.size();
                for (int i = 0; i < count; i++) {
                    if (checkedUserId.contains(mDatas.get(i).UserId)) {
                        onMemberClick(mDatas.get(i));
                        setItemChecked(i);
                    }
                }
            }
        }
    }
}
