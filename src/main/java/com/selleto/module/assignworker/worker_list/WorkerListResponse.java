/*
 * Models the worker-list reply from the server: status and msg come from BaseResponse, alongside a
 * title, a list of worker roles and a list of workers. getAllWorkerMap groups the workers under
 * their roles by comparing role names. The type-picker screen uses the WorkerRole entries and
 * toggles their isChecked flag to show the current choice.
 */
package com.selleto.module.assignworker.worker_list;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkerListResponse extends BaseResponse {

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<WorkerRole> getWorkerRole() {
		return workerRole;
	}

	public void setWorkerRole(ArrayList<WorkerRole> workerRole) {
		this.workerRole = workerRole;
	}

	public ArrayList<WorkerList> getWorkerList() {
		return workerList;
	}

	public void setWorkerList(ArrayList<WorkerList> workerList) {
		this.workerList = workerList;
	}

	public ArrayList<WorkerRole> workerRole;
	public ArrayList<WorkerList> workerList;

	/**
	 * Static nested class, so Gson-style or manual construction needs no outer WorkerListResponse;
	 * isChecked is client-side selection state set by the type list adapter.
	 */
	public static class WorkerRole {
		public int roleId;

		public int getRoleId() {
			return roleId;
		}

		public void setRoleId(int roleId) {
			this.roleId = roleId;
		}

		public String getRoleName() {
			return roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}

		public String roleName;
		public boolean isChecked;
		public int count;
	}

	@Override
	public String toString() {
		// The two lists print through ArrayList.toString, which calls each element's own toString;
		// neither nested class overrides it, so elements appear as class name and hash.
		return "WorkerInfo [status=" + status + ", msg=" + msg + ", title=" + title + ", workerRole=" + workerRole + ", workerList=" + workerList + "]";
	}

	/**
	 * Inner (non-static) class: every instance keeps a reference to an enclosing
	 * WorkerListResponse, so building one directly needs an outer instance; isSelect starts false
	 * and is local selection state.
	 */
	public class WorkerList {
		private int UserId;
		private String UserNickName;
		private String UserImg;
		private String RoleName;
		private String UserTel;
		private int JJNum;
		private int CaseNum;
		private int xingXing;
		private int todayJJNum;
		private ArrayList<nextDay> nextDay;
		private boolean isSelect = false;

		public String getUserNickName() {
			return UserNickName;
		}

		public void setUserNickName(String userNickName) {
			UserNickName = userNickName;
		}

		public String getUserTel() {
			return UserTel;
		}

		public void setUserTel(String userTel) {
			UserTel = userTel;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public class nextDay {
			private int todayNum;
			private String Day;
			private int IsToday;
			private String datas;
		}

		public int getUserId() {
			return UserId;
		}

		public void setUserId(int userId) {
			UserId = userId;
		}

		/**
		 * Same field as getUserNickName/setUserNickName; both pairs read and write UserNickName.
		 */
		public String getNickName() {
			return UserNickName;
		}

		public void setNickName(String nickName) {
			UserNickName = nickName;
		}

		public String getUserImg() {
			return UserImg;
		}

		public void setUserImg(String userImg) {
			UserImg = userImg;
		}

		public String getRoleName() {
			return RoleName;
		}

		public void setRoleName(String roleName) {
			RoleName = roleName;
		}

		public int getXingXing() {
			return xingXing;
		}

		public void setXingXing(int xingXing) {
			this.xingXing = xingXing;
		}

		public int getTodayJJNum() {
			return todayJJNum;
		}

		public void setTodayJJNum(int todayJJNum) {
			this.todayJJNum = todayJJNum;
		}

		public int getJJNum() {
			return JJNum;
		}

		public void setJJNum(int jJNum) {
			JJNum = jJNum;
		}

		public int getCaseNum() {
			return CaseNum;
		}

		public void setCaseNum(int caseNum) {
			CaseNum = caseNum;
		}

	}

	/**
	 * Builds one entry per role, keyed by role name, holding the workers whose role name equals
	 * it. Example: roles [A, B] and workers [x(A), y(B), z(A)] give {A=[x, z], B=[y]}. A role with
	 * no workers maps to an empty list, workers whose role is not listed are left out, and a
	 * repeated role name is overwritten with an identical list. Null workerRole, null workerList
	 * or a null role name throws NullPointerException. Key order follows HashMap, not the role
	 * list, and the cost is roles times workers.
	 */
	public Map<String, List<WorkerList>> getAllWorkerMap() {
		Map<String, List<WorkerList>> map = new HashMap<String, List<WorkerList>>();
		for (int i = 0; i < workerRole.size(); i++) {
			String roleName = workerRole.get(i).getRoleName();
			List<WorkerList> list = new ArrayList<WorkerList>();
			for (int j = 0; j < workerList.size(); j++) {
				if (roleName.equals(workerList.get(j).getRoleName())) {
					list.add(workerList.get(j));
				}
			}
			map.put(roleName, list);
		}
		return map;
	}
}
