/*
 * Builds the "me" tab. Each clickable row opens a screen, a web page or a WeChat mini program, and
 * the header shows the current user's avatar, name and account. ButterKnife binds the views in
 * onCreateView. initData then creates a MePresenter and starts it, and the presenter calls back
 * through the MeContract.View methods to fill the header and toggle the red-packet row. The
 * fragment registers with the default EventBus in initVariable and unregisters in onDestroy, so a
 * posted "update_pic" string reloads the header. Several rows build web URLs from the stored
 * user's name and password and open them through the shared "extraInfo" extra.
 */
package com.selleto.app.juelaotou.modules.found.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selleto.app.juelaotou.R;
import com.selleto.app.juelaotou.modules.found.after_sale.list.JlAfterSaleListActivity;
import com.selleto.app.juelaotou.modules.found.me.idcard_upload.IdCardUploadActivity;
import com.selleto.app.juelaotou.modules.found.me.knot.KnotParagraphActivity;
import com.selleto.app.juelaotou.modules.found.me.materials.MaterialsActivity;
import com.selleto.app.juelaotou.modules.found.me.my_fine.MyFineActivity;
import com.selleto.app.juelaotou.modules.found.me.my_fine.my_zfb_acount.MYZfbAccountActivity;
import com.selleto.app.juelaotou.modules.found.me.setting.MeSettingActivity;
import com.selleto.app.juelaotou.modules.found.me.showhome.ShowHomeActivity;
import com.selleto.app.juelaotou.modules.found.me.training.list.TrainingListActivity;
import com.selleto.app.juelaotou.modules.found.me.update_pwd.JlUpdatePwdActivity;
import com.selleto.app.juelaotou.modules.found.set_user_icon.SetUserIconActivity;
import com.selleto.app.juelaotou.modules.todo.JLTodoListActivity;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.bugfeedlibrary.BugFeedBackActivity;
import com.selleto.module.bugfeedlibrary.BugFeedHelper;
import com.selleto.module.videoworksitelibrary.VWLHelper;
import com.selleto.module.videoworksitelibrary.red_envelope.EnvelopeRecordActivity;
import com.selleto.module.videoworksitelibrary.videoupload.VideoUploadActivity;
import com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.AllQualityProblemActivity;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view side of MeContract. The red-packet row and its divider keep the visibility
 * the layout gives them until the presenter's role request succeeds.
 */
