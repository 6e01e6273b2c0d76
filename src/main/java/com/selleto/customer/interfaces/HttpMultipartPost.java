/*
 * Uploads name/value pairs and optional image files as one multipart POST on a background thread
 * while a horizontal progress dialog shows how far the upload has got. onPreExecute creates the
 * dialog. doInBackground builds a CustomMultiPartEntity whose listener turns bytes sent into a
 * percentage of totalSize, sends the request, broadcasts the server body under the action
 * "ANLIImage" and returns it. onPostExecute then dismisses the dialog and passes the result, which
 * is null on any failure, to the optional callback. Call setUrl before execute to replace the
 * default Const.url_upPicture.
 */
package com.selleto.customer.interfaces;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.selleto.customer.bean.CustomMultiPartEntity;
import com.selleto.customer.bean.Entity;
import com.selleto.customer.utils.Const;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class HttpMultipartPost extends AsyncTask<HttpResponse, Integer, String> {
    ProgressDialog pd;
    List<NameValuePair> params = new ArrayList<>();
    ArrayList<Entity> uploadList = new ArrayList<>();
    Context context;
    /**
     * Holds the full body length, set in doInBackground before the request is sent; the progress
     * listener divides by it on every chunk.
     */
    long totalSize;

    public void setUrl(String url) {
        this.url = url;
    }

    private String url = Const.url_upPicture;

    public HttpMultipartPost(Context context, ArrayList<Entity> uploadList, List<NameValuePair> params) {
        this.context = context;
        this.uploadList = uploadList;
        this.params = params;
    }

    /**
     * Leaves uploadList as the empty list from its initializer, so only text parts are sent.
     */
    public HttpMultipartPost(Context context, List<NameValuePair> params) {
        this.context = context;
        this.params = params;

    }

    int flag;

    @Override
    protected void onPreExecute() {
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("上传中...");
        // The user cannot dismiss the dialog, so it stays up until onPostExecute closes it.
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(HttpResponse... params) {
        HttpClient httpClient = new DefaultHttpClient();

        BasicHttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);

        try {
            CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
                    new CustomMultiPartEntity.ProgressListener() {
                        @Override
                        public void transferred(long num) {
                            // Float division keeps the fraction from being cut to zero, for
                            // example 512 of 2048 bytes gives 0.25 and so 25 percent.
                            publishProgress((int) ((num / (float) totalSize) * 100));
                        }
                    });
            for (int i = 0; i < this.params.size(); i++) {

                Log.d("params", "" + this.params.get(i).getName() + "getValue" + this.params.get(i).getValue());
                // Each pair becomes a UTF-8 text part under its own name.
                multipartContent.addPart(this.params.get(i).getName(), new StringBody(
                        this.params.get(i).getValue(), Charset.forName("UTF-8")));

            }

            // The first constructor can store a null list, so the file loop is guarded.
            if (uploadList != null) {

                for (int i = 0; i < uploadList.size(); i++) {
                    FileBody file = new FileBody(new File(
                            uploadList.get(i).getImageUri()));
                    // Parts are named by list position: file0, file1 and so on.
                    multipartContent.addPart("file" + i, file);

                }
            }

            // This must run after every part is added and before execute, or the progress
            // percentages would use the wrong total.
            totalSize = multipartContent.getContentLength();

            httpPost.setEntity(multipartContent);
            HttpResponse response = httpClient.
                    execute(httpPost, httpContext);
            String serverResponse = EntityUtils.toString(response.getEntity());

            Log.i("test", "serverResponse=" + serverResponse);

            // The broadcast is sent from the worker thread before onPostExecute runs, so receivers
            // can get the body before the callback does.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("status", serverResponse);
            intent.putExtras(bundle);
            intent.setAction("ANLIImage");
            this.context.sendBroadcast(intent);
            return serverResponse;

        } catch (Exception e) {
            // Any failure, including a bad file path or a network error, is printed and falls
            // through to return null.
            System.out.println(e);
        } finally {
            // Runs on both success and failure, so the client's connections are always released.
            httpClient.getConnectionManager().shutdown();
        }


        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        pd.setProgress((int) (progress[0]));
    }

    @Override
    protected void onPostExecute(String response) {
        // The dialog is dismissed whether the upload succeeded or returned null.
        pd.dismiss();
        if (mCallBackMsg != null) {
            mCallBackMsg.msg(response);
        }
    }

    private CallBackMsg mCallBackMsg;

    public void setCallBackMsg(CallBackMsg callBackMsg) {
        mCallBackMsg = callBackMsg;
    }

    /**
     * msg receives the raw server body on success and null after a failure.
     */
    public interface CallBackMsg {
        void msg(String flag);
    }
}
