/*
 * Stand-in for Umeng share's ShareContent (com.umeng.socialize, not served on Maven Central): the text and subject
 * of a share.
 */
package com.umeng.socialize;

public class ShareContent {
    public String mText;
    public String subject;
}
