/*
 * Maps a string to its index letter: the first character uppercased when it is a Latin letter
 * (beijing gives B), "#" for any other character, and "定位" for null or empty input.
 */
package com.solranex.businesslisting.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {
    public static String getFirstLetter(String pinyin) {

        if (TextUtils.isEmpty(pinyin))
            return "定位";

        String firstLetter = pinyin.substring(0,1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if(pattern.matcher(firstLetter).matches())
            return firstLetter.toUpperCase();

        else if("0".equals(firstLetter))
            return "#";
        else if("1".equals(firstLetter))
            return "#";
        return  "#";
    }
}
