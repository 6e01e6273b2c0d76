/*
 * Shows the pictures stored in the local database for one log entry and one user in a grid, and in
 * edit mode lets the user take photos, delete pictures and upload local ones. initVariable reads
 * the entry, the edit flag and the user id from the intent. initView queries rows whose parentID
 * is the entry's Id and whose usedId is the user id, and wraps them in the adapter. The same query
 * runs again after a camera result, a deletion and a successful upload, each time replacing
 * imgListBeanList and the adapter. Upload callbacks from LogRemindPicUploadServices change rows
 * and post messages to handler, which redraws or reloads the grid.
 */
package com.selleto.module.worksitelistlibrary.seepics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.uploadservice.model.PhotoUpload;
import com.selleto.module.api.API;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.view.HeaderGridView;
import com.selleto.module.worksitelistlibrary.R;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.LogRemindPicUploadServices;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.ImgListBean;
import com.selleto.module.worksitelistlibrary.today_remind.logremind.bean.LogListBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

/**
 * Uses the init hooks of BaseActivity for the layout, the intent values, the title bar and the
 * views; all data access goes through DBHelper.db.
 */
public class PicListsGradviewActivity extends BaseActivity {
    private String TAG = PicListsGradviewActivity.class.getSimpleName();
    /**
     * Read from the "userID" extra, or 0 when it is missing; used as the usedId filter in every
     * query and written onto uploaded and captured rows.
     */
    private int userID;
    private HeaderGridView headerGridView;
    /**
     * Request code for CameraActivity; onActivityResult handles only results that carry it
     * together with RESULT_OK.
     */
    public static final int REQUESTCODE = 405;
    /**
     * The entry passed as "DATAS". Its Id is the parentID of every row shown, and its ImgList is
     * rebuilt after each camera result and scanned on upload success.
     */
    LogListBean logListBean;
    /**
     * One delete dialog is shared by all grid cells, and each long click resets its message and
     * its button 0 listener before use.
     */
    EJAlertDialog ejAlertDialog;
    /**
     * Rows currently shown; reassigned on every reload, and deleteLocalPic searches it by Id.
     */
    List<ImgListBean> imgListBeanList;
    /**
     * Replaced on every reload, so the upload callbacks read getDatas from whichever adapter is
     * current at that moment.
     */
    QualityCheckPicAdapter qualityCheckPicAdapter;
    /**
     * Built at the end of initView; button 2 only dismisses it, and button 0 is set again on each
     * upload click.
     */
    EJAlertDialog ejAlertDialog_upload;
    /**
     * Map returned by getUpLoadFile; this class only checks its size before handing it to
     * uploadStandardImg.
     */
    Map<String, List<File>> TodyFileMap;
    /**
     * Created on the thread that creates the activity, so both messages change the adapter and
     * grid there. Message 1 only redraws. Message 2 reloads the rows with this parentID and
     * usedId, as elsewhere, and replaces the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Rebinding re-reads uploadStatus and uploadProgress, which the progress
                    // callback has just written on the same row objects.
                    qualityCheckPicAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    try {
                        imgListBeanList = DBHelper.db.selector(ImgListBean.class)
                                .where("parentID", "=", logListBean.Id)
                                .and("usedId", "=", userID)
                                .findAll();
                        // On a null result the old list and adapter stay on screen.
                        if (imgListBeanList != null) {
                            qualityCheckPicAdapter = new QualityCheckPicAdapter(PicListsGradviewActivity.this, imgListBeanList);
                            headerGridView.setAdapter(qualityCheckPicAdapter);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which is
            // not overridden here, so nothing further happens.
            return false;
        }
    });
    /**
     * From the "isEdit" extra, false by default; it gates the camera button, enabling the upload
     * button, and long-click deletion.
     */
    private boolean isEdit;
    TextView upload_tv;

    @Override
    public int getLayoutResId() {
        return R.layout.ac_piclistgradview;
    }

