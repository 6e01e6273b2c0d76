/*
 * Builds a worksite header panel that shows the worksite name, a description, the owner's name, a
 * day count and the start date, with a horizontal list of related people below. The owner's SMS
 * and call buttons read the owner's phone from the worksite set by setWorksiteInfo. Tapping a
 * person opens a shared popup, which offers SMS, a call or a web profile for that person. State is
 * shared between calls: worksiteInfo comes from setWorksiteInfo, and mList comes from setmList.
 * selectPerson is written when the popup opens and read by the popup's buttons, so data must be
 * supplied before those taps can reach a contact.
 */
package com.selleto.view.worksiteheaderlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;

import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * Both constructors inflate the layout into this LinearLayout and then wire the children, so the
 * view is usable from code or from XML.
 */
public class WorksitePersonInfoView extends LinearLayout {

  TextView tvWorksiteNane;   // 工地名称
  TextView tvWorksiteDesc;   // 工地描述
  TextView tvUserName;       // 业主姓名
  TextView tvStartDayNum;    // 工地进行天数
  ImageButton ibSendSMS;     // 短信
  ImageButton ibCall;        // 电话
  RecyclerView rv_person;    // 相关人员RecyclerView
  TextView tvStartDate;     // 开工日期

  /**
   * Created once in initRecyclerView and kept for the view's lifetime; setmList hands it every new
   * list.
   */
  private PersonAdapter personAdapter;
  /**
   * Created lazily on the first person tap and reused for every later tap.
   */
  private PopupWindow contactPopup;
  /**
   * Stays null until setWorksiteInfo runs; getOwnerTel treats null as "no contact".
   */
  private WorksiteBean worksiteInfo;
  /**
   * The same list object is given to the adapter, so an adapter position is a direct index into
   * this list.
   */
  private List<PersonBean> mList;
  /**
   * Written by showContactPopup on each tap because the popup's listeners are built only once and
   * must read the current position, not the one from the first tap.
   */
  private int selectPerson;  // 选中人员entity position
  LinearLayout llyWorksiteInfo;

  public WorksitePersonInfoView(Context context) {
    super(context);
    // initView must run after inflation, and initRecyclerView after initView, because it uses
    // rv_person found there.
    LayoutInflater.from(getContext()).inflate(R.layout.whl_header_craft_step, this);
    initView();
    initRecyclerView();
  }

