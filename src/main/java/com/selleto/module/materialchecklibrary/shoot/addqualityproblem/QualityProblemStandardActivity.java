/*
 * Shows the quality standards for one trade step as a list and returns the one the user taps.
 * initVariable reads a QualityProblemStandardBundle from the launching intent, fills standards
 * from the string-array resource that matches its step name, and wraps that same list in the
 * adapter. initView then either shows the empty text or attaches the adapter and a click listener.
 * A tap puts the chosen string under the "standard" extra, sets result code SUCCESS and finishes.
 */
package com.selleto.module.materialchecklibrary.shoot.addqualityproblem;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseListAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.module.materialchecklibrary.R;

import java.util.ArrayList;
import java.util.List;

public class QualityProblemStandardActivity extends BaseActivity {

    /**
     * Result code sent with the chosen standard in place of RESULT_OK, so a receiver must compare
     * against this value.
     */
    public static final int SUCCESS = 406;
    /**
     * Intent extra key, the simple class name, under which the launcher must put a
     * QualityProblemStandardBundle.
     */
    public static final String EXTRA = QualityProblemStandardActivity.class.getSimpleName();

    ListView    lvStandard;
    TextView    tvEmpty;

    List<String> standards;
    private QualityProblemStandardAdapter qualityProblemStandardAdapter;
    private String stepId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_quality_standard_choice;
    }

    @Override
    public void initVariable() {
        lvStandard = (ListView) findView(R.id.lv_standard);
        tvEmpty = (TextView) findView(R.id.tv_empty);

        standards = new ArrayList<>();

        // The extra is required: without it bundle is null and the next line throws, and a null
        // step name throws at the first equals in loadStandard.
        QualityProblemStandardBundle bundle = getIntent().getParcelableExtra(EXTRA);
        stepId = bundle.stepId;
        jjParticularsName = bundle.JJParticularsName;

        loadStandard(jjParticularsName);

        // The adapter holds the same list object that loadStandard just filled, so the rows and
        // the click positions index identical data.
        qualityProblemStandardAdapter = new QualityProblemStandardAdapter(standards);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initTitle();
        mTopBar.setText("质量标准选择");
        // The list is empty when the step name matched none of the ten names or its array has no
        // items; the list view then gets neither adapter nor listener.
        if (standards.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            lvStandard.setAdapter(qualityProblemStandardAdapter);
            lvStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // position indexes standards directly, which works because the adapter shows
                    // that list in order.
                    intent.putExtra("standard", standards.get(position));
                    setResult(SUCCESS, intent);
                    finish();
                }
            });

        }
    }

    private String jjParticularsName;

    /**
     * Picks the string-array by exact match of the step name against ten fixed names and appends
     * its items to standards; an unknown name leaves stringArr null and adds nothing.
     */
    private void loadStandard(String jjParticularsName) {
        Resources resources = getResources();
        String[] stringArr = null;
        if (jjParticularsName.equals("开工进场")) {
            stringArr = resources.getStringArray(R.array.craftwork_kgjc);
        } else if (jjParticularsName.equals("水电工艺")) {
            stringArr = resources.getStringArray(R.array.craftwork_sdgy);
        } else if (jjParticularsName.equals("泥工防水")) {
            stringArr = resources.getStringArray(R.array.craftwork_ngfs);
        } else if (jjParticularsName.equals("泥工铺贴")) {
            stringArr = resources.getStringArray(R.array.craftwork_ngpt);
        } else if (jjParticularsName.equals("木工制作")) {
            stringArr = resources.getStringArray(R.array.craftwork_mgzz);
        } else if (jjParticularsName.equals("木工安装")) {
            stringArr = resources.getStringArray(R.array.craftwork_mgaz);
        } else if (jjParticularsName.equals("木漆工艺")) {
            stringArr = resources.getStringArray(R.array.craftwork_mqgy);
        } else if (jjParticularsName.equals("墙漆工艺")) {
            stringArr = resources.getStringArray(R.array.craftwork_qqgy);
        } else if (jjParticularsName.equals("安装工艺")) {
            stringArr = resources.getStringArray(R.array.craftwork_azgy);
        } else if (jjParticularsName.equals("秀新家")) {
            stringArr = resources.getStringArray(R.array.craftwork_xxj);
        }


        if (stringArr != null) {
            for (String s : stringArr) {
                standards.add(s);
            }
        }
    }

    /**
     * Renders each standard as a row with a fixed label and the standard text, reusing inflated
     * rows through a ViewHolder stored in the view tag.
     */
    class QualityProblemStandardAdapter extends BaseListAdapter<String> {

        public QualityProblemStandardAdapter(List<String> mDatas) {
            super(QualityProblemStandardActivity.this, mDatas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row already carries its holder in the tag, so inflation and findViewById
            // happen once per row view.
            if (convertView == null) {
                convertView = View.inflate(QualityProblemStandardActivity.this, R.layout.item_standard_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvTitle.setText("标准流程:");
            holder.tvContent.setText(mDatas.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvContent;

            ViewHolder(View view) {
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvContent = (TextView) view.findViewById(R.id.tv_content);
            }
        }
    }

    /**
     * 质量问题标准页的bundle
     */
    public static class QualityProblemStandardBundle implements Parcelable{
        String stepId;
        String JJParticularsName;
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the name before stepId; the Parcel constructor reads in that same order, and
            // both must change together or the two fields swap.
            dest.writeString(this.JJParticularsName);
            dest.writeString(this.stepId);
        }

        public QualityProblemStandardBundle() {
        }

        protected QualityProblemStandardBundle(Parcel in) {
            this.JJParticularsName = in.readString();
            this.stepId = in.readString();
        }

        /**
         * Rebuilds the bundle when getParcelableExtra unpacks it from the intent.
         */
        public static final Creator<QualityProblemStandardBundle> CREATOR = new Creator<QualityProblemStandardBundle>() {
            @Override
            public QualityProblemStandardBundle createFromParcel(Parcel source) {
                return new QualityProblemStandardBundle(source);
            }

            @Override
            public QualityProblemStandardBundle[] newArray(int size) {
                return new QualityProblemStandardBundle[size];
            }
        };
    }
}
