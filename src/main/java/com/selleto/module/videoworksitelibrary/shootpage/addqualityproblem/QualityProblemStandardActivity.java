/*
 * Screen that lists quality standards for a step and returns the one the user taps. initVariable
 * reads a QualityProblemStandardBundle from the intent, attaches an adapter over a list that
 * starts empty, and asks QualityProblemStandardPresenter to load standards for the bundle's step
 * id. The presenter later calls back either showStandardsList, which swaps in a fresh adapter and
 * click handler over the fetched texts, or showEmptyData. A tap puts the chosen text under the
 * extra key "standard", sets result code SUCCESS and finishes. The nested adapter renders each
 * text under a fixed title, and the nested bundle carries the step id and a particulars name.
 */
package com.selleto.module.videoworksitelibrary.shootpage.addqualityproblem;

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
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

public class QualityProblemStandardActivity extends BaseActivity implements QualityProblemStandardContract.View {

    /**
     * Used as the result code in place of RESULT_OK, so a caller must compare the result code
     * against this value before reading the "standard" extra.
     */
    public static final int SUCCESS = 406;
    /**
     * Intent extra key under which the caller must put the QualityProblemStandardBundle.
     */
    public static final String EXTRA = "QualityProblemStandardActivity";

    private QualityProblemStandardPresenter presenter;
    ListView lvStandard;
    TextView tvEmpty;
    /**
     * Backs the adapter attached in initVariable; it starts empty, so the list shows nothing until
     * showStandardsList installs a new adapter.
     */
    List<String> standards;
    private QualityProblemStandardAdapter qualityProblemStandardAdapter;
    private String jjParticularsName;
    private String stepId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_quality_standard_choice;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initVariable() {
        lvStandard = (ListView) findView(R.id.lv_standard);
        tvEmpty = (TextView) findView(R.id.tv_empty);

        standards = new ArrayList<>();

        // Read without a null check, so starting this screen without the extra fails here.
        QualityProblemStandardBundle qualityProblemStandardBundle = getIntent().getParcelableExtra(EXTRA);
        stepId = qualityProblemStandardBundle.stepId;
        jjParticularsName = qualityProblemStandardBundle.JJParticularsName;
        presenter = new QualityProblemStandardPresenter(this);
        // Results come back through showStandardsList or showEmptyData, not through the standards
        // field.
        presenter.loadStandardList(stepId);
        qualityProblemStandardAdapter = new QualityProblemStandardAdapter(standards);
        lvStandard.setAdapter(qualityProblemStandardAdapter);

        lvStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("standard", standards.get(position));
                setResult(SUCCESS, intent);
                finish();
            }
        });

    }

    @Override
    public void initView() {
        initTitle();
        mTopBar.setText("质量标准选择");
    }

    /**
     * Appends the entries of the string array that matches the given name to standards; a name
     * that matches none of the branches adds nothing.
     */
    private void loadStandard(String jjParticularsName) {
        Resources resources = getResources();
        String standard[] = null;
        if (jjParticularsName.equals("开工进场")) {
            standard = resources.getStringArray(R.array.craftwork_kgjc);
        } else if (jjParticularsName.equals("水电工艺")) {
            standard = resources.getStringArray(R.array.craftwork_sdgy);
        } else if (jjParticularsName.equals("泥工防水")) {
            standard = resources.getStringArray(R.array.craftwork_ngfs);
        } else if (jjParticularsName.equals("泥工铺贴")) {
            standard = resources.getStringArray(R.array.craftwork_ngpt);
        } else if (jjParticularsName.equals("木工制作")) {
            standard = resources.getStringArray(R.array.craftwork_mgzz);
        } else if (jjParticularsName.equals("木工安装")) {
            standard = resources.getStringArray(R.array.craftwork_mgaz);
        } else if (jjParticularsName.equals("木漆工艺")) {
            standard = resources.getStringArray(R.array.craftwork_mqgy);
        } else if (jjParticularsName.equals("墙漆工艺")) {
            standard = resources.getStringArray(R.array.craftwork_qqgy);
        } else if (jjParticularsName.equals("安装工艺")) {
            standard = resources.getStringArray(R.array.craftwork_azgy);
        } else if (jjParticularsName.equals("秀新家")) {
            standard = resources.getStringArray(R.array.craftwork_xxj);
        }
        if (standard != null) {
            for (String standardName : standard) {
                standards.add(standardName);
            }
        }
    }

    @Override
    public void showEmptyData() {
        // Only reveals the empty label; the list view stays as it was.
        tvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStandardsList(final List<String> standardList) {
        // The new adapter and listener are installed together, so a tap indexes into standardList,
        // the list just shown, rather than the empty standards field.
        qualityProblemStandardAdapter = new QualityProblemStandardAdapter(standardList);
        lvStandard.setAdapter(qualityProblemStandardAdapter);
        lvStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("standard", standardList.get(position));
                setResult(SUCCESS, intent);
                finish();
            }
        });
    }

    class QualityProblemStandardAdapter extends BaseListAdapter<String> {

        public QualityProblemStandardAdapter(List<String> mDatas) {
            super(QualityProblemStandardActivity.this, mDatas);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses convertView and its cached ViewHolder when the list recycles a row, and
            // inflates only when there is no row to reuse.
            if (convertView == null) {
                convertView = View.inflate(QualityProblemStandardActivity.this, R.layout.item_standard_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every row gets the same fixed title; only the content text changes with position.
            holder.tvTitle.setText("标准流程:");
            holder.tvContent.setText(mDatas.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvContent;

            ViewHolder(View convertView) {
                tvTitle = convertView.findViewById(R.id.tv_title);
                tvContent = convertView.findViewById(R.id.tv_content);
            }
        }
    }

    public static class QualityProblemStandardBundle implements Parcelable {
        String JJParticularsName;
        String stepId;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written here and read back in the same order, name then step id; changing
            // the order on one side alone would swap the two values.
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
         * Lets Android rebuild the bundle from the parcel when it is read back out of the intent.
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