    @Override
    public void initVariable() {
        logListBean = (LogListBean) getIntent().getSerializableExtra("DATAS");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        userID = getIntent().getIntExtra("userID", 0);

        // Without an entry, the title and the delete dialog are not set up.
        if (logListBean == null) {
            return;
        }
        initTitle();

        ejAlertDialog = new EJAlertDialog(this);

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("图片查看");
        // The camera button exists only in edit mode.
        if (isEdit) {
            mTopBar.addRightBtn(R.drawable.selector_btn_camera, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CL.e(TAG, "拍照片的对象是：" + logListBean.ClassName);
                    // Every shot goes to the same directory under the quality-check base path, and
                    // the path field keeps the last value.
                    path = FileConfig.getQualityCheckBasePath() + "/img/myshot";
                    // The current time in milliseconds is passed as a string in "option1".
                    String current = System.currentTimeMillis() + "";
                    Intent intent = new Intent(PicListsGradviewActivity.this, CameraActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("option1", current);
                    intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
                    intent.putExtra("cName_key", VWLHelper.getUser().ZUname);
                    // The captured file paths come back in onActivityResult under REQUESTCODE.
                    startActivityForResult(intent, REQUESTCODE);
                }
            });
        }
    }

    TextView tv_content;

    private String path;

    @Override
    public void initView() {
        tv_content = (TextView) findView(R.id.tv_content);
        headerGridView = (HeaderGridView) findView(R.id.headerGridView);
        upload_tv = (TextView) findView(R.id.upload_tv);


        // The text shown above the grid comes from the "text" extra.
        String text = getIntent().getStringExtra("text");
        tv_content.setText(text);

        upload_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the click does nothing, and the dialog is not shown.
                if (!NetUtils.isConnected(PicListsGradviewActivity.this, true)) {
                    return;
                }
                ejAlertDialog_upload.setMessage("是否确定一键上传(将上传您选中的所有图片)？");
                // Button 0 is set on every click and replaces the previous listener, so it always
                // calls upload on this activity.
                ejAlertDialog_upload.setButton(0,
                        "确认上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // upload runs before the dialog is dismissed.
                                upload();
                                ejAlertDialog_upload.dismiss();
                            }
                        });
                ejAlertDialog_upload.show();
            }
        });
        // The button starts gray and unclickable; binding any local row in edit mode turns it on.
        changeUpLoadTvState(false);

        try {
            imgListBeanList = DBHelper.db.selector(ImgListBean.class)
                    .where("parentID", "=", logListBean.Id)
                    .and("usedId", "=", userID)
                    .findAll();
            if (imgListBeanList != null) {
                CL.e(TAG, "init从数据库中查找到了多少条数据==" + imgListBeanList.size());
                //判断是否有可显示一键上传按钮
                qualityCheckPicAdapter = new QualityCheckPicAdapter(PicListsGradviewActivity.this, imgListBeanList);
                headerGridView.setAdapter(qualityCheckPicAdapter);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


        // Created after the click listener is registered, but that listener only runs on a click
        // after initView returns, so the dialog already exists by then.
        ejAlertDialog_upload = new EJAlertDialog(this);
        ejAlertDialog_upload.setTitle("温馨提示");
        ejAlertDialog_upload.setButton(2, "我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ejAlertDialog_upload.dismiss();
            }
        });

    }

    /**
     * true enables the button only when isEdit is set; false always disables it. bindData calls it
     * with true for each local row, so any redraw of the grid can switch the button back on.
     */
    private void changeUpLoadTvState(boolean b) {
        if (b) {
            if (isEdit) {
                upload_tv.setBackgroundResource(R.drawable.bg_circle_blue);
                upload_tv.setClickable(true);
            } else {
                upload_tv.setBackgroundResource(R.drawable.bg_circle_gray);
                upload_tv.setClickable(false);
            }
        } else {
            upload_tv.setBackgroundResource(R.drawable.bg_circle_gray);
            upload_tv.setClickable(false);
        }
    }


    /**
     * Disables the button, collects files from the entry and the current adapter rows, and only
     * when the map is non-empty registers callbacks and starts the upload. With a null or empty
     * map nothing is sent, and the button stays gray until a local row is bound again.
     */
    private void upload() {
        CL.e("LogR", "点击上传了");
        changeUpLoadTvState(false);
        TodyFileMap = LogRemindPicUploadServices.getUpLoadFile(logListBean, qualityCheckPicAdapter.getDatas());
        if (TodyFileMap != null && TodyFileMap.size() > 0) {
            CL.e("LogR", "上传个数==" + TodyFileMap.size());
            //回调接口
            LogRemindPicUploadServices.setUploadCallBack(new LogRemindPicUploadServices.UploadCallBack() {
                @Override
                public void uploadProgress(PhotoUpload event) {
                    // Rows are matched by the file name of ImgUrl. For example, a row with
                    // /x/a.jpg matches an event named a.jpg, and every matching row gets the state
                    // and progress and sends its own message.
                    for (ImgListBean imgBean : qualityCheckPicAdapter.getDatas()) {
                        if (new File(imgBean.ImgUrl).getName().equals(event.getName())) {
                            imgBean.uploadStatus = event.getUploadState();
                            imgBean.uploadProgress = event.getProgress();
                            //只显示进度状态
                            CL.e(TAG, "更改进度条");
                            // The redraw goes through handler rather than calling the adapter from
                            // inside the callback.
                            handler.obtainMessage(1, 0).sendToTarget();
                        }

                    }
                }

                @Override
                public void uploadSuccess(PhotoUpload event) {
                    CL.e(TAG, "上传成功接收回调");
                    // This walks logListBean.ImgList, not the adapter rows. A matched row becomes
                    // an uploaded row with the server id and URLs, is saved, and message 2 reloads
                    // the grid from the database.
                    for (ImgListBean imgBean : logListBean.ImgList) {
                        if (new File(imgBean.ImgUrl).getName().equals(event.getName())) {
                            //上传状态更改
                            imgBean.uploadStatus = event.getUploadState();
                            imgBean.uploadProgress = event.getProgress();
                            CL.e(TAG, "上传返回状态==" + imgBean.uploadStatus + "，进度==" + imgBean.uploadProgress + ",图片ID==" + imgBean.Id + ",event.getUpload().getId()==" + event.getId());
                            CL.e(TAG, "数据库中的数据_id==" + imgBean._id);
                            // The event id is turned into a string so that it can replace the
                            // local UUID in Id.
                            imgBean.Id = event.getId() + "";
                            // type 0 makes bindData show the row with the uploaded icon and no
                            // checkbox, and it allows server deletion on long click.
                            imgBean.type = 0;
                            imgBean.SmallImg = event.getSmallImg();
                            imgBean.ImgUrl = event.getImgUrl();
                            imgBean.usedId = userID;
                            imgBean.parentID = logListBean.Id;
                            try {
                                DBHelper.db.saveOrUpdate(imgBean);
                                //刷新界面
                                handler.obtainMessage(2, 0).sendToTarget();

                            } catch (DbException e) {
                                e.printStackTrace();
                                CL.e(TAG, "数据库操作==" + e);
                            }

                        }
                    }
                }

                // Errors are not handled here, so a row keeps whatever state the last progress
                // event wrote into it.
                @Override
                public void uploadError(PhotoUpload event) {
                }

                @Override
                public void uploadFinish(PhotoUpload event) {
                    CL.e(TAG, "=======上传完成======");
                }
            });
            LogRemindPicUploadServices.uploadStandardImg(TodyFileMap, logListBean.Id, "todaylog");
        }
    }

    /**
     * Renders each row by type. Type 0 loads SmallImg with the uploaded icon, type 1 loads the
     * local file with a checkbox, and any other type loads SmallImg with the standard icon.
     */
    class QualityCheckPicAdapter extends CommonAdapter<ImgListBean> {
        public QualityCheckPicAdapter(Context context, List<ImgListBean> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return com.selleto.module.videoworksitelibrary.R.layout.item_media_file;
        }

        @Override
        public void bindData(final ViewHolder holder, final ImgListBean item) {
            ImageView imageView = (ImageView) holder.getView(com.selleto.module.videoworksitelibrary.R.id.iv_content);
            ImageView ivIsUploaded = (ImageView) holder.getView(com.selleto.module.videoworksitelibrary.R.id.iv_is_uploaded);
            final CheckBox cbIsChecked = (CheckBox) holder.getView(com.selleto.module.videoworksitelibrary.R.id.cb_is_checked);
            final TextView tvProgree = (TextView) holder.getView(com.selleto.module.videoworksitelibrary.R.id.tv_progress);
            ivIsUploaded.setVisibility(View.VISIBLE);
            if (item.type == 0) {
                cbIsChecked.setVisibility(View.GONE);
                ImageLoaderTools.loadImage(item.SmallImg, imageView);
                ivIsUploaded.setImageResource(com.selleto.module.videoworksitelibrary.R.mipmap.new_upload_ok_big);
            } else if (item.type == 1) {
                if (isEdit) {
                    // Binding a local row in edit mode has the side effect of enabling the upload
                    // button.
                    changeUpLoadTvState(true);
                }
                ivIsUploaded.setImageResource(com.selleto.module.videoworksitelibrary.R.mipmap.new_no_upload_big);
                cbIsChecked.setVisibility(View.VISIBLE);
                // The checkbox is set from the row every time, because a reused cell may still
                // show the state of another row.
                cbIsChecked.setChecked(item.isChecked);
                ImageLoaderTools.loadImage("file://" + item.ImgUrl, imageView);
            } else {
                cbIsChecked.setVisibility(View.GONE);
                ImageLoaderTools.loadImage(item.SmallImg, imageView);
                ivIsUploaded.setImageResource(com.selleto.module.videoworksitelibrary.R.mipmap.ic_standard);
            }
            // Only statuses 3, 2 and 4 show text. For example, status 3 with progress 45 shows
            // "45%", 2 and 4 show fixed labels, and any other value hides the label.
            if (item.uploadStatus == 3) {
                tvProgree.setVisibility(View.VISIBLE);
                tvProgree.setText(item.uploadProgress + "%");
            } else if (item.uploadStatus == 2) {
                tvProgree.setVisibility(View.VISIBLE);
                tvProgree.setText("等待中");
            } else if (item.uploadStatus == 4) {
                tvProgree.setVisibility(View.VISIBLE);
                tvProgree.setText("上传失败");
            } else {
                tvProgree.setVisibility(View.GONE);
            }

            cbIsChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox state is written back to the row, so the choice outlasts cell
                    // reuse and is the value bindData restores.
                    item.isChecked = cbIsChecked.isChecked();
                    notifyDataSetChanged();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole entry and the cell's adapter position to the preview
                    // screen.
                    previewPic(logListBean, holder.getmPosition());
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Uploaded rows are deleted on the server first and then locally, and local
                    // rows only locally. Other types, and any row outside edit mode, get no
                    // dialog.
                    if (item.type == 0 && isEdit) {
                        // The dialog is shown first, and its message and button are then replaced
                        // for this row.
                        ejAlertDialog.show();
                        ejAlertDialog.setMessage("是否要删除这张未上传的图片,本操作不可逆,请谨慎操作");
                        ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingDialog();
                                RequestParams requestParams = new RequestParams(API.TODAYLOGIMGDEL);
                                requestParams.addParameter("UserId",userID);
                                requestParams.addParameter("imgId",item.Id);
                                // The request carries UserId and imgId, and the response fields
                                // are never read.
                                XHttp.post(requestParams, NullResultBean.class, new RequestCallBack<NullResultBean>() {
                                    @Override
                                    public void onSuccess(NullResultBean entity) {
                                        // Local deletion happens only after the server reports
                                        // success. onError does nothing, so on failure the row
                                        // stays.
                                        deleteLocalPic(item.Id, false);
                                    }

                                    @Override
                                    public void onError(FailedReason failedReason, String message) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        // The loading dialog closes whether the request succeeded
                                        // or failed.
                                        hindLoadingDialog();
                                    }
                                });

                                // The confirmation closes as soon as the request is sent; the
                                // result arrives later through the callback.
                                ejAlertDialog.dismiss();
                            }
                        });

                    }else if (item.type == 1 && isEdit){
                        ejAlertDialog.show();
                        ejAlertDialog.setMessage("是否要删除这张未上传的图片,本操作不可逆,请谨慎操作");
                        ejAlertDialog.setButton(0, "确认删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteLocalPic(item.Id, true);
                                ejAlertDialog.dismiss();
                            }
                        });
                    }
                    // The long press is always consumed, so a click does not also open the
                    // preview.
                    return true;
                }
            });
        }
    }

    /**
     * Response type for the delete request; the fields only give the parser somewhere to put
     * values.
     */
    public class NullResultBean {
        public String datas;
        public String msg;
        public int status;
    }

    /**
     * The preview gets the whole entry plus an index, and the index is the adapter position of the
     * tapped cell.
     */
    private void previewPic(LogListBean logListBean, int position) {
        Intent intent = new Intent(PicListsGradviewActivity.this, NewPicShowActivity.class);
        intent.putExtra("DATAS", logListBean);
        intent.putExtra("Postion", position);
        startActivity(intent);
    }

    /**
     * Removes the first row with the given Id from the list, deletes its file and its database
     * rows for this user, then reloads the grid. When isLocalImg is false, it also posts NewEvent
     * once no http picture is left or the query returns null.
     */
    private void deleteLocalPic(String id, boolean isLocalImg) {
        CL.e(TAG, "删除图片");
        //更新列表，刷新显示id
        for (ImgListBean imgListBean : imgListBeanList) {
            if (imgListBean.Id.equals(id)) {
                // The break below stops the loop right after this removal, so the for-each never
                // reaches its next step on a list changed inside the loop, which would throw
                // ConcurrentModificationException.
                imgListBeanList.remove(imgListBean);
                //删除本地文件
                new File(imgListBean.ImgUrl).delete();
                WhereBuilder builder = WhereBuilder.b();
                builder.and("Id", "=", imgListBean.Id);
                builder.and("usedId","=",userID);
                try {
                    DBHelper.db.delete(ImgListBean.class, builder);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        //判断是否还有未上传的图片显示一键上传按钮
        try {
            // The button goes gray before the reload; binding any local row that is left enables
            // it again.
            changeUpLoadTvState(false);

            imgListBeanList = DBHelper.db.selector(ImgListBean.class)
                    .where("parentID", "=", logListBean.Id)
                    .and("usedId", "=", userID)
                    .findAll();
            CL.e("LogR", "从数据库查找到多少条数据==" + imgListBeanList);
            if (imgListBeanList != null) {
                qualityCheckPicAdapter = new QualityCheckPicAdapter(PicListsGradviewActivity.this, imgListBeanList);
                headerGridView.setAdapter(qualityCheckPicAdapter);

                CL.e("LogR", "进来了1  isLocalcImg==" + isLocalImg);
                if (!isLocalImg) {
                    CL.e("LogR", "进来了  判断有没有网络图片");
                    //判断没有网络图片再重新请求
                    if (isNoContieHttp(imgListBeanList)) {
                        CL.e("LogR", "在这里发送了1");
                        EventBus.getDefault().post(new NewEvent());
                    }
                }
            } else {
                CL.e("LogR", "在这里发送了2");
                if (!isLocalImg) {
                    EventBus.getDefault().post(new NewEvent());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no data; subscribers react to its type alone.
     */
    public class NewEvent {

    }

    private boolean isNoContieHttp(List<ImgListBean> list) {
        boolean isIMGHttp = true;
        for (int i = 0; i < list.size(); i++) {
            ImgListBean imgBean = list.get(i);
            if (imgBean != null && imgBean.ImgUrl != null) {
                if (imgBean.ImgUrl.startsWith("http")) {
                    isIMGHttp = false;
                    break;
                }
            }
        }
        return isIMGHttp;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests or cancelled captures are ignored.
        if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();

            // "resultfile" holds the absolute paths of the captured images.
            ArrayList<String> result = b.getStringArrayList("resultfile");

            CL.e(TAG, "拍摄了多少张图片====" + result.size());
            List<ImgListBean> conList = new ArrayList<>();

            // Each path becomes a local row (type 1) with a random UUID as Id, keyID set to that
            // Id twice joined by an underscore, and both image fields set to the absolute path.
            for (int i = 0; i < result.size(); i++) {
                File f = new File(result.get(i));
                ImgListBean imgBean = new ImgListBean();
                imgBean.type = 1;//本地图片
                imgBean.Id = UUID.randomUUID().toString();
                imgBean.parentID = logListBean.Id;
                imgBean.usedId = userID;
                imgBean.keyID = imgBean.Id + "_" + imgBean.Id;
                CL.e(TAG, "图片id===" + imgBean.Id + ",imgBean.parentID===" + imgBean.parentID);
                imgBean.SmallImg = f.getAbsolutePath();
                imgBean.ImgUrl = f.getAbsolutePath();

                conList.add(imgBean);
            }
            //将上次查找到的数据清除，重新从数据库读取
            try {
                // The old list is cleared and then replaced by a fresh query, and the new captures
                // are added to the result, so ImgList holds the stored rows plus the new ones.
                logListBean.ImgList.clear();
                logListBean.ImgList = DBHelper.db.selector(ImgListBean.class)
                        .where("parentID", "=", logListBean.Id)
                        .and("usedId", "=", userID)
                        .findAll();
                logListBean.ImgList.addAll(conList);
            } catch (DbException e) {
                e.printStackTrace();
            }
            //本地拍摄的图片插到数据库中
            LogRemindPicUploadServices.inSertImgListToDB(logListBean.ImgList);

            //更新UI
            try {
                // The field is reassigned, so the new adapter and deleteLocalPic use the same
                // rows.
                imgListBeanList = DBHelper.db.selector(ImgListBean.class)
                        .where("parentID", "=", logListBean.Id)
                        .and("usedId", "=", userID)
                        .findAll();
                // The grid is rebuilt from the database after the insert, so the new local rows
                // appear with their checkboxes.
                if (imgListBeanList != null) {
                    CL.e(TAG, "init从数据库中查找到了多少条数据==" + imgListBeanList.size());
                    for (ImgListBean imgBean : imgListBeanList) {
                        CL.e(TAG, "init 数据时的type:" + imgBean.type);
                    }
                    qualityCheckPicAdapter = new QualityCheckPicAdapter(PicListsGradviewActivity.this, imgListBeanList);
                    headerGridView.setAdapter(qualityCheckPicAdapter);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

}
