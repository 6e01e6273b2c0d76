/*
 * Shows one internal evaluation and, when the launching intent allows editing, collects and
 * submits it. Intent extras are read in initVariable, which also builds the presenter; initView
 * binds the views and makes the text fields, record buttons and submit button editable or hidden
 * according to isShowButton. The presenter hands its response to showInternalEvaluationData, which
 * fills the header, builds the pass/fail radio buttons and binds the star-rating list. Rating
 * changes flow back through presenter.changeEvaluateScore; submitting validates, asks for
 * confirmation, then sends the fields to presenter.submitEvaluate. A handler-driven countdown and
 * press-and-hold voice recording, transcribed into the text fields, run alongside.
 */
package com.selleto.communicate.group.internal_evaluation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.WscHelper;
import org.xutils.common.util.DensityUtil;
import com.selleto.iflytek_lib.IflytekRecorderManager;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.util.List;

public class InternalEvaluationActivity extends BaseActivity implements InternalEvaluationContract.View, View.OnLongClickListener, View.OnTouchListener, View.OnClickListener {


    protected int jjId;
    public static final String EXTRA_JJID = "EXTRA_JJID";
    //相簿ID
    protected int PhotosFolderId;
    public static final String EXTRA_PHOTOS_FOLDERID = "EXTRA_PHOTOS_FOLDERID";
    protected String jjname;
    public static final String EXTRA_JJ_NAME = "EXTRA_JJ_NAME";

    public static final String EXTRA_EVALUATION_USER_ID = "EXTRA_EVALUATION_USER_ID";
    /**
     * Read from the intent here, but submitData sends sellUid rather than this value.
     */
    protected int evaluationUserId;
    /**
     * Taken from the first user row of the response; stays 0 if that list is empty, and is sent as
     * the first argument of submitEvaluate.
     */
    protected int sellUid;
    //是否显示提交按钮，代表是否能够修改
    protected boolean isShowButton;
    public static final String EXTRA_IS_SHOW_BUTTON = "EXTRA_IS_SHOW_BUTTON";

    protected InternalEvaluationContract.Presenter presenter;

    /**
     * AssessID of the checked pass/fail radio button, set by its check listener; 0 until a button
     * is checked.
     */
    int qualifiedId = 0;
    /**
     * Countdown state, decremented once per second by runnable and shown as hh:mm:ss.
     */
    int hour = 23;
    int minute = 59;
    int second = 59;

    ListView lv_evaluation;
    Adapter adapter;
    Button bt_evalueate;
    SwitchButton sb_anonymous;
    RadioGroup rg_assess_level;
    TextView tv_evaluate_score;
    TextView tv_jjname;

    TextView tv_evaluate_time;

    LinearLayout ll_header_time;
    LinearLayout ll_step;

    RoundImageView iv_user_logo;
    TextView tv_user_name;
    TextView tv_user_role;

    protected RelativeLayout rl_owner;
    protected EditText et_evaluation_owner;
    protected RelativeLayout rl_advantage;
    protected EditText et_advantage;
    protected RelativeLayout rl_drawback;
    protected EditText et_drawback;
    protected RelativeLayout rl_suggest;
    protected EditText et_suggest;

