/*
 * Turns face tokens of the form #[face/png/f_static_NNN.png]# in chat text into images or a text
 * label. Both Context versions find tokens with the same regex, open the path between the "#[" and
 * "]#" markers from the app assets, decode it and lay an ImageSpan over the whole token. The sized
 * version first passes each bitmap to zoomImage with one size for both sides. The String version
 * replaces every token with a fixed label.
 */
package com.selleto.communicate.group.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.selleto.lib.common.utils.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatFaceUtil {

    public static SpannableStringBuilder parseMessage(Context context, String mContent) {
        if (TextUtils.isEmpty(mContent)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mContent);
        // A token is "#[" plus the face path plus "]#", with exactly three digits; the dot before
        // png is unescaped, so it matches any character.
        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(mContent);
        while (matcher.find()) {
            String s = matcher.group();
            // Cutting two characters from each end strips "#[" and "]#", leaving an asset path
            // such as face/png/f_static_012.png.
            String line = s.substring(2, s.length() - 2);
            try (InputStream is = context.getAssets().open(line)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // The span covers the whole token, so the raw token text stays in the builder and
                // is only drawn as the image.
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    public static SpannableStringBuilder parseMessage(Context context, String mContent, int imageSize) {
        // Unlike the two-argument version, this one has no empty-content check before building.
        SpannableStringBuilder builder = new SpannableStringBuilder(mContent);
        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(mContent);
        while (matcher.find()) {
            String s = matcher.group();
            String line = s.substring(2, s.length() - 2);
            try (InputStream is = context.getAssets().open(line)) {
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                Bitmap newbitm = BitmapUtil.zoomImage(bitmap, imageSize, imageSize);
                ImageSpan imageSpan = new ImageSpan(context, newbitm);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    public static String parseMessage(String mContent) {
        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        // Every token becomes the same label; the content must be non-null because replaceAll is
        // called on it directly.
        mContent = mContent.replaceAll(regex, "[表情]");
        return mContent;
    }

}
