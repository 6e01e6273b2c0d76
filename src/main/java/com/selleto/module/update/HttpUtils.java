/*
 * Makes a blocking HTTP GET and returns the response body, or null on any failure, including a
 * malformed URL, an HTTP error status that makes getInputStream throw, or an I/O error. Lines are
 * joined without separators, so line breaks are dropped. It must run off the main thread;
 * CheckUpdateTask calls it from doInBackground.
 */
package com.selleto.module.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String get(String urlStr) {
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader br = null;
        // Stays null unless the whole body was read, and callers use that to detect failure.
        String result = null; 
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            is = connection.getInputStream();
            // No charset is given, so the platform default is used to decode the body.
            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String temp;
            while((temp = br.readLine()) != null) {
                sb.append(temp);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader, then the stream, then disconnects, each step skipped when its
            // object was never created.
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {

                }
            }
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
    

}
