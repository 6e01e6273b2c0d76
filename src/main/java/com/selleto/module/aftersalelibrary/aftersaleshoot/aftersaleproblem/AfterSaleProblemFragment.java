/*
 * Shows one after-sale problem record for editing: three photo grids (before, after and
 * rectification), an amount counter, a rectification-days counter, a description field, a
 * responsible-party picker and a four-stop status seek bar. It enables the submit button only when
 * something differs from the loaded values. It is the view for AfterSaleProblemPresenter, which
 * pushes values in through the setters and refresh methods and reads them back through the getters
 * when submit is tapped. Each setter stores a baseline value, each listener sets a change flag
 * against that baseline, and verifyUpdate recomputes the button state from all flags together.
 * initVariable must run before initView, because it creates the presenter and registers the
 * EventBus and local-broadcast receivers. onDestroy unregisters both, and activity results and
 * "savetuyaimg" broadcasts are handed on to the presenter.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.aftersaleproblem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.adapter.BaseListAdapter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.lib.uploadservice.events.UploadAllFinishedEvent;
import com.selleto.lib.uploadservice.events.UploadStateChangedEvent;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.aftersaleshoot.aftersaleproblem.AfterSaleProblemResponse.AfterSalesBean.AfterSelsProblemRole.AfterSelsProblemImg;
import com.selleto.module.aftersalelibrary.shoot.AFShootActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.camera.photo.CameraActivity;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.view.QualityPicShowActivity;
import com.photoselector.ui.MutiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterSaleProblemFragment extends BaseFragment implements AfterSaleProblemContract.View {
    /**
     * Static handle to the live instance, set in initView and cleared in onDestroy only while it
     * still points at that same instance.
     */
    public static AfterSaleProblemFragment intence;
    public static final int REQUEST_PERSON = 0;
    public static final int REQUEST_RECORD = 0;
    public static final int REQUEST_SELECT_PICTURE = 1;
    /**
     * Request code for the camera launch; MyReceiver also passes it when it forwards a broadcast,
     * so the presenter handles both in the same way.
     */
    public static final int REQUESTCODE = 405;




    private AfterSaleProblemPresenter afterSaleProblemPresenter;
    private Context mContext;
    private AddProblemAdapter qAdapter;
    private AddProblemAdapter hAdapter;
    private AddProblemAdapter rectificationAdapter;
    ProgressDialog progressDialog;

    /**
     * Baseline values recorded by the presenter-facing setters; the change listeners compare the
     * widgets' current values against these.
     */
    private int afterSalesAmoutCount;
    private int rectificationDays;
    private String introS;
    private String responsibleName;
    private String ThoseResponsible;

    NoScrollGridView nsgQImg;
    NoScrollGridView nsgHImg;
    NoScrollGridView nsg_rectification_img;
    static Button addproblemSubmit;
    TextView tv_fine_person_view;
    AmountView tv_fine_num_view;

    AmountView av_afterSalesAmount;
    TextView S_userName;
    TextView B_userName;
    TextView R_userName;
    TextView SCreateDate;
    TextView BCreateDate;
    TextView RCreateDate;
    EditText edstandard;
    RelativeLayout buttonGrop1;
    ImageView imgDraw01;
    ImageView imgDraw02;
    ImageView imgDraw03;
    ImageView imgDraw04;
    LinearLayout llShowimg;
    SeekBar skbDraw;
    LinearLayout llMessage;
    TextView txtMess01;
    TextView txtMess02;
    TextView txtMess03;
    TextView txtMess04;
    /**
     * True when the after, before or rectification grid holds at least one image of type 1 (a
     * local image that still shows the not-uploaded label); recomputed on every refresh and after
     * each delete.
     */
    boolean hSize;
    boolean qSize;
    boolean rSize;
    /**
     * Parallel lists of the four stage labels and stage dots in stage order; setMessageVisible
     * indexes both with the same i, so they must stay the same length and order.
     */
    private ArrayList<TextView> txtMessage = new ArrayList<>();
    private ArrayList<ImageView> imgMessage = new ArrayList<>();
    /**
     * Change flags, one per editable field; verifyUpdateData enables submit if any one of them is
     * true.
     */
    private boolean resposibleNameChange = false;
    private boolean afterSalesAmountCountChange = false;
    private boolean rectificationDaysChange = false;
    private boolean introChange = false;
    private boolean statusProgressChange = false;
    /**
     * Stage index 0 to 3 loaded by setStatusProgress; currentStatusProgress is the stage the user
     * last dragged to, and the two are compared to set statusProgressChange.
     */
    private int StatusProgress;
    public int currentStatusProgress;
    AfterSaleProblemResponse.AfterSalesBean afterSalesBean;
    /**
     * While true, upload state events are dropped before reaching the presenter.
     */
    private boolean stopRefresh = false;
    /**
     * Index into items that the responsible-party dialog preselects; it starts at 0 and keeps its
     * last value if ThoseResponsible matches none of the labels.
     */
    private int ThoseResponsibleId = 0;
    MyReceiver myReceiver;
    /**
     * The four responsible-party labels offered by the picker; the chosen label is stored in
     * ThoseResponsible and shown in tv_fine_person_view.
     */
    final String[] items = new String[]{"业主", "材料商", "设计师", "施工方"};

    public boolean isUploading() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_aftersale_problem;
    }


    @Override
    public void initVariable() {
        mContext = getActivity();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // EventBus throws on a second registration of the same subscriber, so the check keeps a
        // repeated initVariable call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("savetuyaimg");
        // Local broadcasts with the "savetuyaimg" action reach MyReceiver, which forwards them to
        // the presenter as a successful camera result.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);

        afterSaleProblemPresenter = new AfterSaleProblemPresenter(this);

        afterSaleProblemPresenter.initVariable((AFShootActivity.ShootPageBundle) getArguments().getParcelable("ShootPageBundle"));
    }

    /**
     * Maps the signed-in user's duty to a Role; initView uses it to decide who may move the status
     * bar.
     */
    protected Role getUserRole() {
        return Role.getRole(UserHelper.getUser().userDuty);
    }

    @Override
    public void initView() {
        intence = this;
        nsgQImg = (NoScrollGridView) findView(R.id.nsg_q_img);
        nsgHImg = (NoScrollGridView) findView(R.id.nsg_h_img);
        nsg_rectification_img = (NoScrollGridView) findView(R.id.nsg_rectification_img);
        addproblemSubmit = (Button) findView(R.id.addproblem_submit);
        tv_fine_person_view = (TextView) findView(R.id.tv_fine_person_view);
        tv_fine_num_view = (AmountView) findView(R.id.tv_fine_num_view);
        av_afterSalesAmount = (AmountView) findView(R.id.av_afterSalesAmount);
        S_userName = (TextView) findView(R.id.s_username);
        B_userName = (TextView) findView(R.id.b_username);
        R_userName = (TextView) findView(R.id.r_username);
        SCreateDate = (TextView) findView(R.id.SCreateDate);
        BCreateDate = (TextView) findView(R.id.BCreateDate);
        RCreateDate = (TextView) findView(R.id.RCreateDate);
        edstandard = (EditText) findView(R.id.edstandard);
        av_afterSalesAmount = (AmountView) findView(R.id.av_afterSalesAmount);
        buttonGrop1 = (RelativeLayout) findView(R.id.buttonGrop1);
        imgDraw01 = (ImageView) findView(R.id.img_draw01);
        imgDraw02 = (ImageView) findView(R.id.img_draw02);
        imgDraw03 = (ImageView) findView(R.id.img_draw03);
        imgDraw04 = (ImageView) findView(R.id.img_draw04);
        llShowimg = (LinearLayout) findView(R.id.ll_showimg);
        skbDraw = (SeekBar) findView(R.id.skb_draw);
        llMessage = (LinearLayout) findView(R.id.ll_message);
        txtMess01 = (TextView) findView(R.id.txt_mess01);
        txtMess02 = (TextView) findView(R.id.txt_mess02);
        txtMess03 = (TextView) findView(R.id.txt_mess03);
        txtMess04 = (TextView) findView(R.id.txt_mess04);

        txtMessage.add(txtMess01);
        txtMessage.add(txtMess02);
        txtMessage.add(txtMess03);
        txtMessage.add(txtMess04);


        imgMessage.add(imgDraw01);
        imgMessage.add(imgDraw02);
        imgMessage.add(imgDraw03);
        imgMessage.add(imgDraw04);

        // Example: with a baseline of 2, tapping up to 3 sets the flag and enables submit, and
        // tapping back to 2 clears it again.
        av_afterSalesAmount.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
            @Override
            public void onChanged(int num) {
                if (afterSalesAmoutCount == num) {
                    afterSalesAmountCountChange = false;
                } else {
                    afterSalesAmountCountChange = true;
                }
                verifyUpdate();
            }
        });

        tv_fine_num_view.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
            @Override
            public void onChanged(int num) {
                if (rectificationDays == num) {
                    rectificationDaysChange = false;
                } else {
                    rectificationDaysChange = true;
                }
                verifyUpdate();
            }
        });

        // afterTextChanged also fires when setIntro calls setText, but introS is already equal to
        // the text by then, so a programmatic fill leaves introChange false.
        edstandard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edstandard.getText().toString().equals(introS)) {
                    introChange = false;
                } else {
                    introChange = true;
                }
                verifyUpdate();
            }
        });


        tv_fine_person_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThoseResponsibleChoice();
            }
        });


        // The presenter receives the current connectivity state and decides what to do with it.
        addproblemSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterSaleProblemPresenter.submitData(NetUtils.isConnected(mContext));
            }
        });
        // Only the after-sales manager and company roles can drag the status bar; for every other
        // role it only displays the loaded stage.
        if (getUserRole() == Role.AFTER_SALES_MANAGER || getUserRole() == Role.COMPANY) {
            skbDraw.setEnabled(true);
        } else {
            skbDraw.setEnabled(false);
        }
        skbDraw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, from setStatusProgress and from the snapping in
                // onStopTrackingTouch, report fromUser false and are skipped here, so they never
                // mark the status as changed.
                if (!fromUser) {
                    return;
                }
                int currestProgress = seekBar.getProgress();
                // Raw progress 0 to 100 maps to a stage: 0 to 15 is stage 0, 16 to 48 stage 1, 49
                // to 81 stage 2, and 82 or more stage 3. Example: at 50 the stage is 2, dots 0 to
                // 2 turn blue, and then seImageGone(50) sets dot 2 to white.
                if (currestProgress >= 0 && currestProgress < 16) {
                    currentStatusProgress = 0;
                    setMessageVisible(0);


                } else if (currestProgress >= 16 && currestProgress < 49) {
                    currentStatusProgress = 1;
                    setMessageVisible(1);
                    seImageGone(currestProgress);

                } else if (currestProgress >= 49 && currestProgress < 82) {
                    currentStatusProgress = 2;
                    setMessageVisible(2);
                    seImageGone(currestProgress);

                } else if (currestProgress >= 82) {
                    currentStatusProgress = 3;
                    setMessageVisible(3);
                    seImageGone(currestProgress);

                }
                // Only the stage counts as a change, not the raw position, so dragging from 33 to
                // 40 leaves stage 1 and the flag false when 1 was loaded.
                if (currentStatusProgress == StatusProgress) {
                    statusProgressChange = false;
                } else {
                    statusProgressChange = true;
                }
                verifyUpdate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Snap to the nearest of the four status stops
                int currestProgress = seekBar.getProgress();
                if (currestProgress < 16) {
                    seekBar.setProgress(0);
                } else if (currestProgress >= 16 && currestProgress < 49) {
                    seekBar.setProgress(33);
                } else if (currestProgress >= 49 && currestProgress < 82) {
                    seekBar.setProgress(66);
                } else if (currestProgress >= 82) {
                    seekBar.setProgress(100);
                }
                CL.e(TAG, "====onStopTrackingTouch====");

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CL.e(TAG, "onActivityResult requestCode===" + requestCode + ",resultCode===" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        afterSaleProblemPresenter.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows a blue, enabled submit button when verifyUpdateData finds any change and a gray,
     * disabled one otherwise; each listener and refresh method calls this after updating its flag.
     */
    public void verifyUpdate() {
        boolean verify = verifyUpdateData();
        if (verify) {
            addproblemSubmit.setBackground(getResources().getDrawable(R.drawable.cz_shape_circle_blue));
            addproblemSubmit.setEnabled(true);

        } else {
            addproblemSubmit.setBackground(getResources().getDrawable(R.drawable.cz_shape_circle_gray));
            addproblemSubmit.setEnabled(false);

        }
    }

    /**
     * Enables submit without checking any flags.
     */
    public void setUpdate() {
        addproblemSubmit.setBackground(getResources().getDrawable(R.drawable.cz_shape_circle_blue));
        addproblemSubmit.setEnabled(true);
    }

    /**
     * Stages up to and including position get dark text and a blue dot, and later stages get light
     * text and a white dot. Example: position 1 colours indices 0 and 1 as done and 2 and 3 as
     * pending. The colours are ARGB ints.
     */
    public void setMessageVisible(int position) {
        for (int i = 0; i < txtMessage.size(); i++) {

            if (i > position) {
                txtMessage.get(i).setTextColor(0xffcccccc);
                imgMessage.get(i).setBackgroundResource(R.drawable.progress_dot_white);

            } else {
                txtMessage.get(i).setTextColor(0xff696969);
                imgMessage.get(i).setBackgroundResource(R.drawable.progress_dot_blue);

            }

        }

    }

    /**
     * Sets a single dot to white, chosen from the raw progress: up to 33 picks dot 1, 34 to 66 dot
     * 2 and 67 to 99 dot 3, while 100 changes nothing. It is only called with progress of 16 or
     * more, so dot 0 is never touched.
     */
    private void seImageGone(int position) {
        if (position <= 33) {
            imgMessage.get(1).setBackgroundResource(R.drawable.progress_dot_white);

        } else if (position <= 66) {
            imgMessage.get(2).setBackgroundResource(R.drawable.progress_dot_white);

        } else if (position <= 99) {
            imgMessage.get(3).setBackgroundResource(R.drawable.progress_dot_white);

        }
    }

    /**
     * Returns false until refreshDate has stored a record. After that it returns true on the first
     * hit among the three grid flags, the five field change flags, or a type 1 image in the
     * record's own Survey, Budget or Rectify list. It expects those three sub-objects to be
     * non-null once a record is loaded.
     */
    private boolean verifyUpdateData() {
        if (afterSalesBean == null) {
            CL.e(TAG, "qualityProblem====null");
            return false;
        }
        if (qSize) {
            return true;
        }
        if (hSize) {
            return true;
        }
        if (rSize) {
            return true;
        }
        if (resposibleNameChange) {
            return true;
        }
        if (afterSalesAmountCountChange) {
            return true;
        }
        if (rectificationDaysChange) {
            return true;
        }
        if (introChange) {
            return true;
        }
        if (statusProgressChange) {
            return true;
        }
        // Also reads the record's own image lists, so a local type 1 image there enables submit
        // even when the grid flags were computed from other lists.
        if (afterSalesBean.Survey.Imglist != null) {
            for (AfterSelsProblemImg img : afterSalesBean.Survey.Imglist) {
                CL.e(TAG, "勘察的图片类型:" + img.type);
                if (img.type == 1) {
                    return true;
                }
            }
        }
        if (afterSalesBean.Budget.Imglist != null) {
            for (AfterSelsProblemImg img : afterSalesBean.Budget.Imglist) {
                CL.e(TAG, "预算图片类型:" + img.type);
                if (img.type == 1) {
                    return true;
                }
            }
        }
        if (afterSalesBean.Rectify.Imglist != null) {
            for (AfterSelsProblemImg img : afterSalesBean.Rectify.Imglist) {
                CL.e(TAG, "整改图片类型:" + img.type);
                if (img.type == 1) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void showWorkSitePersonList(int position) {

    }

    /**
     * Stores the baseline name that the picker's confirm button compares against, and shows it as
     * the current choice.
     */
    @Override
    public void setUsername(String username) {
        responsibleName = username;
        tv_fine_person_view.setText(responsibleName);


    }


    @Override
    public void setFineMoney(int money) {


    }

    @Override
    public int getFineMoney() {
        return 0;

    }

    @Override
    public void hideFineSettingView() {

    }

    @Override
    public void showFineSettingView() {

    }

    @Override
    public void setFinePerson(int personTyppe, String persionName) {

    }

    /**
     * Reads the counter's current value, not the baseline stored by setAv_afterSalesAmount.
     */
    @Override
    public int getAfterSalesAmount() {
        return av_afterSalesAmount.getNum();
    }

    /**
     * The baseline is stored before setNum, so any change callback fired by setNum compares equal
     * values and leaves the flag false.
     */
    @Override
    public void setAv_afterSalesAmount(int p) {
        afterSalesAmoutCount = p;
        av_afterSalesAmount.setNum(p);
    }

    @Override
    public void setOverdueFine(int amount) {
    }

    @Override
    public void setOverdue(int count) {

    }

    /**
     * Stores the baseline before updating the counter, for the same reason as
     * setAv_afterSalesAmount.
     */
    @Override
    public void setRectificationDays(int count) {
        rectificationDays = count;
        tv_fine_num_view.setNum(count);
    }

    @Override
    public int getRectificationDays() {
        return tv_fine_num_view.getNum();
    }

    /**
     * introS is assigned before setText, so the text watcher that fires from setText sees no
     * change.
     */
    @Override
    public void setIntro(String intro) {
        introS = intro;
        edstandard.setText(intro);
    }

    /**
     * A null or empty name leaves that label's current text untouched; other names are shown
     * wrapped in parentheses.
     */
    @Override
    public void setShootingUserName(String s, String b, String r) {
        if (!TextUtils.isEmpty(s)) {
            S_userName.setText("(" + s + ")");
        }
        if (!TextUtils.isEmpty(b)) {
            B_userName.setText("(" + b + ")");
        }
        if (!TextUtils.isEmpty(r)) {
            R_userName.setText("(" + r + ")");
        }
    }

    @Override
    public void setShootingCreateDate(String s, String b, String r) {
        SCreateDate.setText(s);
        BCreateDate.setText(b);
        RCreateDate.setText(r);

    }

    @Override
    public void setEjMesure(String message) {


    }


    @Override
    public void setMesure(String message) {


    }

    @Override
    public void setStandard(String message) {


    }

    @Override
    public void setWorkMesure(String message) {


    }

    @Override
    public void selectStep(String message) {

    }

    @Override
    public void showStepPopup(String message) {

    }

    @Override
    public void setHideProblen(String message) {

    }

    @Override
    public void setProblenContent(String message) {

    }

    @Override
    public void setRectificationDay(int position) {

    }

    /**
     * Reads the same counter as getRectificationDays.
     */
    @Override
    public int getRectificationDay() {
        return tv_fine_num_view.getNum();
    }

    /**
     * Stores the record first, because verifyUpdateData checks it, and then lets the presenter
     * repopulate every widget through the setters.
     */
    @Override
    public void refreshDate(AfterSaleProblemResponse.AfterSalesBean afterSalesBean) {
        this.afterSalesBean = afterSalesBean;
        afterSaleProblemPresenter.initView();
    }

    /**
     * Returns the displayed label, so whatever the picker last confirmed is what the presenter
     * reads.
     */
    @Override
    public String getUserName() {
        return tv_fine_person_view.getText().toString();
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getWorkMesure() {
        return null;
    }

    @Override
    public String getMesure() {
        return null;
    }

    @Override
    public String getStandard() {
        return null;
    }

    @Override
    public String getEjMesure() {
        return null;
    }

    @Override
    public String getHideProblen() {
        return null;
    }

    @Override
    public String getProblenContent() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getIntro() {
        return edstandard.getText().toString();
    }

    /**
     * The adapter is created on the first call and given new data on later ones. qSize is reset
     * and rebuilt from the new list, so it is true only if at least one image in this list has
     * type 1. The before grid uses time 0 and is the only adapter built with flag true.
     */
    @Override
    public void refreshBeforeImages(List<AfterSelsProblemImg> imgs) {
        if (qAdapter == null) {
            qAdapter = new AddProblemAdapter(mContext, imgs, 0, true);
            nsgQImg.setAdapter(qAdapter);
        } else {
            qAdapter.replaceData(imgs);
        }
        qSize = false;
        for (int i = 0; i < imgs.size(); i++) {
            Log.e(TAG, "q imgs.get(i).type:" + imgs.get(i).type);
            if (imgs.get(i).type == 1) {
                qSize = true;
            }
        }
        verifyUpdate();
    }

    /**
     * The after grid uses time 1 with flag false, so its delete handler updates hSize.
     */
    @Override
    public void refreshAfterImages(List<AfterSelsProblemImg> imgs) {
        if (hAdapter == null) {
            hAdapter = new AddProblemAdapter(mContext, imgs, 1, false);
            nsgHImg.setAdapter(hAdapter);
        } else {
            hAdapter.replaceData(imgs);
        }
        hSize = false;
        for (int i = 0; i < imgs.size(); i++) {
            Log.e(TAG, "h imgs.get(i).type:" + imgs.get(i).type);
            if (imgs.get(i).type == 1) {
                hSize = true;
            }
        }
        CL.e(TAG, "====refreshAfterImages====");
        verifyUpdate();
    }

    /**
     * The rectification grid uses time 2, which the delete handler uses to choose rSize over
     * hSize.
     */
    @Override
    public void refreshRectificationImages(List<AfterSelsProblemImg> imgs) {
        if (rectificationAdapter == null) {
            rectificationAdapter = new AddProblemAdapter(mContext, imgs, 2, false);
            nsg_rectification_img.setAdapter(rectificationAdapter);
        } else {
            rectificationAdapter.replaceData(imgs);
        }
        rSize = false;
        for (int i = 0; i < imgs.size(); i++) {
            Log.e(TAG, "h imgs.get(i).type:" + imgs.get(i).type);
            if (imgs.get(i).type == 1) {
                rSize = true;
            }
        }
        CL.e(TAG, "====refreshAfterImages====");
        verifyUpdate();
    }

    @Override
    public void setActivityResult(int reseultCode, Intent data) {

    }

    @Override
    public void setResultOk() {

    }

    @Override
    public void showPermissions(List<Role> roleList) {

    }

    @Override
    public void showGetRoleFailedDilog(FailedReason reason) {

    }

    @Override
    public void disableEdit(AfterSaleProblemResponse.AfterSalesBean afterSaleDetailResponse) {

    }

    @Override
    public void hideUploadProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showUploadProgress() {
        // The dialog uses the horizontal style set in initVariable, so setUploadProgress moves a
        // bar.
        progressDialog.show();
    }

    @Override
    public void setUploadProgress(int progress) {
        progressDialog.setProgress(progress);

    }

    @Override

    public void setStatusProgress(String status) {
        skbDraw.setMax(100);

        if (status.equals("待审核")) {
            StatusProgress = 1;
            skbDraw.setProgress(33);
            setMessageVisible(1);
        } else if (status.equals("整改不合格")) {
            StatusProgress = 2;
            skbDraw.setProgress(66);
            setMessageVisible(2);
        } else if (status.equals("整改合格")) {
            StatusProgress = 3;

            skbDraw.setProgress(100);
            setMessageVisible(3);
        } else {
            StatusProgress = 0;
            skbDraw.setProgress(0);
            setMessageVisible(0);

        }
    }

    @Override
    public String getStatusProgress() {
        int statusProgress = skbDraw.getProgress();
        String str;
        switch (statusProgress) {
            case 0:
                str = "未整改";
                break;
            case 33:
                str = "待审核";
                break;
            case 66:
                str = "整改不合格";
                break;
            case 100:
                str = "整改合格";
                break;
            default:
                str = "未整改";
                break;
        }
        return str;
    }

    @Override
    public void startPicPreview(PicShowActivity.PicBundle bundle, String from) {
        Intent in = new Intent(mContext, QualityPicShowActivity.class);
        in.putExtra("from", "1");
        in.putExtra("time", from);
        in.putExtra("EXTRA_BUNDLE", bundle);
        startActivityForResult(in, REQUEST_RECORD);
    }

    @Override
    public void startCamera(String path, String from, String time) {
        Intent intent01 = new Intent(mContext, CameraActivity.class);
        intent01.putExtra("path", path);
        intent01.putExtra("option1", from);
        intent01.putExtra("leftBottomText", VWLHelper.getUser().nickName);
        intent01.putExtra("cName_key", VWLHelper.getUser().ZUname);
        startActivityForResult(intent01, REQUESTCODE);
    }

    @Override
    public void startChoicePhoto() {
        Intent intent = new Intent(mContext, MutiPhotoSelectorActivity.class);

        startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * BACKGROUND mode delivers events off the main thread, so onUploadChange runs on a worker
     * thread when the event is posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBus(UploadStateChangedEvent event) {
        if (event == null) {
            return;
        }
        if (stopRefresh) {
            return;
        }
        afterSaleProblemPresenter.onUploadChange(event);
    }

    /**
     * Only logs when all uploads have finished; no view state changes.
     */
    @Subscribe
    public void onUploadAllFinish(UploadAllFinishedEvent event) {
        if (event == null) {
            return;
        }
        CL.e("UploadService", "全部全部上传完成======");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        EventBus.getDefault().unregister(this);
        if (intence == this) {
            intence = null;
            addproblemSubmit = null;
        }
    }

    /**
     * Preselects the row matching the current ThoseResponsible. Tapping a row writes
     * ThoseResponsible at once, but only the confirm button updates the label and the change flag.
     */
    private void ThoseResponsibleChoice() {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(ThoseResponsible)) {
                ThoseResponsibleId = i;
            }
        }
        // A theme id of 0 makes the builder use the context's default dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, 0);
        builder.setTitle("选择责任人");
        builder.setSingleChoiceItems(items, ThoseResponsibleId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                ThoseResponsible = items[index];
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tv_fine_person_view.setText(ThoseResponsible);

                // Compared with the name from setUsername; choosing the loaded name again clears
                // the flag.
                if (!TextUtils.equals(responsibleName, ThoseResponsible)) {
                    resposibleNameChange = true;
                } else {
                    resposibleNameChange = false;
                }
                verifyUpdate();
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Backs one photo grid. time tells the grids apart (0 before, 1 after, 2 rectification) and is
     * passed to the presenter for preview, camera and picker. flag marks the before grid for the
     * delete handler.
     */
    public class AddProblemAdapter extends BaseListAdapter<AfterSelsProblemImg> {
        private final int time;
        private boolean flag;
        private boolean enableEdit = true;

        public AddProblemAdapter(Context context, List<AfterSelsProblemImg> data, int time, boolean flag) {
            super(context, data);
            this.time = time;
            this.flag = flag;
        }

        @Override
        public int getCount() {
            // While editing is enabled, one extra cell is appended as the add button; for example,
            // 3 images give 4 cells, and the last one adds a photo.
            return mDatas.size() + (enableEdit ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return super.getItem(position);
        }

        /**
         * Removes the trailing add cell and redraws, so every cell maps to an image.
         */
        public void disableEdit() {
            enableEdit = false;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh item view and holder, so no listener or visibility
            // carries over from an earlier cell.
            View view = View.inflate(mContext, R.layout.item_gv_add_pic, null);
            ViewHolder viewHolder = new ViewHolder(view);
            // A cell shows an image when editing is off or when it is not the last cell; otherwise
            // it is the add button.
            if (!enableEdit || position != getCount() - 1) {
                final AfterSelsProblemImg img = mDatas.get(position);
                if (img.type == 1) {
                    ImageLoaderTools.loadImage("file://" + img.ImgUrl, viewHolder.image);
                    viewHolder.tvZgqOrZgh.setVisibility(View.VISIBLE);
                    Log.e(TAG, img.uploadStatus + "-------------正在上传的状态：3");
                    // Upload status 3 shows the stored percentage in the progress label; any other
                    // status hides that label and shows the not-uploaded text.
                    if (img.uploadStatus == 3) {
                        viewHolder.tvUploadProgress.setText(img.uploadProgress + "%");
                        viewHolder.tvUploadProgress.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvZgqOrZgh.setText("未上传");
                        viewHolder.tvUploadProgress.setVisibility(View.GONE);
                    }
                    viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("温馨提示")
                                    .setMessage("是否要删除本图片,请谨慎操作")
                                    .setNegativeButton("取消删除", null)
                                    .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Deletes the local file and the list entry at the
                                            // position captured when the cell was drawn, redraws,
                                            // and then rebuilds only this grid's flag from the
                                            // remaining entries before rechecking submit.
                                            File file = new File(mDatas.get(position).ImgUrl);
                                            file.delete();
                                            mDatas.remove(position);
                                            refresh();
                                            // Chooses which grid flag to reset: flag picks qSize,
                                            // time 2 picks rSize, and anything else picks hSize.
                                            if (flag) {
                                                qSize = false;
                                            } else if (time == 2) {
                                                rSize = false;
                                            } else {
                                                hSize = false;
                                            }
                                            for (int j = 0; j < mDatas.size(); j++) {
                                                if (mDatas.get(j).type == 1) {
                                                    if (flag) {
                                                        qSize = true;
                                                    } else if (time == 2) {
                                                        rSize = true;
                                                    } else {
                                                        hSize = true;

                                                    }
                                                }
                                            }
                                            CL.e(TAG, "==== setOnLongClickListener====");
                                            verifyUpdate();
                                        }
                                    })
                                    .show();
                            return true;
                        }
                    });
                } else {
                    viewHolder.image.setOnLongClickListener(null);
                    ImageLoaderTools.loadImage(img.ImgUrl, viewHolder.image);
                    viewHolder.tvZgqOrZgh.setVisibility(View.VISIBLE);

                    if (time == 0) {
                        viewHolder.tvZgqOrZgh.setText("已上传");

                    } else if (time == 1) {
                        viewHolder.tvZgqOrZgh.setText("已上传");
                    } else {
                        viewHolder.tvZgqOrZgh.setText("已上传");
                    }
                }
                // Every image cell, local or uploaded, opens the presenter's preview for its
                // position within this grid.
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterSaleProblemPresenter.startPreviewPic(position, time);
                    }
                });
            } else {
                // The add cell shows the add icon on a transparent background and hides the status
                // label.
                viewHolder.image.setImageResource(R.mipmap.cz_add_pic_normal);
                viewHolder.image.setBackgroundColor(0);
                viewHolder.tvZgqOrZgh.setVisibility(View.GONE);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSelectDialog(true);
                    }
                });
            }
            return view;
        }

        /**
         * With flag true, offers taking a photo or choosing from the gallery; with false, it goes
         * straight to the camera. getView only ever passes true.
         */
        private void showSelectDialog(boolean flag) {
            if (flag) {
                new android.support.v7.app.AlertDialog.Builder(mContext).setItems(new String[]{"拍摄", "选择照片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                afterSaleProblemPresenter.startCamera(time);
                                break;
                            case 1:
                                afterSaleProblemPresenter.startChoicePhoto(time);
                                break;
                        }
                    }
                }).show();
            } else {
                afterSaleProblemPresenter.startCamera(time);
            }
        }

        class ViewHolder {

            ImageView image;
            TextView tvZgqOrZgh, tvUploadProgress;

            ViewHolder(View itemView) {
                image = (ImageView) itemView.findViewById(R.id.image);
                tvZgqOrZgh = (TextView) itemView.findViewById(R.id.tv_zgq_or_zgh);
                tvUploadProgress = (TextView) itemView.findViewById(R.id.tvUploadProgress);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Turns a "savetuyaimg" broadcast into a successful camera result with REQUESTCODE, passing
     * the broadcast intent and its extras through as the result data.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("savetuyaimg")) {
                afterSaleProblemPresenter.onActivityResult(REQUESTCODE, Activity.RESULT_OK, intent);
            }
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
