/*
 * Implements a drop-down filter panel with a four-column grid of steps and three checkbox groups:
 * disclosure, rectification status and rectification intent. Each group, and the step grid, acts
 * as a single choice: clicking a box checks it, unchecks its siblings and never leaves the group
 * empty. The choices are kept as strings in currentStep, currentOpen, currentReform and
 * currentPurpose. Pressing submit passes them to the SubmitClickListener and dismisses the popup.
 * Step items arrive through setDatas, which refills the list the adapter already holds.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 质量问题筛选弹框
 */

public class SearchPopView extends BasePopupWindow {

    RecyclerView rv_step;
    CheckBox cb_open_all;
    CheckBox cb_open_proprietor;
    CheckBox cb_open_department;
    CheckBox cb_not_reform;
    CheckBox cb_at_reform;
    CheckBox cb_part_reform;
    CheckBox cb_eligible_reform;
    CheckBox cb_purpose_agree;
    CheckBox cb_purpose_not_agree;
    CheckBox cb_purpose_do_not;
    CheckBox cb_purpose_pay;

    /**
     * Each list follows the order of the boxes in its group. refreshGroupCheckBox turns a box's
     * index in its list into a 1-based code.
     */
    private List<CheckBox> openList;
    private List<CheckBox> reformList;
    private List<CheckBox> purposeList;

    private SubmitClickListener submitClickListener;


    /**
     * Each stays null until the user picks in that group or in the grid, and submit then passes
     * null for it.
     */
    private String currentStep;
    private String currentOpen;
    private String currentReform;
    private String currentPurpose;
    private List<StepPopupResponse.AttributeBean> datas;
    private MyAdapter myAdapter;
    TextView tv_submit;


