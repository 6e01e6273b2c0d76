/*
 * Shows a two-column grid of photos kept in a local folder and photos parsed from server JSON,
 * lets the user take more photos and uploads the checked local ones. onGetRemoteData fills
 * remotePics and then calls getLocalImage, which scans the folder, merges both lists into allPics
 * and binds a new adapter. Camera results and upload completion rebuild the lists. Selection and
 * upload only read localPics, so remote pictures are only shown and previewed.
 */
package com.selleto.customer.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selleto.customer.R;
import com.selleto.customer.adapter.FileAdapter;
import com.selleto.customer.base.BaseFileFragment;
import com.selleto.customer.bean.PicData;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将在这里加载本地的图片
 *
 */
public class ImageFragment extends BaseFileFragment {

    /**
     * remotePics is replaced as a whole in onGetRemoteData. localPics is only appended to by
     * getLocalImage, so it must be cleared before each rescan. allPics is their combined, reversed
     * copy that the adapter shows.
     */
    public ArrayList<PicData> remotePics = new ArrayList<>();

    public ArrayList<PicData> localPics = new ArrayList<>();

    public ArrayList<PicData> allPics = new ArrayList<>();

    /**
     * A negative request code makes the platform start the preview without returning a result, so
     * closing it does not reach onActivityResult.
     */
    private static final int PREVIEW = -1;

    @Override
    protected void initView() {
        super.initView();
        iv_icon.setImageResource(R.drawable.selector_btn_camera_big);
        tv_msg.setText("拍摄照片");
        gv_pic_list.setNumColumns(2);
    }

    @Override
    public void take(String addressInfo) {
        // Passes the same folder that getLocalImage scans. The result for request code 1 returns
        // to onActivityResult, which rescans on RESULT_OK.
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("leftBottomText", UserHelper.getUser().trueName);
        intent.putExtra("addressInfo", addressInfo);
        startActivityForResult(intent, 1);
    }

    private void getLocalImage() {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        filter = new MyFileFilter(".jpg");
        // The upload button is enabled only when the folder holds at least one .jpg. The grid is
        // hidden only when there are neither local nor remote pictures.
        if (file.listFiles(filter).length < 1) {
            iv_upload.setImageResource(R.mipmap.btn_upload_pic_disable);
            iv_upload.setEnabled(false);
        } else {
            iv_upload.setImageResource(R.drawable.selector_btn_upload_pic);
            iv_upload.setEnabled(true);
        }
        if (file.listFiles(filter).length < 1 && remotePics.size() == 0) {
            sc_pics.setVisibility(View.GONE);
            dialog.hide();
            return;
        }
        sc_pics.setVisibility(View.VISIBLE);
        File[] files = file.listFiles(filter);
        for (int i = 0; i < files.length; i++) {
            PicData picData = new PicData();
            picData.PictureStream = files[i].getPath();
            // New local pictures start checked, so all of them are selected for upload by default.
            picData.isChecked = true;
            localPics.add(picData);
        }
        allPics.clear();
        allPics.addAll(remotePics);
        allPics.addAll(localPics);
        // Reversing remote then local puts the local pictures first. With remote R1,R2 and local
        // L1,L2,L3, the grid shows L3,L2,L1,R2,R1.
        Collections.reverse(allPics);
        dialog.dismiss();

        adapter = new FileAdapter(activity, allPics);

        adapter.setOnSelectListener(select);
        gv_pic_list.setAdapter(adapter);
        gv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
                int size = allPics.size();

                for (int i = 0; i < size; i++) {
                    if (localPics != null && i < localPics.size()) {
                        picBundle.photos.add(new PhotoBean("file://" + allPics.get(i).PictureStream, ""));
                    } else {
                        picBundle.photos.add(new PhotoBean(allPics.get(i).PhotosId, allPics.get(i).SmallPics, allPics.get(i).PictureStream, allPics.get(i).MP3Url, allPics.get(i).PictureDesc));
                    }
                }
                picBundle.selectPage = position;
                startPicPreview(picBundle);
            }
        });
        hasInit = true;
        svtoTop();
    }

    /**
     * 打开图片预览界面
     */
    public void startPicPreview(PicShowActivity.PicBundle picBundle) {
        Intent intent = new Intent(getActivity(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        startActivityForResult(intent, PREVIEW);
    }


    @Override
    protected void onGetRemoteData(JSONObject json) {
        JSONArray JJImgList = json.optJSONArray("JJImgList");
        Log.i("test", "JJImgList+====" + JJImgList);
        // A missing or empty JJImgList leaves the previous remotePics in place. The single ImgUrl
        // fills both the full picture and the thumbnail.
        if (JJImgList != null && JJImgList.length() > 0) {
            remotePics = new ArrayList<PicData>();
            for (int i = 0; i < JJImgList.length(); i++) {
                JSONObject obj = JJImgList.optJSONObject(i);
                PicData picData = new PicData();
                picData.PictureStream = obj.optString("ImgUrl");
                picData.MP3Url = obj.optString("MP3Url");
                picData.PhotosId = obj.optString("PhotosId");
                picData.SmallPics = obj.optString("ImgUrl");
                picData.PictureDesc = obj.optString("PictureDesc");
                remotePics.add(picData);
            }
        }
        getLocalImage();
    }

    protected FileAdapter.onSelect select = new FileAdapter.onSelect() {

        @Override
        public void onSelect() {
            // The upload button is enabled exactly when at least one local picture is checked.
            ArrayList<PicData> selectList = getSelect(localPics);
            if (selectList.size() == 0) {
                iv_upload.setImageResource(R.mipmap.btn_upload_pic_disable);
                iv_upload.setEnabled(false);
            } else {
                iv_upload.setImageResource(R.drawable.selector_btn_upload_pic);
                iv_upload.setEnabled(true);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, triggers a rescan. localPics is cleared first
        // because getLocalImage appends and would otherwise list every file twice.
        if (resultCode == Activity.RESULT_OK) {
            localPics.clear();
            getLocalImage();
        }
    }

    @Override
    protected void upload() {
        final EJAlertDialog dialog = new EJAlertDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("是否确定上传图片（将上传您选中的所有图片）？");
        dialog.setButton(0, "确认上传", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<PicData> selectList = getSelect(localPics);
                uploadAllImage(selectList, false);

            }
        });
        dialog.setButton(2, "我再想想", null);
        dialog.show();
    }


    @Override
    protected void onUploadFinish() {
        // Deletes the uploaded files so the next scan does not show them again, clears all three
        // lists and reloads through initData.
        ArrayList<PicData> selectList = getSelect(localPics);

        for (int i = 0; i < selectList.size(); i++) {
            File f = new File(selectList.get(i).PictureStream);
            try {
                f.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allPics.clear();
        remotePics.clear();
        localPics.clear();
        initData();
        activity.resuCode = 300;
    }
}
