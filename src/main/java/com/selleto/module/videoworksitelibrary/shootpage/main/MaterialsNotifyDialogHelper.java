/*
 * Builds and runs a dialog where the user picks a delivery date for a material order, sets a
 * brand, a model and a count for each material row, attaches order images, and posts the result to
 * the server. Both constructors store the values they are given and call init, which inflates the
 * layout and wires its buttons, then calls initData to set up the date picker, insert a header row
 * at index 0 of the material list and bind the image grid. Brand and model choices are fetched
 * over HTTP, and each opens a second dialog that writes the pick into the row held in
 * currentSelectPosition. The host Activity must pass its onActivityResult calls on to this class
 * so that camera and gallery results reach the image list. It must also call setOnSubmitClick
 * before a submission can succeed.
 */
package com.selleto.module.videoworksitelibrary.shootpage.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.ProgressCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.adapter.MaterialStandardImageAdapter;
import com.selleto.module.videoworksitelibrary.view.QualityPicShowActivity;
import com.google.gson.Gson;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.xutils.http.RequestParams;

/**
 * Each instance owns one dialog. The material rows, the image list and the picker state are fields
 * shared by the nested adapters and the network callbacks, so all of them read and change the same
 * datasBeanList and MaterialStandard objects.
 */
public class MaterialsNotifyDialogHelper {
    private Activity context;
    private Dialog mDialog;
    private int photoFolderId;
    private String photoFolderName;

    private TextView tvRemindDetail;
    private TextView time_none;
    private TextView supplierName;
    private TextView tvOwnerName;
    private TextView tvPerson;
    private ImageView ivCallPhone;
    private ImageView ivOwnerCallPhone;
    private Spinner spReason;

    private DatePicker dpDate;
    private Button btnCommit;
    private TextView tv_WithoutThisMaterial;

    private ListView materialsList;
    private InfoAdapter infoAdapter;
    /**
     * These are the rows of the material table. initData inserts an empty header bean at index 0,
     * so real materials start at index 1, and every loop that writes counts skips position 0. The
     * constructor replaces this default with the caller's list reference, so that insert also
     * changes the list the caller holds.
     */
    private List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> datasBeanList = new ArrayList<>();

    private OnSubmitClick onSubmitClick;
    private String TargetName;
    private String TargetTel;
    private String MaterialName;
    /**
     * initData reads this by fixed character positions as year, month and day. A shorter string
     * throws StringIndexOutOfBoundsException and non-digit parts throw NumberFormatException, both
     * while the object is being built.
     */
    private String ExecutionTime;
    /**
     * This is the boundary date that the picked date is checked against on submit. It is also
     * printed in the refusal notice.
     */
    private String minTime;
    private String updateTime;
    private String uName;
    private String uTel;
    private String MaterialTemindTypeName;
    /**
     * These hold the brand and model lists shown last. The checked flags set by the pickers stay
     * on these beans.
     */
    private List<BrandReponse.DatasBean> brandList = new ArrayList<>();
    private List<ModelResponse.DatasBean> modelList = new ArrayList<>();
    private MaterialsNotifyResponse.DatasBean.MaterialStandardBean MaterialStandard;

    /**
     * Year, 1-based month and day parsed from ExecutionTime. The month is shifted to 0-based when
     * it is passed to DatePicker.init.
     */
    int minYear, minMonth, minDay;

    /**
     * Stores the caller's data and builds the dialog at once. With this overload uName and uTel
     * stay null, so the owner name text is set to null and the owner dial icon passes null to
     * toTel.
     */
    public MaterialsNotifyDialogHelper(Activity context, int photoFolderId, String photoFolderName, String updateTime,
                                       String minTime, String MaterialTemindTypeName,
                                       List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> datasBeanList
                                       , MaterialsNotifyResponse.DatasBean.MaterialStandardBean materialStandard
            , String ExecutionTime, String MaterialName, String TargetName, String TargetTel) {
        this.context = context;
        this.photoFolderId = photoFolderId;
        this.photoFolderName = photoFolderName;
        this.minTime = minTime;
        this.updateTime = updateTime;
        this.datasBeanList = datasBeanList;
        this.MaterialStandard = materialStandard;
        this.MaterialTemindTypeName = MaterialTemindTypeName;
        this.ExecutionTime = ExecutionTime;
        this.MaterialName = MaterialName;
        this.TargetName = TargetName;
        this.TargetTel = TargetTel;
        // init must come after every assignment because it reads TargetName, uName, minTime and
        // ExecutionTime straight away.
        init();
    }

