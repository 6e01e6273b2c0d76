/*
 * Edits a set of whole-number deduction settings through a presenter. initVariable creates the
 * presenter and initData starts it, so initVariable must come first. The presenter fills the form
 * through refreshData and gets the edited values back when submitData builds a DatasBean from
 * every field. showMessage and closeActivity let the presenter show a toast and call finish.
 */
package com.selleto.customer.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.selleto.customer.R;
import com.selleto.customer.mvp.FineSettingContract;
import com.selleto.customer.mvp.FineSettingPresenter;
import com.selleto.customer.respone.FineSettingResponse;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;

/**
 * 扣款设置
 */

public class FineSettingFragment extends BaseFragment implements FineSettingContract.View {

    /**
     * One input per setting. initView binds each input to its layout id, refreshData writes to it
     * and submitData reads it, so adding a setting means touching all three places.
     */
    EditText et_ConfirmPhotosFolder;
    EditText ProblemConfirmTime;
    EditText ProblemConfirmMoney;
    EditText etLackImg;
    EditText etLackVideo;
    EditText etVideoTime;
    EditText shootingAudit;
    EditText otherMaterialAudit;
    EditText etNoImgAndVideo;
    EditText etUnderImg;
    EditText etChapin;
    EditText etTousu;
    EditText et_unupload;
    EditText et_below_standard;
    EditText et_lctxwcz;

    EditText noZGImg;

