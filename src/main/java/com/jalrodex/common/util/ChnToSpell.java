package com.jalrodex.common.util;

import java.nio.charset.Charset;

/**
 * Pinyin initials of Chinese text, from the GB2312 code of each character: the first-level
 * characters of GB2312 are sorted by pinyin, so the first code of each initial bounds its range.
 */
public class ChnToSpell {

    /** Area-position code (area * 100 + position) where each initial's characters begin. */
    private static final int[] BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
            'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * One letter per character: the pinyin initial of a common Chinese character, any other
     * character upper-cased as it is.
     */
    public static String getFirstLetter(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(firstLetter(text.charAt(i)));
        }
        return sb.toString();
    }

    private static char firstLetter(char c) {
        if (c < 0x80) {
            return Character.toUpperCase(c);
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
            for (int i = 0; i < LETTERS.length; i++) {
                if (code >= BOUNDS[i] && code < BOUNDS[i + 1]) {
                    return LETTERS[i];
                }
            }
        }
        return Character.toUpperCase(c);
    }
}
