/*
 * Presents one customer's detail record and its chat thread, caching both in the local xUtils
 * database. The detail path reads the cache into the view, fetches from the server, rewrites the
 * cache and reads it again. Chat pages hold ten messages and come from the server, or first from
 * the cache when isOperate is not 1. Outgoing messages are saved as outbox rows before upload and
 * then replaced or marked failed. Every query and request is keyed by documentaryId and the
 * current user's id, so setDocumentaryId (and setOperate, if used) must come before start.
 */
package com.selleto.customer.mvp;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selleto.customer.bean.ChatMessage;
import com.selleto.customer.bean.ChatMessageImgListBean;
import com.selleto.customer.bean.ChatMessageMp3InfoBean;
import com.selleto.customer.bean.CustomerDetailDataBean;
import com.selleto.customer.bean.CustomerDetailProgressBean;
import com.selleto.customer.respone.ChatResponse;
import com.selleto.customer.respone.DocumentaryInfoResponse;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.http.BaseCustomerResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.module.addworksite.bean.CustomerDetailFollowBean;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;

public class DocumentaryPresenter extends DocumentaryContrat.Presenter {
    private String TAG=DocumentaryPresenter.class.getSimpleName();
    /**
     * Customer id shared by all methods: it matches fatherID on chat rows and
     * CustomerDetailDataBeanid on detail rows, and is sent as customer_id or search_user_id; it
     * stays null until setDocumentaryId is called.
     */
    private String documentaryId;
    /**
     * A value of 1 makes the chat loaders skip the database and go to the network; the value is
     * also sent on refresh requests, and loadMoreNetChatMessage caches results only when it is 0.
     */
    private int isOperate;
    /**
     * Nothing in this class assigns it, so every chat request sends page 0 and paging rests on the
     * LastChatId and FirstChatId parameters instead.
     */
    private int page=0;

    public DocumentaryPresenter(DocumentaryContrat.View view) {
        super(view);
    }

    @Override
    public void setOperate(int isOperate) {
        this.isOperate=isOperate;
    }

    @Override
    public void start() {
        // Order matters: the cached detail reaches the view at once (null when nothing is cached),
        // then the network fetch rewrites the cache and re-reads it, and the newest chat page is
        // requested with LastChatId 0 without reading the chat cache.
        loadLocalData();
        loadNetData();
        refreshNetChatMessage(0);
    }

