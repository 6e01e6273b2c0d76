/*
 * Writes numbers in Chinese numerals. formatInteger reads the decimal digits left to right, pairs
 * each nonzero digit with a place unit chosen by its distance from the end, and collapses zeros.
 * formatDecimal splits the string form of a double at the dot and formats the integer part that
 * way. It then spells the fraction digit by digit after restoring the fraction's leading zeros.
 */
package com.selleto.communicate.group.utils;

public class NumberFormatUtil {

    /**
     * Index 0 is the ones place and carries no unit; a leading 1 in the tens place still gets its
     * digit, so 10 gives 一十.
     */
    static String[] units ={"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    static char[] numArray = {'零','一','二', '三', '四', '五', '六', '七', '八', '九'};

    public static String formatInteger(int num){
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<len; i++){
            String m = val[i]+"";
            // Each character must be a digit, so num must be non-negative; a minus sign makes
            // Integer.valueOf throw.
            int n = Integer.valueOf(m);
            boolean isZero  = (n  == 0);
            // The unit depends on distance from the right: in 305 the 3 takes units[2] (百) and the
            // 5 takes units[0].
            String unit = units[(len- 1 - i)];
            if(isZero){
                // A run of zeros collapses to a single 零, and trailing zeros give none.
                if(len > 1 && (i == len - 1 || '0' == val[i+1])){
                    //not need process if the next digital bit is 0 or this is the last bit
                    continue;
                }else{
                    //no unit for 0
                    sb.append(numArray[n]);
                }
            }else{
                sb.append(numArray[n]);
                sb.append(unit);
            }
        }
        return sb.toString();
    }

    public static String formatDecimal(double decimal){
        String decimals = String.valueOf(decimal);
        int integerPos = decimals.indexOf(".");
        // Only plain forms like "1.05" work; a double whose string uses exponent notation leaves
        // non-digits here, and Integer.valueOf throws.
        int intNum = Integer.valueOf(decimals.substring(0, integerPos));
        String fraction = decimals.substring(integerPos+1);
        int decimalNum = Integer.valueOf(fraction);
        StringBuilder zeros = new StringBuilder();
        // Stops before the last character so a fraction of "0" adds no extra 零; 0.05 gives 零.零五
        // and 1.0 gives 一.零.
        for(int i=0; i<fraction.length()-1 && fraction.charAt(i)=='0'; i++){
            zeros.append(numArray[0]);
        }
        return formatInteger(intNum)+"."+zeros+formatFractionalPart(decimalNum);
    }

    public static String formatFractionalPart(int decimalNum){
        // Fraction digits are spelled one by one with no place units, so 25 gives 二五.
        char[] val = String.valueOf(decimalNum).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<len; i++){
            String m = val[i]+"";
            int n = Integer.valueOf(m);
            sb.append(numArray[n]);
        }
        return sb.toString();
    }
}
