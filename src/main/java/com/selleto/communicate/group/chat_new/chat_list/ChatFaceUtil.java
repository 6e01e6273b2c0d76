/*
 * Turns face tokens in chat text into images or into placeholder text. A token is "#[" plus an
 * asset path that starts with face/png/f_static_, has three digits and a png ending, then "]#".
 * Two overloads open that path from the app assets, decode it and lay an ImageSpan over the whole
 * token, and one of them scales the bitmap first. The third overload replaces each token with the
 * text [表情] for places that show plain strings.
 */
package com.selleto.communicate.group.chat_new.chat_list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.selleto.lib.common.utils.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatFaceUtil {

    /**
     * The span only draws the image over the matched characters, which stay in the builder, so the
     * text's length and offsets do not change.
     */
    public static SpannableStringBuilder parseMessage(Context context, String msg) {
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        Pattern pattern = Pattern.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)");
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String substring = matcher.group();
            // For "hi#[face/png/f_static_012.png]#" the match runs from 2 to 31, and cutting two
            // characters from each end leaves the asset path face/png/f_static_012.png.
            String s = substring.substring("#[".length(), substring.length() - "]#".length());
            Bitmap bitmap = null;
            try (InputStream inputStream = context.getAssets().open(s)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                sb.setSpan(new ImageSpan(context, bitmap), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                // If the asset can't be opened, the token stays as plain text and the loop goes on
                // to the next match.
                e.printStackTrace();
            }

        }

        return sb;
    }


    /**
     * 消息预处理
     * @param context
     * @param msg
     * @param size 表情图片缩放后的边长
     */
    public static SpannableStringBuilder parseMessage(Context context, String msg, int size) {
        SpannableStringBuilder sb = new SpannableStringBuilder(msg);
        Pattern pattern = Pattern.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)");
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String substring = matcher.group();
            String s = substring.substring("#[".length(), substring.length() - "]#".length());
            Bitmap bitmap = null;
            try (InputStream inputStream = context.getAssets().open(s)) {
                bitmap = BitmapFactory.decodeStream(inputStream);
                // Scales to a square of size by size; the Javadoc calls this the side length of
                // the scaled image.
                bitmap = BitmapUtil.zoomImage(bitmap, size, size);
                sb.setSpan(new ImageSpan(context, bitmap), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return sb;
    }

    public static String parseMessage(String msg) {

        // Each token becomes [表情] and the rest of the text is unchanged.
        String s = msg.replaceAll("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)", "[表情]");
        return s;
    }

}
