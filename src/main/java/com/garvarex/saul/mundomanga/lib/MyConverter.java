/*
 * Formats a double chapter number as text without a trailing zero fraction, so 3.0 becomes 3 and
 * 3.5 stays 3.5.
 */
package com.garvarex.saul.mundomanga.lib;

public class MyConverter {

    public static String doubleToStringNoZeroDecimals(double chapterNumber) {
        return deleteCeroDecimals(String.valueOf(chapterNumber));
    }

    private static String deleteCeroDecimals(String numberString) {
        int pos = numberString.indexOf(".");

        if (pos == -1) return numberString;

        // Walks back from the end, cutting one character per step while the string ends in 0 or a
        // dot.
        for (int i = numberString.length() - 1; (i >= pos); i--) {
            if (numberString.endsWith("0") || (numberString.endsWith("."))) {
                numberString = numberString.substring(0, i);
            }
        }
        return numberString;
    }
}
