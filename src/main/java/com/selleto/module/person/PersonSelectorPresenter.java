/*
 * Holds the selector's state: the filters (search text, company id, region levels, role), the page
 * number and the list of selected people. Each filter change calls refreshList, which resets to
 * page 0 and calls getPersonList. handlePersonList merges the response into the view's list and
 * reapplies check marks from the selection before asking the view to redraw. setSelect applies the
 * single, multiple or one-per-role rule to a tapped person, and submit hands back the selection
 * list.
 */
package com.selleto.module.person;

import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.role.Role;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.module.api.API;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class PersonSelectorPresenter extends PersonSelectorContract.Presenter {
    private String TAG = PersonSelectorPresenter.class.getSimpleName();

    /**页码**/
    private int pageCode ;

    /**选择模式：0单选，1多选，2每个角色只能选一个*/
    private static int selectMode;

    public PersonSelectorPresenter(PersonSelectorContract.View view) {
        super(view);
    }

    /**
     * Read from the view only in refreshList, so loadMore keeps paging with the text that started
     * the page-0 request.
     */
    private String searchKey="";

    /**
     * Sent as the userId parameter; set from the current user id at start and from final region
     * picks.
     */
    private int subCompanyId;



    /**
     * Sent as roleid; starts as Role.ALL until setRoleList takes the first needed role.
     */
    private Role currentRole=Role.ALL;

    private List<Role> roles;

    /**
     * People selected across pages and filters; submit returns this same list object.
     */
    private List<PersonListResponse.UserListBean> selectedPerson;

    /**
     * Region filters as strings; an empty string means the level is unset. After any setter at
     * most one of the four is non-empty, because each setter blanks the other three.
     */
    public  String provinceId;

    public  String cityId;

    public  String zuid;

    public  String mdId;

    /**
     * -1 clears the level. Example: setProvinceId(-1) leaves all four empty.
     */
    public void setProvinceId(int provinceId){

        if(provinceId ==-1){
            this.provinceId="";
        }else{
            this.provinceId=provinceId+"";
        }

        this.cityId="";
        this.zuid="";
        this.mdId="";
    }


    public void setCityId(int cityId){
        this.provinceId="";
        if(cityId ==-1){
            this.cityId="";
        }else {
            this.cityId = cityId + "";
        }
        this.zuid="";
        this.mdId="";
    }

    public void setZuid(int zuid){
        this.provinceId="";
        this.cityId="";

        if(zuid ==-1){
            this.zuid="";
        }else{
            this.zuid=zuid+"";
        }
        this.mdId="";
    }

    public void setMdId(int mdId){
        this.provinceId="";
        this.cityId="";
        this.zuid="";

        if(mdId ==-1){
            this.mdId="";
        }else{
            this.mdId=mdId+"";
        }
    }

    /**
     * 设置选择模式
     */
    @Override
    public void setSelectMode(int selectMode) {

        PersonSelectorPresenter.selectMode = selectMode;
    }

    /**
     * 获取选中的角色
     */
    @Override
    public Role getCurrentRole() {

        return currentRole;
    }

    /**
     * 设置人员角色
     */
    @Override
    public void setRoleList(List<Role> roles) {
        // An empty role list shows a toast and closes the screen.
        if (RuleUtils.isEmptyList(roles)) {
            view.showToast("请传入需要显示角色列表");
            view.finish();
        }
        this.roles = roles;
        if(roles!=null&&roles.size()>0){
            currentRole=roles.get(0);
        }

        // Lets the view build its role buttons from the same roles.
        view.showRoleList();
    }

    /**
     * Merges the pre-selected people into selectedPerson, skipping any whose userId is already
     * present. More than one person in mode 0, or two sharing a roleId in mode 2, shows a toast
     * and closes the screen. It must run after setSelectMode for those checks to use the right
     * mode.
     */
    @Override
    public void setSelected(List<PersonListResponse.UserListBean> selected) {
        //设置预选人员，设置完后自动过滤
        if (selectedPerson == null) {
            selectedPerson = new ArrayList<>();
        }

        //单选模式只能预选一个人员
        if (selectMode == 0&&!RuleUtils.isEmptyList(selected)&&selected.size()>1) {
            view.showToast("已经设置单选模式，只能设置1个预选人员");
            view.finish();
        }

        //每个角色只能预选一个人员
        if (selectMode == 2&&!RuleUtils.isEmptyList(selected)&&selected.size()>1) {
            List<Integer> roleIds=new ArrayList<>();

            for(PersonListResponse.UserListBean user:selected){
                if(roleIds.contains(user.roleId)){
                    view.showToast("已经设置单选模式，只能设置1个预选人员");
                    view.finish();
                }else{
                    roleIds.add(user.roleId);
                }
            }
        }

        if (selectedPerson != null && selected != null) {
            //排除重复的
            for(PersonListResponse.UserListBean user:selected){

                if(!isContinue(selectedPerson,user)){
                    selectedPerson.add(user);
                }
            }
        }

    }


    /**
     * True when a person with the same userId is already in the list; used to skip duplicates.
     */
    private boolean isContinue(List<PersonListResponse.UserListBean> selectedPerson, PersonListResponse.UserListBean user) {

        for(PersonListResponse.UserListBean selected:selectedPerson){

            if(user.userId==selected.userId){
                //userId决定了唯一性
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the whole selection only in multiple-choice mode 1.
     */
    @Override
    public void setNoSelected(List<PersonListResponse.UserListBean> selected) {
        CL.e(TAG,"===全部取消===");
        if (selectMode == 1 && selectedPerson != null) {
            //清除全部预选
            selectedPerson.clear();
        }
    }

    @Override
    public void refreshList() {

        // Starts a new first page; handlePersonList clears the current rows when the reply
        // arrives.
        pageCode = 0;
        searchKey=view.getSarchKey();

        getPersonList();
    }

    @Override
    public void loadMore() {

        // Advanced before the request and rolled back on failure. Example: if loading page 3
        // fails, pageCode returns to 2.
        pageCode++;
        getPersonList();
    }

    @Override
    public void filterByRole(Role currentRole) {

        this.currentRole=currentRole;
        refreshList();
    }

    @Override
    public void filterBySubCompany(int subCompanyId) {

        this.subCompanyId=subCompanyId;
        refreshList();
    }

    @Override
    public void getPersonList() {
        view.showLoadingDialog();
        // Every filter is sent with every page request, so paging stays within the current
        // filters.
        RequestParams params = new RequestParams(view.getRequestUrl());
        params.addParameter("userId", subCompanyId);//公司ID
        params.addParameter("keyword", searchKey);//搜索关键字
        params.addParameter("provinceId", provinceId);
        params.addParameter("cityId", cityId);
        params.addParameter("zuid", zuid);
        params.addParameter("mdId", mdId);
        params.addParameter("roleid", currentRole.getCode());//角色
        params.addParameter("code", pageCode);//页码

        XHttp.get(params, PersonListResponse.class, new RequestCallBack<PersonListResponse>() {

            @Override
            public void onSuccess(PersonListResponse response) {
                if (response.status == 1) {
                    handlePersonList(response.userList);

                } else {
                    // Undoes the advance made by loadMore so the next load asks for the same page
                    // again; page 0 stays 0.
                    if (pageCode > 0) {
                        pageCode--;
                    }
                    view.showToast(response.msg);
                }

            }

            @Override
            public void onError(FailedReason reason, String errorMsg) {
                if (pageCode > 0) {
                    pageCode--;
                }
                view.showToast(reason.toString());
            }

            @Override
            public void onFinish() {

                // Called when the request ends, letting the view end its loading dialog and pull
                // animations.
                view.hindLoadingDialog();
            }
        }, API.GET_COMPANY_USER_LIST);
    }

    /**
     * Page 0 replaces the rows and later pages append. While the selection is non-empty, each
     * row's check mark is rewritten by userId equality. Example: if page 0 returns nothing, the
     * list is emptied and reset, and noData shows the empty message.
     */
    private void handlePersonList( List<PersonListResponse.UserListBean> resultList) {

        List<PersonListResponse.UserListBean> currentList=view.getCurrentPersonList();

        if(pageCode==0){
            currentList.clear();//清空列表，重新设置
        }

        currentList.addAll(resultList);

        if(!RuleUtils.isEmptyList(selectedPerson)&&!RuleUtils.isEmptyList(currentList)){
            for(PersonListResponse.UserListBean person:currentList){

                if(selectedPerson.contains(person)){
                    person.isChecked=true;
                }else {
                    person.isChecked=false;
                }
            }
        }



        if(pageCode ==0){//首次加载
            view.resetList();
            if(RuleUtils.isEmptyList(resultList)){
                view.noData();
            }
        }else{
            view.refreshList();
        }

    }

    /**
     * Toggles one person. Checking in mode 0 unchecks every other loaded row and makes this person
     * the whole selection; mode 1 adds the person; mode 2 first drops selected people with the
     * same roleId, unchecking their rows if loaded. Unchecking removes the person by userId. The
     * view then redraws.
     */
    @Override
    public void setSelect(PersonListResponse.UserListBean select) {
        //改变选中状态
        //presenter方法,点击事件直接由presenter判断

        //设置选中人员列表(内存里面)

        if(selectedPerson==null){
            selectedPerson=new ArrayList<>();
        }

        PxLoggerPlaceholder:
        CL.e(TAG,"person isChecked1:"+select.isChecked);
        //选中变未选中，未选中变选中
        boolean willCheck=!select.isChecked;

        CL.e(TAG,"person isChecked2:"+select.isChecked);

        if(willCheck){
            if(selectMode==0){
                //单选模式
                List<PersonListResponse.UserListBean> currentList=view.getCurrentPersonList();
                for(PersonListResponse.UserListBean user:currentList){
                    //不存在重复选择

                    if(select.equals(user)){
                        user.isChecked=true;
                    }else{
                        user.isChecked=false;
                    }
                }

                // In single mode the selection holds only this person.
                selectedPerson.clear();
                selectedPerson.add(select);

            }
            if(selectMode==1){
                //多选模式
                select.isChecked=true;

                selectedPerson.add(select);
            }

            if(selectMode==2){
                //每个角色只能选一个


                for(int i=0;i<selectedPerson.size();i++){
                    PersonListResponse.UserListBean user=selectedPerson.get(i);

                    if(select.roleId==user.roleId){

                        // indexOf uses userId equality, so it finds the loaded row even when that
                        // row is a different object from the selected one.
                        int changeIndex=view.getCurrentPersonList().indexOf(selectedPerson.get(i));
                        //已选人员可能不在当前列表中
                        if(changeIndex>=0){
                            PersonListResponse.UserListBean changeUser=view.getCurrentPersonList()
                                    .get(changeIndex);
                            changeUser.isChecked=false;
                        }

                        selectedPerson.remove(i);
                    }

                }

                select.isChecked=true;

                selectedPerson.add(select);
            }
        }else{
            //取消选中的
            select.isChecked=false;
            // remove matches by userId, so the entry goes even if it came from the pre-selection
            // Intent as a separate object.
            selectedPerson.remove(select);
        }




        view.refreshList();
    }

    @Override
    public List<PersonListResponse.UserListBean> submit() {

        // Returns the live list; the activity copies it into the result Intent.
        return selectedPerson;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }


}
