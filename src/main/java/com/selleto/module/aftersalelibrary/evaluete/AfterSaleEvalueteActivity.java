/*
 * Screen for rating an after-sale worker. It shows the worker's avatar, name and score from intent
 * extras and asks the presenter for five suggested comments, which go into five tappable text
 * views. It records the chosen level and five star ratings in fields as the user changes them.
 * Tapping a suggestion copies it into the text box, the change link asks the presenter for another
 * set, and submit opens the shoot screen with the jjId extra. The presenter calls getType back
 * through this activity to choose which set to request.
 */
package com.selleto.module.aftersalelibrary.evaluete;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.module.aftersalelibrary.R;
import com.selleto.module.aftersalelibrary.aftersaleshoot.AfterSaleShootActivity;

import java.util.List;

public class AfterSaleEvalueteActivity extends BaseActivity implements AfterSaleEvalueteContract.View {

    private AfterSaleEvalueteContract.Presenter presenter;
    private List<DesignAssessItem> assessListItem;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_after_sale_evaluete;
    }

    @Override
    public void initVariable() {
        presenter = new AfterSaleEvaluetePresenter(this);
    }


    @Override
    public void initData() {

    }

    /**
     * Last type returned by getType. It starts at 0, so the first call never returns 0.
     */
    int temp = 0;
    private ImageView ivUserLogo;
    private TextView tvUserName;
    private TextView tvEvaluateScore;
    private TextView tvEvaluateCount;
    private RadioGroup rgAssessLevel;
    private RadioButton rbAssessNice;

    /**
     * Picks a type in 0..5 that always differs from the one before. A fresh random draw is used
     * when it differs; otherwise the last value steps down from 5 or up from anything else. For
     * example, with temp 2 and a draw of 2 it returns 3, and with temp 5 and a draw of 5 it
     * returns 4.
     */
    public int getType() {
        int type = (int) (Math.random() * 6);
        if (type != temp) {
            temp = type;
        } else if (temp == 5) {
            temp--;
        } else {
            temp++;
        }
        return temp;
    }

    private RadioButton rbAssessMedium;
    private RadioButton rbAssessBad;
    private RatingBar rbStar1;
    private RatingBar rbStar2;
    private RatingBar rbStar3;
    private RatingBar rbStar4;
    private RatingBar rbStar5;
    private TextView tvEvaluate1;
    private TextView tvEvaluate2;
    private TextView tvEvaluate3;
    private TextView tvEvaluate4;
    private TextView tvEvaluate5;
    private TextView tvChange;
    private EditText etEvaluate;
    private Button btEvaluate;

    @Override
    public void initView() {

        initTitle();

        // All views are looked up before showAfterSale and getDetail, since both write into them.
        ivUserLogo = (ImageView) findViewById(R.id.iv_user_logo);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvEvaluateScore = (TextView) findViewById(R.id.evaluate_score);
        tvEvaluateCount = (TextView) findViewById(R.id.tv_evaluate_count);
        rgAssessLevel = (RadioGroup) findViewById(R.id.rg_assess_level);
        rbAssessNice = (RadioButton) findViewById(R.id.rb_assess_nice);
        rbAssessMedium = (RadioButton) findViewById(R.id.rb_assess_medium);
        rbAssessBad = (RadioButton) findViewById(R.id.rb_assess_bad);
        rbStar1 = (RatingBar) findViewById(R.id.rb_evaluate1);
        rbStar2 = (RatingBar) findViewById(R.id.rb_evaluate2);
        rbStar3 = (RatingBar) findViewById(R.id.rb_evaluate3);
        rbStar4 = (RatingBar) findViewById(R.id.rb_evaluate4);
        rbStar5 = (RatingBar) findViewById(R.id.rb_evaluate5);
        tvEvaluate1 = (TextView) findViewById(R.id.tv_evaluate1);
        tvEvaluate2 = (TextView) findViewById(R.id.tv_evaluate2);
        tvEvaluate3 = (TextView) findViewById(R.id.tv_evaluate3);
        tvEvaluate4 = (TextView) findViewById(R.id.tv_evaluate4);
        tvEvaluate5 = (TextView) findViewById(R.id.tv_evaluate5);
        tvChange = (TextView) findViewById(R.id.tv_change_evaluate);
        etEvaluate = (EditText) findViewById(R.id.et_evaluate);
        btEvaluate = (Button) findViewById(R.id.bt_evaluete_submit);

        showAfterSale();
        presenter.getDetail();
        // Listeners are attached last, once every view they touch has been assigned.
        initOnClickListener();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("发表评价");
    }

    /**
     * Fills the worker header from the extras imageUrl, afName and aVerageScore. The avatar is
     * loaded only when the URL is non-empty, so a missing image leaves the view as laid out.
     */
    private void showAfterSale() {
        Intent intent = getIntent();
        if (!TextUtils.isEmpty(intent.getStringExtra("imageUrl"))) {
            ImageLoaderTools.loadImage(intent.getStringExtra("imageUrl"), ivUserLogo);
        }
        tvUserName.setText(intent.getStringExtra("afName"));
        tvEvaluateScore.setText(intent.getStringExtra("aVerageScore"));
    }

    /**
     * Id and button of the checked level, updated on each change; they stay 0 and null until the
     * user picks one.
     */
    int rbId;
    RadioButton checked;
    /**
     * Latest rating of each of the five star bars, read from the bar whenever it changes; each
     * stays 0 until its bar is touched.
     */
    private float star1;
    private float star2;
    private float star3;
    private float star4;
    private float star5;

    private void initOnClickListener() {
        rgAssessLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Takes the id from the group rather than from the argument i, then looks up the
                // button for that id.
                rbId = rgAssessLevel.getCheckedRadioButtonId();
                checked = (RadioButton) findViewById(rbId);

            }
        });
        rbStar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                star1 = rbStar1.getRating();
            }
        });
        rbStar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                star2 = rbStar2.getRating();
            }
        });
        rbStar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                star3 = rbStar3.getRating();
            }
        });
        rbStar4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                star4 = rbStar4.getRating();
            }
        });
        rbStar5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                star5 = rbStar5.getRating();
            }
        });
        // Each suggestion replaces the text box content with its own text rather than appending to
        // it.
        tvEvaluate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEvaluateString(tvEvaluate1.getText());
            }
        });
        tvEvaluate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEvaluateString(tvEvaluate2.getText());
            }
        });
        tvEvaluate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEvaluateString(tvEvaluate3.getText());
            }
        });
        tvEvaluate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEvaluateString(tvEvaluate4.getText());
            }
        });
        tvEvaluate5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEvaluateString(tvEvaluate5.getText());
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests another set of suggestions; getType ensures the type differs from the
                // one just requested.
                presenter.getDetail();
            }
        });
        btEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishEvaluate();
            }
        });

    }

    /**
     * Opens the shoot screen, passing jjId and the location flag in a ShootPageBundle under
     * AfterSaleShootActivity.EXTRA_BUNDLE.
     */
    public void startShoot(String jjId, boolean isUploadLocation) {
        Intent intent = new Intent(AfterSaleEvalueteActivity.this, AfterSaleShootActivity.class);
        AfterSaleShootActivity.ShootPageBundle bundle = new AfterSaleShootActivity.ShootPageBundle();
        bundle.JJId = jjId;
        bundle.isUploadLocation = isUploadLocation;
        intent.putExtra(AfterSaleShootActivity.EXTRA_BUNDLE, bundle);
        startActivity(intent);
    }

    private void publishEvaluate() {
        // Submitting passes on the jjId extra from this screen's own intent, with location upload
        // switched off.
        startShoot(getIntent().getStringExtra("jjId"), false);
    }

    private void setEvaluateString(CharSequence text) {
        etEvaluate.setText(text.toString());
    }

    /**
     * Fills the five suggestion views from the first five entries of datas. The response needs at
     * least five entries, since get throws on a shorter list.
     */
    @Override
    public void showDetail(AfterSaleEvalueteResponse afterSaleEvalueteResponse) {
        tvEvaluate1.setText(afterSaleEvalueteResponse.datas.get(0).comment);
        tvEvaluate2.setText(afterSaleEvalueteResponse.datas.get(1).comment);
        tvEvaluate3.setText(afterSaleEvalueteResponse.datas.get(2).comment);
        tvEvaluate4.setText(afterSaleEvalueteResponse.datas.get(3).comment);
        tvEvaluate5.setText(afterSaleEvalueteResponse.datas.get(4).comment);
    }


    /**
     * Holds an assessment item's ids, name and score as plain public fields.
     */
    public class DesignAssessItem {

        public int AssessID;

        public int AssessId;

        public String AssessName;

        public int score;
    }

    /**
     * Carries a worker's name, score and avatar between screens as a Parcelable.
     */
    public static class AfterSaleManBundle implements Parcelable {
        public String name;
        public String score;
        public String avatar;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.score);
            dest.writeString(this.avatar);
        }

        public AfterSaleManBundle() {
        }

        /**
         * Reads the strings back in the same order writeToParcel wrote them; changing one order
         * without the other mixes up the fields.
         */
        protected AfterSaleManBundle(Parcel in) {
            this.name = in.readString();
            this.score = in.readString();
            this.avatar = in.readString();
        }

        /**
         * Parcelable requires this creator so the platform can rebuild the bundle from a Parcel.
         */
        public static final Parcelable.Creator<AfterSaleManBundle> CREATOR = new Parcelable.Creator<AfterSaleManBundle>() {
            @Override
            public AfterSaleManBundle createFromParcel(Parcel source) {
                return new AfterSaleManBundle(source);
            }

            @Override
            public AfterSaleManBundle[] newArray(int size) {
                return new AfterSaleManBundle[size];
            }
        };
    }
}
