/*
 * Evaluates calculator input strings and turns the double results into display text. calculate
 * cleans the input by removing commas, trailing operators and truncated pi constants. It parses
 * plain digit strings directly and hands the rest to the arity Symbols evaluator. It then rounds
 * away floating-point noise for sums and differences and formats the value to at most 13
 * characters through formatExponent or the %g-based formatWithPrecision loop. Error paths return
 * errorText, and the latest result is kept in the static lastResult. formatNumbers and
 * addThousandSeparators add comma grouping to numbers inside a displayed expression.
 */
package com.vivo.mirafen.card.cardimpl.customcard.calculator;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import app.calculator.CalculatorUtil;
import app.log.AppLog;

import com.vivo.mirafen.widgetcard.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;

public class CalculatorLogic {

    private final static String TAG = "CalculatorLogic";

    /**
     * Arity symbol table used by calculate; the constructor adds lg(x) to it before any
     * evaluation.
     */
    private Symbols evaluator;

    /**
     * Set to true by the error paths in the formatters and in calculate that return errorText.
     */
    private boolean hasError;

    private final String errorText;

    /**
     * Static, so every instance shares one value; calculate writes it and clearResult resets it to
     * an empty string.
     */
    public static String lastResult = "";

    /**
     * Field width used by formatWithPrecision(double, int).
     */
    private static int formatWidth;

    public final int maxLength;

    private Context context;

