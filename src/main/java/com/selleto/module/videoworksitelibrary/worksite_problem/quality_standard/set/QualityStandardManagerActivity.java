/*
 * Lists quality problem standards, each with an editable description and a fine stepper, and sends
 * adds and edits through QualityStandardManagerPresenter. The add button in the title bar and a
 * tap on a row's description both open the input popup. Its confirm either creates a standard or
 * updates one row's Intro along with that row's current Fine. The commit button instead posts all
 * rows with the fines set on the steppers. The popup is kept in a field so addSuccess and
 * editSuccess can dismiss it once the server confirms, after which the list is fetched again.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.quality_standard.set;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.chezi008.cz_style_lib.view.AmountView;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.adapter.ViewHolder;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 质量问题标准设置
 */

public class QualityStandardManagerActivity extends BaseActivity implements QualityStandardManagerContract.View {
    QualityStandardManagerContract.Presenter presenter;
    ListView lvStandard;
    TextView tvCommit;
    Adapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.vwl_activity_quality_standard_list;
    }

    @Override
    public void initVariable() {
        presenter = new QualityStandardManagerPresenter(this);
        adapter = new Adapter(this, new ArrayList<>());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("质量问题标准设置");
        mTopBar.addRightBtn(R.drawable.common_btn_add_selector, new View.OnClickListener() {
            // Each tap builds a new popup and stores it in the field, so the success callbacks
            // dismiss the popup opened most recently.
            @Override
            public void onClick(View v) {
                // 添加
                qualityStandardInputPopup = new QualityStandardInputPopup(QualityStandardManagerActivity.this, "添加质量问题标准", "")
                        .setOnConfirmClickListener(new QualityStandardInputPopup.OnConfirmClickListener() {
                            @Override
                            public void onConfirm(String content) {
                                // An empty text is still sent, and the presenter posts it with a
                                // Fine of 0.
                                presenter.createStandard(content);
                            }
                        }).showPopupWindow();
            }
        });
    }

    @Override
    public void initView() {
        initTitle();
        lvStandard = (ListView) findView(R.id.lvStandard);

        tvCommit = (TextView) findView(R.id.tvCommit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every row, including fines changed on the steppers that have not been
                // saved yet.
                presenter.updateStandardFine(adapter.getDatas());
            }
        });
        lvStandard.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter.start();
    }

    @Override
    public void refreshList(List<QualityStandardResponse.DatasBean> list) {
        adapter.replaceData(list);
    }

    @Override
    public void addSuccess() {
        // This relies on the popup field being set, which holds here because createStandard is
        // only called from the add popup's confirm.
        qualityStandardInputPopup.dismiss();
        initData();
    }

    @Override
    public void editSuccess() {
        initData();
        showToast("修改成功");
        if (qualityStandardInputPopup != null) {
            qualityStandardInputPopup.dismiss();
        }
    }

    class Adapter extends CommonAdapter<QualityStandardResponse.DatasBean> {

        public Adapter(Context context, List<QualityStandardResponse.DatasBean> datas) {
            super(context, datas);
        }

        @Override
        public void bindData(ViewHolder holder, QualityStandardResponse.DatasBean item) {
            holder.setText(R.id.tvStandardDesc, item.Intro);
            AmountView amountView = (AmountView) holder.getView(R.id.amountView);
            // Fine is an int, so it goes to the stepper with no parsing.
            amountView.setNum(item.Fine);
            amountView.setOnNumberChangedListener(new AmountView.OnNumberChangedListener() {
                @Override
                public void onChanged(int number) {
                    // The stepper writes into the bound item, so a later commit or description
                    // edit sends the changed value.
                    item.Fine = number;
                }
            });
            holder.getView(R.id.llyDesc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qualityStandardInputPopup = new QualityStandardInputPopup(QualityStandardManagerActivity.this, "修改质量问题标准", item.Intro)
                            .setOnConfirmClickListener(new QualityStandardInputPopup.OnConfirmClickListener() {
                                @Override
                                public void onConfirm(String content) {
                                    // item.Fine is read when confirm is tapped, so a fine set to 5
                                    // on the stepper is posted as 5 with the new Intro even if it
                                    // was never committed.
                                    presenter.updateStandardIntro(item.Id, content, item.Fine);
                                }
                            }).showPopupWindow();
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.vwl_item_quality_standard_set;
        }
    }

    BasePopupWindow qualityStandardInputPopup;

}
