/*
 * Runs the screen for composing a complaint or confirmation report with text, photos and chosen
 * members, and hands the result back to the screen that opened it. The presenter, built from the
 * intent's panel type, loads types, pictures and group members, and calls back into this view's
 * methods. The chosen person ids and names live in fineUserId and fineUserName. Both the person
 * picker (through onActivityResult and setFinePerson) and taps on the member grid (through
 * Adapter.setItemChecked and getMemberStr) write them, so the last writer wins. On send, the
 * view's three-argument setResult compresses any existing photos and finishes with a Result
 * parcel.
 */
package com.selleto.communicate.group.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.member.GroupMemberActivity;
import com.selleto.communicate.group.member.GroupMemberResponse;
import com.selleto.communicate.group.panel.fine.OwnerComplaintFineActivity;
import com.selleto.communicate.utils.FastCilckUtil;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.api.API;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

//问题播报发送界面
public class SendPanelActivity extends BaseActivity implements SendPanelContract.View {

    //请求码：选择图片
    public static final int REQUEST_SELECT_PICTURE = 0;
    /**
     * Request code for the person picker; onActivityResult routes a RESULT_OK reply with this code
     * to setFinePerson.
     */
    public static final int REQUEST_FINE_PERSON = 999;
    public static final String EXTRA_PANEL_TYPE = "EXTRA_PANEL_TYPE";
    public static final String EXTRA_PANEL_RESULT = "EXTRA_PANEL_RESULT";
    public static final String EXTRA_JJNAME = "EXTRA_JJNAME";
    public static final String EXTRA_JJID = "EXTRA_JJID";
    /**
     * Key for the chosen ids in the person picker's reply intent; EXTRA_NAME carries the matching
     * names.
     */
    public static final String EXTRA_ID = "ID";
    public static final String EXTRA_NAME = "NAME";
    private String TAG = SendPanelActivity.class.getSimpleName();
    //布局UI
    EditText etContent;
    NoScrollGridView gvPics;
    TextView tvTypeLoading;
    LinearLayout ll_complaint_penalty;
    TextView tv_owner_fine_person;
    NoScrollGridView gv_members;
    //P层
    SendPanelContract.Presenter presenter;
    //类型适配器
    TypeAdapter typeAdapter;
    //图片适配器
    PictureAdapter pictureAdapter;
    //对话框
    private EJAlertDialog createTypeDialog;
    /**
     * Read from EXTRA_PANEL_TYPE, defaulting to 0; the value 1 switches the labels to the
     * complaint-target wording, and it is also passed to the presenter.
     */
    private int parentTypeId;
    private LinearLayout lly_member;
    private String jjName;
    private int jjId;
    /**
     * Selected ids joined with "-" (fineUserName uses "、"); copied into the Result at the moment
     * it is built, so they must be final before sending.
     */
    protected String fineUserId = "";
    protected String fineUserName = "";
    /**
     * Members checked in the member grid, kept in tap order; contains and remove rely on Member
     * equality to avoid duplicates.
     */
    List<GroupMemberResponse.Member> fineUserIdList = new ArrayList<GroupMemberResponse.Member>();//罚款人集合
    /**
     * Assigned only when loadMemberData receives a non-empty list, so it stays null when there are
     * no members.
     */
    Adapter adapter;
    private String memberStr = "";