    /**
     * Same as the other constructor, but it also takes the owner's name and phone, which are shown
     * and dialled from the owner row.
     */
    public MaterialsNotifyDialogHelper(Activity context, int photoFolderId, String photoFolderName, String updateTime,
                                       String minTime, String MaterialTemindTypeName,
                                       List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> datasBeanList
                                       , MaterialsNotifyResponse.DatasBean.MaterialStandardBean materialStandard
            , String ExecutionTime, String MaterialName, String TargetName, String TargetTel
            , String uName, String uTel) {
        this.context = context;
        this.photoFolderId = photoFolderId;
        this.photoFolderName = photoFolderName;
        this.minTime = minTime;
        this.updateTime = updateTime;
        this.datasBeanList = datasBeanList;
        this.MaterialStandard = materialStandard;
        this.MaterialTemindTypeName = MaterialTemindTypeName;
        this.ExecutionTime = ExecutionTime;
        this.MaterialName = MaterialName;
        this.TargetName = TargetName;
        this.TargetTel = TargetTel;
        this.uName = uName;
        this.uTel = uTel;
        init();
    }

    /**
     * Called with true after the server accepts either a submission or a no-material report.
     * Failures only show a toast and never call it.
     */
    public interface OnSubmitClick {
        void onConfirm(boolean isSuccess);
    }

    private void init() {
        mDialog = new Dialog(context, R.style.testDialog);
        View view = View.inflate(context, R.layout.vwl_dialog_materials_notify, null);
        // The close icon only dismisses the dialog. Nothing is reset, so a later show() shows the
        // same rows, date and images.
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);

        tvRemindDetail = (TextView) view.findViewById(R.id.tvRemindDetail);
        spReason = (Spinner) view.findViewById(R.id.spReason);
        tvPerson = (TextView) view.findViewById(R.id.tvPerson);
        time_none = (TextView) view.findViewById(R.id.time_none);
        dpDate = (DatePicker) view.findViewById(R.id.dpDate);
        //业主姓名
        tvOwnerName = (TextView) view.findViewById(R.id.ownerName);
        //业主电话拨打
        ivOwnerCallPhone = (ImageView) view.findViewById(R.id.ivOwnerCallPhone);

        btnCommit = (Button) view.findViewById(R.id.btnCommit);
        tv_WithoutThisMaterial = (TextView) view.findViewById(R.id.tv_WithoutThisMaterial);
        materialsList = (ListView) view.findViewById(R.id.materialsList);
        nsg_h_img = (NoScrollGridView) view.findViewById(R.id.nsg_h_img);
        ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
        supplierName = (TextView) view.findViewById(R.id.supplierName);
        ivCallPhone = (ImageView) view.findViewById(R.id.ivCallPhone);

        supplierName.setText(TargetName);

        // Visibility follows the name, not the phone number. An empty or null TargetName hides the
        // supplier dial icon, while its click handler dials TargetTel.
        if (TextUtils.isEmpty(TargetName))
            ivCallPhone.setVisibility(View.GONE);
        else
            ivCallPhone.setVisibility(View.VISIBLE);