    private FineSettingContract.Presenter mPresenter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fine_setting;
    }

    @Override
    public void initVariable() {
        // This fragment is passed in as the contract's View, so the presenter can call
        // refreshData, showMessage and closeActivity on it.
        mPresenter = new FineSettingPresenter(this);
    }

    @Override
    public void initView() {
        etLackImg = (EditText) findView(R.id.et_lack_img);
        etLackVideo = (EditText) findView(R.id.et_lack_video);
        etNoImgAndVideo = (EditText) findView(R.id.et_no_img_and_video);
        etVideoTime = (EditText) findView(R.id.et_video_time);
        etUnderImg = (EditText) findView(R.id.et_under_img);
        etChapin = (EditText) findView(R.id.et_chapin);
        etTousu = (EditText) findView(R.id.et_tousu);
        et_unupload = (EditText) findView(R.id.et_unupload);
        et_below_standard = (EditText) findView(R.id.et_below_standard);
        et_lctxwcz = (EditText) findView(R.id.et_lctxwcz);
        et_ConfirmPhotosFolder = (EditText) findView(R.id.et_ConfirmPhotosFolder);
        shootingAudit = (EditText) findView(R.id.shootingAudit);
        otherMaterialAudit = (EditText) findView(R.id.otherMaterialAudit);
        // These two fields are bound to the et_not_img_count and et_not_img_money views, whose ids
        // do not follow the field names.
        ProblemConfirmTime = (EditText) findView(R.id.et_not_img_count);
        ProblemConfirmMoney = (EditText) findView(R.id.et_not_img_money);
        noZGImg = (EditText) findView(R.id.noZGImg);
    }

    @Override
    public void initData() {
        mPresenter.start();
    }

    @Override
    protected void onLazyLoad() {

    }

    public void submitData() {
        FineSettingResponse.DatasBean bean = new FineSettingResponse.DatasBean();
        // Each value is trimmed, and blank text becomes "0", so an empty field submits 0. Other
        // text goes to Integer.parseInt, which throws NumberFormatException for input such as
        // "1.5", "abc" or anything past Integer.MAX_VALUE; in that case no bean is submitted.
        bean.noImg = Integer.parseInt(TextUtils.isEmpty(etLackImg.getText().toString().trim()) ? "0" : etLackImg.getText().toString().trim());
        bean.chapin = Integer.parseInt(TextUtils.isEmpty(etChapin.getText().toString().trim()) ? "0" : etChapin.getText().toString().trim());
        bean.tousu = Integer.parseInt(TextUtils.isEmpty(etTousu.getText().toString().trim()) ? "0" : etTousu.getText().toString().trim());
        bean.noVideo = Integer.parseInt(TextUtils.isEmpty(etLackVideo.getText().toString().trim()) ? "0" : etLackVideo.getText().toString().trim());
        bean.fewImg = Integer.parseInt(TextUtils.isEmpty(etUnderImg.getText().toString().trim()) ? "0" : etUnderImg.getText().toString().trim());
        bean.unupload = Integer.parseInt(TextUtils.isEmpty(et_unupload.getText().toString().trim()) ? "0" : et_unupload.getText().toString().trim());
        bean.belowStandard = Integer.parseInt(TextUtils.isEmpty(et_below_standard.getText().toString().trim()) ? "0" : et_below_standard.getText().toString().trim());
        // This field is trimmed like the others, so blank text maps to 0.
        bean.lctxwcz = Integer.parseInt(TextUtils.isEmpty(et_lctxwcz.getText().toString().trim()) ? "0" : et_lctxwcz.getText().toString().trim());
        // These two use StringUtils.parseInt on the untrimmed text, not the blank-to-zero pattern
        // used by the other fields.
        bean.noVideoAndImg = StringUtils.parseInt(etNoImgAndVideo.getText().toString());
        bean.videoTimes = StringUtils.parseInt(etVideoTime.getText().toString());
        bean.ConfirmPhotosFolder = Integer.parseInt(TextUtils.isEmpty(et_ConfirmPhotosFolder.getText().toString().trim()) ? "0" : et_ConfirmPhotosFolder.getText().toString().trim());
        bean.ShootingAudit = Integer.parseInt(TextUtils.isEmpty(shootingAudit.getText().toString().trim()) ? "0" : shootingAudit.getText().toString().trim());
        bean.OtherMaterialAudit = Integer.parseInt(TextUtils.isEmpty(otherMaterialAudit.getText().toString().trim()) ? "0" : otherMaterialAudit.getText().toString().trim());
        bean.ProblemConfirmTime = Integer.parseInt(TextUtils.isEmpty(ProblemConfirmTime.getText().toString().trim()) ? "0" : ProblemConfirmTime.getText().toString().trim());
        bean.ProblemConfirmMoney = Integer.parseInt(TextUtils.isEmpty(ProblemConfirmMoney.getText().toString().trim()) ? "0" : ProblemConfirmMoney.getText().toString().trim());
        bean.noZGImg = Integer.parseInt(TextUtils.isEmpty(noZGImg.getText().toString().trim()) ? "0" : noZGImg.getText().toString().trim());
        // The bean holds only the values parsed here; any DatasBean field not set above keeps its
        // default.
        mPresenter.submitData(bean);
    }

    @Override
    public void showMessage(String msg) {
        // Passes the fragment itself to ToastUtil as the context.
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void refreshData(FineSettingResponse.DatasBean datasBean) {
        // Each int is turned into text with + "", so 0 shows as "0" rather than blank. For the
        // fields read with Integer.parseInt, submitData parses the same text back, so an unchanged
        // form resubmits the loaded values.
        etLackImg.setText(datasBean.noImg + "");
        etChapin.setText(datasBean.chapin + "");
        etTousu.setText(datasBean.tousu + "");
        etLackVideo.setText(datasBean.noVideo + "");
        etUnderImg.setText(datasBean.fewImg + "");
        et_unupload.setText(datasBean.unupload + "");
        et_below_standard.setText(datasBean.belowStandard + "");
        et_lctxwcz.setText(datasBean.lctxwcz + "");
        etNoImgAndVideo.setText(datasBean.noVideoAndImg + "");
        etVideoTime.setText(datasBean.videoTimes + "");
        et_ConfirmPhotosFolder.setText(datasBean.ConfirmPhotosFolder+"");
        ProblemConfirmMoney.setText(datasBean.ProblemConfirmMoney+"");
        ProblemConfirmTime.setText(datasBean.ProblemConfirmTime+"");
        shootingAudit.setText(datasBean.ShootingAudit+"");
        otherMaterialAudit.setText(datasBean.OtherMaterialAudit+"");
        noZGImg.setText(datasBean.noZGImg+"");
    }
}
