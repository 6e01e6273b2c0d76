/*
 * Shows a modal dialog listing material items, where the user picks a brand, model and count for
 * each item. On commit it turns the items into JSON and passes them, with a reason and an optional
 * date, to an OnSubmitClick listener. The constructor inflates the dialog and calls initData,
 * which sets the date picker to today and inserts a blank item at index 0; InfoAdapter draws that
 * item as a header row. Tapping a row's brand or model label records currentSelectPosition and
 * sends an HTTP request. A successful reply opens a single-choice grid dialog, and its confirm
 * button writes the chosen value into that item and rebinds the list. The caller's list object is
 * changed in place: the header entry is added at setup, then removed and re-added around
 * serialization.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.shootpage.main.BrandReponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.MaterialsNotifyResponse;
import com.selleto.module.videoworksitelibrary.shootpage.main.ModelResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MaterialsBuhuoDialogHelper {
    private Dialog mDialog;
    private Activity context;
    private TextView tvTitle, tvDesc;
    private DatePicker dpDate;
    private EditText etReason;
    private Button btnCommit;
    private OnSubmitClick onSubmitClick;
    private ListView materialsList;
    /**
     * Replaced by the constructor argument, so this empty list is discarded. After initData, index
     * 0 holds the header placeholder and real items start at 1.
     */
    private List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> datasBeanList = new ArrayList<>();
    /**
     * Row index (header included) that the brand and model dialogs write into. A row click sets it
     * before its request, so the reply's dialog updates that row.
     */
    private int currentSelectPosition;
    /**
     * Today's date as yyyy-MM-dd. initData cuts it at fixed offsets, so the format must stay
     * exactly this.
     */
    private String ExecutionTime;

    public MaterialsBuhuoDialogHelper(final Activity context, List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> datasBeanList) {
        this.context = context;
        // Keeps the caller's list reference, so the header insert in initData and the count edits
        // are visible to the caller.
        this.datasBeanList = datasBeanList;
        ExecutionTime = DateUtils.getCurrentDate("yyyy-MM-dd");
        mDialog = new Dialog(context, R.style.testDialog);
        View view = View.inflate(context, R.layout.vwl_dialog_materials_buhuo, null);

        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        dpDate = (DatePicker) view.findViewById(R.id.dpDate);
        etReason = (EditText) view.findViewById(R.id.etReason);
        btnCommit = (Button) view.findViewById(R.id.btnCommit);
        materialsList = (ListView) view.findViewById(R.id.materialsList);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取时间
                String time = null;
                if (dpDate.getVisibility() == View.VISIBLE) {//是补货的布局时
                    // A date is built only when show made the picker visible; otherwise time stays
                    // null and onConfirm gets null. DatePicker months are zero-based, hence the
                    // +1; for example, month index 2 and day 7 become "03" and "07".
                    time = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1) + "-" + formatTime(dpDate.getDayOfMonth());
                }
                // Trimmed text; an empty reason is passed on without a check.
                String reason = etReason.getText().toString().trim();
                Gson gson = new Gson();
                // Item i is read from its row only while that row is on screen. Index 0 is skipped
                // because its Count field holds the disabled label text, not a quantity.
                for (int i = 0; i < datasBeanList.size(); i++) {
                    if (i != 0) {
                        // getChildAt takes an index among visible children, so the adapter
                        // position is shifted by the first visible position; with first visible 3,
                        // item 5 maps to child 2. Rows that are off screen give null and keep the
                        // value their TextWatcher last stored.
                        View row = materialsList.getChildAt(i - materialsList.getFirstVisiblePosition());
                        if (row != null) {
                            EditText cNum = (EditText) row.findViewById(R.id.Count);
                            datasBeanList.get(i).setCNum(cNum.getText().toString());
                        }
                    }

                }
                // Dropping the header entry keeps it out of the JSON, so the payload holds only
                // real items. Re-adding it right after keeps adapter positions and
                // currentSelectPosition aligned with the list.
                datasBeanList.remove(0);
                String materialsBeanList = gson.toJson(datasBeanList);
                datasBeanList.add(0, new MaterialsNotifyResponse.DatasBean.MaterialItemBean());
                Log.d("json_datasBeanList", materialsBeanList);
                // setOnSubmitClick must have been called before the user commits.
                onSubmitClick.onConfirm(reason, materialsBeanList, time);

            }
        });
        // Must run after the view lookups above, because it uses dpDate and materialsList.
        initData();
    }

    private void initData() {
        // Offsets 0–4, 5–7 and 8–10 pick year, month and day out of the yyyy-MM-dd string.
        minYear = Integer.parseInt(ExecutionTime.substring(0, 4));
        minMonth = Integer.parseInt(ExecutionTime.substring(5, 7));
        minDay = Integer.parseInt(ExecutionTime.substring(8, 10));
        // minMonth is one-based from the string, while DatePicker wants zero-based, hence the -1.
        dpDate.init(minYear, minMonth - 1, minDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String time = dpDate.getYear() + "-" + formatTime(dpDate.getMonth() + 1) + "-" + formatTime(dpDate.getDayOfMonth());
                // A negative day difference from today to the picked date counts as a past date,
                // and the picker snaps back to today's date.
                int result = DateUtils.getDays(DateUtils.getCurrentDate("yyyy-MM-dd"), time);
                if (result < 0) {//时间判断
                    Toast.makeText(context, "时间不能低于今天", 1000).show();
                    dpDate.updateDate(DateUtils.getCurrentYear(), (DateUtils.getCurrentMonth() - 1), DateUtils.getCurrentDay());
                }
            }
        });
        // Header placeholder: InfoAdapter draws position 0 as column labels, and submit skips and
        // then removes it.
        datasBeanList.add(0, new MaterialsNotifyResponse.DatasBean.MaterialItemBean());
        materialsList.setAdapter(new InfoAdapter(datasBeanList));
    }

    /**
     * Today's year, month and day, set once in initData.
     */
    int minYear, minMonth, minDay;


    /**
     * Preselects the brand whose id matches the current row, then on confirm copies the checked
     * brand into that row. The model id and name are reset to 0 and an empty string because the
     * chosen model belonged to the old brand.
     */
    public void showBrandListDialog(final List<BrandReponse.DatasBean> brandList) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable by back or outside touch, so it closes only through the confirm or cancel
        // button.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.materials_dialog_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("选择品牌（单选）");
        GridView brandListView = (GridView) view.findViewById(R.id.brandListView);
        for (int i = 0; i < brandList.size(); i++) {
            // Marks the row's current brand so the grid opens with it highlighted.
            if (datasBeanList.get(currentSelectPosition).getBrandId() == brandList.get(i).getId()) {
                brandList.get(i).setChecked(true);
            }

        }
        brandListView.setAdapter(new BrandAdapter(brandList));
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < brandList.size(); i++) {
                    if (brandList.get(i).isChecked()) {
                        // If nothing is checked, the row is left unchanged; BrandAdapter clears
                        // the other flags on each tap, so at most one brand is applied.
                        datasBeanList.get(currentSelectPosition).setBrandId(brandList.get(i).getId());
                        datasBeanList.get(currentSelectPosition).setBrandName(brandList.get(i).getName());
                        datasBeanList.get(currentSelectPosition).setBrandModelId(0);
                        datasBeanList.get(currentSelectPosition).setBrandModelName("");
                    }
                }
                // A fresh adapter over the same list redraws the rows so the new brand name
                // appears.
                materialsList.setAdapter(new InfoAdapter(datasBeanList));

                dialog.cancel();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 型号选择
     *
     * @param modelList
     */
    public void showModelListDialog(final List<ModelResponse.DatasBean> modelList) {
        // Works like showBrandListDialog but writes only the model id and name, leaving the brand
        // as it is.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.materials_dialog_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        // Marks the row's current model so the grid opens with it highlighted.
        for (int i = 0; i < modelList.size(); i++) {
            if (datasBeanList.get(currentSelectPosition).getBrandModelId() == modelList.get(i).getId()) {
                modelList.get(i).setChecked(true);
            }

        }
        title.setText("选择型号（单选）");
        GridView brandListView = (GridView) view.findViewById(R.id.brandListView);
        brandListView.setAdapter(new ModelAdapter(modelList));
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i).isChecked()) {
                        // When nothing is checked, the row keeps its old model.
                        datasBeanList.get(currentSelectPosition).setBrandModelId(modelList.get(i).getId());
                        datasBeanList.get(currentSelectPosition).setBrandModelName(modelList.get(i).getName());
                    }
                }
                materialsList.setAdapter(new InfoAdapter(datasBeanList));
                dialog.cancel();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Fetches the brands for a goods type. A reply with status 1 opens the brand dialog; any other
     * status shows the reply's message, and a transport error shows the error text.
     */
    public void getBrandByGoodTypeId(String goodsTypeId) {
        RequestParams params = new RequestParams(API.GET_BRAND_BY_GOODTYPEID);
        params.addParameter("goodsTypeId", goodsTypeId);
        // UserHelper.getUser() must return a logged-in user, since its id is read directly.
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
            public void onError(FailedReason reason, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_BRAND_BY_GOODTYPEID);
    }

    /**
     * Like getBrandByGoodTypeId but also sends the row's brand id, and a reply with status 1 opens
     * the model dialog.
     */
    public void getModelByGoodTypeId(String goodsTypeId, String brandId) {
        RequestParams params = new RequestParams(API.GET_MODEL_BY_BRAND_ID);
        params.addParameter("goodsTypeId", goodsTypeId);
        // For a row with no brand chosen yet, this sends whatever getBrandId returns, in string
        // form.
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
            public void onError(FailedReason reason, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        }, API.GET_MODEL_BY_BRAND_ID);
    }


    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    /**
     * Returns early while the dialog is already showing, so a second call does not change the
     * title or text. The date picker is shown only when the title equals the fixed literal, and
     * that visibility decides whether submit sends a date.
     */
    public void show(String title, String desc) {
        if (mDialog.isShowing()) {
            return;
        }
        tvTitle.setText(title);
        tvDesc.setText(desc);
        // title must be non-null because equals is called on it.
        if (title.equals("补货")) {
            dpDate.setVisibility(View.VISIBLE);
        } else {
            dpDate.setVisibility(View.GONE);
        }
        mDialog.show();
    }


    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Left-pads values below 10 with one zero, for example 5 becomes "05", while 12 stays "12".
     */
    public String formatTime(int time) {
        if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }

    /**
     * Single-choice grid over brand response beans. The checked flag lives on the beans, so the
     * confirm button in showBrandListDialog reads the selection straight from the list.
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
        public BrandReponse.DatasBean getItem(int position) {
            return brandList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused; both branches below set the background and text color, so
            // no stale highlight carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.materials_dialog_item, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.Name);
            if (brandList.get(position).isChecked()) {
                name.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_blue));
                name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                name.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                name.setTextColor(context.getResources().getColor(R.color.gray04));
            }

            name.setSelected(brandList.get(position).isChecked());
            name.setText(brandList.get(position).getName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting this one keeps the choice to a single
                    // brand; notifyDataSetChanged then redraws the highlights.
                    for (int i = 0; i < brandList.size(); i++) {
                        brandList.get(i).setChecked(false);
                    }
                    brandList.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Same single-choice behavior as BrandAdapter, over model beans, read later by
     * showModelListDialog.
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
        public ModelResponse.DatasBean getItem(int position) {
            return modelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.materials_dialog_item, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.Name);
            ModelResponse.DatasBean item = getItem(position);
            if (modelList.get(position).isChecked()) {
                name.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_blue));
                name.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                name.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_bg));
                name.setTextColor(context.getResources().getColor(R.color.gray04));
            }

            name.setText(item.getName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears all model flags, then sets this one, so at most one model is checked.
                    for (int i = 0; i < modelList.size(); i++) {
                        modelList.get(i).setChecked(false);
                    }
                    modelList.get(position).setChecked(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Binds the material rows: position 0 becomes a read-only header with column labels, and every
     * other position becomes an editable row with brand and model pickers and a count field with
     * minus and plus buttons.
     */
    class InfoAdapter extends BaseAdapter {
        List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> item = new ArrayList<>();

        public InfoAdapter(List<MaterialsNotifyResponse.DatasBean.MaterialItemBean> item) {
            // Shares the helper's list, so count edits and dialog choices land in the same item
            // objects that submit serializes.
            this.item = item;
        }

        @Override
        public int getCount() {
            return item.size();
        }

        @Override
        public MaterialsNotifyResponse.DatasBean.MaterialItemBean getItem(int position) {
            return item.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_standard_materials_item_edit, null);
            }
            MaterialsNotifyResponse.DatasBean.MaterialItemBean item1 = getItem(position);
            TextView GoodTypeName = (TextView) convertView.findViewById(R.id.GoodTypeName);
            TextView BrandName = (TextView) convertView.findViewById(R.id.BrandName);
            TextView ModelName = (TextView) convertView.findViewById(R.id.ModelName);
            TextView BrandNameTemp = (TextView) convertView.findViewById(R.id.BrandNameTemp);
            TextView ModelNameTemp = (TextView) convertView.findViewById(R.id.ModelNameTemp);
            final EditText Count = (EditText) convertView.findViewById(R.id.Count);
            // A recycled view still carries the watcher from its previous row in the tag. Removing
            // it before setText stops the new text from being written into that earlier item, and
            // stops the header's label from being written into any item.
            if (Count.getTag() instanceof TextWatcher) {
                Count.removeTextChangedListener((TextWatcher) Count.getTag());
            }
            TextView jianText = (TextView) convertView.findViewById(R.id.tv_jian);
            TextView jiaText = (TextView) convertView.findViewById(R.id.tv_jia);
            View line = convertView.findViewById(R.id.line);
            final LinearLayout rel = (LinearLayout) convertView.findViewById(R.id.activity_standard_person);

            // Touching the row moves focus to the container and hides the keyboard; returning
            // false lets the touch keep its normal handling.
            rel.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    rel.requestFocus();//获取焦点
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(Count.getWindowToken(), 0);
                    return false;
                }
            });

            // The divider is shown only under the last row.
            if (item.size() - 1 == position) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }

            // The header row returns early with the count field disabled and no watcher, so the
            // label text never reaches item 0.
            if (position == 0) {
                GoodTypeName.setText("类别");
                BrandNameTemp.setText("品牌");
                ModelNameTemp.setText("型号");
                Count.setText("数量");
                Count.setEnabled(false);
                BrandNameTemp.setVisibility(View.VISIBLE);
                ModelNameTemp.setVisibility(View.VISIBLE);
                BrandName.setVisibility(View.GONE);
                ModelName.setVisibility(View.GONE);
                jianText.setVisibility(View.GONE);
                jiaText.setVisibility(View.GONE);
                return convertView;
            }
            BrandName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the request so the dialog opened by its reply updates this
                    // row.
                    currentSelectPosition = position;
                    getBrandByGoodTypeId(String.valueOf(item.get(position).getGoodsTypeId()));
                }
            });
            ModelName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelectPosition = position;
                    getModelByGoodTypeId(String.valueOf(item.get(position).getGoodsTypeId()), String.valueOf(item.get(position).getBrandId()));
                }
            });
            jianText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numC(false, Count);

                }
            });
            jiaText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numC(true, Count);
                }
            });
            BrandName.setVisibility(View.VISIBLE);
            ModelName.setVisibility(View.VISIBLE);
            BrandNameTemp.setVisibility(View.GONE);
            ModelNameTemp.setVisibility(View.GONE);
            jianText.setVisibility(View.VISIBLE);
            jiaText.setVisibility(View.VISIBLE);
            // Re-enabled because this view may earlier have been drawn as the disabled header.
            Count.setEnabled(true);
            GoodTypeName.setText(item1.getGoodsTypeName());
            BrandName.setText(item1.getBrandName());

            // The model label is cleared when no model name is present.
            if (!item1.getBrandModelName().equals("")) {
                ModelName.setText(item1.getBrandModelName() + " ");
            } else {
                ModelName.setText("");
            }

            // The text is set before the new watcher is added, so binding a row does not write
            // back into its item.
            Count.setText(item1.getCNum());
            TextWatcher watcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Every edit is stored in the item at once, which is how rows scrolled off
                    // screen keep their counts for submit.
                    item.get(position).setCNum(s.toString());
                }
            };
            Count.addTextChangedListener(watcher);
            // Stored so the next rebind of this view can remove it.
            Count.setTag(watcher);

            return convertView;
        }

        /**
         * Reads the field's trimmed text, with empty meaning 0; plus adds one and minus subtracts
         * one without going below 0. For example, "3" with minus gives "2", and "0" with minus
         * stays "0". Non-numeric text makes Integer.valueOf throw NumberFormatException. setText
         * fires the row's watcher, which updates the item.
         */
        private void numC(boolean flag, EditText yard) {
            String str = yard.getText().toString().trim();
            int num = StringUtils.isEmpty(str) ? 0 : Integer.valueOf(str);
            if (flag) {
                num++;
            } else if (num > 0) {
                num--;
            }
            yard.setText(num + "");
        }
    }


    /**
     * Receives the trimmed reason, a JSON array of the real items without the header, and either a
     * yyyy-MM-dd date or null.
     */
    public interface OnSubmitClick {
        void onConfirm(String reason, String materialsBeanList, String time);
    }
}
