/*
 * Sends HTTP requests through xUtils and uses Gson to turn each string reply into an object of the
 * caller's class, reporting failures as FailedReason codes. Every reply is first passed through
 * Html.fromHtml to plain text before parsing, and a null parse result becomes PARSE_ERROR. get
 * keeps each in-flight request in a static map keyed by a caller tag so cancelByTag can cancel it.
 * post and the two uploadFile variants instead return the Cancelable to the caller. Timeouts map
 * to TIME_OUT in every method, and only get also maps connection and unknown-host failures to
 * NO_INTERNET.
 */
package com.selleto.lib.common.http;

import android.text.Html;

import com.selleto.lib.common.http.callback.ProgressFullCallback;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：基于XUtils的http网络请求（网络请求使用XUtils的http()网络请求方式）
 */
public class XHttp {

    //设立一个集合用以存储所有请求（如果要允许用户取消请求，在请求队列中需要标明该请求，方便取消时区分是那个请求队列）
    private static Map<Object, Callback.Cancelable> cancelables = new HashMap<>();

    /**
     * One Gson instance is shared by every callback below, and each reply is parsed with it.
     */
    private static Gson mGson = new Gson();

    /**
     * 执行get类型的请求
     *
     * @param params           请求的参数封装
     * @param clazz            返回的实体类的类型class
     * @param requestCallBack  请求回调接口
     * @param cancelTag        请求队列的TAG（可以根据请求队列来取消请求）
     */
    public static <T> void get(RequestParams params, final Class<T> clazz, final RequestCallBack<T> requestCallBack, final Object cancelTag) {

        ALog.i("RequestUrl:" + params.toString());
        // 20000 ms is 20 seconds to connect; post sets no timeout, so it keeps the library
        // default.
        params.setConnectTimeout(20000);
        params.setUseCookie(false);//设置是否在下次请求中允许携带cookie，该方法主要针对sessionId的保存
        // A one-element array lets the anonymous callback see the Cancelable that x.http().get
        // returns, which exists only after the call; onFinished compares the map entry against it.
        final Callback.Cancelable[] self = new Callback.Cancelable[1];
        Callback.Cancelable cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ALog.i(result);
                String childString = Html.fromHtml(result).toString();//通过Html转一下就能直接拿到json串
                // Gson returns null for an empty or blank reply, which leads to PARSE_ERROR below.
                T t = mGson.fromJson(childString, clazz);//Gson解析json
                if (t == null) {//如果Gson解析结果为空，则返回PARSE_ERROR
                    try {//外层在try-catch里面请求请求时页面最好能有错误提示，如果回调处理也出错的情况
                        requestCallBack.onError(FailedReason.PARSE_ERROR, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Exceptions thrown by the caller's onSuccess are caught and printed here,
                        // so they do not leave this callback.
                        requestCallBack.onSuccess(mGson.fromJson(childString, clazz));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Failures are mapped in this order: a timeout (TimeoutException, or the
                // SocketTimeoutException a slow answer raises) to TIME_OUT,
                // ConnectException or UnknownHostException to NO_INTERNET, and anything else to
                // UNKNOW. The exception itself is not passed on.
                if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException) {//请求超时
                    ALog.d("TimeoutException");
                    try {//外层在try-catch里面请求请求时页面最好能有错误提示，如果回调处理也出错的情况
                        requestCallBack.onError(FailedReason.TIME_OUT, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ex instanceof ConnectException//网络异常
                        || ex instanceof UnknownHostException) {
                    ALog.d("ConnectException");
                    try {//外层在try-catch里面请求请求时页面最好能有错误提示，如果回调处理也出错的情况
                        requestCallBack.onError(FailedReason.NO_INTERNET, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//其他错误（一般其他错误不处理，只是给个提示就行了，实在不行就把异常信息返回，其他地方统一提示）
                    ALog.d("UNKNOW" + ex);
                    try {//外层在try-catch里面请求请求时页面最好能有错误提示，如果回调处理也出错的情况
                        requestCallBack.onError(FailedReason.UNKNOW, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is only logged, and requestCallBack gets no cancel notice from this
                // method.
                ALog.i("onCancelled");
            }

            @Override
            public void onFinished() {
                try {
                    requestCallBack.onFinish();
                    ALog.i("onFinished");
                    // The entry is removed only if it still holds this request, because a newer
                    // get with the same tag may have replaced it and that entry must stay until
                    // its own request ends. For example, get A with tag "list", then get B with
                    // tag "list": when A finishes, the map holds B, so nothing is removed.
                    if (cancelables.get(cancelTag) == self[0]) cancelables.remove(cancelTag);//在请求结束后将该请求从请求队列中移除
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This is filled only now because the Cancelable exists only once x.http().get returns.
        self[0] = cancelable;
        // A tag already in the map is overwritten, so cancelByTag then cancels only the newest
        // request for that tag; HashMap also accepts a null tag.
        cancelables.put(cancelTag, cancelable);//将请求放入请求队列
    }

    /**
     * 执行post请求方法，请求成功返回后解析json值
     *
     * @param params
     * @param clazz
     * @return
     */
    public static <T> Callback.Cancelable post(RequestParams params, final Class<T> clazz, final RequestCallBack<T> requestCallBack) {

        ALog.i("PostUrl : " + params.getUri() + params.toJSONString());
        params.setUseCookie(false);//设置是否在下次请求中允许携带cookie，该方法主要针对sessionId的保存

        // The xUtils Cancelable is returned directly; post requests are not put in the cancelables
        // map, so cancelByTag cannot reach them.
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ALog.i("PostUrl result:" + result);
                String childString = Html.fromHtml(result).toString();//通过Html转一下就能直接拿到json串
                // Parsing sits inside the try, so a JSON syntax error is logged and reported to
                // the caller as PARSE_ERROR.
                try {//外层在try-catch里面请求请求时页面最好能有错误提示，如果回调处理也出错的情况
                    T t = mGson.fromJson(childString, clazz);//Gson解析json
                    if (t == null) {//如果Gson解析结果为空，则返回PARSE_ERROR
                        requestCallBack.onError(FailedReason.PARSE_ERROR, "");
                    } else {
                        requestCallBack.onSuccess(mGson.fromJson(childString, clazz));
                    }
                } catch (JsonParseException e) {
                    ALog.i("PostUrl:e=" + e);
                    try {
                        requestCallBack.onError(FailedReason.PARSE_ERROR, "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ALog.i("PostUrl:e=" + e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ALog.i("PostUrl:ex=" + ex);
                ex.printStackTrace();
                try {//外层在try-catch里面请求请求时页面最好能有错误提示，如果回调处理也出错的情况
                    // Unlike get, connection and unknown-host failures are not singled out here
                    // and arrive as UNKNOW.
                    if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException) {
                        requestCallBack.onError(FailedReason.TIME_OUT, "");
                    } else {
                        requestCallBack.onError(FailedReason.UNKNOW, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ALog.i("onCancelled");

            }

            @Override
            public void onFinished() {
                try {
                    // onFinish runs in its own try, so a failing onFinish still lets the log line
                    // below run.
                    requestCallBack.onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ALog.i("onFinished");
            }
        });
    }


    /**
     * 上传文件
     *
     * @param params
     * @param clazz
     * @return
     */
    public static <T> Callback.Cancelable uploadFile(RequestParams params,
                                                     final Class<T> clazz, final com.selleto.lib.common.http.callback.ProgressCallback<T> progressCallback) {
        ALog.i("UploadUrl:" + params.getUri() + params.toJSONString());
        // 500000 ms is 500 seconds, about 8.3 minutes, against 20 seconds for get.
        params.setConnectTimeout(500000); // 超时时间 设置
        params.setUseCookie(false);//设置是否在下次请求中允许携带cookie，该方法主要针对sessionId的保存
        return x.http().post(params, new Callback.ProgressCallback<String>() {

            // This variant does not pass waiting and start events to progressCallback; the
            // ProgressFullCallback variant below does.
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Gives the percentage of bytes sent: current 250 of total 1000 gives (int)(250 *
                // 100.0 / 1000) = 25. Working in double keeps current * 100 from overflowing a
                // long, and the cast truncates toward zero; with current and total both 0 the
                // result is NaN, which casts to 0.
                int progress = (int) (current * 100.0 / total);
                progressCallback.onLoading(progress, total, current, isDownloading);
            }

            // Nothing here is wrapped in try, so an exception from Gson or from progressCallback
            // propagates out of onSuccess.
            @Override
            public void onSuccess(String result) {
                String childString = Html.fromHtml(result).toString();//通过Html转一下就能直接拿到json串
                ALog.i(childString);
                T t = mGson.fromJson(childString, clazz);//Gson解析json
                if (t == null) {//如果Gson解析结果为空，则返回PARSE_ERROR
                    progressCallback.onError(FailedReason.PARSE_ERROR, "");
                } else {
                    progressCallback.onSuccess(mGson.fromJson(childString, clazz));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ALog.i("error:" + ex);
                // This uses the same mapping as post: only timeouts are told apart, and everything
                // else, including no-network errors, reports UNKNOW.
                if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException) {
                    progressCallback.onError(FailedReason.TIME_OUT, "");
                } else {
                    progressCallback.onError(FailedReason.UNKNOW, "");
                }
            }

            // Cancellation is only logged here; the ProgressFullCallback variant passes it on
            // through onCancelled.
            @Override
            public void onCancelled(CancelledException cex) {
                ALog.i("onCancelled");

            }

            @Override
            public void onFinished() {
                progressCallback.onFinish();
                ALog.i("onFinished");

            }
        });
    }

    /**
     * Does the same upload as the variant above but for a ProgressFullCallback, which also
     * receives onWaiting, onStarted and onCancelled; this variant does not log the request URL.
     */
    public static <T> Callback.Cancelable uploadFile(RequestParams params,
                                                     final Class<T> clazz, final ProgressFullCallback<T> progressCallback) {
        params.setConnectTimeout(500000); // 超时时间 设置
        params.setUseCookie(false);//设置是否在下次请求中允许携带cookie，该方法主要针对sessionId的保存
        return x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
                progressCallback.onWaiting();
            }

            @Override
            public void onStarted() {
                progressCallback.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // This is the same percentage as the other upload; for example, 3 of 4 bytes gives
                // (int) 75.0 = 75.
                int progress = (int) (current * 100.0 / total);
                progressCallback.onLoading(progress, total, current, isDownloading);
            }

            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before the Html pass, whereas the other upload logs the
                // converted text.
                ALog.i("请求回来的结果:" + result);
                String childString = Html.fromHtml(result).toString();//通过Html转一下就能直接拿到json串
                T t = mGson.fromJson(childString, clazz);//Gson解析json
                if (t == null) {//如果Gson解析结果为空，则返回PARSE_ERROR
                    progressCallback.onError(FailedReason.PARSE_ERROR, "");
                } else {
                    progressCallback.onSuccess(mGson.fromJson(childString, clazz));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ex.printStackTrace();
                CL.e("LogR", "上传错误:" + ex);
                if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException) {
                    progressCallback.onError(FailedReason.TIME_OUT, "");
                } else {
                    progressCallback.onError(FailedReason.UNKNOW, "");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // The xUtils CancelledException is passed on unchanged, so the caller can tell a
                // cancel apart from an error.
                progressCallback.onCancelled(cex);
                ALog.i("onCancelled");

            }

            @Override
            public void onFinished() {
                progressCallback.onFinish();
                ALog.i("onFinished");

            }
        });
    }

    /**
     * 通过请求队列来取消请求（根据请求队列来取消请求）
     *
     * @param object
     */
    public static void cancelByTag(Object object) {
        // remove both looks up the request and forgets it, so a second cancelByTag with the same
        // tag finds nothing and does nothing. A tag never used, or one whose get request already
        // finished, is also a no-op.
        Callback.Cancelable cancelable = cancelables.remove(object);
        if (cancelable != null)
            cancelable.cancel();
    }

}