    /**
     * Formats values whose default string form uses an exponent as plain decimals;
     * returns null when the value is out of range or has no exponent.
     */
    private String formatExponent(double value, int mOutMaxWidth) {
        // Values below 1e-11 or from 1e13 in magnitude are left to the %g loop in formatResult;
        // only exponent-form doubles inside this band are expanded here.
        if (Math.abs(value) < 1e-11 || Math.abs(value) >= 1e13) {
            return null;
        }
        String aafEResult = String.valueOf(value);
        if (!aafEResult.contains("E")) {
            return null;
        }
        String result = null;
        try {
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            nf.setGroupingUsed(false);
            int decimalPlace = 0;
            if (value >= 0) {
                // Fraction digits are what the integer part leaves of the width, less one for the
                // point and, for negatives, one more for the sign. Example: 1.2345678E7 with width
                // 13 gives 13 - 8 - 1 = 4 places and formats as 12345678.
                decimalPlace = mOutMaxWidth - String.valueOf((long) value).length() - 1;
            } else {
                decimalPlace = mOutMaxWidth - String.valueOf((long) value).length() - 2;
            }
            if (decimalPlace < 0) {
                decimalPlace = 0;
            }
            nf.setMaximumFractionDigits(decimalPlace);
            result = nf.format(value);
        } catch (Exception e) {
            return null;
        }

        // Trailing zeros are trimmed only when a decimal point exists, so integer results such as
        // 12345678 keep their zeros.
        if (result != null && result.contains(".")) {
            while (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            if (result.endsWith(".")) {
                result = result.substring(0, result.length() - 1);
            }
        }

        if (result != null && result.trim().equals("NaN") || result == null) {
            hasError = true;
            return errorText;
        }
        // Uses the U+2212 minus sign and the infinity symbol, which calculate and
        // addThousandSeparators look for.
        return result.replace('-', '\u2212').replace("Infinity", "\u221e");
    }

    /**
     * For inputs made only of numbers, plus, minus and parentheses, rounds the result
     * to the largest number of decimal places found in the input.
     */
    private double roundFloatingError(String input, double value) {
        String originalValue = String.valueOf(value);
        // Infinity and values whose string form has no decimal point come back untouched.
        if ("Infinity".equals(originalValue) || !originalValue.contains(".")) {
            return value;
        }
        if(isCalculableInput(input)){
            // Splits only on plus and the U+2212 minus, so each piece is one operand, possibly
            // with parentheses attached.
            String[] numbers = input.split("[+]|[−]");
            int digitLengthMax = 0;
            for (String number: numbers) {
                if(number.contains(".")){
                    String digitDecimal = number.trim().substring(number.indexOf(".")); //根据小数点取小数点后所有的位数
                    // Trailing zeros are not significant: ".50" becomes ".5", which counts as 1
                    // decimal place.
                    while (digitDecimal != null && digitDecimal.endsWith("0")) {
                        digitDecimal = digitDecimal.substring(0, digitDecimal.length() - 1);
                    }
                    if(digitDecimal != null) {
                        // 小数点后所有的有效位数，取所有数里最大的小数点位数
                        digitLengthMax = Math.max(digitLengthMax, digitDecimal.length() - 1);
                    }
                }
            }
            AppLog.debugLegacy(TAG,"digitLengthMax："+digitLengthMax);
            // 按最大小数位数格式化结果，去除浮点误差
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            nf.setMaximumFractionDigits(digitLengthMax);
            // Example: for "0.1+0.2", if it passes isCalculableInput, the largest operand scale is
            // 1, so 0.30000000000000004 is formatted as "0.3" and parsed back to 0.3; grouping
            // commas are removed before parsing.
            value = Double.parseDouble(nf.format(value).replace(",", ""));
            AppLog.debugLegacy(TAG,"avoidFloatingPointNumErrorInAddAndSub result=" + value);
        }
        return value;
    }

    public CalculatorLogic(Context context) {
        evaluator = new Symbols();
        maxLength = 80;
        errorText = context.getResources().getString(R.string.error);
        formatWidth = 13;
        try {
            // Adds lg as a base-10 logarithm; a SyntaxException from this fixed definition is
            // rethrown as an Error, so construction fails.
            evaluator.define(evaluator.compileWithName("lg(x)=log10(x)"));
        } catch (SyntaxException e) {
            throw new Error("" + e);
        }
        this.context = context;
    }

    private String expandPiConstants(String input) {
        // The full-precision check is needed because the short form is a prefix of the long one,
        // and replacing inside an already full value would append extra digits. Only one of the
        // two constants is expanded per call.
        if (input.contains("3.14159265") && !input.contains("3.141592653589793")) {
            input = input.replace("3.14159265", "3.141592653589793");
        } else if (input.contains("1.57079633") && !input.contains("1.5707963267948966")) {
            input = input.replace("1.57079633","1.5707963267948966");
        }
        return input;
    }

    /**
     * Restores full-precision values for truncated pi constants in the input.
     * @param input string need to calculate to replace
     * @return string handler
     */
    private String normalizeConstants(String input) {
        return expandPiConstants(input);
    }

    private boolean isCalculableInput(String input) {
        if (input != null) {
            // 只允许数字、加减号和括号
            char[] chars = input.toCharArray();
            for (char str : chars) {
                // Any character other than number characters as CalculatorUtil defines them,
                // U+2212 minus, plus or a parenthesis makes the input ineligible for rounding.
                if (!CalculatorUtil.isNumberWithSeparators(String.valueOf(str)) && !"−".equals(String.valueOf(str)) && !"+".equals(String.valueOf(str))
                        && !"(".equals(String.valueOf(str)) && !")".equals(String.valueOf(str))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    static boolean isOperator(char ch) {
        // Minus here is U+2212; an ASCII hyphen is not treated as an operator.
        return "+−×÷/*".indexOf(ch) != -1;
    }

    private String formatResult(double value, int precision, int mOutMaxWidth) {
        String formatNumberResult = null;
        formatNumberResult = formatExponent(value, mOutMaxWidth);
        // The plain-decimal form from formatExponent wins whenever it fits the width; otherwise
        // the %g loop below runs.
        if (formatNumberResult != null && formatNumberResult.length() <= mOutMaxWidth) {
            return formatNumberResult;
        }

        int startingDisplayPrecision = mOutMaxWidth;
        while (true) {
            formatNumberResult = formatWithPrecision(value, startingDisplayPrecision).trim();
            if ("NaN".equals(formatNumberResult)) {
                break;
            }

            // Accepts a result without an exponent that fits the width, or one with an exponent
            // once the precision has dropped to the requested value. Example: 123456789012345 at
            // precision 13 prints in exponent form, so precision steps down to 9 and the method
            // returns 1.23456789E14.
            if ((formatNumberResult.contains("E") || formatNumberResult.length() <= mOutMaxWidth) && (!formatNumberResult.contains("E") || startingDisplayPrecision <= precision)) {
                if (formatNumberResult.equals("NaN") || formatNumberResult.equals(errorText)) {
                    formatNumberResult = errorText;
                    hasError = true;
                    return formatNumberResult;
                }
                return formatNumberResult.replace('-', '\u2212').replace("Infinity", "\u221e");
            }
            startingDisplayPrecision--;
        }
        formatNumberResult = errorText;
        hasError = true;
        return formatNumberResult;
    }

    private String formatWithPrecision(double value, int precision) {
        // Width is the static formatWidth (13), so short results come back left-padded with spaces
        // that callers trim; %g switches to exponent form for large or very small values.
        String aafString = String.format(Locale.ENGLISH, "%" + formatWidth + "." + precision + "g", value);
        String strResult;
        if (aafString.trim().equals("NaN")) {
            strResult = errorText;
            hasError = true;
            return strResult;
        }
        int appearValue = aafString.indexOf('e');
        String numNeedDeleteLastZero = null;
        String expoentNum = null;
        if (appearValue != -1) {
            numNeedDeleteLastZero = aafString.substring(0, appearValue);
            expoentNum = aafString.substring(appearValue + 1);
            if (expoentNum.startsWith("+")) {
                expoentNum = expoentNum.substring(1);
            }
            // Integer parsing drops the plus sign and leading zeros, so "e+05" becomes "5" and
            // "e-07" becomes "-7".
            expoentNum = String.valueOf(Integer.parseInt(expoentNum));
        } else {
            numNeedDeleteLastZero = aafString;
        }
        int index = numNeedDeleteLastZero.indexOf('.');
        if (index == -1) {
            index = numNeedDeleteLastZero.indexOf(',');
        }
        // Trailing zeros are removed only after a decimal separator, and a separator left at the
        // end goes too: "1.50000" gives "1.5" and "2.000" gives "2".
        if (index != -1) {
            while (numNeedDeleteLastZero.length() > 0 && numNeedDeleteLastZero.endsWith("0")) {
                numNeedDeleteLastZero = numNeedDeleteLastZero.substring(0, numNeedDeleteLastZero.length() - 1);
            }
            if (numNeedDeleteLastZero.length() == index + 1) {
                numNeedDeleteLastZero = numNeedDeleteLastZero.substring(0, numNeedDeleteLastZero.length() - 1);
            }
        }
        if (expoentNum != null) {
            strResult = numNeedDeleteLastZero + "E" + expoentNum;
        } else {
            strResult = numNeedDeleteLastZero;
        }
        return strResult;
    }

    public SpannableString styleExponents(String text) {
        if (text == null) {
            text = "";
        }
        SpannableString sformat = new SpannableString(text);
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if ((i + 3) <= length && i != 0) {
                // From the second character on, when n, s or h is followed by a hyphen, that
                // hyphen and the next character become a half-size superscript; for "cos-1" the
                // span covers "-1".
                if ((text.charAt(i) == 'n' || text.charAt(i) == 's' || text.charAt(i) == 'h') && text.charAt(i + 1) == '-') {
                    sformat.setSpan(new SuperscriptSpan(), i + 1, i + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sformat.setSpan(new RelativeSizeSpan(0.5f), i + 1, i + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sformat;
    }

    public void clearResult() {
        lastResult = "";
    }

    String calculate(String input) throws SyntaxException {
        if (input == null) {
            lastResult = errorText;
            hasError = true;
            return lastResult;
        }
        // 去首尾空格，去逗号
        input = input.trim().replace(",", "");
        int inputLength = input.length();
        //去除末尾连续的运算符
        while (inputLength > 0 && isOperator((char) input.charAt(inputLength - 1))) {
            inputLength--;
            input = input.substring(0, inputLength);
        }
        input = normalizeConstants(input);
        AppLog.verbose(TAG, "input:" + input + ",input.length:" + input.length());
        if ("".equals(input)) {
            lastResult = errorText;
            hasError = true;
            return lastResult;
        }
        // input全是数字时直接解析，不走计算引擎
        boolean isInt = true;
        // Every character must be a digit; signs, points and operators send the input to the
        // evaluator, whose SyntaxException propagates to the caller.
        for (int i = (input.length() - 1); i >= 0; i--) {
            if (!Character.isDigit(input.charAt(i))) {
                isInt = false;
            }
        }
        double value = 0d;
        if (isInt) {
            value = Double.valueOf(input);
        } else {
            value = evaluator.eval(input);
        }
        // 把 -0.0 归为 0.0
        if (value == 0.0){
            value = 0;
        }
        AppLog.verbose(TAG, "value:" + value);
        // 处理计算结果的浮点误差
        value = roundFloatingError(input, value);
        // Formats to at most 13 characters and falls back to 9 significant digits when exponent
        // form is unavoidable.
        lastResult = formatResult(value, 9, 13);
        // Infinite results are shown as the error text.
        if (lastResult.contains("\u221e")) {
            lastResult = errorText;
        }
        AppLog.debugLegacy(TAG, "precisionControl,resultLandscape=" + lastResult);
        return lastResult;
    }

    String getErrorText() {
        return errorText;
    }

    String formatNumbers(String input) {
        if (input == null || "".equals(input)) {
            return "";
        }
        StringBuilder res = new StringBuilder();
        StringBuilder digital = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            String item = String.valueOf(input.charAt(i));
            // Collects runs of number characters, as CalculatorUtil defines them, plus E; every
            // other character flushes the run through addThousandSeparators and is copied
            // unchanged.
            if (CalculatorUtil.isNumberWithSeparators(item) ||  "E".equals(item)) {
                digital.append(item);
                continue;
            }
            if(!"".equals(digital.toString())){
                // 为数字添加千分位
                digital = new StringBuilder(addThousandSeparators(digital.toString()));
                res.append(digital);
            }
            digital.delete(0, digital.length());
            res.append(item);
        }
        if(!"".equals(digital.toString())){
            //如果最后一位是数字则添加千分位
            digital = new StringBuilder(addThousandSeparators(digital.toString()));
            res.append(digital);
        }
        AppLog.debugLegacy(TAG, "res=" + res);
        return res.toString();
    }

    /**
     * 为数字添加千分位
     */
    String addThousandSeparators(String before) {
        AppLog.debugLegacy(TAG, "digital = " + before);
        if (before == null) {
            return null;
        }
        // Exponent-form numbers are returned as they are.
        if (before.contains("E")) {
            return  before;
        }
        // 将前面添加负号的数据先去除负号
        boolean isNegative = false;
        // A U+2212 anywhere marks the number negative, and its first character is dropped as the
        // sign.
        if (before.contains("\u2212")) {
            isNegative = true;
            before = before.substring(1, before.length());
        }
        String after = "";
        String target = "";
        if (before.contains(".")) {
            target = before.substring(0, before.indexOf("."));
            target = target.replace(",", "");
            // The lookahead puts a comma before each group of three digits counted from the end,
            // but not at the start: "1234567.89" gives "1,234,567.89" and "123456" gives
            // "123,456". Old commas are removed first so grouping is not doubled.
            target = target.replaceAll("(?=(?!^)(\\d{3})+$)", ",");
            after = target + before.substring(before.indexOf("."), before.length());
        } else {
            target = before.replace(",", "");
            target = target.replaceAll("(?=(?!^)(\\d{3})+$)", ",");
            after = target;
        }
        return isNegative ? "\u2212" + after : after;
    }
}