    @Override
    public void refreshLocalChatMessage() {
          // In operate mode the chat cache is never read; the server is asked for the newest page
          // directly.
          if(isOperate==1){
              CL.e("刷新列表isOperate==1");
              refreshNetChatMessage(0);
          }else {
              try {
                  // Takes the ten newest cached messages for this customer and user, skipping rows
                  // whose ChatId is 0, newest first by CreateDate and then by ChatId.
                  List<ChatMessage> allChatMessage = DBHelper.db.selector(ChatMessage.class)
                          .where("fatherID","=",documentaryId)
                          .and("ChatId","!=",0)
                          .and("userID","=",UserHelper.getUser().id)
                          .orderBy("CreateDate",true)
                          .orderBy("ChatId",true)
                          .limit(10).findAll();
                  // An empty cache falls back to the same server request as operate mode, with
                  // LastChatId 0.
                  if(RuleUtils.isEmptyList(allChatMessage)){
                      refreshNetChatMessage(0);
                      CL.e(TAG,"从数据库中没有找到数据");
                      return;
                  }
                  CL.e(TAG,"从数据库中找到了数据:"+allChatMessage.size());
                  //倒序集合
                  Collections.reverse(allChatMessage);
                  // After the reversal the list runs oldest to newest, which is what the backward
                  // scan below relies on; this loop attaches the image and audio rows that are
                  // stored in their own tables.
                  for (ChatMessage chatMessage : allChatMessage) {
                      CL.e(TAG,"找出来的数据:"+chatMessage.ChatId);
                      //音频
                      if(chatMessage.ClassId==8){
                          // Audio messages (ClassId 8) get their Mp3Info row looked up by ChatId
                          // and user; when none is found, the field is left as loaded.
                          ChatMessageMp3InfoBean mp3InfoBean = DBHelper.db.selector(ChatMessageMp3InfoBean.class)
                                  .where("ChatId", "=", chatMessage.ChatId)
                                  .and("userID","=",UserHelper.getUser().id)
                                  .findFirst();
                          if(mp3InfoBean!=null){
                              chatMessage.Mp3Info=mp3InfoBean;
                          }
                      }
                      //图片
                      if(chatMessage.ClassId==7||chatMessage.ClassId==10){
                          // Image messages (ClassId 7 or 10) get their image rows by ChatId and
                          // user, and an empty result leaves ImgList untouched.
                          List<ChatMessageImgListBean> imgLists = DBHelper.db.selector(ChatMessageImgListBean.class)
                                  .where("ChatId", "=", chatMessage.ChatId)
                                  .and("userID","=",UserHelper.getUser().id)
                                  .findAll();//找出图片
                          if(!RuleUtils.isEmptyList(imgLists)){
                              chatMessage.ImgList=imgLists;
                          }

                      }
                  }
                  // The cached page is shown before any network reply, so the view receives this
                  // call and then a second refreshChatMessageData from the request below.
                  view.refreshChatMessageData(allChatMessage);
                  //最后一条发送状态为0的消息
                  int noSendChatId=-1;
                  // Walks from the newest message back to find the latest one with sendStatus 0,
                  // the status a confirmed send writes; for example, statuses [0, 0, 3]
                  // oldest-first pick index 1, and its ChatId becomes LastChatId.
                  for (int i = allChatMessage.size()-1; i >-1; i--) {
                      if(allChatMessage.get(i).sendStatus==0){
                          noSendChatId=allChatMessage.get(i).ChatId;
                          break;
                      }
                  }
                  //刷新列表
                  if(noSendChatId!=-1){
                      CL.e("刷新列表chatId!=-1");
                      // With no message at status 0, the request falls back to LastChatId 0, the
                      // same as an empty cache.
                      refreshNetChatMessage(noSendChatId);
                  }else{
                      CL.e("刷新列表else");
                      refreshNetChatMessage(0);
                  }
              } catch (DbException e) {
                  // A database error is only printed, so in that case neither the cached page nor
                  // the network refresh reaches the view.
                  e.printStackTrace();
              }
          }

    }
    @Override
    public void refreshNetChatMessage(int chatId) {
        CL.e(TAG,"刷新列表  得到数据");
        // Requests one page of ten for this customer; chatId goes out as LastChatId, and 0 is what
        // the callers pass when they have no cached anchor.
        RequestParams params=new RequestParams(API.GET_CHAT);
        params.addParameter("method","select");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("customer_id", documentaryId);
        params.addParameter("LastChatId",chatId);
        params.addParameter("page",page);
        params.addParameter("pageSize", 10);
        params.addParameter("isOperate", isOperate);
        CL.e(TAG,"请求的消息体:"+params.toString());
        XHttp.get(params, ChatResponse.class, new RequestCallBack<ChatResponse>() {
            @Override
            public void onSuccess(ChatResponse data) {
                // A null Data is logged as 0 and turns into an empty list below, so the view
                // always gets a non-null list.
                CL.e(TAG,"请求回来的数据:"+(data.Data==null?0:data.Data.size()));
                List<ChatMessage> chatMessages = data.Data;
                List<ChatMessage> newChatMessages=new ArrayList<>();
                //处理数据
                if(!RuleUtils.isEmptyList(chatMessages)){
                    newChatMessages= processingData(chatMessages);
                }
                // These results go to the view only and are not written to the database here.
                view.refreshChatMessageData(newChatMessages);
            }

            // Failures are ignored, so the view keeps whatever it showed before.
            @Override
            public void onError(FailedReason reason, String info) {

            }

            @Override
            public void onFinish() {

            }
        },API.GET_CHAT);
    }

    /**
     * Stamps each message in place with the current user id and this customer id, the two columns
     * every chat query filters on, and sets isSelf to 1 when the sender is the current user and to
     * 0 otherwise; it returns the same list.
     */
    private List<ChatMessage> processingData(List<ChatMessage> chatMessages) {
        if(!RuleUtils.isEmptyList(chatMessages)){
            for (ChatMessage chatMessage : chatMessages) {
                chatMessage.userID=UserHelper.getUser().id;
                chatMessage.fatherID=documentaryId;
                if(chatMessage.sendMsgUserID==UserHelper.getUser().id){
                    chatMessage.isSelf=1;
                }else{
                    chatMessage.isSelf=0;
                }
            }
        }
        return chatMessages;
    }