    public SearchPopView(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SearchPopView(Activity context, int w, int h) {
        super(context, w, h);
    }

    @Override
    public View getPopupView() {
        // Inflated with no parent. initView finds every view and wires the groups and grid before
        // the root is returned.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.vwl_view_search_popup, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        rv_step = (RecyclerView) rootView.findViewById(R.id.rv_step);
        cb_open_all = (CheckBox) rootView.findViewById(R.id.cb_open_all);
        cb_open_proprietor = (CheckBox) rootView.findViewById(R.id.cb_open_proprietor);
        cb_open_department = (CheckBox) rootView.findViewById(R.id.cb_open_department);
        cb_not_reform = (CheckBox) rootView.findViewById(R.id.cb_not_reform);
        cb_at_reform = (CheckBox) rootView.findViewById(R.id.cb_at_reform);
        cb_part_reform = (CheckBox) rootView.findViewById(R.id.cb_part_reform);
        cb_eligible_reform = (CheckBox) rootView.findViewById(R.id.cb_eligible_reform);
        cb_purpose_agree = (CheckBox) rootView.findViewById(R.id.cb_purpose_agree);
        cb_purpose_not_agree = (CheckBox) rootView.findViewById(R.id.cb_purpose_not_agree);
        cb_purpose_do_not = (CheckBox) rootView.findViewById(R.id.cb_purpose_do_not);
        cb_purpose_pay = (CheckBox) rootView.findViewById(R.id.cb_purpose_pay);
        tv_submit = (TextView) rootView.findViewById(R.id.tv_submit);

        openList = new ArrayList<>();
        openList.add(cb_open_all);
        openList.add(cb_open_proprietor);
        openList.add(cb_open_department);

        reformList = new ArrayList<>();
        reformList.add(cb_not_reform);
        reformList.add(cb_at_reform);
        reformList.add(cb_part_reform);
        reformList.add(cb_eligible_reform);

        purposeList = new ArrayList<>();
        purposeList.add(cb_purpose_agree);
        purposeList.add(cb_purpose_not_agree);
        purposeList.add(cb_purpose_do_not);
        purposeList.add(cb_purpose_pay);

        List<CheckBox> allList = new ArrayList<>();
        allList.addAll(openList);
        allList.addAll(reformList);
        allList.addAll(purposeList);
        // One kind of listener routes by view id to the group that holds the box. It returns after
        // the first match, because each id belongs to exactly one group.
        for (CheckBox temp : allList) {
            temp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // 公开情况
                    if (view.getId() == R.id.cb_open_all || view.getId() == R.id.cb_open_proprietor || view.getId() == R.id.cb_open_department) {
                        refreshGroupCheckBox(openList, (CheckBox) view);
                        return;
                    }

                    // 整改情况
                    if (view.getId() == R.id.cb_not_reform || view.getId() == R.id.cb_at_reform || view.getId() == R.id.cb_eligible_reform || view.getId() == R.id.cb_part_reform) {
                        refreshGroupCheckBox(reformList, (CheckBox) view);
                        return;
                    }

                    // 整改意向
                    if (view.getId() == R.id.cb_purpose_agree || view.getId() == R.id.cb_purpose_not_agree
                            || view.getId() == R.id.cb_purpose_do_not || view.getId() == R.id.cb_purpose_pay) {
                        refreshGroupCheckBox(purposeList, (CheckBox) view);
                        return;
                    }

                }
            });
        }

        // Shows four step items per row. The adapter is bound to datas, the same list that
        // setDatas later refills in place.
        GridLayoutManager mHotGridLayoutManager = new GridLayoutManager(mContext, 4);
        mHotGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_step.setLayoutManager(mHotGridLayoutManager);
        datas = new ArrayList<>();
        myAdapter = new MyAdapter(datas);
        rv_step.setAdapter(myAdapter);
    }

    /**
     * A null listener keeps any earlier one, but the submit click handler is installed either way.
     * tv_submit is assigned in initView, so this relies on getPopupView having run first.
     */
    public void setSubmitClickListener(SubmitClickListener clickListener) {
        if (clickListener != null)
            this.submitClickListener = clickListener;
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current selections, any of which may still be null, then closes the
                // popup.
                submitClickListener.onClick(currentStep, currentOpen, currentReform, currentPurpose);
                dismiss();
            }
        });

    }

    /**
     * A null argument is ignored and keeps the current items. Otherwise the list is replaced in
     * place and redrawn; this works because MyAdapter holds the same list reference.
     */
    public void setDatas(List<StepPopupResponse.AttributeBean> attribute) {
        if (attribute == null)
            return;
        datas.clear();
        datas.addAll(attribute);
        myAdapter.notifyDataSetChanged();
    }


    @Override
    public View getAnimaView() {
        return null;
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    protected View getClickToDismissView() {
        return null;
    }

    @Override
    public void showPopupWindow(View parent) {
        // Shows the panel anchored below parent and dims the background to half opacity.
        mPopupWindow.showAsDropDown(parent);
        setBackgroundAlpha(0.5f);
    }

    /**
     * 提交筛选条件的回调
     */
    public interface SubmitClickListener {
        void onClick(String step, String open, String reform, String purpose);
    }

    /**
     * The clicked box is forced checked, even if its own click just unchecked it, so the group
     * keeps exactly one checked box. The stored code is the box's 1-based index. For example,
     * cb_open_department is index 2 in openList, so clicking it sets currentOpen to "3".
     */
    public void refreshGroupCheckBox(List<CheckBox> checkBoxList, CheckBox clickBox) {
        for (CheckBox temp : checkBoxList) {
            if (temp.equals(clickBox)) {
                temp.setChecked(true);
            } else {
                temp.setChecked(false);
            }
        }

        // 如果是公开情况
        if (checkBoxList.equals(openList)) {
            currentOpen = openList.indexOf(clickBox) + 1 + "";
        }

        // 如果是整改情况
        if (checkBoxList.equals(reformList)) {
            currentReform = reformList.indexOf(clickBox) + 1 + "";
        }

        // 如果是整改意向
        if (checkBoxList.equals(purposeList)) {
            currentPurpose = purposeList.indexOf(clickBox) + 1 + "";
        }
    }

    /**
     * Keeps exactly one step chosen. The AttributeBean flags hold the checked state, and
     * clickPosition marks the item chosen before the current click.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<StepPopupResponse.AttributeBean> mDatas;
        /**
         * Starts at 0 before any step is picked; item 0 counts as the current choice only once it is
         * checked.
         */
        private int clickPosition;

        public MyAdapter(List<StepPopupResponse.AttributeBean> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = View.inflate(parent.getContext(), R.layout.vwl_item_quality_problem_popup_step, null);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final StepPopupResponse.AttributeBean itemBean = mDatas.get(position);

            holder.cb_step.setText(itemBean.getName());
            // The old listener is detached first, so restoring a recycled box's state does not
            // fire the previous item's handler.
            holder.cb_step.setOnCheckedChangeListener(null);
            holder.cb_step.setChecked(itemBean.isChecked());

            holder.cb_step.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Checking a new item unchecks the old one in the data, refreshes both rows
                    // and records the new id. For example, with clickPosition 0, tapping item 2
                    // sets item 0 false and item 2 true. It then notifies rows 0 and 2, sets
                    // clickPosition to 2 and sets currentStep to item 2's id.
                    if (isChecked) {
                        if (position == clickPosition && itemBean.isChecked()) //如果是重复点击
                            return;
                        // The data change and notifications are skipped while the RecyclerView is
                        // computing layout, because RecyclerView rejects adapter notifications at
                        // that time.
                        if (!rv_step.isComputingLayout()) {
                            mDatas.get(clickPosition).setChecked(false);
                            itemBean.setChecked(true);
                            notifyItemChanged(clickPosition);
                            notifyItemChanged(position);

                            clickPosition = position;
                            currentStep = itemBean.getId() + "";
                        }
                    } else if (clickPosition == position) {
                        compoundButton.setChecked(true);
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox cb_step;

            public ViewHolder(View itemView) {
                super(itemView);
                cb_step = (CheckBox) itemView.findViewById(R.id.cb_step);
            }
        }
    }

}
