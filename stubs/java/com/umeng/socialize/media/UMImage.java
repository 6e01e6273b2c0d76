/*
 * Stand-in for Umeng share's UMImage (com.umeng.socialize, not served on Maven Central): a share's picture by URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
