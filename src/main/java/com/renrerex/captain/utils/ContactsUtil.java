package com.renrerex.captain.utils;

public class ContactsUtil {

    /** Upper-case initial of a name's first character ("张" -> "Z", "a" -> "A"); "#" otherwise. */
    public static String getFirstLetter(char c) {
        String pinyin = CharacterParser.getInstance().getPinyin(c);
        char first = Character.toUpperCase(pinyin == null ? c : pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
