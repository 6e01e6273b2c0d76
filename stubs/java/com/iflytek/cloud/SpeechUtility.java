/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud, MSC; not served by any Maven repository and it needs a
 * native engine and the vendor's service). Set up once with the app id; there is no service behind it.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
