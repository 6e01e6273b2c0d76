/*
 * Routes taps on worksite list rows to per-worksite screens, sharing the parent fragment's adapter
 * mAdaper, list view lv_list and selectPosition field. A user whose jlUserId is 3 goes straight to
 * the craft-step shoot page, as do the listed device models and API level 18 or lower. Everyone
 * else gets a circle menu dialog whose items open chat, worker assignment, quality problems, a web
 * detail page, site checks or delivery. Every menu action reads the row at selectPosition, so the
 * item click must set that field before the dialog is used. The worker-assignment item asks the
 * server for a worker total, queries a node list if that request fails, and opens the assignment
 * screen directly when offline.
 */
package com.selleto.app.juelaotou.modules.worksite;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selleto.app.juelaotou.modules.communicate.ChatActivity;
import com.selleto.communicate.db.WscGroupSqlManager;
import com.selleto.lib.circlemenu.CircleMenuView;
import com.selleto.lib.circlemenu.JlCircleMenuDialog;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.DeviceUtil;
import com.selleto.lib.common.utils.Launcher;
import com.selleto.lib.common.utils.NetUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.api.API;
import com.selleto.module.api.WebSiteHelper;
import com.selleto.module.assignworker.new_worker.NewAssignWorkerActivity;
import com.selleto.module.assignworker.new_worker.NodeResponse;
import com.selleto.module.assignworker.new_worker.new_worker.NewWokerListActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.materialchecklibrary.list.MaterialCheckListActivity;
import com.selleto.module.videoworksitelibrary.shootpage.main.bean.ShootPageBundle;
import com.selleto.module.videoworksitelibrary.worksite_problem.WorksiteQualityProblemActivity;
import com.selleto.module.webviewlibrary.webview.ShareWebViewActivity;
import com.selleto.module.webviewlibrary.webview.WebViewActivity;
import com.selleto.module.worksitechecklibrary.list.WorksiteCheckActivity;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class JLWorksiteFragment extends MyWorksiteFragment {

	private static final int REQUESTCODE = 203;

	/**
	 * Created on the first menu-style click and then reused; its listener reads selectPosition
	 * when a menu item is clicked, not when the listener is built, so one listener serves every
	 * row.
	 */
	private JlCircleMenuDialog selectDialog;

	@Override
	public void initView() {
		super.initView();
	}

	protected void openShootPage(int jjId, String worksiteName)
	{
		// The worksite id goes in as an int under "JJId", with the name under "JJName", for
		// JLCraftStepActivity.
		Bundle bundle = new Bundle();
		bundle.putInt("JJId", jjId);
		bundle.putString("JJName", worksiteName);
		Launcher.openActivity(getActivity(), JLCraftStepActivity.class, bundle);
	}

	protected void openCommunicate(int jjId)
	{
		// CLEAR_TOP reuses an existing ChatActivity in the task instead of stacking a second one;
		// the result comes back under request code 18.
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_JJID", jjId);
		intent.putExtra("EXTRA_CHAT_CLASS", 0);
		startActivityForResult(intent, 18);
	}

	protected void openDelivery(String jjId, String worksiteName)
	{
		Intent intent = new Intent(getContext(), MaterialCheckListActivity.class);
		MaterialCheckListActivity.MaterialCheckListBundle bundleInfo = new MaterialCheckListActivity.MaterialCheckListBundle();
		// Appending "" gives the id field a String even though jjId already is one.
		bundleInfo.JJId = jjId + "";
		bundleInfo.JJName = worksiteName;
		intent.putExtra(MaterialCheckListActivity.EXTRA_BUNDLE, bundleInfo);
		startActivity(intent);
	}

	private void toDelivery(int position) {
		// Unlike openShootPage, the id and name are wrapped in a Bundle under the "data" extra,
		// tagged with "from" = 520 and started for result with the same 520 code.
		Intent intent = new Intent(getContext(), JLCraftStepActivity.class);
		Bundle bundle = new Bundle();
		// Integer.parseInt throws NumberFormatException if the adapter's id string is not a plain
		// integer.
		bundle.putInt("JJId", Integer.parseInt(mAdaper.getItem(position).getJJId()));
		bundle.putString("JJName", mAdaper.getItem(position).getListingsName());
		bundle.putInt("from", 520);
		intent.putExtra("data", bundle);
		startActivityForResult(intent, 520);
	}

	private void toActivity(String jjId, String listName, Class<?> cls) {
		Intent intent = new Intent(getActivity(), cls);
		// The string id is converted to an int extra here, so a non-numeric id throws
		// NumberFormatException before the activity starts.
		intent.putExtra("JJId", Integer.parseInt(jjId));
		intent.putExtra("JJName", listName);
		startActivity(intent);
	}

	/**
	 * 工地质量问题
	 */
	private void toViewWorkArea(int position) {
		Intent intent = new Intent(getActivity(), WorksiteQualityProblemActivity.class);
		// This screen takes the id as the adapter's raw string inside a ShootPageBundle, not as an
		// int.
		ShootPageBundle bundle = new ShootPageBundle();
		bundle.JJId = mAdaper.getItem(position).getJJId();
		intent.putExtra(WorksiteQualityProblemActivity.EXTRA_BUNDLE, bundle);
		startActivity(intent);
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		// The listener is chosen from the current user each time the parent asks for it.
		return UserHelper.getUser().jlUserId == 3 ? new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows count in the ListView position but not in the adapter; with one
				// header, tapping list position 3 selects adapter item 2.
				selectPosition = position - lv_list.getHeaderViewsCount();

				int jjId = StringUtils.parseInt(mAdaper.getItem(selectPosition).getJJId());
				String worksiteName = mAdaper.getItem(selectPosition).getListingsName();
				openShootPage(jjId, worksiteName);
			}
		} : new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition = position - lv_list.getHeaderViewsCount();

				// These devices and old API levels skip the circle menu and open the shoot page directly
				if ("SM-N9008".equals(Build.MODEL) || "GT-N7100".equals(Build.MODEL) || DeviceUtil.getBuildLevel() <= 18) {
					int jjId = StringUtils.parseInt(mAdaper.getItem(selectPosition).getJJId());
					String worksiteName = mAdaper.getItem(selectPosition).getListingsName();
					openShootPage(jjId, worksiteName);
					return;
				}

				// The dialog and its listener are built only once, so the listener must look up
				// the row through selectPosition rather than capture this click's values.
				if(selectDialog == null){
					selectDialog = new JlCircleMenuDialog(getActivity());
					selectDialog.setOnMenuItemClickListener(new CircleMenuView.OnMenuItemClickListener() {
						@Override
						public void onCenterClick() {
							int jjId = StringUtils.parseInt(mAdaper.getItem(selectPosition).getJJId());
							String worksiteName = mAdaper.getItem(selectPosition).getListingsName();
							openShootPage(jjId, worksiteName);
							selectDialog.dismiss();
						}

						@Override
						public void onMenuItemClick(View view, int index) {
							selectDialog.dismiss();
							final int jjId = StringUtils.parseInt(mAdaper.getItem(selectPosition).getJJId());
							// Menu index 0 opens chat, 1 opens worker assignment, 2 opens quality
							// problems, 3 opens the web detail page, 4 opens site checks and 5
							// opens delivery; any other index only dismisses the dialog.
							switch (index) {
								case 0:
									openCommunicate(jjId);
									break;
								case 1:
									getnode(jjId + "");
									break;

								case 2:
									toViewWorkArea(selectPosition);
									break;

								case 3: {
									// The detail URL is built from the worksite id and the current
									// user's name, password and id, with the id passed twice.
									String url = WebSiteHelper.workSiteDetail(mAdaper.getItem(selectPosition).getJJId() + "", UserHelper.getUser().userName,
											UserHelper.getUser().pwd, UserHelper.getUser().id + "", UserHelper.getUser().id + "");
									Intent intent = new Intent(getActivity(), ShareWebViewActivity.class);
									intent.putExtra("extraInfo", new WebViewActivity.WebViewBundle(mAdaper.getItem(selectPosition).getListingsName(), url));
									startActivity(intent);
									break;
								}

								case 4: {
									Bundle bundle = new Bundle();
									// Site checks receive the id as a String under "JJId", unlike
									// the int that openShootPage uses.
									bundle.putString("JJId", mAdaper.getItem(selectPosition).getJJId());
									bundle.putString("JJName", mAdaper.getItem(selectPosition).getListingsName());
									Launcher.openActivity(getActivity(), WorksiteCheckActivity.class, bundle);
									break;
								}

								case 5:
									//前往发货
									toDelivery(selectPosition);
									break;
							}
						}
					});
				}
				// Menu item 0's badge is reset to 0 before the dialog shows, so a count from an
				// earlier row is not shown while the new count loads.
				selectDialog.setMenuMark(0, 0);
				selectDialog.show();

				// The unread-count database query runs on an xUtils background task, and the
				// result is posted back to the main thread because the dialog's views may only be
				// changed there.
				x.task().run(new Runnable() {
					@Override
					public void run() {
						final int msgNum = WscGroupSqlManager.getInstance().getGroupNewMsgNum(StringUtils.parseInt(mAdaper.getItem(selectPosition).getJJId()));
						x.task().post(new Runnable() {
							@Override
							public void run() {
								if(selectDialog != null){
									selectDialog.setMenuMark(0, msgNum);
								}
							}
						});
					}
				});
			}
		};
	}

	@Override
	protected boolean isShowTab() {
		return false;
	}

	private void getnode(final String jjid) {
		// The loading dialog is shown first; the offline branch hides it at once, and each request
		// callback hides it in onFinish.
		showLoadingDialog();
		if (NetUtils.isConnected(getActivity())) {
			String userId = UserHelper.getUser().id + "";
			RequestParams params = new RequestParams(API.GetJJWorkersTotal);
			params.addParameter("jjid", jjid);
			XHttp.get(params, DesignateWorkersRespon.class, new RequestCallBack<DesignateWorkersRespon>() {
				@Override
				public void onSuccess(DesignateWorkersRespon result) {
					// A total of 0 opens the new-worker list with the id as a String extra; any
					// other total shows the server message and opens the assignment screen.
					if (result.datas == 0) {
						Intent intent1 = new Intent(getActivity(),NewWokerListActivity.class);
						intent1.putExtra("jjid", jjid);
						intent1.putExtra("JJName", mAdaper.getItem(selectPosition).getListingsName());
						startActivity(intent1);
					} else {
						showToast(result.msg);
						toActivity(mAdaper.getItem(selectPosition).getJJId(), mAdaper.getItem(selectPosition).getListingsName(), NewAssignWorkerActivity.class);
					}
				}

				@Override
				public void onError(FailedReason type, String msg) {
					// Fall back to the worksite node list to decide where to go
					String userId = UserHelper.getUser().id + "";
					// This second request sends the worksite id and user id with isworker = 0 and
					// isweek = 1.
					RequestParams params = new RequestParams(API.GET_NEW_JJLIST);
					params.addParameter("jjid", jjid);
					params.addParameter("UserId", userId);
					params.addParameter("isworker", 0);
					params.addParameter("isweek", 1);
					XHttp.get(params, NodeResponse.class, new RequestCallBack<NodeResponse>() {
						@Override
						public void onSuccess(NodeResponse result) {
							if (result.status == 1) {
								// Only the first JJList entry's DesignateWorkers value decides the
								// screen: 0 opens the new-worker list and any other value opens
								// the assignment screen.
								if (result.JJList.get(0).DesignateWorkers == 0) {
									Intent intent1 = new Intent(getActivity(), NewWokerListActivity.class);
									intent1.putExtra("jjid", jjid);
									intent1.putExtra("JJName", mAdaper.getItem(selectPosition).getListingsName());
									startActivity(intent1);
								} else {
									toActivity(mAdaper.getItem(selectPosition).getJJId(), mAdaper.getItem(selectPosition).getListingsName(), NewAssignWorkerActivity.class);
								}
							} else {
								// A status other than 1 still opens the assignment screen after
								// showing the server's message.
								showToast(result.msg);
								toActivity(mAdaper.getItem(selectPosition).getJJId(), mAdaper.getItem(selectPosition).getListingsName(), NewAssignWorkerActivity.class);
							}
						}

						@Override
						public void onError(FailedReason type, String msg) {
							// When the second request also fails, only a toast appears and no
							// screen opens.
							showToast(msg);
						}

						@Override
						public void onFinish() {
							hindLoadingDialog();
						}
					}, API.GET_NEW_JJLIST);

				}

				@Override
				public void onFinish() {
					hindLoadingDialog();
				}
			}, API.GetJJWorkersTotal);
		} else {
			// Offline, both requests are skipped and the assignment screen opens directly for the
			// selected row.
			hindLoadingDialog();
			toActivity(mAdaper.getItem(selectPosition).getJJId(), mAdaper.getItem(selectPosition).getListingsName(), NewAssignWorkerActivity.class);
		}
	}
}
