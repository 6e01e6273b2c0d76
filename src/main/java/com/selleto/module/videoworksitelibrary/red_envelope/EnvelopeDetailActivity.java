/*
 * Shows the red envelope state of one photo folder for the current user, together with the list of
 * people who took money from it. initData reads the folder id from the launching Intent and sends
 * one GET request with that id and the user id. The reply fills three text views and passes its
 * record list to the inner adapter, which the RecyclerView set up in initView already displays.
 * Views are looked up in initVariable, so initView and the request callback both rely on it having
 * run first. The close icon and the acknowledge button finish the screen, while the record link
 * opens the current user's full envelope history.
 */
package com.selleto.module.videoworksitelibrary.red_envelope;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.R;
import com.selleto.module.videoworksitelibrary.red_envelope.bean.EnvelopeDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class EnvelopeDetailActivity extends BaseActivity {

    TextView BtnIKonw;
    TextView TvEnvelopeDetail;
    TextView TvEnvelopeTypeName;
    TextView TvEnvelopeNumber;
    ImageView IvCloseEnvelope;
    TextView TvEnvelopeRecord;
    RecyclerView recTakeRecord;
    private String photosFolderId;

    /**
     * One listener serves all three clickable views and branches on the view id. The record link
     * passes the current user id under the key that EnvelopeRecordActivity reads.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.IvCloseEnvelope) {
                finish();
            } else if (v.getId() == R.id.BtnIKonw) {
                finish();
            } else if (v.getId() == R.id.TvEnvelopeRecord) {
                Intent intent = new Intent(EnvelopeDetailActivity.this, EnvelopeRecordActivity.class);
                // The empty-string prefix turns the id into the String that getStringExtra on the
                // receiving side expects.
                intent.putExtra("TheUserId", "" + UserHelper.getUser().id);
                startActivity(intent);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_envelope_detail;
    }

    /**
     * Created in initView around the activity's list field, then fed fresh records by
     * showEnvelopeDetail.
     */
    GetRemindListAdapter getRemindListAdapter;

    @Override
    public void initVariable() {
        // Hides the base activity's top bar, since this layout provides its own close icon.
        initTitle();
        BtnIKonw = (TextView) findViewById(R.id.BtnIKonw);
        TvEnvelopeDetail = (TextView) findViewById(R.id.TvEnvelopeDetail);
        TvEnvelopeTypeName = (TextView) findViewById(R.id.TvEnvelopeTypeName);
        TvEnvelopeNumber = (TextView) findViewById(R.id.TvEnvelopeNumber);
        IvCloseEnvelope = (ImageView) findViewById(R.id.IvCloseEnvelope);
        TvEnvelopeRecord = (TextView) findViewById(R.id.TvEnvelopeRecord);
        recTakeRecord = (RecyclerView) findViewById(R.id.recTakeRecord);
        initListener();
    }

    private void initListener() {
        IvCloseEnvelope.setOnClickListener(myOnClickListener);
        BtnIKonw.setOnClickListener(myOnClickListener);
        TvEnvelopeRecord.setOnClickListener(myOnClickListener);
    }

    @Override
    public void initView() {
        // The adapter starts over the empty list field and is never swapped out; only its data is
        // replaced later.
        recTakeRecord.setLayoutManager(new LinearLayoutManager(this));
        getRemindListAdapter = new GetRemindListAdapter(list);
        recTakeRecord.setAdapter(getRemindListAdapter);
    }

    @Override
    public void initData() {
        // Must be read before getEnvelopeDetail, which sends it as photosFolderId.
        photosFolderId = getIntent().getStringExtra("photosFolderId");
        getEnvelopeDetail();
    }

    private void getEnvelopeDetail() {
        RequestParams entity = new RequestParams(API.GETJJREDENVELOPE);
        entity.addParameter("photosFolderId", photosFolderId);
        entity.addParameter("userId", UserHelper.getUser().id);
        // The dialog opened here is closed only in the onFinish callback.
        showLoadingDialog();
        XHttp.get(entity, EnvelopeDetailInfo.class, new RequestCallBack<EnvelopeDetailInfo>() {
            @Override
            public void onSuccess(EnvelopeDetailInfo o) {
                // Status 1 means success. Any other status shows the server's message and leaves
                // the views as laid out.
                if (o.status == 1) {
                    showEnvelopeDetail(o.datas);
                } else {
                    showToast(o.msg);
                }
            }

            @Override
            public void onError(FailedReason reason, String message) {
                showToast(reason.toString());
            }

            @Override
            public void onFinish() {
                hindLoadingDialog();
            }
        }, API.GETJJREDENVELOPE);
    }

    /**
     * Money above zero means this user has already drawn an amount, so that amount is shown with a
     * note that it is paid to their bank card at settlement. Zero or less shows the folder's whole
     * envelope pool instead, with a note that shooting and uploading lets the user join the draw.
     * For example, Money 3.5 shows "3.5" under the received heading, while Money 0 with
     * RedEnvelopeMoney 100 shows "100" under the site-total heading.
     */
    private void showEnvelopeDetail(EnvelopeDetailInfo.DetailsInfo data) {
        if (data.Money > 0) {
            TvEnvelopeNumber.setText("" + data.Money);
            TvEnvelopeDetail.setText("财务结算时自动支付至您的银行卡");
            TvEnvelopeTypeName.setText("您已获得红包");
        } else {
            TvEnvelopeNumber.setText("" + data.RedEnvelopeMoney);
            TvEnvelopeDetail.setText("拍摄上传之后即可参与红包抽取");
            TvEnvelopeTypeName.setText("当前工地总红包");
        }
        // Runs in both branches, so the record list refreshes whether or not this user has drawn
        // money.
        getRemindListAdapter.replaceData(data.RecordList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTopBar.setVisibility(View.GONE);
    }

    private List<EnvelopeDetailInfo.DetailsInfo.RecordDetail> list = new ArrayList<EnvelopeDetailInfo.DetailsInfo.RecordDetail>();

    /**
     * Binds each record to a row showing the taker's avatar, nickname, time and amount with a yuan
     * suffix.
     */
    class GetRemindListAdapter extends RecyclerView.Adapter<GetRemindListAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_head_img;
            TextView tv_nick;
            TextView tv_take_time;
            TextView tv_take_number;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_head_img = (ImageView) itemView.findViewById(R.id.iv_head_img);
                tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
                tv_take_time = (TextView) itemView.findViewById(R.id.tv_take_time);
                tv_take_number = (TextView) itemView.findViewById(R.id.tv_take_number);
            }
        }

        private List<EnvelopeDetailInfo.DetailsInfo.RecordDetail> mRecordDatas = new ArrayList<EnvelopeDetailInfo.DetailsInfo.RecordDetail>();
        private int currentPosition;

        /**
         * Keeps the given list object itself as backing data, so at first this is the activity's
         * list field.
         */
        public GetRemindListAdapter(List<EnvelopeDetailInfo.DetailsInfo.RecordDetail> RecordDatas) {
            this.mRecordDatas = RecordDatas;
        }

        /**
         * Empties the current backing list in place, which also empties the activity's list while
         * both are the same object. It then switches to the given list and redraws every row. From
         * then on, rows come from the new list.
         */
        public void replaceData(List<EnvelopeDetailInfo.DetailsInfo.RecordDetail> RecordDatas) {
            this.mRecordDatas.clear();
            this.mRecordDatas = null;
            this.mRecordDatas = RecordDatas;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With a null parent, the layout_* attributes on the row's root element are not
            // applied.
            View view = View.inflate(viewGroup.getContext(), R.layout.take_envelope_record_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.tv_nick.setText(mRecordDatas.get(i).UserNickName);
            viewHolder.tv_take_time.setText(mRecordDatas.get(i).StrCreateDate);
            // The amount is shown with 元 (yuan) appended.
            viewHolder.tv_take_number.setText(mRecordDatas.get(i).Money + "元");
            ImageLoaderTools.loadIcon(mRecordDatas.get(i).UserImg, viewHolder.iv_head_img);
        }

        @Override
        public int getItemCount() {
            // The row count follows whichever list replaceData installed last.
            return mRecordDatas.size();
        }
    }
}
