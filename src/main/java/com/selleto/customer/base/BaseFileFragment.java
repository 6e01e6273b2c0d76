/*
 * Serves as a base Android fragment for a picture-list page hosted by LiangFangInfoActivity.
 * onAttach reads the folder id, path and documentary id from the arguments and opens a Volley
 * queue, and onCreateView inflates the layout and wires the add and upload controls. The remote
 * list is fetched the first time the page is visible with a positive folder id. The parsed JSON,
 * the add action, the upload action and the post-upload step go to overridable hooks that do
 * nothing here. Shared helpers check connectivity, build video thumbnails, pick out checked items
 * and post items as a multipart upload whose reply is parsed into a BaseResponse.
 */
package com.selleto.customer.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selleto.customer.R;
import com.selleto.customer.activity.LiangFangInfoActivity;
import com.selleto.customer.adapter.FileAdapter;
import com.selleto.customer.bean.Entity;
import com.selleto.customer.bean.PicData;
import com.selleto.customer.interfaces.HttpMultipartPost;
import com.selleto.customer.utils.Const;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.LoadingDialog;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.module.authentic.UserHelper;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment基类
 */
public class BaseFileFragment extends Fragment {
    /**
     * Set in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException; initView needs it already set.
     */
    protected LiangFangInfoActivity activity;
    protected ScrollView sc_pics;
    protected View rootView;
    protected NoScrollGridView gv_pic_list;
    protected View ly_add;
    /**
     * Read from the "documentaryId" argument and sent as the DocumentaryId upload field; stays
     * null when the fragment has no arguments.
     */
    private String documentaryId;
    /**
     * Read from the "LPhotosFolderId" argument; only a positive value lets initData run, and it is
     * substituted into Const.url_getworkPic3.
     */
    protected int lPhotosFolderId;
    protected ImageView iv_upload;
    protected ImageView iv_icon;
    protected TextView tv_msg;
    protected FileAdapter adapter;
    protected MyFileFilter filter;
    protected LoadingDialog dialog;
    protected String path;
    /**
     * Created on each attach in onAttach and stopped in onDetach; initData queues its request
     * here.
     */
    protected RequestQueue newRequestQueue;
    /**
     * Read by both load triggers; while it is true, neither initView nor setUserVisibleHint starts
     * a load.
     */
    protected boolean hasInit = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_image, null);
        initView();
        return rootView;
    }


    //把ScrollView滚动到顶部
    public void svtoTop() {
        // Posting defers the scroll to a later message on the current thread's looper, after
        // already queued work such as a pending layout, so it acts on laid-out content.
        new Handler().post(new Runnable() {
            public void run() {
                sc_pics.smoothScrollTo(0, 0);
            }
        });
    }

    protected void initView() {
        // Relies on activity, which onAttach has set because attach comes before view creation.
        dialog = new LoadingDialog(activity);
        gv_pic_list = (NoScrollGridView) rootView.findViewById(R.id.gv_pics_list);
        ly_add = rootView.findViewById(R.id.ly_add);
        iv_upload = (ImageView) rootView.findViewById(R.id.iv_upload);
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tv_msg = (TextView) rootView.findViewById(R.id.tv_msg);
        sc_pics = (ScrollView) rootView.findViewById(R.id.sc_pics);


        ly_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                take("");
            }
        });

        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        // Covers a page that is already visible when its view is built; setUserVisibleHint covers
        // a page that becomes visible later.
        if (getUserVisibleHint()&&!hasInit&&lPhotosFolderId > 0) {
            initData();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The dialog check drops calls that arrive before initView, because initData calls
        // dialog.show(); such a page is then loaded by the check at the end of initView.
        if (isVisibleToUser&&!hasInit&&lPhotosFolderId > 0&&dialog!=null) {
            initData();
        }
    }

    protected void initData() {
        // Without a network the request is never sent and the dialog is only hidden.
        if(isNetworkConnected(getActivity())){
            dialog.show();
            String url = String.format(Const.url_getworkPic3, lPhotosFolderId);
            ALog.i(url);
            StringRequest request = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A body that is not valid JSON closes the host activity instead of
                            // showing an empty list.
                            if (jsonObject == null) {
                                dialog.hide();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                return;
                            }
                            // This success path does not hide the dialog itself; onGetRemoteData
                            // receives the parsed object.
                            onGetRemoteData(jsonObject);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or HTTP errors only hide the dialog; no message is shown and the
                    // activity stays open.
                    dialog.hide();
                }
            });
            newRequestQueue.add(request);
        }else{
            dialog.hide();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (LiangFangInfoActivity) activity;
        Bundle arguments = getArguments();
        if (arguments != null) {
            path = arguments.getString("path");
            lPhotosFolderId = arguments.getInt("LPhotosFolderId");
            documentaryId = arguments.getString("documentaryId");
        }
        newRequestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (newRequestQueue != null) {
            // Halts the dispatcher threads created in onAttach so they do not outlive the
            // attachment.
            newRequestQueue.stop();
        }
    }

    protected void onGetRemoteData(JSONObject jsonObject) {
    }

    protected void upload() {
    }

    public void take(String type) {
    }

    /**
     * Accepts files whose full path ends with the given type, case-sensitively: with "jpg",
     * /x/a.jpg passes and /x/a.png does not.
     */
    public class MyFileFilter implements FileFilter {
        String type;

        public MyFileFilter(String type) {
            this.type = type;
        }

        @Override
        public boolean accept(File pathname) {
            return pathname.getPath().endsWith(type);
        }
    }

    /**
     * 网络是否链接 true 链接
     */
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network both give false; otherwise the result is the active
        // network's isAvailable flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }



    /**
     * Grabs a frame with MediaMetadataRetriever and center-crops it to width by height; returns
     * null when the source cannot be read or yields no frame.
     */
    @SuppressLint("NewApi")
    protected Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // From API 14 the overload taking a header map is used; older versions use the
            // path-only overload.
            if (Build.VERSION.SDK_INT >= 14)
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                retriever.setDataSource(videoPath);
            // With no time argument the retriever chooses the frame itself.
            bitmap = retriever.getFrameAtTime();

        } catch (RuntimeException ex) {

            // Assume this is a corrupt video file
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up (release() throws IOException on newer APIs)
            }
        }
        if (bitmap == null) return null;

        // extractThumbnail scales, then crops the center: a 1920x1080 frame asked for 200x200 is
        // scaled to about 355x200 and the middle 200x200 is kept.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        return bitmap;
    }


    /**
     * 得到选中的文件
     */
    public ArrayList<PicData> getSelect(ArrayList<PicData> list) {
        // Builds a new list in the original order; the input is not changed, and an empty input
        // gives an empty result.
        ArrayList<PicData> newList = new ArrayList<PicData>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked) {
                newList.add(list.get(i));
            }
        }
        return newList;
    }

    /**
     * 上传所有图片
     */
    public void uploadAllImage(ArrayList<PicData> list, boolean isVideo) {
        ArrayList<Entity> pic = new ArrayList<Entity>();
        for (int i = 0; i < list.size(); i++) {
            // No filtering happens here: every item becomes an Entity, so pass the result of
            // getSelect to upload only checked items.
            pic.add(new Entity(list.get(i).PictureStream, true));
        }
        if (pic.size() > 0) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("apikey", "YOUR_API_KEY"));
            // TypeID is the same -1 for every upload made by this method.
            param.add(new BasicNameValuePair("TypeID", "-1"));
            param.add(new BasicNameValuePair("DocumentaryId", documentaryId));
            param.add(new BasicNameValuePair("UserId", UserHelper.getUser().id + ""));
            // The isVideo field is added only for videos; image uploads omit it rather than
            // sending 0.
            if (isVideo) {
                param.add(new BasicNameValuePair("isVideo", "1"));
            }


            HttpMultipartPost httpMultipartPost = new HttpMultipartPost(activity, pic, param);
            httpMultipartPost.setUrl(Const.urlPostDocumentaryAskImgAdd);
            httpMultipartPost.setCallBackMsg(new HttpMultipartPost.CallBackMsg() {
                @Override
                public void msg(String m) {
                    try {
                        // Status 1 counts as success; any other status shows the server's msg, and
                        // any exception while parsing, including a null result, shows the generic
                        // retry message.
                        BaseResponse response = new GsonBuilder().serializeNulls().create().fromJson(m,BaseResponse.class);
                        if (response.status == 1) {
                            onUploadFinish();
                        } else {
                            ToastUtil.showMessage(activity, "上传失败，请重试("+response.msg +")");
                        }
                    } catch (Exception e) {
                        ToastUtil.showMessage(activity,"上传失败，请重试");
                    }
                }
            });
            httpMultipartPost.execute();
        } else {
            // An empty list sends nothing and only shows this toast.
            Toast.makeText(activity, " 请选择需要上传的图片！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only after a reply with status 1; empty here.
     */
    protected void onUploadFinish() {
    }
}
