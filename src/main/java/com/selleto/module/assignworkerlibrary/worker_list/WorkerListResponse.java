/*
 * Models the worker-list server response: a title, a list of roles and a list of workers, plus the
 * status and msg fields inherited from BaseResponse. WorkerRole entries carry an id, a name and a
 * checked flag that selection screens toggle, and WorkerList entries describe one worker with a
 * role name string. getAllWorkerMap joins the two lists on that role name, so each role maps to
 * its own workers.
 */
package com.selleto.module.assignworkerlibrary.worker_list;

import com.selleto.lib.common.http.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkerListResponse extends BaseResponse {

    public String title;
    //type
    public ArrayList<WorkerRole> workerRole;
    //list
    public ArrayList<WorkerList> workerList;

    /**
     * status and msg are not declared here, so these four accessors read and write the
     * BaseResponse fields directly.
     */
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

    /**
     * The lists print through ArrayList.toString, which calls each element's toString; neither
     * nested class overrides it, so entries appear as class name and hash code.
     */
    @Override
    public String toString() {
        return
                "WorkerInfo ["
                        + "status="
                        + status + ", " + "msg="
                        + msg + ", " + "title="
                        + title + ", " + "workerRole="
                        + workerRole + ", " + "workerList="
                        + workerList
                        + "]";
    }


    /**
     * Static nested, so instances can be built without a WorkerListResponse, as
     * WorkerTypeListActivity does when it converts passed-in roles.
     */
    public static class WorkerRole {
        public int roleId;
        public String roleName;
        public int count;
        /**
         * Selection state only; the type-list adapter flips it on tap and reads it to pick the row
         * icon.
         */
        public boolean isChecked;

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

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


    /**
     * A non-static inner class, so every instance is tied to an enclosing WorkerListResponse; its
     * RoleName is the key getAllWorkerMap matches against.
     */
    public class WorkerList {
        private int UserId;
        private boolean isSelect = false;
        private String UserNickName;
        private String UserImg;
        private String RoleName;
        private int xingXing;
        private int todayJJNum;
        private int JJNum;
        private int CaseNum;
        private ArrayList<nextDay> nextDay;
        private String UserTel;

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
            return this.isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        /**
         * Same UserNickName field as getUserNickName and setUserNickName, so both pairs see each
         * other's writes.
         */
        public String getNickName() {
            return UserNickName;
        }

        public void setNickName(String nickName) {
            this.UserNickName = nickName;
        }

        public String getUserImg() {
            return UserImg;
        }

        public void setUserImg(String userImg) {
            this.UserImg = userImg;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String roleName) {
            this.RoleName = roleName;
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

        public void setJJNum(int JJNum) {
            this.JJNum = JJNum;
        }

        public int getCaseNum() {
            return CaseNum;
        }

        public void setCaseNum(int CaseNum) {
            this.CaseNum = CaseNum;
        }

        public class nextDay {
            private String Day;
            private int IsToday;
            private String datas;
            private int todayNum;
        }
    }


    /**
     * For each role, scans every worker and keeps those whose role name equals the role's name, in
     * list order. Example: roles [A, B] and workers [w1:A, w2:C, w3:A] give {A:[w1, w3], B:[]}; w2
     * appears under no key. Cost is roles times workers.
     */
    public Map<String, List<WorkerList>> getAllWorkerMap() {
        Map<String, List<WorkerList>> map = new HashMap<>();
        for (int i = 0; i < workerRole.size(); i++) {
            // A null role name makes mapKey.equals throw a NullPointerException, as does a null
            // workerRole or workerList.
            String mapKey = workerRole.get(i).getRoleName();
            List<WorkerList> values = new ArrayList<>();
            for (int j = 0; j < workerList.size(); j++) {
                if (mapKey.equals(workerList.get(j).getRoleName())) {
                    values.add(workerList.get(j));
                }
            }
            // Two roles with the same name build identical lists, so the second put replaces the
            // first with no change in content.
            map.put(mapKey, values);
        }
        return map;
    }
}
