/*
 * Formats strings for display: decimal strings are cut to two fraction digits, counts are
 * shortened with the units 万 (ten thousand) and 亿 (hundred million), and spaces are stripped.
 */
package app.format;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtils {

    public static String formatDecimal(String data) {
        // Null or empty input gives an empty string, and input without a dot is returned
        // unchanged.
        if (TextUtils.isEmpty(data)) return "";
        if (data.contains(".")) {
            // The slice keeps the dot, so a length over 2 means two or more fraction digits. For
            // example "3.14159" gives "3.14" and "3.5" is returned unchanged. Rounding goes
            // on the exact decimal value, and "#.##" drops trailing zeros, so "3.100" gives "3.1".
            String test = data.substring(data.indexOf("."));
            if (test.length() > 2) {
                // A new DecimalFormat takes the default locale's symbols, so the output decimal
                // separator follows the device locale.
                DecimalFormat format = new DecimalFormat();
                /*
                 * 设置精确到小数点后2位
                 * */
                format.setRoundingMode(RoundingMode.HALF_UP);
                format.applyPattern("#.##");
                // Non-numeric input that contains a dot, such as "1.2.3", makes BigDecimal throw
                // NumberFormatException.
                data = format.format(new BigDecimal(data.trim()));
            }
        }
        return data;
    }

    /**
     * Matches formatCount, but puts a space before the unit and after numbers below 10000, so 42
     * gives "42 ".
     */
    public static String formatCountSpaced(int num) {
        int temp = num;
        String end = "";
        if (num < 10000) {
            end = num + " ";
        } else if (num < 100000) {
            DecimalFormat format = new DecimalFormat();
            /*
             * 设置精确到小数点后2位
             * */
            format.setRoundingMode(RoundingMode.FLOOR);
            format.applyPattern("#.##");
            end = format.format(num / 10000.0) + " 万";
        } else if (num < 100000000) {
            end = (temp / 10000) + " 万";
        } else {
            DecimalFormat format = new DecimalFormat();
            /*
             * 设置精确到小数点后2位
             * */
            format.setRoundingMode(RoundingMode.FLOOR);
            format.applyPattern("#.##");
            end = format.format(num / 10000.0 / 10000.0) + " 亿";
        }
        return end;
    }

    public static String formatCount(int num) {
        int temp = num;
        String end = "";
        if (num < 10000) {
            end = num + "";
        } else if (num < 100000) {
            DecimalFormat format = new DecimalFormat();
            /*
             * 设置精确到小数点后2位
             * */
            format.setRoundingMode(RoundingMode.FLOOR);
            format.applyPattern("#.##");
            // FLOOR truncates instead of rounding: 12345 gives 1.2345 and then "1.23万", and 99999
            // gives "9.99万", not "10万".
            end = format.format(num / 10000.0) + "万";
        } else if (num < 100000000) {
            // Integer division drops the remainder, so 123456 gives "12万".
            end = (temp / 10000) + "万";
        } else {
            DecimalFormat format = new DecimalFormat();
            /*
             * 设置精确到小数点后2位
             * */
            format.setRoundingMode(RoundingMode.FLOOR);
            format.applyPattern("#.##");
            // 123456789 gives "1.23亿", and 100000000 gives "1亿" because "#.##" drops trailing
            // zeros.
            end = format.format(num / 10000.0 / 10000.0) + "亿";
        }
        return end;
    }

    public static String removeSpaces(String source) {
        if (source != null) {
            // The regex is a single space, so tabs and other whitespace stay, and a null source is
            // returned as null.
            source = source.replaceAll(" ", "");
        }
        return source;
    }
}
