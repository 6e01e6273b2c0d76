/*
 * Editor screen for a site's notes. initData fetches the notes for the ID in the intent and fills
 * items, and the adapter binds each item to a row with an editable text. The add button appends a
 * blank item, and typed text is written back into each item through a per-row TextWatcher, so
 * items holds the latest edits. Tapping the top bar's finish action runs submit, which filters and
 * serializes items and returns them with the open flag as the activity result.
 */
package com.selleto.communicate.group.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.utils.MattersNeedingAttentionHelper;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.view.TopBar;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 工地注意事项：显示工地当前的注意事项，可编辑、增加，并选择是否对业主公开。
 * 完成时以 Bundle（desc：注意事项json，isOpen）返回在 EXTRA_PANEL_RESULT 中。
 */
public class MattersNeedingAttentionActivity extends BaseActivity {

    /**
     * The first two are intent extra keys read in initVariable; EXTRA_PANEL_RESULT is the key
     * under which the result Bundle is returned.
     */
    public static final String EXTRA_JJ_NAME = "jjName";
    public static final String EXTRA_JJ_ID = "jjID";
    public static final String EXTRA_PANEL_RESULT = "EXTRA_PANEL_RESULT";

    private String jjName;
    private int jjId;
    private ListView lvMatters;
    private CheckBox cbOpen;
    private MNAAdapter adapter;
    /**
     * Backing list for the adapter, created at field initialization so getCount returns 0 before
     * data arrives.
     */
    private ArrayList<MNABean> items = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_matters_needing_attention;
    }

    @Override
    public void initVariable() {
        jjName = getIntent().getStringExtra(EXTRA_JJ_NAME);
        // A missing ID extra falls back to 0, which is still sent as the jjid parameter.
        jjId = getIntent().getIntExtra(EXTRA_JJ_ID, 0);
    }

    @Override
    public void initView() {
        initTitle();
        TextView tvJJName = (TextView) findView(R.id.tv_jjname);
        tvJJName.setText(jjName);
        lvMatters = (ListView) findView(R.id.lv_matters);
        cbOpen = (CheckBox) findView(R.id.cb_open);
        adapter = new MNAAdapter();
        lvMatters.setAdapter(adapter);
        findView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MNABean bean = new MNABean();
                // The new item's position and title come from the size before adding, so with two
                // items it gets position 2 and the third title.
                bean.setPostion(items.size());
                bean.setText_postion(getItemTitle(items.size()));
                bean.setText("");
                items.add(bean);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setText("工地注意事项");
        mTopBar.setRightText("完成", new TopBar.OnTitleClickListener() {
            @Override
            public void onClick() {
                submit();
            }
        });
    }

    private String getItemTitle(int position) {
        return "注意事项" + com.selleto.communicate.group.utils.NumberFormatUtil.formatInteger(position + 1);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        RequestParams params = new RequestParams(API.GET_CAREFUL);
        params.addParameter("jjid", jjId);
        XHttp.get(params, DatasResponse.class, new RequestCallBack<DatasResponse>() {
            @Override
            public void onSuccess(DatasResponse response) {
                // Only a status of 1 with non-null datas replaces the list; otherwise the server
                // message goes to onError and is shown as a toast.
                if (response.status == 1 && response.datas != null) {
                    items.clear();
                    // items is cleared first, so a null Item list leaves the list empty rather
                    // than keeping old entries.
                    if (response.datas.Item != null) {
                        items.addAll(MattersNeedingAttentionHelper.getMNABeansForItems(response.datas.Item));
                    }
                    // Any IsOpen value other than 1 leaves the box unchecked.
                    cbOpen.setChecked(response.datas.IsOpen == 1);
                    adapter.notifyDataSetChanged();
                } else {
                    onError(FailedReason.SERVER_REPROT_ERROR, response.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String msg) {
                showToast("注意事项加载失败：" + msg);
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GET_CAREFUL);
    }

    /**
     * 去掉空的注意事项后返回，全部为空时提示
     */
    private void submit() {
        // A fresh ArrayList of the same beans is passed, so changes the helper makes to the list
        // itself don't reach items. A null result shows a toast and keeps the screen open.
        List<MNABean> sendList = MattersNeedingAttentionHelper.getSendList(new ArrayList<>(items));
        if (sendList == null) {
            showToast("请填写注意事项");
            return;
        }
        Bundle bundle = new Bundle();
        // desc is the helper's JSON for the filtered list, and isOpen is 1 or 0 from the checkbox.
        bundle.putString("desc", MattersNeedingAttentionHelper.getDescJsonForList(sendList));
        bundle.putInt("isOpen", cbOpen.isChecked() ? 1 : 0);
        Intent data = new Intent();
        data.putExtra(EXTRA_PANEL_RESULT, bundle);
        // Callers must read the Bundle under EXTRA_PANEL_RESULT, not look for the two keys
        // directly on the Intent.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads straight from the activity's items list, so any change to items needs
     * notifyDataSetChanged, as the add button and the loader both call.
     */
    class MNAAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MNABean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a holder, so the two child views are looked up on
                // every bind.
                convertView = View.inflate(MattersNeedingAttentionActivity.this, R.layout.item_matters_needing_attention, null);
            }
            final MNABean bean = getItem(position);
            TextView tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
            EditText etText = (EditText) convertView.findViewById(R.id.et_text);
            tvPosition.setText(bean.getText_postion());
            // The previous watcher is kept in the EditText tag and removed before setText. Without
            // this, setText on a recycled row would fire the old watcher and copy this item's text
            // into the bean that row showed before.
            Object oldWatcher = etText.getTag();
            if (oldWatcher instanceof TextWatcher) {
                etText.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            etText.setText(bean.getText());
            // The watcher is added after setText, so binding itself writes nothing back. It
            // captures this position's bean, so later edits land on the item the row now shows.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.setText(s.toString());
                }
            };
            etText.addTextChangedListener(watcher);
            // Stored in the tag so the next bind of this recycled view can find and remove it.
            etText.setTag(watcher);
            return convertView;
        }
    }

    /**
     * 获取工地注意事项的返回
     */
    public static class DatasResponse extends BaseResponse {
        /**
         * Null when the server sends no data; onSuccess then treats the call as failed.
         */
        public DataBean datas;
    }

    public static class DataBean {
        public List<Item> Item;
        /**
         * 是否对业主公开 1:公开
         */
        public int IsOpen;
        /**
         * 是否已编辑过 1:已编辑
         */
        public int IsUpdate;
    }

    /**
     * 一条注意事项
     */
    public static class Item {
        private int Id;
        private String Intro;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getIntro() {
            return Intro;
        }

        public void setIntro(String intro) {
            Intro = intro;
        }
    }

    /**
     * 编辑中的一条注意事项：序号、标题（注意事项一……）、内容
     */
    public static class MNABean {
        /**
         * Index in items at creation time; the add button sets it to the item count before
         * appending.
         */
        private int postion;
        private String text_postion;
        private String text;

        public int getPostion() {
            return postion;
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public String getText_postion() {
            return text_postion;
        }

        public void setText_postion(String text_postion) {
            this.text_postion = text_postion;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
