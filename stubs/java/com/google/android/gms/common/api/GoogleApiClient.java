/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms, not served on Maven Central). The app
 * builds one for App Indexing (Android Studio boilerplate); there are no Play services here, so connect() and
 * disconnect() only track the state.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }


    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