public class MeFragment extends BaseFragment implements MeContract.View {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.lly_user_info)
    LinearLayout llyUserInfo;
    @BindView(R.id.tv_after_sale)
    TextView tvAfterSale;
    @BindView(R.id.tv_change_worksite)
    TextView tvChangeWorksite;
    @BindView(R.id.tv_up_chance)
    TextView tvUpChance;
    @BindView(R.id.tv_bug)
    TextView tvBug;
    @BindView(R.id.tv_not_upload_img)
    TextView tv_not_upload_img;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.tv_red_bag)
    TextView tvRedBag;
    /**
     * Declared as a plain View because it only needs its visibility changed; showMyRedPacket shows
     * and hides it together with tvRedBag.
     */
    @BindView(R.id.line_red_packet)
    View line_red_packet;
    @BindView(R.id.tv_fine)
    TextView tv_fine;
    @BindView(R.id.tv_problem_manager)
    TextView tv_problem_manager;
    @BindView(R.id.tv_update_pwd)
    TextView tv_update_pwd;

    @BindView(R.id.myMaterials)
    TextView myMaterials;//我的信息
    @BindView(R.id.myFine)
    TextView myFine;//我的扣点
    @BindView(R.id.myShowHome)
    TextView myShowHome;//我的样板房
    @BindView(R.id.myInCome)
    TextView myInCome;//我的收入
    @BindView(R.id.myworkorder)
    TextView myWorkOrder;//我的工单
    @BindView(R.id.tv_video)
    TextView myVideo;//超时视频
    @BindView(R.id.myEnvelope)
    TextView myEnvelope;//我的红包
    @BindView(R.id.tv_ht)
    TextView tvHt;//合同签订
    @BindView(R.id.tv_authentication)
    TextView tvAuthentication;//实名认证
    @BindView(R.id.tv_zfb_account)
    TextView tvZfbAccount;//支付宝账号
    @BindView(R.id.tv_grabbing_orders)
    TextView tvGrabbingOrders;//抢单让利

    /**
     * Assigned in initData and read by showUserInfo for the avatar options, so it must be set
     * before the presenter first reports user info.
     */
    MeContract.Presenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initData() {
        // The assignment must come before start(), because start calls getUserInfo synchronously,
        // which calls showUserInfo, which dereferences this field.
        presenter = new MePresenter(this);
        presenter.start();
    }

    @Override
    public void initVariable() {
        // Registration must happen before any "update_pic" post for refreshUserPic to receive it;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        myInCome.setOnClickListener(new View.OnClickListener() {//我的收入
            @Override
            public void onClick(View v) {
                // User fields are read at click time, so the current login is used. Name and
                // password are URL-encoded and the id is appended as is; id 42 gives
                // WEB_URL_USER_ACCOUNT followed by jjid=42&k1=<encoded name>&k2=<encoded
                // password>.
                String url = API.WEB_URL_USER_ACCOUNT + "jjid=" + UserHelper.getUser().id + "&k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd);
                startWebH5("我的收入", url);
            }
        });
        //我的红包
        myEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EnvelopeRecordActivity.class);
                // The id is turned into a String by concatenation, so the receiving screen must
                // read this extra as a string, not an int.
                intent.putExtra("TheUserId", UserHelper.getUser().id + "");
                startActivity(intent);
            }
        });
        //合同签订
        tvHt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到微信小程序
                GoToWeiXinMini();
            }
        });
        //我的信息
        myMaterials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MaterialsActivity.class);
                startActivity(intent);
            }
        });
        //点击头部区域头像修改信息界面
        llyUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //头像修改界面入口
                Launcher.openActivity(getActivity(), SetUserIconActivity.class);
            }
        });
        //售后栏目
        tvAfterSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //售后功能
                Launcher.openActivity(getActivity(), JlAfterSaleListActivity.class);
            }
        });
        //工地变更
        tvChangeWorksite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShareWebViewActivity.class);
                // WEB_WORKSITE_CHANGE is a format string whose two placeholders take the encoded
                // user name and then the encoded password, in that order. This page opens in
                // ShareWebViewActivity, while the other web rows use WebViewActivity.
                intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle("工地变更", String.format(API.WEB_WORKSITE_CHANGE, StringUtils.URLEncoder(UserHelper.getUser().userName), StringUtils.URLEncoder(UserHelper.getUser().pwd))));
                startActivity(intent);
            }
        });
        //进修机会
        tvUpChance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //现场视频培训功能
                Launcher.openActivity(getActivity(), TrainingListActivity.class);
            }
        });
        //提交Bug反馈
        tvBug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Bug反馈功能
                BugFeedHelper.init(UserHelper.getUser().id);
                Launcher.openActivity(getActivity(), BugFeedBackActivity.class);
            }
        });
        //设置
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置中心
                Launcher.openActivity(getActivity(), MeSettingActivity.class);
            }
        });
        //我的样板房
        myShowHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ShowHomeActivity.class);
                startActivity(intent);
            }
        });
        //红包
        tvRedBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-placeholder pattern as the worksite-change page, name first and
                // password second. The row itself is reachable only after showMyRedPacket(true)
                // has made it visible.
                String url = String.format(API.WEB_RB_RED_BAG, StringUtils.URLEncoder(UserHelper.getUser().userName), StringUtils.URLEncoder(UserHelper.getUser().pwd));
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle("业主拍摄工地补贴", url));
                startActivity(intent);
            }
        });
        //我的罚款
        tv_fine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //罚款功能
                Launcher.openActivity(getActivity(), MyFineActivity.class);
            }
        });
        //超时视频
        myVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.openActivity(getActivity(), VideoUploadActivity.class);
            }
        });
        //我的工单
        myWorkOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //我的工单
                Launcher.openActivity(getActivity(), JLTodoListActivity.class);
            }
        });
        //质量问题管理
        tv_problem_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //质量问题管理功能
                Launcher.openActivity(getActivity(), AllQualityProblemActivity.class);
            }
        });
        //修改密码
        tv_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Launcher.openActivity(getActivity(), JlUpdatePwdActivity.class);
            }
        });
        //未上传图片
        tv_not_upload_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NotUploadImgActivity lives in this same package, so it needs no import.
                Launcher.openActivity(getActivity(), NotUploadImgActivity.class);
            }
        });
        //我的扣点
        myFine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), KnotParagraphActivity.class);
                startActivity(intent);
            }
        });
        //实名认证（身份证）
        tvAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), IdCardUploadActivity.class);
                startActivity(intent);
            }
        });
        //支付宝账号
        tvZfbAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MYZfbAccountActivity.class);
                startActivity(intent);
            }
        });
        tvGrabbingOrders.setOnClickListener(new View.OnClickListener() {//抢单让利
            @Override
            public void onClick(View v) {

                // Unlike the income row, this URL has no jjid parameter, and the page title is
                // left empty.
                String url = API.WEB_URL_USER_GRABBING_ORDERS + "k1=" + StringUtils.URLEncoder(UserHelper.getUser().userName) + "&k2=" + StringUtils.URLEncoder(UserHelper.getUser().pwd);
                startWebH5("", url);
            }
        });
    }

    /**
     * 跳转微信小程序
     */
    private void GoToWeiXinMini() {
        int jjid = VWLHelper.getUser().id;
        final IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // The mini-program path carries the user name and password as the query values k1 and k2,
        // the same keys the web pages use.
        req.path = "pages/main/contract/index?k1=" + UserHelper.getUser().userName + "&k2=" + UserHelper.getUser().pwd;
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版；0为正式版
        // sendReq hands the request to the WeChat app through its Open SDK; the mini program then
        // opens outside this app.
        api.sendReq(req);
    }

    @Override
    protected void onLazyLoad() {

    }


    @Override
    public void showUserInfo(String headImgUrl, String realName, String phone) {
        // The avatar options come from the presenter, so an empty URL or a failed load falls back
        // to the default user icon.
        ImageLoaderTools.displayImage(headImgUrl, ivAvatar, presenter.getAvatarOptions());
        tvUserName.setText(realName);
        // phone is the decoded user name from the presenter, or its fixed failure text when
        // decoding threw.
        tvUserPhone.setText("账号：" + phone);
    }

    @Override
    public void showMyRedPacket(boolean isShow) {
        // Uses GONE rather than INVISIBLE, so the hidden row and its divider take no space and the
        // rows below close up.
        if (isShow) {
            tvRedBag.setVisibility(View.VISIBLE);
            line_red_packet.setVisibility(View.VISIBLE);
        } else {
            tvRedBag.setVisibility(View.GONE);
            line_red_packet.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String text) {
        // Reports the presenter's request errors, such as a failed red-packet role lookup.
        ToastUtil.showMessage(this,text);
    }

    @Override
    public void showToast(String text) {

    }



    /**
     * Receives every String posted on the default EventBus, on the main thread so the header can
     * be touched. Any string other than "update_pic" is ignored; that one re-runs getUserInfo,
     * which reads UserHelper.getUser() again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserPic(String msg){
        if(msg.equals("update_pic")){
            presenter.getUserInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initVariable, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view the base class inflated. A missing id throws
        // here rather than failing later on a null field.
        ButterKnife.bind(this, view);
        return view;
    }

    private void startWebH5(String title, String url) {
        // url carries the user's credentials, so only the title is logged
        Log.i(TAG, "startWebH5: " + title);
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        // extraInfo is the key under which both web screens receive their WebViewBundle, which
        // carries the title and URL together.
        intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle(title, url));
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