    TextView tv_record_owner;
    TextView tv_play_owner;
    TextView tv_record_advantage;
    TextView tv_play_advantage;
    TextView tv_record_drawback;
    TextView tv_play_drawback;
    TextView tv_record_suggest;
    TextView tv_play_suggest;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_internal_evaluation;
    }


    @Override
    public void initVariable() {
        jjId = getIntent().getIntExtra(EXTRA_JJID, 0);
        PhotosFolderId = getIntent().getIntExtra(EXTRA_PHOTOS_FOLDERID, 0);
        jjname = getIntent().getStringExtra(EXTRA_JJ_NAME);
        evaluationUserId = getIntent().getIntExtra(EXTRA_EVALUATION_USER_ID, 0);
        presenter = new InternalEvaluationPresenter(this, jjId, PhotosFolderId);
        // The presenter is built before isShowButton is read, so it is created before any view
        // exists; initView must run before the presenter delivers data.
        isShowButton = getIntent().getBooleanExtra(EXTRA_IS_SHOW_BUTTON, false);
    }


    @Override
    public void initView() {
        initTitle();
        ll_header_time = (LinearLayout) findView(R.id.ll_header_time);
        tv_evaluate_time = (TextView) findView(R.id.tv_evaluate_time);

        ll_step = (LinearLayout) findView(R.id.ll_step);

        iv_user_logo = (RoundImageView) findView(R.id.iv_user_logo);
        tv_user_name = (TextView) findView(R.id.tv_user_name);
        tv_user_role = (TextView) findView(R.id.tv_user_role);

        tv_jjname = (TextView) findView(R.id.tv_jjname);
        tv_evaluate_score = (TextView) findView(R.id.tv_evaluate_score);
        rg_assess_level = (RadioGroup) findView(R.id.rg_assess_level);
        sb_anonymous = (SwitchButton) findView(R.id.sb_anonymous);
        rl_owner = (RelativeLayout) findView(R.id.rl_owner);
        et_evaluation_owner = (EditText) findView(R.id.et_evaluation_owner);
        rl_advantage = (RelativeLayout) findView(R.id.rl_advantage);
        et_advantage = (EditText) findView(R.id.et_advantage);
        rl_drawback = (RelativeLayout) findView(R.id.rl_drawback);
        et_drawback = (EditText) findView(R.id.et_drawback);
        rl_suggest = (RelativeLayout) findView(R.id.rl_suggest);
        et_suggest = (EditText) findView(R.id.et_suggest);
        tv_record_owner = (TextView) findView(R.id.tv_record_owner);
        tv_play_owner = (TextView) findView(R.id.tv_play_owner);
        tv_record_advantage = (TextView) findView(R.id.tv_record_advantage);
        tv_play_advantage = (TextView) findView(R.id.tv_play_advantage);
        tv_record_drawback = (TextView) findView(R.id.tv_record_drawback);
        tv_play_drawback = (TextView) findView(R.id.tv_play_drawback);
        tv_record_suggest = (TextView) findView(R.id.tv_record_suggest);
        tv_play_suggest = (TextView) findView(R.id.tv_play_suggest);
        lv_evaluation = (ListView) findView(R.id.lv_evaluation);
        bt_evalueate = (Button) findView(R.id.bt_evalueate);

        // Both the button and the focus flags use isShowButton, so a read-only page cannot be
        // edited or submitted.
        bt_evalueate.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        et_evaluation_owner.setFocusable(isShowButton);
        et_evaluation_owner.setFocusableInTouchMode(isShowButton);
        et_advantage.setFocusable(isShowButton);
        et_advantage.setFocusableInTouchMode(isShowButton);
        et_drawback.setFocusable(isShowButton);
        et_drawback.setFocusableInTouchMode(isShowButton);
        et_suggest.setFocusable(isShowButton);
        et_suggest.setFocusableInTouchMode(isShowButton);

        bt_evalueate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkEmpty returns true when something is invalid, so the dialog opens only when
                // validation passes; it shows its own toast on failure.
                if (!checkEmpty()) {
                    EJAlertDialog dialog = new EJAlertDialog(InternalEvaluationActivity.this);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage("是否确认提交评价数据？");
                    dialog.setButton(0, "取消", null);
                    // The submit action runs only from this confirm button; cancelling passes a
                    // null listener and just closes the dialog.
                    dialog.setButton(2, "提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitData();
                        }
                    });
                    dialog.show();
                }
            }
        });

        ll_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startShootPageActivity(PhotosFolderId, jjname);
            }
        });

        // The owner record/play buttons are not in this list, so they keep their layout visibility
        // in read-only mode.
        tv_record_advantage.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        tv_play_advantage.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        tv_record_drawback.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        tv_play_drawback.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        tv_record_suggest.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
        tv_play_suggest.setVisibility(isShowButton ? View.VISIBLE : View.GONE);

        // Long-press starts recording and touch-up stops it, so each record button needs both
        // listeners.
        tv_record_owner.setOnLongClickListener(this);
        tv_record_advantage.setOnLongClickListener(this);
        tv_record_drawback.setOnLongClickListener(this);
        tv_record_suggest.setOnLongClickListener(this);

        tv_play_owner.setOnClickListener(this);
        tv_play_advantage.setOnClickListener(this);
        tv_play_drawback.setOnClickListener(this);
        tv_play_suggest.setOnClickListener(this);

        tv_record_owner.setOnTouchListener(this);
        tv_record_advantage.setOnTouchListener(this);
        tv_record_drawback.setOnTouchListener(this);
        tv_record_suggest.setOnTouchListener(this);

    }

    /**
     * Empty here, so the step row does nothing unless a subclass overrides this hook.
     */
    protected void startShootPageActivity(int PhotosFolderId, String jjname) {

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("评价详情");
    }

    @Override
    public void initData() {
        // The first tick runs at once and decrements before showing, so the display starts at
        // 23:59:58.
        handler.post(runnable);
    }

    Handler handler = new Handler();
    /**
     * Reschedules itself before updating, so it ticks every second until onDestroy removes it.
     * Borrows cascade upward: from 23:00:00 the second becomes -1, so minute drops to -1 and
     * second resets to 59, then hour drops to 22 and minute resets to 59, giving 22:59:59.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(runnable, 1000);
            second--;
            if (second < 0) {
                minute--;
                second = 59;
            }
            if (minute < 0) {
                hour--;
                minute = 59;
            }
            showTime(hour, minute, second);
        }
    };

    @Override
    protected void onDestroy() {
        // Without removing the pending callback the handler would keep posting into a destroyed
        // activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public void showTime(int hour, int minute, int second) {
        tv_evaluate_time.setText("评价倒计时："
                + format(hour) + ":"
                + format(minute) + ":"
                + format(second));
    }

    /**
     * Left-pads single-character values with a zero, so 5 becomes "05" and 12 stays "12".
     */
    public String format(int i) {
        String s = i + "";
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    @Override
    public void showInternalEvaluationData(InternalEvaluationResponse interEvaluation) {
        if (interEvaluation != null) {
            // Only the first user row fills the header and text fields; with an empty list they
            // keep their layout defaults and sellUid stays 0.
            if (!RuleUtils.isEmptyList(interEvaluation.datas.ulist)) {
                InternalEvaluationResponse.InternalEvaluation.UserList ulist = interEvaluation.datas.ulist.get(0);
                ImageLoaderTools.displayImage(ulist.userimg, iv_user_logo, ImageLoaderTools.getUserIconImageOptions());
                tv_user_name.setText(ulist.UserNickName);
                tv_user_role.setText(" (" + ulist.RoleName + ")");
                tv_jjname.setText(ulist.Room_Number + " " + ulist.PhotosName);

                tv_evaluate_score.setText(ulist.zf + " 分");
                et_advantage.setText(ulist.yd);
                et_drawback.setText(ulist.qd);
                et_suggest.setText(ulist.jy);
                // The switch is on when sfnm is "0", the same mapping submitData uses when it
                // sends "0" for a checked switch.
                sb_anonymous.setChecked("0".equals(ulist.sfnm));

                sellUid = ulist.userid;
            }

            // Radio buttons come from plist while the rating list below is built from plist1.
            addRadioButton(interEvaluation.datas.plist);

            adapter = new Adapter(this, interEvaluation.datas);
            lv_evaluation.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }
    }


    private void submitData() {
        //是否匿名
        String isShow = sb_anonymous.isChecked() ? "0" : "1";
        String yt = et_advantage.getText().toString();
        String qt = et_drawback.getText().toString();
        String jy = et_suggest.getText().toString();
        // The total score comes from the presenter, which tracks the ratings reported through
        // changeEvaluateScore.
        String zf = presenter.parseEvaluateScore();
        int reviewerUid = WscHelper.getUser().userId;
        String lsjl = et_evaluation_owner.getText().toString();
        //开始提交
        presenter.submitEvaluate(sellUid, isShow, yt, qt, jy, jjId, zf, qualifiedId, reviewerUid, lsjl);
    }

    /**
     * 提交评价的校验,此处需要校验是否有不符合编辑规则的部分.
     *
     * @return 有不符合规则的部分时返回 true
     */
    protected boolean checkEmpty() {
        // A RadioGroup reports -1 when no child is checked, so any negative id means no pass/fail
        // choice was made.
        if (rg_assess_level.getCheckedRadioButtonId() < 0) {
            showToast("请选择是否合格.");
            return true;
        }
        List<InternalEvaluationResponse.InternalEvaluation.PList> evaluateScoreList = presenter.getEvaluateScoreList();
        if (!RuleUtils.isEmptyList(evaluateScoreList)) {
            for (InternalEvaluationResponse.InternalEvaluation.PList evaluate : evaluateScoreList) {
                // pf counts half-stars, so a value below 1 means the item was left at zero stars;
                // 0.5 star gives pf "1" and passes.
                if (StringUtils.isEmpty(evaluate.pf) || Integer.valueOf(evaluate.pf) < 1) {
                    showToast(evaluate.AssessName + " 评分不能低于1分.");
                    return true;
                }
            }
        }
        return false;
    }

    private void addRadioButton(List<InternalEvaluationResponse.InternalEvaluation.PList> asseeList) {

        // With no options no buttons are added, so checkEmpty will block submission because
        // nothing can be checked.
        if (RuleUtils.isEmptyList(asseeList)) return;

        int count = asseeList.size();

        for (int i = 0; i < count; i++) {
            RadioButton rb = new RadioButton(this);
            rb.setButtonDrawable(R.drawable.cz_rb_assess);
            rb.setText(asseeList.get(i).AssessName);
            // The button's view id is the AssessID, which is how the check listener turns a
            // checked button into qualifiedId.
            rb.setId(asseeList.get(i).AssessID);
            rb.setTextSize(16);
            rb.setTextColor(Color.BLACK);
            rb.setPadding(10, 10, 10, 10);
            rb.setGravity(Gravity.CENTER);

            rb.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // The listener is attached before setChecked below so a pre-selected option from the
            // response also sets qualifiedId.
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked)
                        qualifiedId = buttonView.getId();
                }
            });

            rb.setChecked("1".equals(asseeList.get(i).ck));

            // Adding an already checked button makes the RadioGroup take it as its checked id, so
            // a pre-selected option satisfies checkEmpty.
            rg_assess_level.addView(rb);

            // The group holds its own layout params after addView, so margins, weight and gravity
            // are set on those; the left margin is 10 raw pixels while the right is 10 dp
            // converted to pixels.
            LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) rb.getLayoutParams());
            lp.setMargins(10, 0, DensityUtil.dip2px(10), 0);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            rb.setLayoutParams(lp);
        }
    }

    class Adapter extends CommonAdapter<InternalEvaluationResponse.InternalEvaluation.PList> {

        public Adapter(Context context, InternalEvaluationResponse.InternalEvaluation evaluation) {
            super(context, evaluation.plist1);
        }

        @Override
        public void bindData(ViewHolder holder, final InternalEvaluationResponse.InternalEvaluation.PList item) {
            TextView tv_evaluate_name = (TextView) holder.getView(R.id.tv_evaluate_name);
            RatingBar rb_evaluate = (RatingBar) holder.getView(R.id.rb_evaluate);
            if (item != null) {
                tv_evaluate_name.setText(item.AssessName);
                // Clearing the listener first keeps setRating on a recycled row from firing the
                // previous item's listener and overwriting that item's pf.
                rb_evaluate.setOnRatingBarChangeListener(null);
                // pf is stored at twice the star count, and float division keeps the half. A pf
                // of "7" shows 3.5 stars, and an empty pf shows 0.
                rb_evaluate.setRating(StringUtils.isEmpty(item.pf) ? 0 : Integer.parseInt(item.pf) / 2f);
            }
            rb_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Converts stars back to half-star units, so 3.5 stars stores pf "7"; the item
                    // object is changed in place before the presenter is told.
                    item.pf = "" + (int) (rating * 2);
                    ALog.i(item.AssessID +
                            " " + item.AssessName + " " + item.pf);
                    presenter.changeEvaluateScore(item);
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_ratingbar_evaluate;
        }
    }

    IflytekRecorderManager iflyRecorder;


    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_record_owner) {
            tv_record_owner.setText("松开结束");
            // Each field records to its own wav file under base path, jjId and PhotosFolderId, so
            // recording again for the same field and album reuses that path.
            startRecording(FileConfig.getVoiceBasePath() + File.separator + jjId + File.separator + PhotosFolderId + File.separator + "owner.wav", et_evaluation_owner, tv_play_owner);
        } else if (id == R.id.tv_record_advantage) {
            tv_record_advantage.setText("松开结束");
            startRecording(FileConfig.getVoiceBasePath() + File.separator + jjId + File.separator + PhotosFolderId + File.separator + "advantage.wav", et_advantage, tv_play_advantage);
        } else if (id == R.id.tv_record_drawback) {
            tv_record_drawback.setText("松开结束");
            startRecording(FileConfig.getVoiceBasePath() + File.separator + jjId + File.separator + PhotosFolderId + File.separator + "drawback.wav", et_drawback, tv_play_drawback);
        } else if (id == R.id.tv_record_suggest) {
            tv_record_suggest.setText("松开结束");
            startRecording(FileConfig.getVoiceBasePath() + File.separator + jjId + File.separator + PhotosFolderId + File.separator + "suggest.wav", et_suggest, tv_play_suggest);
        }
        // Returning true consumes the long-press, so no click is also delivered to the record
        // button.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 松手时结束录音
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((TextView) v).setText("按住录音");
            // Also runs on short taps that never started recording; stopRecorder's null check
            // makes that a no-op.
            stopRecorder();
        }
        // Returning false lets the view keep handling the gesture, which the long-press detection
        // that starts recording depends on.
        return false;
    }

    /**
     * 开始录音并转写为文字
     */
    public void startRecording(String fileNamePath, final EditText et, final TextView tv_time) {
        // Recording needs mounted external storage; otherwise only a toast is shown and no
        // recorder is created.
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {// 检测到sd卡存在
            File file = new File(fileNamePath);
            // A new recorder replaces the field each time, so stopRecorder acts on the most
            // recently started one.
            iflyRecorder = new IflytekRecorderManager(this, file);
            iflyRecorder.setOnTranslateFinishListener(new IflytekRecorderManager.OnTranslateFinishListener() {
                @Override
                public void onFinish(String result) {
                    ALog.i("resultStr:" + result);
                    // The transcription is appended to the field's existing text rather than
                    // replacing it, so repeated recordings accumulate.
                    String str = et.getText().toString();
                    str += result;
                    et.setText(str);

                    ALog.i("Mp3Duration:" + iflyRecorder.getMp3Duration());
                    tv_time.setText(iflyRecorder.getMp3Duration() + " s");
                    iflyRecorder.getMp3Duration();
                    // Clearing the field after the result arrives makes later stopRecorder calls
                    // from touch-up or dialog dismissal do nothing.
                    iflyRecorder = null;
                }
            });
            iflyRecorder.setOnDialogDismissListener(new IflytekRecorderManager.OnDialogDismissListener() {
                @Override
                public void onDialogDismiss() {
                    // Dismissing the recorder's dialog ends recording the same way releasing the
                    // button does.
                    stopRecorder();
                }
            });
            iflyRecorder.startRecorder();
        } else {
            showToast("没有检测到SD卡！");
        }
    }



    public void stopRecorder() {
        if (iflyRecorder != null) {
            iflyRecorder.stopRecorder();
        }
    }


    private static final String FILENAME_OWNER = "owner.wav";
    private static final String FILENAME_ADVANTAGE = "advantage.wav";
    private static final String FILENAME_DRAWBACK = "drawback.wav";
    private static final String FILENAME_SUGGEST = "suggest.wav";

    @Override
    public void onClick(View v) {
        // 播放按钮暂无操作
    }
}
