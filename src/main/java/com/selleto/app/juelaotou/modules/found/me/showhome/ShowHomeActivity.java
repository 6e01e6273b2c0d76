/*
 * Shows a pull-to-refresh list of records loaded by ShowHomePresenter, with every filter the
 * screen offers passed into that presenter before it reloads: search keyword, region from a city
 * popup, role tabs, qualification type, and year/month. The presenter answers through the
 * ShowHomeContract.View callbacks (refreshList, loadMoreData, stopRefresh, toShowHomeDetails,
 * showMessage). The "from" extra picks the layout: 0 adds the filter header, and 1 turns off
 * pull-up loading. Tapping a row opens ECShootPageActivity with a shared ShootPageBundle. It goes
 * there directly when the row already has a photo folder id, or after the presenter resolves one
 * and calls toShowHomeDetails.
 */
package com.selleto.app.juelaotou.modules.found.me.showhome;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torralio.tool.wheelview.time_while_view.DatePickerView;
import com.selleto.app.juelaotou.R;
import com.selleto.lib.cityselector.popup_full_net.CitySelectorFullNetPopup;
import com.selleto.lib.common.adapter.CommonAdapter;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.DateUtils;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.TopBar;
import com.selleto.lib.view.pulltorefreshview.PullToRefreshLayout;
import com.selleto.lib.view.pulltorefreshview.PullableListView;
import com.selleto.lib.view.pulltorefreshview.PullableRelativeLayout;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShowHomeActivity extends BaseActivity implements ShowHomeContract.View {
  @BindView(R.id.lv_list) PullableListView lvList;
  @BindView(R.id.prl_content) PullableRelativeLayout prlContent;
  @BindView(R.id.refresh_view) PullToRefreshLayout refreshView;
  @BindView(R.id.activity_standard_person) LinearLayout activity_standard_person;
  private List<ShowHomeResponse.DatasBean> mDatas;
  private Adapter mAdapter;
  private ShowHomePresenter mPresenter;
  /**
   * Only non-null when from is 0, because initHeader is the only place that creates it.
   */
  private HeaderHolder headerHolder;
  private CitySelectorFullNetPopup popupWindow;
  View headerView;
  //是否是第一次启动，第一次启动要定位当前的月份
  private boolean isFirstStart = true;
  private boolean isdouc = false;
  /**
   * Read from the launching intent in initVariable, defaulting to 0; it is passed to the presenter
   * and decides whether the header and pull-up loading exist.
   */
  private int from;
  private String beginDate;
  private String endDate;
  /**
   * One bundle is reused for every row tap, so fields set by an earlier tap stay unless
   * overwritten; the no-folder branch leaves stepId for toShowHomeDetails to fill.
   */
  ShootPageBundle bundle = new ShootPageBundle();

  @Override
  protected void initTitle() {
    super.initTitle();
    // Search text goes only into the presenter's keyword; the presenter also reads it back later
    // through getSearchKey.
    mTopBar.showFullSearchView(new TopBar.OnSearchClickListener() {
      @Override
      public void onSearch(String content) {
        mPresenter.setKeyWords(content);
      }
    });
    mTopBar.addRightBtn(R.mipmap.icon_position_normal, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCityPopupWindow(activity_standard_person, mTopBar);
      }
    });
  }

  /**
   * Refuses to open without a network connection, shows a toast and returns. Otherwise it builds
   * the region popup once for the current user id and reuses it, first dismissing it if it is
   * already showing.
   */
  public void showCityPopupWindow(View parentView, View viewTitle) {
    if (!NetUtils.isConnected(this, true)) {
      ToastUtil.showMessage(this, "请检查您的网络连接");
      return;
    }
    if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    if (popupWindow == null) {
      popupWindow = new CitySelectorFullNetPopup(this, parentView, UserHelper.getUser().id + "", true);
      popupWindow.setOnSubmitListener(new CitySelectorFullNetPopup.OnSubmitListener() {
        @Override
        public void onSubmitContent(int id, int intentType, boolean doit) {
          // 0 省, 1 市, 2 组, 3 门店
          switch (intentType) {
            case 0:
              mPresenter.setProvinceId(id);
              break;
            case 1:
              mPresenter.setCityId(id);
              break;
            case 2:
              mPresenter.setZuid(id);
              break;
            case 3:
              mPresenter.setMdId(id);
              break;
          }
          if (doit) {
            mPresenter.start();
            popupWindow.dismiss();
          }
        }
      });
    }
    popupWindow.showAsDropDown(viewTitle);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 521) {
      mPresenter.start();
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.activity_standard_kont_paragraph;
  }

  @Override
  public void initVariable() {
    Intent intent = getIntent();
    from = intent.getIntExtra("from", 0);
    mDatas = new ArrayList<>();
    mAdapter = new Adapter(this, mDatas);
  }

  @Override
  public void initView() {
    ButterKnife.bind(this);
    initTitle();
    tv_year = (TextView) findView(R.id.tv_year);
    mPresenter = new ShowHomePresenter(this);
    mPresenter.setFrom(from);
    //只有 from 为 0 时才有头布局
    if (from == 0) initHeader();
    // Pull-down restarts the query from the beginning through start, and pull-up asks the
    // presenter for the next page.
    refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(PullToRefreshLayout view) {
        mPresenter.start();
      }

      @Override
      public void onLoadMore(PullToRefreshLayout view) {
        mPresenter.loadMore();
      }
    });
    // The wrapping layout allows a pull only when the list reports it is scrolled to the matching
    // edge, so drags in the middle scroll the list instead.
    prlContent.setOnCheckPullDownListener(new PullableRelativeLayout.OnCheckPullDownListener() {
      @Override
      public boolean onCheckPullDown() {
        return lvList.canPullDown();
      }
    });
    prlContent.setOnCheckPullUpListener(new PullableRelativeLayout.OnCheckPullUpListener() {
      @Override
      public boolean onCheckPullUp() {
        return lvList.canPullUp();
      }
    });
    lvList.setAdapter(mAdapter);
    lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position counts any header view that initHeader adds; taps on a header are
        // ignored and position is shifted so that the adapter index is one less than position.
        if (position < lvList.getHeaderViewsCount()) return;
        // With one header view, tapping list position 1 gives 1 - 1 + 1 = 1, so every
        // getItem(position - 1) below reads adapter item 0.
        position = position - lvList.getHeaderViewsCount() + 1;
        // A PhotosFolderId other than "0" means the folder is already known, so the shoot page
        // opens at once; otherwise the presenter looks the folder up by JJId first.
        if (!String.valueOf(mAdapter.getItem(position - 1).PhotosFolderId).equals("0")) {
          bundle.JJId = mAdapter.getItem(position - 1).JJId;
          bundle.JJParticularsName = mAdapter.getItem(position - 1).JJName;
          bundle.stepId = mAdapter.getItem(position - 1).PhotosFolderId;
          //是否定位
          bundle.isUploadLocation = !TextUtils.isEmpty(mAdapter.getItem(position - 1).Intro);
          //来源
          bundle.from = 521;
          Intent intent = new Intent(ShowHomeActivity.this, ECShootPageActivity.class);
          intent.putExtra("ShootPageBundle", bundle);
          startActivityForResult(intent, 521);
        } else {
          bundle.JJId = mAdapter.getItem(position - 1).JJId;
          bundle.JJParticularsName = mAdapter.getItem(position - 1).JJName;
          //是否定位
          bundle.isUploadLocation = !TextUtils.isEmpty(mAdapter.getItem(position - 1).Intro);
          //来源
          bundle.from = 521;
          // The presenter is expected to answer through toShowHomeDetails with the folder id,
          // which finishes filling the bundle prepared just above.
          mPresenter.initPhotoFolderId(mAdapter.getItem(position - 1).JJId);
        }
      }
    });

    // A preset date range replaces the month picker with a fixed label. isFirstStart is cleared
    // here, after the header constructor has already run its first-start month query.
    if (!TextUtils.isEmpty(beginDate)) {
      isFirstStart = false;
      mPresenter.setDate(beginDate, endDate);
      headerHolder.rl_set_date.setVisibility(View.GONE);
      headerHolder.ll_month.setVisibility(View.GONE);
      headerHolder.tv_set_date.setVisibility(View.VISIBLE);
      headerHolder.tv_set_date.setText(DateUtils.getDateAfterAdd(beginDate, 0, "yyyy年MM月dd日") + "-" + DateUtils.getDateAfterAdd(endDate, 0, "yyyy年MM月dd日"));
    }
    //from 为 1 时不需要上拉加载
    if (from == 1) lvList.setCanPullUp(false);
  }

  @Override
  public void initData() {

  }

  @Override
  public void toShowHomeDetails(String ShotList) {
    Intent intent = new Intent(this, ECShootPageActivity.class);
    bundle.stepId = ShotList;
    intent.putExtra("ShootPageBundle", bundle);
    startActivityForResult(intent, 0);
  }

  @Override
  public void showMessage(String msg) {

    ToastUtil.showMessage(this, msg);
  }

  @Override
  public void refreshList(List<ShowHomeResponse.DatasBean> datas) {
    if (datas == null) {
      mAdapter.notifyDataSetChanged();
      return;
    }
    mAdapter.replaceData(datas);
  }

  @Override
  public void loadMoreData(List<ShowHomeResponse.DatasBean> loadMoreDatas) {
    mAdapter.addData(loadMoreDatas);
  }

  @Override
  public void stopRefresh() {
    refreshView.loadmoreFinish(0);
  }

  @Override
  public String getSearchKey() {
    return mTopBar.getFullSearchText();
  }

  @Override
  public void showToast(String msg) {
    ToastUtil.showMessage(this, msg);
  }

  private void initHeader() {
    // The header view and its holder are made only once. Building the holder binds the header's
    // controls and already pushes the current year and month to the presenter.
    if (headerView == null) {
      headerView = View.inflate(this, R.layout.header_show_home_manager, null);
      headerHolder = new HeaderHolder(headerView);
    }
    // The role tabs sit in a five-column vertical grid inside the list header, so they scroll away
    // with the list.
    GridLayoutManager manager = new GridLayoutManager(this, 5);
    manager.setOrientation(GridLayoutManager.VERTICAL);
    typeAdapter = new TypeAdapter();
    rlvType = (RecyclerView) headerView.findViewById(R.id.typeType);
    rlvType.setLayoutManager(manager);
    rlvType.setAdapter(typeAdapter);
    lvList.addHeaderView(headerView);
  }

  class Adapter extends CommonAdapter<ShowHomeResponse.DatasBean> {
    public Adapter(Context context, List<ShowHomeResponse.DatasBean> datas) {
      super(context, datas);
    }

    @Override
    public int getLayoutId() {
      return R.layout.item_show_home;
    }

    @Override
    public void bindData(com.selleto.lib.common.adapter.ViewHolder holder, ShowHomeResponse.DatasBean data) {
      holder.setText(R.id.userName, data.UserNickName);
      holder.setText(R.id.Role, "(" + data.RoleName + ")");
      holder.setImageUrl(R.id.userIcon, data.UserImg, ImageLoaderTools.getUserIconImageOptions());
      if (TextUtils.isEmpty(data.JJName)) {
        holder.getView(R.id.iv_date).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_location_date).setVisibility(View.GONE);
      } else {
        holder.getView(R.id.iv_date).setVisibility(View.GONE);
        holder.getView(R.id.tv_location_date).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_location_date, data.JJName);
      }
      if (TextUtils.isEmpty(data.CreateDateStr)) {
        holder.getView(R.id.iv_lock).setVisibility(View.VISIBLE);
        holder.getView(R.id.location).setVisibility(View.GONE);
      } else {
        holder.getView(R.id.iv_lock).setVisibility(View.GONE);
        holder.getView(R.id.location).setVisibility(View.VISIBLE);
        holder.setText(R.id.location, data.CreateDateStr);     //拍摄时间
      }
      if (TextUtils.isEmpty(data.Intro)) {
        holder.getView(R.id.iv_position).setVisibility(View.VISIBLE);
        holder.getView(R.id.position).setVisibility(View.GONE);
      } else {
        holder.getView(R.id.iv_position).setVisibility(View.GONE);
        holder.getView(R.id.position).setVisibility(View.VISIBLE);
        holder.setText(R.id.position, data.Intro);       //拍摄地址
      }

      holder.setVisibility(R.id.tv_fine, View.GONE);
      // Qualified or unqualified status is shown only while the first role tab is checked.
      // mRoleDatas is null when there is no header, so the status then stays hidden.
      if (mRoleDatas != null && mRoleDatas.get(0).isChecked) {
        //设置拍摄状态为合格/不合格
        holder.setText(R.id.status, String.valueOf(data.IsQualified).equals("1") ? "拍摄合格" : "拍摄不合格");
        holder.setTextColor(R.id.status, String.valueOf(data.IsQualified).equals("1") ? getResources().getColor(R.color.blue_or_white) : getResources().getColor(R.color
            .red_btn_color_pressed));
        holder.setVisibility(R.id.status, View.VISIBLE);
      } else {
        holder.setVisibility(R.id.status, View.GONE);
      }
      // The picture icon is enabled only when IsImg is exactly "1".
      holder.setEnabled(R.id.iv_pic, (!TextUtils.isEmpty(data.IsImg) && "1".equals(data.IsImg)));
    }
  }

  private RecyclerView rlvType;
  private PhontoAdapter phontoAdapter;
  private RecyclerView photoType;
  private TypeAdapter typeAdapter;

  /**
   * Single-choice role tabs. currentPosition starts at 0, which matches entry 0 being created
   * checked, and the constructor fills the activity-level mRoleDatas shared with row binding.
   */
  class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
    public TypeAdapter() {
      mRoleDatas = new ArrayList<>();
      mRoleDatas.add(new ShowHomeResponse.RoleBean("有秀新家", "1", true));
      mRoleDatas.add(new ShowHomeResponse.RoleBean("无秀新家", "2", false));
    }

    private int currentPosition;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
      holder.tv_type.setText(mRoleDatas.get(position).name);
      if (mRoleDatas.get(position).isChecked) holder.tv_type.setSelected(true);
      else holder.tv_type.setSelected(false);
      holder.tv_type.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Visibility follows the item this click selects.
          if (position == 0) headerHolder.knotTypeLayout.setVisibility(View.VISIBLE);
          else headerHolder.knotTypeLayout.setVisibility(View.GONE);
          // Unchecks the old tab before checking the new one, so only one entry is ever checked.
          // The redraw then shows the new selection, and the role id is sent to the presenter.
          mRoleDatas.get(currentPosition).isChecked = false;
          currentPosition = position;
          mRoleDatas.get(position).isChecked = true;
          notifyDataSetChanged();
          mPresenter.setRole(String.valueOf(mRoleDatas.get(position).id));
        }
      });
    }

    @Override
    public int getItemCount() {
      return mRoleDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_type) TextView tv_type;

      public ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
      }
    }
  }

  class PhontoAdapter extends RecyclerView.Adapter<PhontoAdapter.ViewHolder> {
    /**
     * Keeps its own role list, separate from the activity's mRoleDatas, with entry 0 checked to
     * match currentPosition starting at 0.
     */
    ArrayList<ShowHomeResponse.RoleBean> mRoleDatas = new ArrayList<>();

    public PhontoAdapter() {
      mRoleDatas.add(new ShowHomeResponse.RoleBean("全部", "0", true));
      mRoleDatas.add(new ShowHomeResponse.RoleBean("拍摄合格", "1", false));
      mRoleDatas.add(new ShowHomeResponse.RoleBean("拍摄不合格", "2", false));
    }

    private int currentPosition;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      View view = View.inflate(parent.getContext(), R.layout.item_standard_person_type, null);
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

      holder.tv_type.setText(mRoleDatas.get(position).name);
      if (mRoleDatas.get(position).isChecked) holder.tv_type.setSelected(true);
      else holder.tv_type.setSelected(false);
      holder.tv_type.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Moves the single check mark from the previous entry to the tapped one and sends that
          // entry's id to the presenter as the role.
          mRoleDatas.get(currentPosition).isChecked = false;
          currentPosition = position;
          mRoleDatas.get(position).isChecked = true;
          notifyDataSetChanged();
          mPresenter.setRole(String.valueOf(mRoleDatas.get(position).id));
        }
      });
    }
    @Override
    public int getItemCount() {
      return mRoleDatas.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_type)
      TextView tv_type;

      public ViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
      }
    }
  }

  /**
   * Role tabs shared between TypeAdapter and the row adapter; list index 0 is the tab that
   * controls whether row status is shown.
   */
  ArrayList<ShowHomeResponse.RoleBean> mRoleDatas;
  private TextView tv_year;

  /**
   * Binds the header controls and keeps the year label and the selected month view as the state
   * that later month queries read.
   */
  class HeaderHolder {
    @BindView(R.id.ll_last) LinearLayout ll_last;
    @BindView(R.id.ll_next) LinearLayout ll_next;
    @BindView(R.id.rl_set_date) RelativeLayout rl_set_date;
    @BindView(R.id.ll_month) LinearLayout ll_month;
    @BindView(R.id.tv_year) TextView tv_year;
    @BindView(R.id.tv_all) TextView tvAll;
    @BindView(R.id.tv_set_date) TextView tv_set_date;
    @BindView(R.id.knotType) LinearLayout knotTypeLayout;
    @BindView(R.id.typeStandard) TextView typeStandard;
    @BindView(R.id.typeAll) TextView typeAll;
    @BindView(R.id.typeNotStandard) TextView typeNotStandard;


    @BindView(R.id.tv_1) TextView tv1;
    @BindView(R.id.tv_2) TextView tv2;
    @BindView(R.id.tv_3) TextView tv3;
    @BindView(R.id.tv_4) TextView tv4;
    @BindView(R.id.tv_5) TextView tv5;
    @BindView(R.id.tv_6) TextView tv6;
    @BindView(R.id.tv_7) TextView tv7;
    @BindView(R.id.tv_8) TextView tv8;
    @BindView(R.id.tv_9) TextView tv9;
    @BindView(R.id.tv_10) TextView tv10;
    @BindView(R.id.tv_11) TextView tv11;
    @BindView(R.id.tv_12) TextView tv12;

    private List<TextView> textViewList;
    private TextView currentTv;

    HeaderHolder(View view) {
      ButterKnife.bind(this, view);
      // Order matters: index i holds the view for month i + 1, because it is indexed by
      // Calendar.MONTH, which counts from 0.
      textViewList = new ArrayList<>();
      textViewList.add(tv1);
      textViewList.add(tv2);
      textViewList.add(tv3);
      textViewList.add(tv4);
      textViewList.add(tv5);
      textViewList.add(tv6);
      textViewList.add(tv7);
      textViewList.add(tv8);
      textViewList.add(tv9);
      textViewList.add(tv10);
      textViewList.add(tv11);
      textViewList.add(tv12);
      // For example, in March Calendar.MONTH is 2, so month becomes "3" and tv3 at index 2 is
      // selected as the current month.
      Calendar calendar = Calendar.getInstance();
      month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
      int monthIndex = calendar.get(Calendar.MONTH);
      int thisYear = calendar.get(Calendar.YEAR);
      tv_year.setText(thisYear + "年");
      knotTypeLayout.setVisibility(View.VISIBLE);
      // "All" is selected on entry. Each of the three type views below clears the others and sends
      // "0", "1" or "2" to the presenter.
      typeAll.setSelected(true);
      typeAll.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          typeAll.setSelected(true);
          typeStandard.setSelected(false);
          typeNotStandard.setSelected(false);
          mPresenter.setQualifiedType("0");
        }
      });
      typeStandard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          typeAll.setSelected(false);
          typeStandard.setSelected(true);
          typeNotStandard.setSelected(false);

          mPresenter.setQualifiedType("1");
        }
      });

      typeNotStandard.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          typeAll.setSelected(false);
          typeStandard.setSelected(false);
          typeNotStandard.setSelected(true);
          mPresenter.setQualifiedType("2");
        }
      });

      currentTv = textViewList.get(monthIndex);
      currentTv.setSelected(true);
      // Runs the initial month query only on a first start; a preset date range clears
      // isFirstStart, but only after this constructor has already run.
      if (isFirstStart) {
        mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), currentTv.getText().toString().replace("月", ""));
      }
    }

    /**
     * Reads the year back from the label text by stripping the year suffix, so the label must
     * always keep the number-plus-suffix form set in this class.
     */
    public String getCurrentYear() {
      return tv_year.getText().toString().replace("年", "");
    }

    public String getCurrentMonth() {
      return currentTv.getText().toString().replace("月", "");
    }

    @OnClick({R.id.ll_last, R.id.ll_next, R.id.tv_all, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6,
        R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_10, R.id.tv_11, R.id.tv_12})
    public void changeYear(View view) {
      // The year is stored only as label text. A label "N年" becomes "N-1年" or "N+1年", then the
      // query reruns with the same selected month.
      String oldYear = tv_year.getText().toString().split("年")[0];
      switch (view.getId()) {
        case R.id.ll_last:
          tv_year.setText(Integer.parseInt(oldYear) - 1 + "年");
          mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
          break;
        case R.id.ll_next:
          tv_year.setText(Integer.parseInt(oldYear) + 1 + "年");
          mPresenter.setMonth(getCurrentYear(), getCurrentMonth());
          break;
      }
    }

    @OnClick({R.id.tv_all, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9,
        R.id.tv_10, R.id.tv_11, R.id.tv_12})
    public void onClick(View view) {
      currentTv.setSelected(false);
      currentTv = (TextView) view;
      currentTv.setSelected(true);
      month = currentTv.getText().toString().replace("月", "");
      mPresenter.setMonth(tv_year.getText().toString().replace("年", ""), month);
      switch (view.getId()) {
      }
    }
  }

  /**
   * Text of the last selected month view with its suffix removed, first set from the calendar in
   * the HeaderHolder constructor.
   */
  String month;

  class DialogHolder {
    @BindView(R.id.dpv_start) DatePickerView dpv_start;
    @BindView(R.id.dpv_end) DatePickerView dpv_end;

    public DialogHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

}