        tvOwnerName.setText(uName);
        btnCommit.setOnClickListener(new View.OnClickListener() {//点提交时判断时间
            @Override
            public void onClick(View v) {
                // Builds the picked date as yyyy-MM-dd. DatePicker months are 0-based, so picker
                // month 2 becomes "03", and formatTime pads the day, so 5 becomes "05".
                String dateStr = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1)
                        + "-" + formatTime(dpDate.getDayOfMonth());
                // A positive day count from DateUtils.getDays(dateStr, minTime) blocks submission
                // and opens a notice instead. Zero or a negative count goes on to the submit
                // branch.
                int sdate = DateUtils.getDays(dateStr, minTime);
                if(sdate > 0){
                    final String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
                    // The notice states the picked date relative to today. A difference of 3 reads
                    // 3天, 0 reads 今天, and -2 has its minus sign stripped so it reads 2天前.
                    int day = DateUtils.getDays(currentDate, dateStr);
                    String todaytext = "";
                    if(day > 0){
                        todaytext = day+"天";
                    }else if(day == 0){
                        todaytext = "今天";
                    }
                    else{
                        String dr = String.valueOf(day);
                        dr = dr.replace("-","");
                        todaytext = dr + "天前";
                    }
                    // days is the gap between today and minTime. The notice shows it next to
                    // minTime so the user can see which date to pick.
                    int days = DateUtils.getDays(currentDate, minTime);
                    // These are HTML fragments. Html.fromHtml turns the font tags into colored
                    // spans when the text is set.
                    String chooseText = "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp 对不起，您选择的配送时间为<font color=\"#f25722\">"+ todaytext +"</font>";
                    String suggesMaterialsTime = ",材料商合理配送时间为<font color=\"#f25722\">"+ days + "天" +"</font>";
                    String todayText = ",您需要将配送时间设置至<font color=\"#f25722\">" + minTime + "</font>";
                    String withTodayText = " 或<font color=\"#f25722\">"+ minTime +" 以后" +"</font>";
                    final String htmlDesc = String.format(chooseText)+
                            String.format(suggesMaterialsTime)+
                            String.format(todayText)+
                            String.format(withTodayText);
                    // The notice is a separate dialog shown over the main one. Both of its buttons
                    // only dismiss it, leaving the main dialog and its picker open for another
                    // try.
                    final Dialog dialog = new Dialog(context, R.style.testDialog);
                    View view = View.inflate(context, R.layout.vwl_dialog_materials_time_notify, null);
                    ((TextView) view.findViewById(R.id.content)).setText(Html.fromHtml(htmlDesc));
                    view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(view);
                    dialog.show();
                }
                else {
                    Gson mGson = new Gson();
                    // Visible list child i shows row getFirstVisiblePosition() + i. Rows scrolled
                    // away keep the counts stored while typing.
                    for (int i = 0; i < materialsList.getChildCount(); i++) {
                        int pos = materialsList.getFirstVisiblePosition() + i;
                        // Position 0 is the header row, whose Count field holds the label text and
                        // no number, so it is skipped.
                        if (pos > 0) {
                            View c = materialsList.getChildAt(i);
                            EditText Count = c.findViewById(R.id.Count);

                            // Reads each on-screen field straight into its bean. This agrees with
                            // what the row TextWatcher already stored, so the visible rows end up
                            // with their current text.
                            datasBeanList.get(pos).setCNum(Count.getText().toString());
                        }
                    }
                    // The header bean is taken out before serializing, so only real rows reach the
                    // server. A new empty bean then goes back at index 0, so the adapter's
                    // position-0 header logic still holds if the dialog stays open after a
                    // failure.
                    datasBeanList.remove(0);
                    String json_datasBeanList = mGson.toJson(datasBeanList);
                    datasBeanList.add(0, new MaterialsNotifyResponse.DatasBean.MaterialItemBean());
                    Log.d("json_datasBeanList", json_datasBeanList);

                    // This submit path always sends an empty reason.
                    submitMaterialsInfo(dateStr, json_datasBeanList, "");
                }
            }
        });
        tv_WithoutThisMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. Only the listener passed here runs
                // WithoutThisMaterial; closing the alert any other way sends nothing.
                EJAlertDialog.buildAlert(context, "是否确认无此材料？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WithoutThisMaterial();
                    }
                }).show();
            }
        });
        materialsList.setVisibility(View.VISIBLE);
        ivCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTel(TargetTel);
            }
        });
        ivOwnerCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toTel(uTel);
            }
        });
        // initData runs last because it fills the views found above and sets the list adapter on
        // materialsList.
        initData();
    }

    /**
     * Base folder for this dialog's camera and compressed images. It is built once, with a
     * millisecond timestamp, the first time bindMaterialStandardImageAdapter creates the grid
     * adapter, and it stays null if MaterialStandard is null. handlePhoto and scanLocalPic add
     * selectWhat as a subfolder.
     */
    private String path;
    /**
     * Used as the subfolder name under path. This class never assigns it, so it keeps its default
     * of 0 and compressed images go under path/0.
     */
    private int selectWhat;
    private LinearLayout ll_img;
    private NoScrollGridView nsg_h_img;
    private MaterialStandardImageAdapter materialStandardImageAdapter;
    public static final String EXTRA_PHOTOS = "photos";
    /**
     * Request codes the host passes back through onActivityResult. REQUESTCODE is used for the
     * camera and REQUEST_SELECT_PICTURE for the gallery picker.
     */
    public static final int REQUESTCODE = 0x195;
    public static final int REQUEST_SELECT_PICTURE = 0x001;

    /**
     * Tells the server that this folder has no material. Status 1 means success and calls
     * onConfirm(true); any other status or a transport error only shows a failure toast. The
     * dialog is not dismissed here either way.
     */
    private void WithoutThisMaterial() {
        RequestParams params = new RequestParams(API.POST_DEAL_NO_MATERIAL);
        params.addParameter("photosFolderId", photoFolderId);
        params.addParameter("userId", UserHelper.getLastLoginUserId());
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    Toast.makeText(context, "设置成功！", Toast.LENGTH_SHORT).show();
                    onSubmitClick.onConfirm(true);
                } else {
                    Toast.makeText(context, "设置失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                Toast.makeText(context, "设置失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts the date, the serialized rows and the reason as a multipart upload. Only images with
     * type 1 are attached as files. onActivityResult and scanLocalPic give that type to images
     * added on this device, whose imgUrl is a local path; images of other types are not sent.
     */
    private void submitMaterialsInfo(String delayDate, String jsonMaterial, String reason) {
        RequestParams params = new RequestParams(API.POST_MATERIALS_INFO);
        params.addParameter("photosFolderId", photoFolderId);
        params.addParameter("delayDate", delayDate);
        params.addParameter("userId", UserHelper.getLastLoginUserId());
        params.addParameter("jsonMaterial", jsonMaterial);
        params.addParameter("reason", reason);
        if (MaterialStandard != null && MaterialStandard.getImglist() != null && MaterialStandard.getImglist().size() > 0) {
            for (MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean imglistBean : MaterialStandard.getImglist()) {
                if (imglistBean.type == 1) {
                    File file = new File(imglistBean.getImgUrl());
                    // Each file part is named q_ plus the file name, so a file photo.jpg goes up
                    // as part q_photo.jpg. Two images with the same file name in different folders
                    // would share one part name.
                    String nameStr = "q_" + file.getName();
                    params.addBodyParameter(nameStr, file);
                }
            }
        }
        XHttp.uploadFile(params, BaseResponse.class, new ProgressCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.status == 1) {
                    Toast.makeText(context, "设置成功！", Toast.LENGTH_SHORT).show();
                    onSubmitClick.onConfirm(true);
                } else {
                    // For a status other than 1 the server's msg is shown. Adding "" turns a null
                    // msg into the text null, so Toast is never given a null.
                    Toast.makeText(context, response.msg + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLoading(int progress, long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Returns the date relative to today in full-width parentheses. A gap of 5 gives （5天）, 0 gives
     * （今天）, and -4 gives （4天之前）; the sign of getDays picks the case.
     */
    private String getTime(String strDate) {
        final String currentDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        int day = DateUtils.getDays(currentDate, strDate);
        String todaytext = "";
        if (day > 0) {
            todaytext = day + "天";
        } else if (day == 0) {
            todaytext = "今天";
        } else {
            String dr = String.valueOf(day);
            dr = dr.replace("-", "");
            todaytext = dr + "天之前";
        }
        return "（" + todaytext + "）";
    }

    /**
     * Updates the heading above the picker. It is called once with ExecutionTime and again on
     * every date change, so it always shows the date currently picked.
     */
    private void setTimeNoneText(String strDate) {
        time_none.setText("设置" + MaterialName + "时间" + getTime(strDate));
    }

    private void initData() {
        // The prompt is set only when updateTime is neither null nor empty. Otherwise
        // tvRemindDetail keeps the text the layout gave it.
        String NoneText = "当前节点【" + photoFolderName + "】，需要材料下单，请在下方选择品牌与型号，输入数量，并上传材料单图片";
        setTimeNoneText(ExecutionTime);
        if (updateTime != null && !Objects.equals(updateTime, "")) {
            tvRemindDetail.setText(NoneText);
            if (DateUtils.getDays(minTime, updateTime) < 0) {
                String startTime = minTime;
            } else {
                String startTime = updateTime;
            }
        } else {
            String startTime = minTime;
        }
        // Characters 0-3, 5-6 and 8-9 are read as year, month and day, so the separators at
        // positions 4 and 7 are skipped.
        minYear = Integer.parseInt(ExecutionTime.substring(0, 4));
        minMonth = Integer.parseInt(ExecutionTime.substring(5, 7));
        minDay = Integer.parseInt(ExecutionTime.substring(8, 10));
        Log.d("date", "date.year" + minYear + "\n" + "date.month" + minMonth + "\n" + "date.day" + minDay);
        // The picker opens on ExecutionTime, not on minTime. Picking a day only updates the
        // heading; the check against minTime waits until submit.
        dpDate.init(minYear, minMonth - 1, minDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String strDate = year + "-" + formatTime(monthOfYear + 1)
                        + "-" + formatTime(dayOfMonth);
                setTimeNoneText(strDate);
            }
        });
        //添加空项目（品牌，型号）和数量等说明
        datasBeanList.add(0, new MaterialsNotifyResponse.DatasBean.MaterialItemBean());
        // The adapter holds a reference to datasBeanList, so later changes to the list and its
        // beans appear on the next redraw.
        materialsList.setAdapter(new InfoAdapter(datasBeanList));

        bindMaterialStandardImageAdapter();
    }

    /**
     * Hides the image section when there is no MaterialStandard. Otherwise it creates the grid
     * adapter once over the live image list and later only notifies it, so items that
     * onActivityResult and refreshLocalPhoto append show up without a new adapter.
     */
    private void bindMaterialStandardImageAdapter() {
        if (MaterialStandard == null) {
            ll_img.setVisibility(View.GONE);
        } else {
            ll_img.setVisibility(View.VISIBLE);
            if (materialStandardImageAdapter == null) {
                path = FileConfig.getMaterialBasePath() + "/" + System.currentTimeMillis();
                materialStandardImageAdapter = new MaterialStandardImageAdapter(context,
                        MaterialStandard.getImglist(), new MaterialStandardImageAdapter.MaterialStandardImageListener() {
                    @Override
                    public void startPreviewPic(int position) {
                        PicShowActivity.PicBundle bundle = new PicShowActivity.PicBundle();
                        for (MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean resBean : MaterialStandard.getImglist()) {
                            PhotoBean bean = null;
                            if (resBean.type == 1) {
                                bean = new PhotoBean("file://" + resBean.getImgUrl(), "");
                                bundle.photos.add(bean);
                            } else {
                                bean = new PhotoBean(resBean.getImgUrl(), "");
                                bundle.photos.add(bean);
                            }
                        }
                        bundle.selectPage = position;
                        bundle.supportDesc = true;

                        Intent intent = new Intent(context, QualityPicShowActivity.class);
                        intent.putExtra("from", "4");
                        intent.putExtra("EXTRA_BUNDLE", bundle);
                        // Request code 0 is not handled in this class's onActivityResult, so
                        // whatever the preview returns does not change the image list here.
                        context.startActivityForResult(intent, 0);
                    }

                    @Override
                    public void startCamera() {
                        // The camera is given path as an extra. Its result comes back through
                        // onActivityResult under REQUESTCODE as a resultfile list of paths.
                        Intent intent = new Intent(context, CameraActivity.class);
                        intent.putExtra("path", path);
                        intent.putExtra("option1", 0);
                        intent.putExtra("leftBottomText", VWLHelper.getUser().nickName);
                        intent.putExtra("cName_key", VWLHelper.getUser().ZUname);

                        context.startActivityForResult(intent, REQUESTCODE);
                    }

                    @Override
                    public void startChoicePhoto() {
                        Intent intent = new Intent(context,
                                MutiPhotoSelectorActivity.class);
                        context.startActivityForResult(intent, REQUEST_SELECT_PICTURE);
                    }
                });
                nsg_h_img.setAdapter(materialStandardImageAdapter);
            } else {
                materialStandardImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Index in datasBeanList of the row whose brand or model is being picked. A row click sets it
     * before the network request, and it is read when the picker opens and again on confirm. It is
     * always 1 or more, because the header row has no click handlers.
     */
    private int currentSelectPosition;

    /**
     * Shows a single-choice grid of brands and pre-checks the brand whose id equals the row's
     * current brandId. Confirming copies the checked brand into the row and resets its model id to
     * 0 and its name to empty. Cancel leaves the row as it was, though taps made before cancel
     * stay on the beans.
     */
    public void showBrandListDialog(final List<BrandReponse.DatasBean> brandList) {
        this.brandList = brandList;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close this dialog. Only the sure and cancel buttons
        // do.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.materials_dialog_layout, null);

        TextView title = (TextView) mView.findViewById(R.id.title);
        title.setText("选择品牌（单选）");

        GridView mGridView = (GridView) mView.findViewById(R.id.brandListView);
        for (int i = 0; i < brandList.size(); i++) {
            if (datasBeanList.get(currentSelectPosition).getBrandId() == brandList.get(i).getId()) {
                brandList.get(i).setChecked(true);
            }
        }
        this.brandList = brandList;
        BrandAdapter brandAdapter = new BrandAdapter(brandList);
        mGridView.setAdapter(brandAdapter);
        mView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap in BrandAdapter unchecks every other bean, so usually one bean at most
                // is checked. If none is checked, the row keeps its old brand.
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).isChecked()) {
                        datasBeanList.get(currentSelectPosition).setBrandId(brandList.get(i).getId());
                        datasBeanList.get(currentSelectPosition).setBrandName(brandList.get(i).getName());
                        datasBeanList.get(currentSelectPosition).setBrandModelId(0);
                        datasBeanList.get(currentSelectPosition).setBrandModelName("");
                    }
                }
                //更改后的数据
                materialsList.setAdapter(new InfoAdapter(datasBeanList));
                dialog.cancel();
            }
        });
        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(mView);
        dialog.show();

    }

    /**
     * Follows the same flow as the brand picker, but confirming sets only the model id and name
     * and leaves the brand as it is. The list it shows comes from getModelByGoodTypeId, which
     * filters by the row's goods type and current brandId.
     */
    public void showModelListDialog(final List<ModelResponse.DatasBean> modelList) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View mView = inflater.inflate(R.layout.materials_dialog_layout, null);

        TextView title = (TextView) mView.findViewById(R.id.title);
        title.setText("选择型号（单选）");

        GridView mGridView = (GridView) mView.findViewById(R.id.brandListView);
        for (int i = 0; i < modelList.size(); i++) {
            if (datasBeanList.get(currentSelectPosition).getBrandModelId() == modelList.get(i).getId()) {
                modelList.get(i).setChecked(true);
            }
        }
        this.modelList = modelList;
        ModelAdapter modelAdapter = new ModelAdapter(modelList);
        mGridView.setAdapter(modelAdapter);
        mView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i).isChecked()) {
                        datasBeanList.get(currentSelectPosition).setBrandModelId(modelList.get(i).getId());
                        datasBeanList.get(currentSelectPosition).setBrandModelName(modelList.get(i).getName());
                    }
                }
                // A new adapter is set so the row shows the new selection. Counts typed into rows
                // are kept in each bean's CNum as they change, so they are redrawn from it.
                materialsList.setAdapter(new InfoAdapter(datasBeanList));
                dialog.cancel();
            }
        });
        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(mView);
        dialog.show();
    }

    /**
     * Fetches the brands for a goods type. On status 1 it opens the brand picker with them; any
     * other status shows the server msg and a transport error shows its message.
     */
    public void getBrandByGoodTypeId(String goodsTypeId) {
        RequestParams params = new RequestParams(API.GET_BRAND_BY_GOODTYPEID);
        params.addParameter("goodsTypeId", goodsTypeId);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, BrandReponse.class, new RequestCallBack<BrandReponse>() {
            @Override
            public void onSuccess(BrandReponse response) {
                if (response.status == 1) {
                    showBrandListDialog(response.getDatas());
                } else {
                    Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_BRAND_BY_GOODTYPEID);
    }

    /**
     * Fetches the models for a goods type and brand. On status 1 it opens the model picker; any
     * other status or an error shows a toast, the same as for brands.
     */
    public void getModelByGoodTypeId(String goodsTypeId, String brandId) {
        RequestParams params = new RequestParams(API.GET_MODEL_BY_BRAND_ID);
        params.addParameter("goodsTypeId", goodsTypeId);
        params.addParameter("brandId", brandId);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.get(params, ModelResponse.class, new RequestCallBack<ModelResponse>() {
            @Override
            public void onSuccess(ModelResponse response) {
                if (response.status == 1) {
                    showModelListDialog(response.getDatas());
                } else {
                    Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(FailedReason failedReason, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_MODEL_BY_BRAND_ID);
    }


    /**
     * Draws the material table from the shared list. Position 0 is a header row of labels with a
     * disabled Count field. Every later position is an editable row with brand and model pickers
     * and plus and minus buttons.
     */
    class InfoAdapter extends BaseAdapter {
        List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> Item = new ArrayList<>();

        public InfoAdapter(List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> Item) {
            this.Item = Item;
        }

        @Override
        public int getCount() {
            return Item.size();
        }

        @Override
        public MaterialsNotifyResponse.DatasBean.MaterialItemBean getItem(int position) {
            return Item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // The TextWatcher is added only when a row view is first inflated. Because views are
            // reused for other positions, it finds its row through the field's tag, which getView
            // resets on each bind, and not through a captured position.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_standard_materials_item_edit, null);
                final EditText countField = view.findViewById(R.id.Count);
                countField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int row = (Integer) countField.getTag();
                        // Row 0 is skipped because setting the header label on Count fires this
                        // watcher too. The size check keeps an out-of-range tag from throwing.
                        if (row > 0 && row < Item.size()) {
                            Item.get(row).setCNum(s.toString());
                        }
                    }
                });
            }
            MaterialsNotifyResponse.DatasBean.MaterialItemBean datasBean = getItem(position);
            TextView GoodTypeName = (TextView) view.findViewById(R.id.GoodTypeName);
            TextView BrandName = (TextView) view.findViewById(R.id.BrandName);
            TextView ModelName = (TextView) view.findViewById(R.id.ModelName);
            TextView tvBrandName = view.findViewById(R.id.BrandNameTemp);

            TextView tvModelName = view.findViewById(R.id.ModelNameTemp);
            final EditText Count = view.findViewById(R.id.Count);
            // The tag must be set before the setText calls below, because setText fires the
            // watcher and the watcher reads this tag to find the bean.
            Count.setTag(position);
            TextView tvJian = view.findViewById(R.id.tv_jian);
            TextView tvJia = view.findViewById(R.id.tv_jia);
            View line = view.findViewById(R.id.line);

            final LinearLayout activity_standard_person = view.findViewById(R.id.activity_standard_person);

            // Touching the row moves focus off the Count field and hides the keyboard. Returning
            // false lets the touch carry on to the child views.
            activity_standard_person.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    activity_standard_person.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Count.getWindowToken(), 0);
                    return false;
                }
            });
            // The divider shows only under the last row.
            if (Item.size() - 1 == position) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            if (position == 0) {
                GoodTypeName.setText(("项目"));
                tvBrandName.setText("品牌");
                tvModelName.setText("型号");
                Count.setText("数量");
                Count.setEnabled(false);

                tvBrandName.setVisibility(View.VISIBLE);
                tvModelName.setVisibility(View.VISIBLE);
                BrandName.setVisibility(View.GONE);
                ModelName.setVisibility(View.GONE);
                tvJian.setVisibility(View.GONE);
                tvJia.setVisibility(View.GONE);
            } else {
                //品牌点击
                BrandName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is recorded before the request because the picker opens
                        // later, from the network callback, and its confirm button writes into
                        // this row.
                        currentSelectPosition = position;
                        getBrandByGoodTypeId(String.valueOf(Item.get(position).getGoodsTypeId()));
                    }
                });
                ModelName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentSelectPosition = position;
                        getModelByGoodTypeId(String.valueOf(Item.get(position).getGoodsTypeId()), String.valueOf(Item.get(position).getBrandId()));
                    }
                });
                tvJian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        numC(false, Count);
                    }
                });
                tvJia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        numC(true, Count);
                    }
                });
                tvBrandName.setVisibility(View.GONE);
                tvModelName.setVisibility(View.GONE);
                BrandName.setVisibility(View.VISIBLE);
                ModelName.setVisibility(View.VISIBLE);
                tvJian.setVisibility(View.VISIBLE);
                tvJia.setVisibility(View.VISIBLE);
                GoodTypeName.setText(datasBean.getProjectName());
                BrandName.setText(datasBean.getBrandName());
                // getBrandModelName must not return null here. A non-empty model name is shown
                // with a trailing space.
                if (!datasBean.getBrandModelName().equals("")) {
                    ModelName.setText(datasBean.getBrandModelName() + " ");
                } else {
                    ModelName.setText("");
                }
                Count.setEnabled(true);
                // Rebinding writes the stored CNum back into the field. This fires the watcher,
                // which stores the same value again.
                Count.setText(datasBean.getCNum());
            }

            return view;
        }

        //个数加减
        private void numC(boolean isPlus, EditText mNum) {
            // Steps the count by one. An empty field counts as 0, and minus on 0 writes 0 back, so
            // the count never goes below zero. Text that is not a whole number makes
            // Integer.valueOf throw. The new text reaches the bean through the row's TextWatcher.
            int minNum = 0;
            int num = 0;
            String n = mNum.getText().toString().trim();
            minNum = StringUtils.isEmpty(n) ? 0 : Integer.valueOf(n);
            if (isPlus) {
                num = minNum + 1;
                mNum.setText(num + "");
            } else {
                if (minNum > 0) {
                    num = minNum - 1;
                    mNum.setText(num + "");
                } else {
                    num = minNum;
                    mNum.setText(num + "");
                }
            }
        }
    }

    /**
     * Grid of brand names for the picker. Each bean's checked flag picks the blue or gray style,
     * and a tap checks only the tapped bean and redraws the grid.
     */
    class BrandAdapter extends BaseAdapter {
        List<BrandReponse.DatasBean> brandList;

        public BrandAdapter(List<BrandReponse.DatasBean> brandList) {
            this.brandList = brandList;
        }

        @Override
        public int getCount() {
            return brandList.size();
        }

        @Override
        public BrandReponse.DatasBean getItem(int i) {
            return brandList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.materials_dialog_item, null);
            }
            TextView Name = view.findViewById(R.id.Name);
            if (brandList.get(position).isChecked()) {
                Name.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_blue));//蓝底白字
                Name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                Name.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                Name.setTextColor(context.getResources().getColor(R.color.gray04));
            }
            Name.setSelected(brandList.get(position).isChecked());
            Name.setText(brandList.get(position).getName());

            Name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < brandList.size(); i++) {
                        brandList.get(i).setChecked(false);
                    }
                    brandList.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * The same single-choice grid as BrandAdapter, used for models. A tap unchecks the others,
     * checks this bean and redraws.
     */
    class ModelAdapter extends BaseAdapter {
        List<ModelResponse.DatasBean> modelList;

        public ModelAdapter(List<ModelResponse.DatasBean> modelList) {
            this.modelList = modelList;
        }

        @Override
        public int getCount() {
            return modelList.size();
        }

        @Override
        public ModelResponse.DatasBean getItem(int i) {
            return modelList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.materials_dialog_item, null);
            }
            TextView Name = view.findViewById(R.id.Name);
            ModelResponse.DatasBean datasBean = getItem(position);
            if (modelList.get(position).isChecked()) {
                Name.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_blue));//蓝底白字
                Name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                Name.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                Name.setTextColor(context.getResources().getColor(R.color.gray04));
            }
            Name.setText(datasBean.getName());
            Name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < modelList.size(); i++) {
                        modelList.get(i).setChecked(false);
                    }
                    modelList.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }


    /**
     * Must be set before a submit or no-material report succeeds, because both success paths call
     * onConfirm without a null check.
     */
    public void setOnSubmitClick(OnSubmitClick listener) {
        this.onSubmitClick = listener;
    }

    /**
     * Shows the dialog only when it is not already visible, so calling this again does nothing.
     */
    public void show() {
        if (mDialog.isShowing()) return;
        mDialog.show();
    }

    /**
     * Dismisses only a visible dialog. The instance keeps its state and can be shown again.
     */
    public void dismiss() {
        if (mDialog.isShowing()) mDialog.dismiss();
    }

    /**
     * Pads values below 10 to two digits. 7 gives "07" and 12 stays "12".
     */
    public String formatTime(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    /**
     * The host Activity must call this. A camera result is turned straight from its returned paths
     * into type-1 entries, which are appended. Gallery results are compressed first. Both paths
     * add to MaterialStandard's image list, so MaterialStandard must be non-null when a result
     * comes back, and a camera result needs data carrying a resultfile list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUESTCODE
                && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            ArrayList<String> addPaths = bundle.getStringArrayList("resultfile");
            List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean> list = new ArrayList<>();
            for (String path : addPaths) {
                File file = new File(path);
                MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean imglistBean = new MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean();
                imglistBean.setImgUrl(file.getAbsolutePath());
                imglistBean.type = 1;
                list.add(imglistBean);
            }
            // The grid adapter shares this list, so appending and then notifying the adapter is
            // enough.
            MaterialStandard.getImglist().addAll(list);
            bindMaterialStandardImageAdapter();
        }
        if (requestCode == REQUEST_SELECT_PICTURE
                && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            //选择图片
            ArrayList<String> selectPathList = data.getStringArrayListExtra("photos");
            handlePhoto(selectPathList);
        }
    }

    /**
     * Compresses the picked gallery images into path/selectWhat and then rescans that folder to
     * update the image list. A null or empty selection does nothing.
     */
    private void handlePhoto(ArrayList<String> selectPathList) {
        if (RuleUtils.isEmptyList(selectPathList))
            return;

        List<File> files = new ArrayList<>();
        for (String path : selectPathList) {
            files.add(new File(path));
        }

        // This is the same folder that scanLocalPic reads, so the rescan after compression finds
        // the output.
        final String uncompressPath = path + File.separator + selectWhat;
        final File uncompressFile = new File(uncompressPath);
        if (!uncompressFile.exists()) {
            uncompressFile.mkdirs();
        }

        //开始压缩
        Luban.compress(files, new File(uncompressPath))
                .putGear(4)
                .setMaxSize(100)
                .setMaxHeight(1280)
                .setMaxWidth(720)
                .launch(new OnMultiCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        if (!RuleUtils.isEmptyList(fileList)) {
                            for (int i = 0; i < fileList.size(); i++) {
                                File compressFile = fileList.get(i);
                                // Any compressed file that lands outside the target folder is
                                // copied into it under a timestamp-and-index name ending in
                                // _0.jpg, _1.jpg and so on. This way the later folder scan picks
                                // it up.
                                if (!compressFile.getParentFile().equals(new File(uncompressPath))) {
                                    File newCompressFile = new File(uncompressPath + File.separator + System.currentTimeMillis() + "_" + i + ".jpg");
                                    FileUtils.createFolder(uncompressPath);
                                    FileUtils.copyFile(compressFile.getAbsolutePath(), newCompressFile.getAbsolutePath());
                                    fileList.set(i, newCompressFile);
                                }
                            }
                        }
                        // The whole folder is scanned, not just fileList, and images not yet in
                        // the image list are appended.
                        refreshLocalPhoto();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "图片处理失败", Toast.LENGTH_SHORT).show();
                        // The folder is rescanned even after a failure, so images already
                        // compressed there still reach the list.
                        refreshLocalPhoto();
                    }
                });
    }

    /**
     * 刷新照片
     */
    private void refreshLocalPhoto() {
        // Appends each folder image whose path is not already in the image list. Matching on exact
        // imgUrl means repeated scans of the same folder add no duplicates. Camera images appended
        // by onActivityResult stay in the list as well.
        List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean>
                list = scanLocalPic(selectWhat);
        for (MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean bean : list) {
            boolean known = false;
            for (MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean old : MaterialStandard.getImglist()) {
                if (bean.getImgUrl().equals(old.getImgUrl())) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                MaterialStandard.getImglist().add(bean);
            }
        }
        bindMaterialStandardImageAdapter();
    }

    /**
     * Lists every file directly inside path/Imgtype as a type-1 image, creating the folder first
     * if needed. A folder that cannot be listed gives an empty list, and the order follows
     * File.listFiles, which sets no fixed order.
     */
    public List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean>
    scanLocalPic(int Imgtype) {
        File file = new File(path + "/" + Imgtype);
        file.mkdirs();
        List<MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean> list = new ArrayList<>();

        File[] files = file.listFiles();
        if (files != null) {
            for (File sPath : files) {
                MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean imglistBean = new MaterialsNotifyResponse.DatasBean.MaterialStandardBean.ImglistBean();
                imglistBean.setImgUrl(sPath.getAbsolutePath());
                imglistBean.type = 1;
                list.add(imglistBean);
            }
        }
        return list;
    }

    /**
     * Passes the number to Launcher.openDial with the host Activity as the context.
     */
    private void toTel(String phone) {
        Launcher.openDial(context, phone);
    }
}
