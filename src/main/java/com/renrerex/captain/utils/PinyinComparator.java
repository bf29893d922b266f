package com.renrerex.captain.utils;

import com.renrerex.captain.bean.SortModel;

import java.util.Comparator;

/** Orders contacts by sort letter: "@" first, then A-Z, "#" last. */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Maps each letter to a rank string: "@" becomes "0", "#" becomes "2", and a letter
        // becomes "1" plus the letter. Plain string order then gives "@" < "1A" < "1Z" < "2".
        return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
    }

    private static String rank(String letters) {
        if ("@".equals(letters)) {
            return "0";
        }
        if ("#".equals(letters)) {
            return "2";
        }
        return "1" + letters;
    }
}
