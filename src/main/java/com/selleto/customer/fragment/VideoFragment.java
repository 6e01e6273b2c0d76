/*
 * Lists videos for upload: a remote video, added when the server response names one, plus every
 * .mp4 file found in the local folder path, shown in a one-column grid. BaseFileFragment supplies
 * the shared views, dialog, path and upload helpers. This subclass fills them through
 * onGetRemoteData, getLocalImage and the select callback. A recording returns through
 * onActivityResult, which rescans the folder. An upload sends one checked local video, then
 * deletes the uploaded files and reloads everything through initData.
 */
package com.selleto.customer.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.FileAdapter;
import com.selleto.customer.base.BaseFileFragment;
import com.selleto.customer.bean.PicData;
import com.selleto.customer.utils.HttpUtil;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.module.camera.video_play.VideoPlayActivity;
import com.selleto.module.camera.video_recorder.VideoRecorderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class VideoFragment extends BaseFileFragment {
    public ArrayList<PicData> allVideo = new ArrayList<>();
    public ArrayList<PicData> remoteVideo = new ArrayList<>();
    public ArrayList<PicData> localVideo = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        iv_icon.setImageResource(R.drawable.selector_btn_video_big);
        tv_msg.setText("拍摄视频");
        gv_pic_list.setNumColumns(1);
        gv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes allVideo, the same list the adapter shows, so remote and
                // local entries play the same way.
                bundle.putString("videoUrl", allVideo.get(position).PictureStream);
                Launcher.openActivity(getActivity(), VideoPlayActivity.class, bundle);
            }
        });
    }

    @Override
    public void take(String number) {
        Intent intent = new Intent(getActivity(), VideoRecorderActivity.class);
        intent.putExtra("outputPath", path);
        // The recorder writes into the folder that getLocalImage scans, so a RESULT_OK return only
        // needs a rescan.
        startActivityForResult(intent, 1);
    }

    /**
     * Any message triggers a rescan. The thumbnail thread also posts its Runnable here, so list
     * and adapter updates run on the thread that created the fragment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getLocalImage();
        }
    };

    /**
     * Rebuilds the grid from remoteVideo and a scan of path. It appends to localVideo without
     * clearing it, so callers clear localVideo before a rescan.
     */
    private void getLocalImage() {
        File file = new File(path);
        // Creating the folder lets listFiles return an array; for a missing directory it would
        // return null.
        if (!file.exists())
            file.mkdirs();

        filter = new MyFileFilter(".mp4");
        // Upload stays enabled only while at least one local .mp4 exists; remote videos alone
        // never enable it.
        if (file.listFiles(filter).length < 1) {
            iv_upload.setImageResource(R.mipmap.btn_upload_video_disable);
            iv_upload.setEnabled(false);
        } else {
            iv_upload.setImageResource(R.drawable.selector_upload_vedio);
            iv_upload.setEnabled(true);
        }

        // With neither local files nor a remote video, the list is hidden and no adapter is bound.
        if (file.listFiles(filter).length < 1 && remoteVideo.size() == 0) {
            sc_pics.setVisibility(View.GONE);
            dialog.dismiss();
            return;
        } else
            sc_pics.setVisibility(View.VISIBLE);
        File[] files = file.listFiles(filter);
        for (int i = 0; i < files.length; i++) {
            PicData data = new PicData();
            data.PictureStream = files[i].getPath();
            // Local videos start checked, so every file found is selected for upload by default.
            data.isChecked = true;
            localVideo.add(data);
        }
        allVideo.clear();
        allVideo.addAll(remoteVideo);
        allVideo.addAll(localVideo);
        // Reversing puts the local files first and the remote video last; for example, remote [R]
        // and local [a, b] give [b, a, R].
        Collections.reverse(allVideo);
        adapter = new FileAdapter(activity, allVideo);
        adapter.setOnSelectListener(select);
        gv_pic_list.setAdapter(adapter);
        hasInit = true;
        dialog.dismiss();
        svtoTop();
    }

    @Override
    protected void onGetRemoteData(JSONObject response) {
        // Without a videoImg value the remote video is skipped and only local files are listed.
        if (TextUtils.isEmpty(response.optString("videoImg"))) {
            getLocalImage();
        } else {
            String videoUrl = response.optString("VideoUrl");
            final PicData rVideo = new PicData();
            rVideo.PictureStream = videoUrl;
            String type = HttpUtil.getCurrentNetworkType(activity);
            // The remote video is added only on Wi-Fi or 4G, after a 200x400 thumbnail is built
            // off the UI thread. On other networks only the local files are listed.
            if (("Wi-Fi".equals(type) || "4G".equals(type)) && rVideo.bitmap == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = createVideoThumbnail(rVideo.PictureStream, 200, 400);
                        // extractThumbnail scales and centre-crops to 200x400. If no bitmap
                        // results, rVideo.bitmap stays unset and the entry is still added.
                        bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 400);
                        if (bitmap != null) {
                            rVideo.bitmap = bitmap;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                remoteVideo.add(rVideo);
                                getLocalImage();
                            }
                        });
                    }
                }).start();
            } else {
                hasInit = true;
                dialog.hide();
                getLocalImage();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers a rescan, and localVideo is cleared first so
        // files are not listed twice.
        if (resultCode == Activity.RESULT_OK) {
            localVideo.clear();
            getLocalImage();
        }
    }

    @Override
    protected void upload() {
        // Only one selected local video can go per upload; two or more stop here with a toast.
        if (getSelect(localVideo).size() > 1) {
            ToastUtil.showMessage(activity, "一次只能上传一段视频");
            return;
        }
        EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否确认上传视频？如果您已经上传过视频，新的视频将会覆盖之前上传的视频，请谨慎操作。");
        dialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selection is read again when the upload is confirmed.
                uploadAllImage(getSelect(localVideo), true);
            }
        });
        dialog.setButton(2, "我再想想", null);
        dialog.show();
    }

    @Override
    protected void onUploadFinish() {
        // Deletes the local files just uploaded; File.delete reports failure by returning false,
        // and that result is ignored.
        ArrayList<PicData> list = getSelect(localVideo);
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i).PictureStream);
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allVideo.clear();
        remoteVideo.clear();
        localVideo.clear();
        // All three lists are cleared before initData reloads, so the remote and local entries are
        // rebuilt from scratch.
        initData();
        activity.resuCode = 300;
    }

    protected FileAdapter.onSelect select = new FileAdapter.onSelect() {
        @Override
        public void onSelect() {
            // The adapter calls this on each selection change; only checked local videos enable
            // upload.
            if (getSelect(localVideo).size() == 0) {
                iv_upload.setImageResource(R.mipmap.btn_upload_video_disable);
                iv_upload.setEnabled(false);
            } else {
                iv_upload.setImageResource(R.drawable.selector_upload_vedio);
                iv_upload.setEnabled(true);
            }
        }
    };
}
