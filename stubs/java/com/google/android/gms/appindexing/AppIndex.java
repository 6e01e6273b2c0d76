/*
 * Stand-in for Google App Indexing's AppIndex (com.google.android.gms, not served on Maven Central). With no Play
 * services there is no index to report to: start() and end() record nothing.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    /** The API handed to GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
