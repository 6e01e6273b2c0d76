package com.selleto.communicate.group.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调，小写），用于联系人按首字母排序和搜索
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        } catch (Throwable e) {
            transliterator = null;
        }
    }

    /**
     * 词组转拼音，例如“张三”为“zhangsan”；非汉字原样保留
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator == null) {
            return chs.toLowerCase();
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
