/*
 * Stand-in for Umeng share's platform list (com.umeng.socialize, not served on Maven Central).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE
}
