/*
 * One shared pinyin4j output format (lowercase, no tone marks, ü written as "v") is used to turn
 * single characters into pinyin. getSelling joins them into one string. Characters with no pinyin,
 * such as Latin letters and digits, pass through unchanged. ContactsUtil builds sort initials on
 * top of getPinyin.
 */
package com.renrerex.captain.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Chinese text to lowercase pinyin without tones; other characters are kept as they are. */
public class CharacterParser {
    /**
     * Created eagerly, and the format is set once in the constructor; later calls only read it.
     */
    private static final CharacterParser instance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /** Pinyin of one character, or null when it is not a Chinese character. */
    public String getPinyin(char c) {
        try {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // A character with several readings returns the first one. A non-Chinese character
            // gives null, which callers treat as "keep the character".
            return pinyin == null || pinyin.length == 0 ? null : pinyin[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /** e.g. "张三abc" -> "zhangsanabc". */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String pinyin = getPinyin(c);
            // For example, in "张三abc" the two Chinese characters become "zhang" and "san", and
            // "abc" is appended as it is.
            sb.append(pinyin == null ? String.valueOf(c) : pinyin);
        }
        return sb.toString();
    }
}