    /**
     * Replaces the cached copy of each message: old image rows for its ChatId and user are removed
     * and new ones written, audio rows are replaced for ClassId 8, and old message rows with the
     * same ChatId are deleted. The messages themselves are then saved in one batch after the loop.
     */
    private void saveChatMessageToDB(List<ChatMessage> chatMessages) {
        if(RuleUtils.isEmptyList(chatMessages))return;
        CL.e(TAG,"保存到数据库的长度："+chatMessages.size());
        for (ChatMessage chatMessage : chatMessages) {
            CL.e(TAG,"chatMessage.isSelf===="+chatMessage.isSelf);
            List<ChatMessageImgListBean> bean = chatMessage.ImgList;
            //删除之前的图片
            try {
                // The delete runs even when the message carries no images, so a message that lost
                // its images also loses the stale rows.
                DBHelper.db.delete(ChatMessageImgListBean.class, WhereBuilder.b()
                        .and("userID","=",UserHelper.getUser().id)
                        .and("ChatId", "=", chatMessage.ChatId));
                CL.e(TAG,"从数据库中删除图片正常");
            } catch (DbException e) {
                e.printStackTrace();
                CL.e(TAG,"从数据库中删除图片异常"+e);
            }
            if(!RuleUtils.isEmptyList(bean)){
                // Server image entries do not carry the keys the cache queries use, so user id and
                // ChatId are copied from the parent before saving.
                for (ChatMessageImgListBean chatMessageImgListBean : bean) {
                    chatMessageImgListBean.userID=UserHelper.getUser().id;
                    chatMessageImgListBean.ChatId=chatMessage.ChatId;
                }
                //保存数据
                try
                {
                    DBHelper.db.saveOrUpdate(bean);
                    CL.e(TAG,"插入图片数据成功");
                } catch (DbException e) {
                    e.printStackTrace();
                    CL.e(TAG,"插入图片数据异常:"+e);
                }
            }
            //保存音频数据
            if(chatMessage.ClassId==8){
                // The audio row is stamped with ChatId and user id, deleted as an entity and then
                // saved, so at most one stays for this message.
                ChatMessageMp3InfoBean mp3Info = chatMessage.Mp3Info;
                mp3Info.ChatId=chatMessage.ChatId;
                mp3Info.userID= UserHelper.getUser().id;
                try {
                    DBHelper.db.delete(mp3Info);
                    CL.e(TAG,"删除MP3数据成功");
                } catch (DbException e) {
                    e.printStackTrace();
                    CL.e(TAG,"删除MP3数据异常:"+e);
                }
                try {
                    DBHelper.db.saveOrUpdate(mp3Info);
                    CL.e(TAG,"插入Mp3数据库正常");
                } catch (DbException e) {
                    e.printStackTrace();
                    CL.e(TAG,"插入Mp3数据异常:"+e);
                }
            }
            //清除之前的数据
            try {
                // Deleting by ChatId and user before the batch save below keeps a re-fetched
                // message from leaving a second row under the same ChatId.
                DBHelper.db.delete(ChatMessage.class, WhereBuilder.b()
                        .and("ChatId", "=",  chatMessage.ChatId)
                        .and("userID","=",UserHelper.getUser().id));
               CL.e("删除数据库");
            }catch (DbException e){
                e.printStackTrace();
                CL.e("删除数据库异常");
            }


        }
        try {
            // The early return on an empty list guarantees get(0) in the log line has an element;
            // one failed batch save is only logged.
            DBHelper.db.saveOrUpdate(chatMessages);
            CL.e(TAG,"保存数据成功 ChatId:"+chatMessages.get(0).ChatId);
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"保存数据异常："+e);

        }
    }

    @Override
    public void loadMoreLocalChatMessage(int firstChatID,String createDate) {
        // Operate mode pages older messages from the server instead of the cache.
        if(isOperate==1){
            loadMoreNetChatMessage(firstChatID);
            return;
        }
        CL.e(TAG,"第一个的ID是:"+firstChatID);
        try {
            // Older page: rows at or before createDate with ChatId below firstChatID, ten at most,
            // newest first. They are handed over as the query returns them, without the reversal
            // or image and audio lookup that refreshLocalChatMessage does.
            List<ChatMessage> chatMessages = DBHelper.db.selector(ChatMessage.class)
                    .where("fatherID", "=", documentaryId)
                    .and("userID","=",UserHelper.getUser().id)
                    .and("CreateDate","<=",createDate)
                    .and("ChatId","<",firstChatID)
                    .orderBy("createDate",true)
                    .orderBy("ChatId",true)
                    .limit(10)
                    .findAll();
            // An empty list is passed on as is, together with the anchor id the view asked with.
            view.loadMoreLocalChatMessageData(chatMessages,firstChatID);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMoreNetChatMessage(int firstChatId) {
        CL.e(TAG,"来查找网络更多数据的chatId:"+firstChatId);
        // Same request as the refresh but anchored by FirstChatId, and isOperate is always sent as
        // 0 whatever the field holds.
        RequestParams params=new RequestParams(API.GET_CHAT);
        params.addParameter("method","select");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("customer_id", documentaryId);
        params.addParameter("FirstChatId",firstChatId);
        params.addParameter("page",page);
        params.addParameter("pageSize", 10);
        params.addParameter("isOperate", 0);
        CL.e(TAG,"请求的消息体:"+params.toString());
        XHttp.get(params, ChatResponse.class, new RequestCallBack<ChatResponse>() {
            @Override
            public void onSuccess(ChatResponse data) {
                CL.e(TAG,"请求回来的数据:"+(data.Data==null?0:data.Data.size()));
                List<ChatMessage> chatMessages = data.Data;
                List<ChatMessage> newChatMessages=new ArrayList<>();
                if(!RuleUtils.isEmptyList(chatMessages)){
                    newChatMessages=processingData(chatMessages);
                    // Only outside operate mode are fetched pages cached, which keeps the local
                    // older-page query in step with what was shown.
                    if(isOperate==0){
                        saveChatMessageToDB(newChatMessages);
                    }
                }
                view.loadMoreNetChatMessageData(newChatMessages);
            }

            @Override
            public void onError(FailedReason reason, String info) {

            }

            @Override
            public void onFinish() {

            }
        },API.GET_CHAT);
    }

    /**
     * 调用QQ
     */
    @Override
    public void toQQ(String qq) {
        // A null or empty number shows a toast instead of launching anything.
        if (!TextUtils.isEmpty(qq)) {
            try {
                // The number is appended to a QQ chat URI and handed to the view as an ACTION_VIEW
                // intent; any exception that reaches this catch is reported as QQ not being
                // installed.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
                ALog.i("qq号码" + qq);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.startIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
                view.showToast("请安装QQ客户端");
            }
        } else {
            view.showToast("该用户没有填写QQ号");
        }
    }
    /**
     * 加载数据
     */
    @Override
    public void loadNetData() {
        // Fetches the detail record for this customer as the current user.
        RequestParams params=new RequestParams(API.GET_DOCUMENTARYINFO);
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("search_user_id", documentaryId);
        params.addParameter("method", "select");
        view.showLoadingDialog();
        XHttp.get(params, DocumentaryInfoResponse.class, new RequestCallBack<DocumentaryInfoResponse>() {
            @Override
            public void onSuccess(DocumentaryInfoResponse documentaryInfoResponse) {
                // On Code 0 the view is not fed from the response directly: the cache is rewritten
                // and loadLocalData reads it back, so the view sees exactly what was stored.
                if(documentaryInfoResponse.Code== 0){
                    //保存到数据库
                    List<CustomerDetailDataBean> customerDetailDataBeens = documentaryInfoResponse.Data;
                    saveToDB(customerDetailDataBeens);
                    loadLocalData();
                 }else {
                     view.showMessage(documentaryInfoResponse.Message);
                 }
            }

            @Override
            public void onError(FailedReason reason, String info) {
                   view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                // Runs on success and failure alike, so the loading dialog and pull-to-refresh
                // always end.
                view.hindLoadingDialog();
                view.stopRefresh();
            }
        },API.GET_SETTLEMET_ROLE);
    }

    /**
     * The three deletes run before anything is saved and even when the list is empty, so an empty
     * Data clears the cache and the following loadLocalData hands null to the view; each step has
     * its own try so one failure does not stop the rest.
     */
    private void saveToDB(List<CustomerDetailDataBean> customerDetailDataBean) {
        //删除之前的数据
        try {
            DBHelper.db.delete(CustomerDetailDataBean.class,
                    WhereBuilder.b().and("CustomerDetailDataBeanid","=",documentaryId)
                    .and("userId","=", UserHelper.getUser().id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            DBHelper.db.delete(CustomerDetailFollowBean.class,
                    WhereBuilder.b().and("CustomerDetailDataBeanid","=",documentaryId)
                    .and("userId","=", UserHelper.getUser().id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            DBHelper.db.delete(CustomerDetailProgressBean.class,
                    WhereBuilder.b().and("CustomerDetailDataBeanid","=",documentaryId)
                    .and("userId","=", UserHelper.getUser().id));
        } catch (DbException e) {
            e.printStackTrace();
        }
        //保存数据
        if(!RuleUtils.isEmptyList(customerDetailDataBean)){
            // Only the first record of the list is stored; further entries are ignored.
            CustomerDetailDataBean customerDetailDataBean1 = customerDetailDataBean.get(0);
            customerDetailDataBean1.userId= UserHelper.getUser().id;
            try {
                DBHelper.db.saveOrUpdate(customerDetailDataBean1);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Progress and follow rows are stored in their own tables and linked back by the
            // parent's CustomerDetailDataBeanid and user id, the same keys loadLocalData and the
            // deletes above use.
            List<CustomerDetailProgressBean> progress = customerDetailDataBean1.progress;
            if(!RuleUtils.isEmptyList(progress)){
                for (CustomerDetailProgressBean bean : progress) {
                    bean.userId= UserHelper.getUser().id;
                    bean.CustomerDetailDataBeanid=customerDetailDataBean1.CustomerDetailDataBeanid;
                }
                try {
                    DBHelper.db.saveOrUpdate(progress);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            List<CustomerDetailFollowBean> follow = customerDetailDataBean1.follow;
            if(!RuleUtils.isEmptyList(follow)){
                for (CustomerDetailFollowBean customerDetailFollowBean : follow) {
                    customerDetailFollowBean.userId= UserHelper.getUser().id;
                    customerDetailFollowBean.CustomerDetailDataBeanid=customerDetailDataBean1.CustomerDetailDataBeanid;
                }
                try {
                    DBHelper.db.saveOrUpdate(follow);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }


        }
    }


    @Override
    public void loadLocalData() {
        // Starts as null so that a missing row or a failed query still reaches the view, through
        // the finally block, as null.
        CustomerDetailDataBean customerDetailDataBean=null;
        try {
            customerDetailDataBean = DBHelper.db.selector(CustomerDetailDataBean.class)
                    .where("CustomerDetailDataBeanid", "=", documentaryId)
                    .and("userId","=",UserHelper.getUser().id)
                    .findFirst();
            // Child lists are attached only when non-empty; otherwise the record keeps whatever
            // the lists held when loaded.
            if(customerDetailDataBean!=null){
                //进度
                List<CustomerDetailProgressBean> customerDetailProgressBeen = DBHelper.db.selector(CustomerDetailProgressBean.class)
                                                                  .where("CustomerDetailDataBeanid", "=", documentaryId)
                                                                  .and("userId","=",UserHelper.getUser().id)
                                                                  .findAll();
                if(!RuleUtils.isEmptyList(customerDetailProgressBeen)){
                    customerDetailDataBean.progress=customerDetailProgressBeen;
                }
                //跟进
                List<CustomerDetailFollowBean> customerDetailFollowBeen = DBHelper.db.selector(CustomerDetailFollowBean.class)
                                                                 .where("CustomerDetailDataBeanid", "=", documentaryId)
                                                                 .and("userId","=",UserHelper.getUser().id)
                                                                 .findAll();
                if(!RuleUtils.isEmptyList(customerDetailFollowBeen)){
                    customerDetailDataBean.follow=customerDetailFollowBeen;
                }


            }

        } catch (DbException e) {
            e.printStackTrace();
        }finally {
            // Always called, even after a DbException, in which case the record may be null or
            // lack its child lists.
            view.refreshData(customerDetailDataBean);
        }


    }

    @Override
    public void updateProgress(HashMap<String, Object> hashMap,  final int position) {
        // Every map entry becomes a request parameter, with its value turned into a string, so the
        // caller supplies method, ids and the rest.
        RequestParams params=new RequestParams(API.GET_CUSTOMER);
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            params.addParameter(entry.getKey(),""+entry.getValue());
        }
        view.showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse data) {
                if(data.Code== 0){
                    //创建工地
                    if(position==4){
                        // Position 4 hands off to site creation and skips the reload; any other
                        // position reloads the detail and the chat.
                        view.createSite();
                        return;
                    }else{
                        //修改成功重新加载数据
                        loadNetData();
                        //更新本地的对话
                        refreshLocalChatMessage();
                        return;
                    }
                }
                // Reached only for a non-zero Code; the view rolls back its progress change and
                // shows the server message.
                view.setProgressFaild();
                view.showMessage(data.Message);
            }

            @Override
            public void onError(FailedReason reason, String info) {
                view.showMessage(reason.toString());
                view.setProgressFaild();
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        }, API.GET_CUSTOMER);

    }

    @Override
    public void modifyManYiDu(final String manyidu,String intro) {
        // Sends the new satisfaction value and note for this customer.
        RequestParams params=new RequestParams(API.GET_CUSTOMER);
        params.addParameter("customer_id",documentaryId);
        params.addParameter("method","update");
        params.addParameter("type","manyidu");
        params.addParameter("manyidu",manyidu);
        params.addParameter("intro",intro);
        params.addParameter("user_id", UserHelper.getUser().id);
        view.showLoadingDialog();
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse data) {
                 if(data.Code==0){
                     //更新本地数据库
                     try {
                         CustomerDetailDataBean customerDetailDataBean = DBHelper.db.selector(CustomerDetailDataBean.class)
                                 .where("CustomerDetailDataBeanid", "=", documentaryId)
                                 .and("userId","=", UserHelper.getUser().id)
                                 .findFirst();
                         // The cached row is patched only if it exists, and the view is updated
                         // below even when this database write fails.
                         if(customerDetailDataBean!=null){
                             customerDetailDataBean.manyidu=manyidu;
                             DBHelper.db.saveOrUpdate(customerDetailDataBean);
                         }
                     } catch (DbException e) {
                         e.printStackTrace();
                     }
                     //刷新UI
                     view.modifyManYiDu(manyidu);
                     return;
                 }
                 view.showMessage(data.Message);
            }

            @Override
            public void onError(FailedReason reason, String info) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        },API.GET_CUSTOMER);
    }

    @Override
    public void setDocumentaryId(String customer_id) {
        // Must be set before start or any loader, because every query and request uses this id.
        this.documentaryId=customer_id;
    }

    /**
     * 发送消息到聊天服务器
     */
    @Override
    public void sendMessageToService(final ChatMessage chatMessage) {
        // Status 1 marks the message as pending. The outbox row keeps it until a confirmed reply
        // replaces it with status 0, or a rejected reply or onError sets 3.
        chatMessage.sendStatus=1;
        //先保存到发件箱里面
        int lastId = saveToSendBox(chatMessage);
        // The value from saveToSendBox becomes the message's id, so later saveOrUpdate calls on
        // this message update the outbox row instead of adding one; it is -1 when the save failed.
        CL.e(TAG,"当前的ID==="+lastId);
        chatMessage.id=lastId;
        // Image rows are stored exactly as the caller filled them before the upload starts.
        if( chatMessage.ClassId==7||chatMessage.ClassId==10){//图片
            List<ChatMessageImgListBean> imgLists = chatMessage.ImgList;
            if(!RuleUtils.isEmptyList(imgLists)){
                try {
                    DBHelper.db.saveOrUpdate(imgLists);
                    CL.e(TAG,"图片保存数据库成功");
                } catch (DbException e) {
                    e.printStackTrace();
                    CL.e(TAG,"图片保存数据库异常"+e);
                }
            }
        }
        if(chatMessage.ClassId==8){//语音
            // The audio row takes the outbox id as its own id before being saved.
            chatMessage.Mp3Info.id=lastId;
            ChatMessageMp3InfoBean mp3Info = chatMessage.Mp3Info;

            if (mp3Info!=null){
                try {
                    DBHelper.db.saveOrUpdate(mp3Info);
                    CL.e(TAG,"音频文件保存数据库成功");
                } catch (DbException e) {
                    e.printStackTrace();
                    CL.e(TAG,"音频文件保存数据库异常"+e);
                }
            }
        }
        //发送数据
        sendMsgToService(chatMessage);
    }

    /**
     * 发送消息到服务器
     */
    @Override
    public void sendMsgToService(final ChatMessage localChatMessage) {
       // Builds a multipart insert; user_id comes from the message itself, not from UserHelper.
       RequestParams params =new RequestParams(API.POST_CHAT);
        params.addParameter("method", "insert");
        params.addParameter("user_id", localChatMessage.userID);
        params.addParameter("customer_id", documentaryId);
        params.addParameter("ClassId", localChatMessage.ClassId);
        if(!StringUtils.isEmpty(localChatMessage.AboutUserId)){
               params.addParameter("AboutUserId", localChatMessage.AboutUserId);
        }
        if (!TextUtils.isEmpty(localChatMessage.Contents)){
            params.addParameter("contents", localChatMessage.Contents);
        }
        ChatMessageMp3InfoBean mp3Info = localChatMessage.Mp3Info;
        if(mp3Info!=null){
            // The recording is attached as a file read from its local path, together with its
            // transcript text and duration.
            params.addParameter("MP3Url",new File(mp3Info.Mp3Url));
            params.addParameter("MP3Words",mp3Info.Mp3Words);
            params.addParameter("Duration",mp3Info.Mp3Duration);
        }
        List<ChatMessageImgListBean> imgLists = localChatMessage.ImgList;
        if(!RuleUtils.isEmptyList(imgLists)){
            for (ChatMessageImgListBean bean : imgLists) {
                // Every image gets its own key, imgfile plus a random UUID, so several files never
                // share a parameter name.
                params.addParameter("imgfile"+ UUID.randomUUID().toString(),new File(bean.ImgUrl) );
                CL.e(TAG,("发送图片的key:imgfile"+bean.ImgUrl));
            }
        }
        String video = localChatMessage.Video;
        if(!TextUtils.isEmpty(video)){
            // A video path is uploaded under the same imgfile key prefix as the images.
            params.addParameter("imgfile"+ UUID.randomUUID().toString(),new File(video) );
            CL.e(TAG,("发送图片的key:imgfile"+video));
        }


        XHttp.post(params, ChatResponse.class, new RequestCallBack<ChatResponse>() {
            @Override
            public void onSuccess(ChatResponse data) {
              // With a non-zero Code or an empty Data, the local copy is marked with sendStatus 3
              // and the view is told, as in onError.
              if(data.Code==0){
                 CL.e(TAG,"发送成功");
                 List<ChatMessage>chatMessages= data.Data;
                 if(!RuleUtils.isEmptyList(chatMessages)){
                     // Only the first returned message is used; it takes over the local id, so
                     // saving it updates the outbox row rather than inserting a second one.
                     ChatMessage chatMessage = chatMessages.get(0);
                     chatMessage.id=localChatMessage.id;
                     chatMessage.isSelf=1;
                     chatMessage.fatherID=localChatMessage.fatherID;
                     chatMessage.sendStatus=0;
                     chatMessage.userID=localChatMessage.userID;
                     // The view gets the local message and its confirmed replacement so it can
                     // swap one for the other.
                     view.refreshChatMessage(localChatMessage,chatMessage);
                     //如果是图片
                     if(localChatMessage.ClassId==7||localChatMessage.ClassId==10){
                         //删除图片数据
                         try {
                             // Image rows stored under the local message's ChatId are removed
                             // before the server copy is saved.
                             DBHelper.db.delete(ChatMessageImgListBean.class, WhereBuilder.b()
                                     .and("ChatId", "=", localChatMessage.ChatId)
                                     .and("userID", "=", UserHelper.getUser().id));
                             CL.e(TAG,"删除图片数据");
                          } catch (DbException e) {
                             e.printStackTrace();
                             CL.e(TAG,"删除图片数据异常:"+e);
                         }
                     }
                     //如果是音频
                     if(localChatMessage.ClassId==8){
                         try {
                             DBHelper.db.delete(ChatMessageMp3InfoBean.class,
                                                WhereBuilder.b()
                                                .and("ChatId","=",localChatMessage.ChatId)
                                                .and("userID","=", UserHelper.getUser().id));
                             CL.e(TAG,"删除音频数据");
                         } catch (DbException e) {
                             e.printStackTrace();
                             CL.e(TAG,"删除音频数据异常:"+e);
                         }
                     }
                     //保存到数据库
                     List<ChatMessage>chatMessages1=new ArrayList<>();
                     chatMessages1.add(chatMessage);
                     // saveChatMessageToDB stamps and stores the server's children and rewrites
                     // the message row at status 0.
                     saveChatMessageToDB(chatMessages1);
                     return;
                 }

              }
              // Reached for a non-zero Code and for Code 0 with empty Data.
              localChatMessage.sendStatus=3;
              try {
                  DBHelper.db.saveOrUpdate(localChatMessage);
              } catch (DbException e) {
                  e.printStackTrace();
              }
              // A null second argument tells the view the send failed; the row now at status 3
              // stays in the database.
              view.refreshChatMessage(localChatMessage,null);


            }

            @Override
            public void onError(FailedReason reason, String info) {
                CL.e(TAG,"===发送失败==="+reason.code+",info = "+info);
                //更新发送状态
              localChatMessage.sendStatus=3;
                try {
                    DBHelper.db.saveOrUpdate(localChatMessage);
                    CL.e(TAG,"发送失败  更新数据库状态");
                } catch (DbException e) {
                    e.printStackTrace();
                }
              view.refreshChatMessage(localChatMessage,null);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * 置顶
     */
    @Override
    public void SetToTheFront(int customer_id, final int IsTop) {
        RequestParams params=new RequestParams(API.GET_SET_TO_THE_FRONT);
        params.addParameter("method", "update");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("customer_id",customer_id);
        // The request sends the opposite of the given flag: 1 becomes 0 and any other value
        // becomes 1, while the view receives the original IsTop.
        params.addParameter("IsTop",IsTop==1?0:1);
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse data) {
                if(data.Code== 0){
                    view.setToTheForntFinish(data.Message,IsTop);
                    return;
                }else {
                    view.showMessage(data.Message);
                }

            }

            @Override
            public void onError(FailedReason reason, String info) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        },API.GET_SET_TO_THE_FRONT);
    }
    /**
     * 取消约见
     * */
    @Override
    public void CancelSchedule(String chatId, String fine) {
        // Cancels the appointment tied to a chat id, passing the fine value through as given.
        RequestParams params=new RequestParams(API.GET_CANCLE_SCHEDULE);
        params.addParameter("method", "update");
        params.addParameter("user_id", UserHelper.getUser().id);
        params.addParameter("chatId",chatId);
        params.addParameter("fine",fine);
        XHttp.get(params, BaseCustomerResponse.class, new RequestCallBack<BaseCustomerResponse>() {
            @Override
            public void onSuccess(BaseCustomerResponse data) {
                if(data.Code== 0){
                    view.showMessage(data.Message);
                    //加载新的数据
                    loadNetData();
                    return;
                }else {
                    view.showMessage(data.Message);
                }
            }

            @Override
            public void onError(FailedReason reason, String info) {
                view.showMessage(reason.toString());
            }

            @Override
            public void onFinish() {
                view.hindLoadingDialog();
            }
        },API.GET_CANCLE_SCHEDULE);
    }
    /**
     * 发送前先保存到数据库
     * */
    public int saveToSendBox(ChatMessage chatMessage) {
       //保存到发件箱
        try {
            // Inserts the message and then reads max(id) from the ChatMessage table, which is
            // taken as the id just assigned to the new row.
            DBHelper.db.save(chatMessage);
            Cursor c = DBHelper.db.execQuery("SELECT max(id) FROM ChatMessage");
            // Returns on the first row and closes the cursor on that path and on the path with no
            // row.
            while (c != null && c.moveToNext()) {
                int i = c.getInt(0);
                c.close();
                return i;
            }
            if (c != null) {
                c.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.e(TAG, "在这里保存到数据库异常====" + e);
        }
        // -1 means the insert or query failed or returned no row.
        return -1;
    }

    @Override
    public void destroy() {

    }
}