  public WorksitePersonInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(getContext()).inflate(R.layout.whl_header_craft_step, this);
    initView();
    initRecyclerView();
  }

  /**
   * Replacing the list refreshes the whole adapter; passing null shows zero items.
   */
  public void setmList(List<PersonBean> data) {
    mList = data;
    personAdapter.setList(mList);
  }

  public void showStartDateView(boolean isShow){
    if(isShow){tvStartDate.setVisibility(VISIBLE);}else{tvStartDate.setVisibility(GONE);}
  }
  private void initRecyclerView() {
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    // Horizontal orientation lays the person cards out in a single scrolling row.
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rv_person.setLayoutManager(manager);
    rv_person.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP://当手指离开的时候
            break;
        }
        return false;
      }
    });
    // The adapter starts with no list and reports zero items until setmList supplies one.
    personAdapter = new PersonAdapter(getContext());

    rv_person.setAdapter(personAdapter);

    // Item taps are routed to the popup, carrying the tapped view as the anchor and the adapter
    // position as the index into mList.
    personAdapter.setOnItemClickListener(new PersonAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        showContactPopup(view, position);
      }
    });
  }

  /**
   * Static, so it holds no reference to the outer view; taps reach the outer view only through
   * OnItemClickListener.
   */
  static class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
    Context context;
    List<PersonBean> persons;

    public void setList(List<PersonBean> data) {
      persons = data;
      // notifyDataSetChanged rebinds every row, since no finer change information is kept.
      notifyDataSetChanged();
    }

    public PersonAdapter(Context context) {
      this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(context, R.layout.whl_item_person, null);
      // Explicit layout params are set because inflating with a null parent drops the item
      // layout's own root params; each card fills the row height and wraps its width.
      view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      PersonBean personBean = persons.get(position);
      ImageLoaderTools.displayImage(personBean.icon, holder.roundIvUserIcon, ImageLoaderTools.getUserIconImageOptions());
      holder.tvUserName.setText(personBean.name);
      holder.tvUserRole.setText(personBean.roleName);
    }

    @Override
    public int getItemCount() {
      // A null list counts as empty, so the adapter can be attached before any data arrives.
      return persons == null ? 0 : persons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      RoundImageView roundIvUserIcon;  //用户头像
      TextView tvUserName;    // 相关人员姓名
      TextView tvUserRole;    // 相关人员角色

      ViewHolder(View itemView) {
        super(itemView);
        roundIvUserIcon = (RoundImageView) itemView.findViewById(R.id.roundIv_user_icon);
        tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
        tvUserRole = (TextView) itemView.findViewById(R.id.tv_user_role);
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {

              // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
              // removed or the data is waiting for a layout pass; such clicks are ignored.
              onItemClickListener.onItemClick(v, getAdapterPosition());
            }
          }
        });
      }
    }

    /**
     * Each PersonAdapter keeps its own listener, so setOnItemClickListener affects only that
     * adapter.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {

      void onItemClick(View view, int position);
    }
  }

  private void initView() {
    tvWorksiteNane = (TextView) findViewById(R.id.tv_worksite_nane);
    tvWorksiteDesc = (TextView) findViewById(R.id.tv_worksite_desc);
    tvUserName = (TextView) findViewById(R.id.tv_user_name);
    tvStartDayNum = (TextView) findViewById(R.id.tv_start_dayNum);
    ibSendSMS = (ImageButton) findViewById(R.id.ib_sendSMS);
    ibCall = (ImageButton) findViewById(R.id.ib_call);
    rv_person = (RecyclerView) findViewById(R.id.rv_person);
    llyWorksiteInfo= (LinearLayout) findViewById(R.id.lly_worksite_info);
    tvStartDate= (TextView) findViewById(R.id.tv_start_date);
    // SMS passes false and call passes true to the shared owner-contact handler.
    ibSendSMS.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getOwnerTel(false);
      }
    });
    ibCall.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getOwnerTel(true);
      }
    });
  }

  /**
   * 插入基本数据
   *
   * @param worksiteBean worksiteInfo
   */
  public void setWorksiteInfo(WorksiteBean worksiteBean) {
    worksiteInfo = worksiteBean;

    // The description is built by direct concatenation: houseType "A", area "90" and styleName
    // "Modern" give "(A90   Modern)", with no space between type and area and three spaces before
    // the style.
    showWorkSiteInfo(worksiteBean.JJName, "(" + worksiteBean.houseType + worksiteBean.area + "   " + worksiteBean.styleName + ")");
    showOwnerInfo(worksiteBean.ownerName, worksiteBean.startDays);
    showStartDate(worksiteBean.strDate);
  }

  private void showWorkSiteInfo(String name, String desc) {
    tvWorksiteNane.setText(name);
    tvWorksiteDesc.setText(desc);
  }

  private void showOwnerInfo(String name, String dayNum) {
    tvUserName.setText(name);
    tvStartDayNum.setText(dayNum);
  }

  private void showStartDate(String date) {
    // The fixed label "开工日期：" is prepended to the date text, so a null date shows as the label
    // followed by "null".
    tvStartDate.setText("开工日期："+date);
  }

  /**
   * 使用业主电话号码拨号或发送核对短信
   *
   */
  private void getOwnerTel(boolean needPhone) {
    // A missing worksite and an empty owner phone both lead to the same toast.
    if(worksiteInfo!=null &&!StringUtils.isEmpty(worksiteInfo.ownerTel)){
      if(needPhone){
        call(worksiteInfo.ownerTel);
      }else {
        // The template receives three values: the owner name, one string joining the worksite's
        // ZUname with the current user's role name and real name, and the worksite's JJName.
        String msgCheck = String.format(getContext().getString(R.string.whl_msg_check),worksiteInfo.ownerName,
            worksiteInfo.ZUname+ UserHelper.getUser().roleName+UserHelper.getUser().trueName,worksiteInfo.JJName);
        sendMsg(worksiteInfo.ownerTel, msgCheck);
      }
    }else{
      showMessage("没有业主的联系方式");
    }
  }
  /**
   * 调用系统打电话
   *
   * @param tel
   */
  private void call(String tel) {
    Uri uri = Uri.parse("tel:" + tel);
    // ACTION_DIAL opens the dialer with the number filled in; the user still has to press call.
    Intent it = new Intent(Intent.ACTION_DIAL, uri);
    getContext().startActivity(it);
  }


  /**
   * 调用系统发短息 *
   */
  private void sendMsg(String tel, String msg) {
    Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
    // FLAG_ACTIVITY_NEW_TASK lets the SMS app start even when getContext() is not an Activity.
    intentMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The "sms_body" extra pre-fills the message text in the SMS app; person taps pass an empty
    // body.
    intentMessage.putExtra("sms_body", msg);
    getContext().startActivity(intentMessage);
  }

  private void showContactPopup(View view, int position) {
    selectPerson = position;
    if (contactPopup == null) {
      View popView = View.inflate(getContext(), R.layout.whl_popup_contact, null);
      contactPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      contactPopup.setOutsideTouchable(true);
      // A focusable popup takes input focus, so the back key and outside touches reach it instead
      // of the views behind it.
      contactPopup.setFocusable(true);
      // The background drawable lets the popup detect outside touches and close itself.
      contactPopup.setBackgroundDrawable(new BitmapDrawable());
      popView.findViewById(R.id.pop_sms).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          getRelatedPerson(selectPerson, 0);
          contactPopup.dismiss();
        }
      });
      popView.findViewById(R.id.pop_callphone).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          getRelatedPerson(selectPerson, 1);
          contactPopup.dismiss();
        }
      });
      popView.findViewById(R.id.pop_home_pager).setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          getRelatedPerson(selectPerson, 2);
          contactPopup.dismiss();
        }
      });
    }
    // The popup is drawn under the tapped card, shifted right by 40 dp and up by 150 pixels.
    contactPopup.showAsDropDown(view, DensityUtil.dip2px(40), -150);
  }

  /***
   * 0,短信
   * 1.打电话
   * 2.个人主页
   *
   * @param position
   */
  private void getRelatedPerson(int position, int block) {
    // The block codes come from the popup buttons: 0 for SMS, 1 for call, 2 for the profile page.
    PersonBean relatedPerson = mList.get(position);
    if (relatedPerson != null && !RuleUtils.isEmptyList(mList)) {
      switch (block) {
        case 0:
          if(StringUtils.isEmpty(relatedPerson.tel)){showMessage("此用户未录入联系方式");
          }else{
            sendMsg(relatedPerson.tel, "");
          }

          break;

        case 1:
          if(StringUtils.isEmpty(relatedPerson.tel)){showMessage("此用户未录入联系方式");
          }else{
            call(relatedPerson.tel);
          }

          break;
        case 2:
          // The profile action is also gated on the person having a phone number, not only on the
          // person being present.
          if(StringUtils.isEmpty(relatedPerson.tel)){showMessage("没有相关人员信息");
          }else{
            showUserCenter(relatedPerson);
          }

          break;
      }
    } else {
      showMessage("没有相关人员信息");
    }
  }

  /**
   * 显示个人信息
   */
  private void showUserCenter(PersonBean relatedPerson) {
    // The person's id is substituted into the profile URL template.
    String peopleDataUrl = String.format(API.WEB_URL_USER_CENTER_OLD, relatedPerson.id);
    WebViewActivity.WebViewBundle webBundle = new WebViewActivity.WebViewBundle(null, peopleDataUrl);
    Bundle bundle = new Bundle();
    bundle.putParcelable("extraInfo", webBundle);
    // The context is cast to Activity, so opening a profile requires this view to have been
    // inflated with an Activity context.
    Launcher.openActivity(((Activity) getContext()), ShareWebViewActivity.class, bundle);
  }

  /**
   * 显示toast
   *
   * @param msg
   */
  private void showMessage(String msg) {
    // Every user-facing message in this view goes through this single toast helper.
    ToastUtil.showMessage(getContext(), msg);
  }
}