    /**
     * Empty input is ignored, and no type is added in that case. The dialog cannot be cancelled,
     * so it closes only through its buttons.
     */
    private void showAddTypeDialog() {
        createTypeDialog = EJAlertDialog.buildAlert(this, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is read when the button is clicked, so the text is whatever the user
                // typed, not the empty initial value.
                if (StringUtils.isEmpty(createTypeDialog.getText())) {
                    return;
                }
                presenter.addType(createTypeDialog.getText());
            }
        });
        createTypeDialog.setTitle("新增类别");
        createTypeDialog.showEditText("");
        createTypeDialog.setHintText("请输入类别名称");
        createTypeDialog.setCancelable(false);
        createTypeDialog.show();
    }


    /**
     * position is final so the click listener can use it; the presenter removes the picture at
     * that index in its own list.
     */
    private void showDeletePicDialog(final int position) {
        EJAlertDialog.buildAlert(this, "是否确认移除这张照片？", "确认", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.delPicture(position);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_send_panel;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setRightText("发送", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                // The send goes ahead only when FastCilckUtil.isFastClick returns true. The
                // loading dialog shown here is dismissed by showToast or by the result path in
                // setResult.
                if (FastCilckUtil.isFastClick()) {
                    showLoadingDialog();
                    presenter.send();

                }
            }
        });
        mTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void initVariable() {
        parentTypeId = getIntent().getIntExtra(EXTRA_PANEL_TYPE, 0);
        jjName = getIntent().getStringExtra(EXTRA_JJNAME);
        jjId = getIntent().getIntExtra(EXTRA_JJID, 0);
        // The presenter must exist before initData calls start and before any click handler or
        // result callback uses it.
        presenter = new SendPanelPresenter(this, parentTypeId);
        Log.e(TAG, "==========我要投诉界面了========");
    }

    @Override
    public void initView() {
        initTitle();
        etContent = (EditText) findView(R.id.et_content);
        gvPics = (NoScrollGridView) findView(R.id.gv_pics);
        tvTypeLoading = (TextView) findView(R.id.tv_type_loading);
        ll_complaint_penalty = (LinearLayout) findView(R.id.ll_complaint_penalty);
        tv_owner_fine_person = (TextView) findView(R.id.tv_owner_fine_person);
        gvPics.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ll_complaint_penalty.setVisibility(View.VISIBLE);
        // A type of 1 labels the picker as choosing a complaint target; any other value labels it
        // as choosing a confirmer.
        if (1 == parentTypeId) {
            tv_owner_fine_person.setText("选择投诉对象");
        } else {
            tv_owner_fine_person.setText("选择相关确认人");
        }
        tv_owner_fine_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current hyphen-joined ids are sent along so the picker can show them as
                // checked; its reply returns under REQUEST_FINE_PERSON.
                Intent intent = new Intent(SendPanelActivity.this, OwnerComplaintFineActivity.class);
                intent.putExtra(GroupMemberActivity.EXTRA_JJ_ID, jjId);
                intent.putExtra(GroupMemberActivity.EXTRA_CHECKED_ID, fineUserId);
                startActivityForResult(intent, REQUEST_FINE_PERSON);
            }
        });
        //gvPics点击事件
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the add tile, which PictureAdapter draws for a null entry. For
                // example, with 3 photos the count is 4, and tapping position 3 opens the
                // multi-photo selector.
                if (position == gvPics.getCount() - 1) {
                    Intent intent = new Intent(SendPanelActivity.this, MutiPhotoSelectorActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_PICTURE);
                    return;
                }
                PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
                picBundle.supportDesc=false;
                picBundle.supportVoice=false;
                picBundle.selectPage = position;
                // Each adapter entry becomes a PhotoBean whose id is its index as a string. This
                // includes the trailing add-tile entry, which the next step drops.
                for (int i = 0; i < pictureAdapter.getDatas().size(); i++) {
                    picBundle.photos.add(new PhotoBean("file://" + pictureAdapter.getDatas().get(i), i + ""));
                }
                // Drops the last bean, which came from the add tile, so the viewer shows only real
                // photos and selectPage still matches the tapped index.
                picBundle.photos.remove(picBundle.photos.size() - 1);
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_BUNDLE", picBundle);
                Launcher.openActivity(SendPanelActivity.this, PicShowActivity.class, bundle);
            }
        });

        gvPics.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false on the add tile leaves the long press unhandled, so the add tile
                // can never be deleted.
                if (position == gvPics.getCount() - 1) {
                    return false;
                }
                showDeletePicDialog(position);
                return true;
            }
        });

        //群成员
        lly_member = (LinearLayout) findView(R.id.lly_member);
        gv_members = (NoScrollGridView) findView(R.id.gv_members);
        gv_members.setOverScrollMode(View.OVER_SCROLL_NEVER);
        lly_member.setVisibility(View.VISIBLE);
        gv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the member's check state; Adapter also updates the selected list and the
                // joined id and name strings.
                adapter.setItemChecked(position);
            }
        });
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showLoadTypesProgress() {

    }

    @Override
    public void showLoadTypesErrorDialog() {
        EJAlertDialog.buildAlert(this, "Sorry,图片类别加载失败", "重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.getTypes();
            }
        }).show();
    }

    @Override
    public void showTypes(List<PanelTypeResponse.PanelType> datas) {
        tvTypeLoading.setVisibility(View.GONE);
        // The type list itself is not shown. A successful type load only hides the loading label
        // and starts the member request, with 0 as its first argument and the current jjId.
        presenter.loadMemberDatas(0, jjId, API.GET_JJ_ABOUT);

    }

    @Override
    public void hideTypesView() {
    }

    @Override
    public void showAddTypesErrorDialog(final String typeName) {
        EJAlertDialog.buildAlert(this, "Sorry,图片类别添加失败", "重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.addType(typeName);
            }
        }).show();
    }

    @Override
    public void loadMemberData(List<GroupMemberResponse.Member> members) {
        // With no members the grid is hidden, and adapter stays null.
        if (RuleUtils.isEmptyList(members)) {
            gv_members.setVisibility(View.GONE);
        } else {
            // The 0 layout id is not used by the constructor, and false is stored as
            // needSelectType.
            adapter = new Adapter(this, members, 0, false);
            gv_members.setAdapter(adapter);
        }
    }

    @Override
    public void loadMemberError() {

    }

    //显示图片
    @Override
    public void showPictures(List<String> paths) {
        // A new adapter is built on every update, so the grid always shows the list the presenter
        // last passed in.
        pictureAdapter = new PictureAdapter(this, paths);
        gvPics.setAdapter(pictureAdapter);
    }

    @Override
    public String getDesc() {
        return etContent.getText().toString();
    }

    @Override
    public PanelTypeResponse.PanelType getSelectedType() {
        // Always null, so onBackPressed's type check always passes, and any type in the Result
        // comes from the presenter's argument.
        return null;
    }

    @Override
    public String getJJName() {
        return jjName;
    }

    /**
     * An overload distinct from Activity.setResult(int, Intent). Only paths that exist on disk are
     * compressed, and the compressed copies replace them in the Result. For example, with two
     * paths of which one is missing, files has one entry and the Result lists one compressed path.
     */
    @Override
    public void setResult(final String desc, final List<String> pictures,
                          final PanelTypeResponse.PanelType type) {
        showLoadingDialog();
        List<File> files = new ArrayList<>();
        for (String path : pictures) {
            if (new File(path).exists()) {
                files.add(new File(path));
                CL.e(TAG, "路径===" + path);
                CL.e(TAG, "压缩之前的大小===" + new File(path).length() / 1024);
            }
        }

        if (files.size() > 0) {
            // Compression runs asynchronously, and the result is set and the activity finished
            // only in onSuccess; 3 is the gear passed to the Luban library.
            Luban.compress(this, files)
                    .putGear(3)
                    .launch(new OnMultiCompressListener() {
                        @Override
                        public void onStart() {
                            CL.e(TAG, "回调开始压缩");
                        }

                        @Override
                        public void onSuccess(List<File> fileList) {
                            // fineUserId and fineUserName are read when compression finishes, so a
                            // change made while compressing is included.
                            hindLoadingDialog();
                            ArrayList<String> strings = new ArrayList<String>();
                            for (File f : fileList) {
                                CL.e(TAG, "压缩之后的大小===" + f.length() / 1024);
                                CL.e(TAG, "压缩之后的路径===" + f.getPath());
                                strings.add(f.getPath());
                            }
                            Intent data = new Intent();
                            data.putExtra(EXTRA_PANEL_RESULT, new Result(desc, fineUserId, fineUserName, strings, type));
                            CL.e(TAG, "type====" + String.valueOf(type));
                            // Inside the listener this resolves to Activity's two-argument
                            // setResult, not the three-argument overload above.
                            setResult(RESULT_OK, data);
                            finish();
                            CL.e(TAG, "压缩结束");
                        }

                        // On a compression error the activity stays open, no result is set, and
                        // the loading dialog is dismissed with a message to the user.
                        @Override
                        public void onError(Throwable e) {
                            CL.e(TAG, "压缩出错");
                            showToast("图片压缩失败，请重试");
                        }
                    });
        } else {
            // No listed file exists, so the original paths are passed on uncompressed, copied into
            // an ArrayList because Result needs that type.
            Intent data = new Intent();
            data.putExtra(EXTRA_PANEL_RESULT, new Result(desc, fineUserId, fineUserName,
                    new ArrayList<String>(pictures),type));
            CL.e(TAG, "投诉ID=" + fineUserId + ",投诉对象=" + fineUserName);
            setResult(RESULT_OK, data);
            hindLoadingDialog();
            finish();
        }
    }

    /**
     * Any message sent through here also dismisses the loading dialog, which ends the send flow on
     * errors reported by the presenter.
     */
    @Override
    public void showToast(String msg) {
        hindLoadingDialog();
        ToastUtil.showMessage(this, msg);
    }

    /**
     * An empty name restores the prompt text for the current panel type. Both fields are
     * overwritten directly without touching fineUserIdList, so a later tap in the member grid
     * recomputes and replaces them.
     */
    public void setFinePerson(String fineUserId, String fineUserName) {
        if (!StringUtils.isEmpty(fineUserName)) {
            tv_owner_fine_person.setText(fineUserName);
        } else {
            if (1 == parentTypeId) {
                tv_owner_fine_person.setText("点击选择投诉对象");
            } else {
                tv_owner_fine_person.setText("点击选择相关确认人");
            }
        }
        this.fineUserId = fineUserId;
        this.fineUserName = fineUserName;
    }

    @Override
    public String getFinePersonIds() {
        return fineUserId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed replies are ignored, so the current pictures and selection stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                //选择图片
                if (presenter != null) {
                    // The selector returns the chosen paths under the "photos" key; the presenter
                    // merges them and pushes the list back through showPictures.
                    presenter.handleSelectPics(data.getStringArrayListExtra("photos"));
                }
            } else if (requestCode == REQUEST_FINE_PERSON) {
                //选择人员
                setFinePerson(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_NAME));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exits at once only when there is at most one picture entry (just the add tile) and the
        // text is empty. For example, with one photo the size is 2, so the quit dialog is shown
        // instead.
        if (getSelectedType() == null && pictureAdapter.getDatas().size() <= 1 &&
                StringUtils.isEmpty(etContent.getText().toString())) {
            super.onBackPressed();
        } else {
            showQuitDialog();
        }
    }

    /**
     * Confirming finishes without setting a result, so the caller receives no Result.
     */
    private void showQuitDialog() {
        EJAlertDialog.buildAlert(this, "确认退出编辑吗？", "退出", "取消", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    //类型适配器
    static class TypeAdapter extends CommonAdapter<PanelTypeResponse.PanelType> {
        /**
         * When true, tapping a type always selects it; when false, tapping the selected type
         * clears it.
         */
        private boolean needSelectType;

        public TypeAdapter(Context context, List<PanelTypeResponse.PanelType> datas, int
                layoutResId, boolean needSelectType) {
            super(context, datas);
            this.needSelectType = needSelectType;
        }

        @Override
        public int getLayoutId() {
            return R.layout.wsc_item_type;
        }

        @Override
        public void bindData(ViewHolder holder, PanelTypeResponse.PanelType data) {
            TextView textView = (TextView) holder.getView(R.id.tv_type);
            textView.setText(data.name);
            textView.setSelected(data.enabled);
        }

        /**
         * Keeps at most one type enabled. For example, with A enabled and needSelectType false,
         * tapping A leaves none enabled; with true, A stays enabled; tapping B enables B and
         * clears A.
         */
        public void onItemClick(int position) {
            for (int i = 0; i < getDatas().size(); i++) {
                if (i == position) {
                    if (needSelectType) {
                        getDatas().get(i).enabled = true;
                    } else {
                        getDatas().get(i).enabled = !getDatas().get(i).enabled;
                    }
                } else {
                    getDatas().get(i).enabled = false;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the first enabled type, or null for an empty list or when none is enabled.
         */
        public PanelTypeResponse.PanelType getSelectedItem() {
            if (RuleUtils.isEmptyList(getDatas())) {
                return null;
            }
            for (PanelTypeResponse.PanelType type : getDatas()) {
                if (type.enabled) {
                    return type;
                }
            }
            return null;
        }
    }

    //图片适配器
    static class PictureAdapter extends CommonAdapter<String> {
        public PictureAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.wsc_item_picture;
        }

        /**
         * A null entry is the add tile and gets the add-picture icon; any other entry is loaded as
         * a local file URI.
         */
        @Override
        public void bindData(ViewHolder holder, String data) {
            if (data == null) {
                holder.setImageResource(R.id.iv_content, R.drawable.cz_add_pic_selector);
            } else {
                holder.setImageUrl(R.id.iv_content, "file://" + data, ImageLoaderTools
                        .getDisplayImageOptions());
            }
        }
    }

    //成员适配器
    class Adapter extends CommonAdapter<GroupMemberResponse.Member> {
        private boolean needSelectType;

        public Adapter(Context context, List<GroupMemberResponse.Member> datas, int
                layoutResId, boolean needSelectType) {
            super(context, datas);
            this.needSelectType = needSelectType;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_group_newmember;
        }

        @Override
        public void bindData(ViewHolder holder, GroupMemberResponse.Member data) {
            // Shows "nickname(role)", and the selected state mirrors isChecked so the drawable can
            // mark checked members.
            TextView textView = (TextView) holder.getView(R.id.tv_member);
            textView.setText(data.UserNickName + "(" + data.RoleName + ")");
            textView.setSelected(data.isChecked);
        }

        /**
         * Toggles one member and keeps fineUserIdList in step: a checked member is added once, and
         * an unchecked one is removed. The joined strings are then rebuilt and the grid redrawn.
         */
        public void setItemChecked(int position) {
            if (mDatas != null) {
                mDatas.get(position).isChecked = !mDatas.get(position).isChecked;
                if (mDatas.get(position).isChecked) {
                    if (!fineUserIdList.contains(mDatas.get(position))) {
                        fineUserIdList.add(mDatas.get(position));
                    }
                } else {
                    if (fineUserIdList.contains(mDatas.get(position))) {
                        fineUserIdList.remove(mDatas.get(position));
                    }
                }
                Log.e(TAG, "fineUserIdList里面的大小=========" + fineUserIdList.size());
                getMemberStr();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据选中的群成员拼接昵称与ID
     */
    private void getMemberStr() {
        // Rebuilds memberStr, fineUserId and fineUserName from fineUserIdList, in check order,
        // replacing whatever the person picker last set.
        StringBuilder builder = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        StringBuilder builder3 = new StringBuilder();
        for (int i = 0; i < fineUserIdList.size(); i++) {
            builder.append(fineUserIdList.get(i).UserNickName);
            builder.append(",");
            builder2.append(fineUserIdList.get(i).UserId);
            builder2.append("-");
            builder3.append(fineUserIdList.get(i).UserNickName);
            builder3.append("、");
            fineUserId = fineUserId + fineUserIdList.get(i).UserId;
            fineUserName = fineUserName + fineUserIdList.get(i).UserNickName;
            if (fineUserIdList.size() > 1 && i != fineUserIdList.size() - 1) {
                fineUserId = fineUserId + "-";
                fineUserName = fineUserName + "、";
            }

        }
        // Each builder ends with one extra separator, which substring removes. For example,
        // members A (id 7) and B (id 9) give memberStr "A,B", fineUserId "7-9" and fineUserName
        // "A、B".
        memberStr = (fineUserIdList.isEmpty()) ? "" : builder.toString().substring(0, builder
                .toString().length() - 1);

        // An empty selection yields "" for all three strings, which setResult then passes on as no
        // chosen person.
        fineUserId = (fineUserIdList.isEmpty()) ? "" : builder2.toString().substring(0,
                builder2.toString().length() - 1);
        fineUserName = (fineUserIdList.isEmpty()) ? "" : builder3.toString().substring(0,
                builder3.toString().length() - 1);
        Log.e(TAG, "memberStr=========" + memberStr);
        Log.e(TAG, "fineUserId=========" + fineUserId);
        Log.e(TAG, "fineUserName=========" +  fineUserName);
    }

    //结果
    public static class Result implements Parcelable {
        /**
         * The payload returned to the opener under EXTRA_PANEL_RESULT; type is null unless the
         * presenter passes one.
         */
        public String desc;
        public ArrayList<String> pictures;
        public PanelTypeResponse.PanelType type;
        public String fineUserIds;
        public String fineUserNames;

        public Result(String desc, String fineUserIds, String fineUserNames, ArrayList<String>
                pictures, PanelTypeResponse.PanelType type) {
            this.desc = desc;
            this.fineUserIds = fineUserIds;
            this.fineUserNames = fineUserNames;
            this.pictures = pictures;
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here (desc, ids, names, pictures, type) must match the read order in
         * Result(Parcel), or the fields are restored into the wrong places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.desc);
            dest.writeString(this.fineUserIds);
            dest.writeString(this.fineUserNames);
            dest.writeStringList(this.pictures);
            dest.writeParcelable(this.type, flags);
        }

        protected Result(Parcel in) {
            this.desc = in.readString();
            this.fineUserIds = in.readString();
            this.fineUserNames = in.readString();
            // Pairs with writeStringList, restoring the paths as a new ArrayList.
            this.pictures = in.createStringArrayList();
            // PanelType's class loader is passed so the nested Parcelable can be rebuilt when the
            // parcel is read in another component.
            this.type = in.readParcelable(PanelTypeResponse.PanelType.class.getClassLoader());
        }

        /**
         * Android needs this static CREATOR field to rebuild a Result from the reply intent's
         * extras.
         */
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                return new Result(source);
            }

            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    }
}
