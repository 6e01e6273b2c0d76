/*
 * Provides string helpers: blank checks, lenient int parsing, splitting and joining with commas,
 * URL query reading and building, URL and Base64 encoding, and the app version name. Most methods
 * map null or blank input to "", 0 or an empty list instead of throwing.
 */
package com.selleto.lib.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings such as "  " count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 其中任意一个为空时为true
     */
    public static boolean isEmpty(String... strs) {
        // A null array is empty, but a call with no arguments returns false, since no element is
        // empty.
        if (strs == null) {
            return true;
        }
        for (String s : strs) {
            if (isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转int，空或不是数字时返回0（"12.0"这样的小数取整数部分）
     */
    public static int parseInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        String s = str.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                // The fallback truncates toward zero: "12.7" gives 12 and "-3.9" gives -3.
                // "3000000000" overflows parseInt, and the cast then clamps it to 2147483647.
                // "abc" gives 0.
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static int parseInt(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            // Numbers are truncated, so 12.9 gives 12.
            return ((Number) o).intValue();
        }
        return parseInt(o.toString());
    }

    /**
     * 工地名称只取第一个空格前的部分（小区名），没有空格时原样返回
     */
    public static String subJJNameString(String jjName) {
        if (jjName == null) {
            return "";
        }
        String name = jjName.trim();
        int index = name.indexOf(" ");
        // index is never 0 after the trim. "Garden 3-101" gives "Garden".
        return index > 0 ? name.substring(0, index) : name;
    }

    /**
     * 把换行换成&lt;br/&gt;，用于Html.fromHtml显示
     */
    public static String replaceWrap(String str) {
        if (str == null) {
            return "";
        }
        // "\r\n" is replaced first, so a Windows line break becomes one <br/>, not two.
        return str.replace("\r\n", "<br/>").replace("\n", "<br/>").replace("\r", "<br/>");
    }

    /**
     * 用逗号把列表连成字符串，如[1,2,3] -> "1,2,3"
     */
    public static String listToString(List<?> list) {
        return listToString(list, ',');
    }

    public static String listToString(List<?> list, char separator) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // A null element is appended as the text "null".
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 把逗号隔开的字符串拆成列表（可修改），空串得到空列表
     */
    public static List<String> getList(String str) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        for (String s : str.split(",")) {
            if (!isEmpty(s)) {
                // Items are trimmed and blank items dropped, so "a, ,b" gives ["a","b"].
                list.add(s.trim());
            }
        }
        return list;
    }

    /**
     * 取url中参数name的值，没有时返回""
     */
    public static String getValueByNameFromUrl(String url, String name) {
        if (isEmpty(url) || isEmpty(name)) {
            return "";
        }
        int q = url.indexOf('?');
        // Without a '?' the whole string is read as the query. A fragment after '#' is cut off
        // before splitting.
        String query = q >= 0 ? url.substring(q + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equalsIgnoreCase(name)) {
                // The first key matching case-insensitively wins, and its value is
                // percent-decoded. For "p?id=5&name=a%20b#top" and the name "name", the result is
                // "a b". A key without '=' gives "".
                return eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
            }
        }
        return "";
    }

    /**
     * url后加上参数name=value：url已有查询时用'&'连接，没有时用'?'开始查询
     */
    public static String addUrlParam(String url, String name, Object value) {
        // The value is not encoded. "list" with page 2 gives "list?page=2", and "list?a=1" gives
        // "list?a=1&page=2".
        return url + (url.contains("?") ? "&" : "?") + name + "=" + value;
    }

    /**
     * 应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * UTF-8 URL编码
     */
    public static String URLEncoder(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Spaces are encoded as '+', not %20.
            return java.net.URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 把文件内容转成Base64字符串，文件读不到时返回""
     */
    public static String encodeBase64File(String path) {
        if (isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length, and the loop repeats because read may
            // return fewer bytes than asked for. If the file ends early, only the bytes read are
            // encoded.
            byte[] buffer = new byte[(int) file.length()];
            int off = 0;
            while (off < buffer.length) {
                int n = in.read(buffer, off, buffer.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // NO_WRAP keeps the Base64 output on one line, with no line breaks.
            return Base64.encodeToString(buffer, 0, off, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
