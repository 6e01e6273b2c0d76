/*
 * Lists the members of a group chat, taken from the launching intent, and lets a member be removed
 * by swiping a row and confirming in a dialog. Confirming stores the member in pendingDelete and
 * asks the presenter to delete it on the server. On success the presenter calls showSuccess, which
 * drops that member from datas and rebuilds the list. The inner adapter reads datas directly, so
 * it shows whatever list the activity holds at that moment.
 */
package com.selleto.communicate.group.chat_new.personnel;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat_new.chat_list.ConversationListResponse;
import com.selleto.communicate.group.chat_new.personnel.utils.DeleteDialog;
import com.selleto.communicate.group.chat_new.personnel.utils.DividerItemDecoration;
import com.selleto.communicate.group.chat_new.personnel.utils.SwipeRecyclerView;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：群组人员
 */
public class PersonnelActivity extends BaseActivity implements PersonnelContract.View {

    private SwipeRecyclerView mRecyclerView;
    /**
     * Member list from the intent extra "userList"; its entries are copied into datas.
     */
    private List<ConversationListResponse.DatasBean.UserListBean> userListBeen;
    MyAdapter myAdapter;

    PersonnelContract.Presenter presenter;

    /**
     * Chat id from the intent, 0 when the extra is absent; it is handed to the presenter.
     */
    int chatSessionId;

    @Override
    public int getLayoutResId() {
        return R.layout.personnel;
    }

    @Override
    public void initVariable() {

        chatSessionId = getIntent().getIntExtra("chatSessionId", 0);
        userListBeen = getIntent().getParcelableArrayListExtra("userList");
        // datas is its own ArrayList, so removing a member changes it without touching the list
        // that came from the intent.
        datas.addAll(userListBeen);
        presenter = new PersonnelPresenter(this, chatSessionId);
    }

    /**
     * Dismisses whichever of the two dialogs has been created and drops the confirmed member from
     * the list. Either dialog may still be null.
     */
    @Override
    public void showSuccess() {
        if (dialog != null)
            dialog.dismiss();
        if (deleteDialog != null)
            deleteDialog.dismiss();
        // pendingDelete is set only when a deletion is confirmed, so a success with nothing
        // pending just closes the dialogs. Clearing it afterwards keeps a later success from
        // acting on the same entry.
        if (pendingDelete != null && datas != null) {
            datas.remove(pendingDelete);
            pendingDelete = null;
            refreshList(datas);
        }
    }

    /**
     * Member chosen in the confirm dialog, held until the server reply arrives.
     */
    ConversationListResponse.DatasBean.UserListBean pendingDelete;

    /**
     * Created on the first swipe-delete and reused afterwards. Its confirm listener is replaced on
     * each swipe, so it always uses that swipe's position.
     */
    DeleteDialog deleteDialog;

    EJAlertDialog dialog;

    @Override
    public void initView() {
        initTitle();
        mRecyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));  // 布局管理器。
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));    // 添加分割线。
        // 添加Item的Adapter。
        myAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(myAdapter);
        // 菜单点击监听。
        mRecyclerView.setRightClickListener(new SwipeRecyclerView.OnRightClickListener() {
            @Override
            public void onRightClick(final int position, int menuPosition) {
                // Menu entry 0 is delete; other entries do nothing.
                if (menuPosition == 0) {
                    if (deleteDialog == null)
                        deleteDialog = new DeleteDialog(PersonnelActivity.this, "温馨提示", "确认删除该策略？");
                    deleteDialog.setOnConfirmClickListener(new DeleteDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirm() {
                            // The entry is looked up in datas when the user confirms, using the
                            // row position captured at swipe time.
                            pendingDelete = datas.get(position);
                            presenter.deleteData(pendingDelete.getUserId() + "");
                        }
                    });
                    deleteDialog.showPopupWindow();

                }
            }
        });
    }

    public RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("群组人员");
        mTopBar.setRightText("保存  ", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    List<ConversationListResponse.DatasBean.UserListBean> datas = new ArrayList<>();

    /**
     * The list stays hidden until refreshList receives a non-empty list; the members come from the
     * intent extras.
     */
    @Override
    public void initData() {
        mRecyclerView.setVisibility(View.GONE);
        // The presenter's getData only shows and hides the loading dialog; the rows come from
        // datas filled in initVariable.
        presenter.getData();
        refreshList(datas);
    }

    @Override
    public void showErrorMessage(String msg) {
        Toast.makeText(PersonnelActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshList(List<ConversationListResponse.DatasBean.UserListBean> data) {

        // A null list is ignored. An empty list hides the view without replacing datas. Otherwise
        // datas becomes the given list and a fresh adapter is attached, which redraws every row.
        if (data == null)
            return;
        if (data.size() <= 0) {
            mRecyclerView.setVisibility(View.GONE);
            return;
        }

        datas = data;
        mRecyclerView.setVisibility(View.VISIBLE);
        myAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(myAdapter);
    }

    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(PersonnelActivity.this).inflate(R.layout.item_linear1, parent, false));
        }

        /**
         * Only the nickname is bound; the other views found by the ViewHolder keep whatever the
         * layout gives them.
         */
        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            holder.userName.setText(datas.get(position).getUserNickName());
        }

        @Override
        public int getItemCount() {
            // refreshList can replace datas, so the count is read from the current list on each
            // call.
            return datas == null ? 0 : datas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout ll_item;
            public LinearLayout ll_hidden;
            RoundImageView userImage;
            TextView userName, delete;
            CheckBox select;

            public ViewHolder(View view) {
                super(view);
                userImage = (RoundImageView) view.findViewById(R.id.userImage);
                userName = (TextView) view.findViewById(R.id.userName);
                select = (CheckBox) view.findViewById(R.id.select);
                delete = (TextView) view.findViewById(R.id.delete);
                ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
                ll_hidden = (LinearLayout) view.findViewById(R.id.ll_hidden);


            }
        }
    }
}
