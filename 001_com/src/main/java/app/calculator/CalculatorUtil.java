/*
 * Inspects the tail of a calculator expression written with the Unicode ×, ÷ and minus signs, and
 * classifies it into a ParseResult holding a type code and the matched trailing fragment.
 * parseExpression first looks for a function, constant, power, factorial or percent term anywhere
 * in the expression. Type 4 marks such a term right after an operator. Otherwise parseAccumulation
 * tells a plus- or minus-led chain of × or ÷ operands (3) from a single operator and operand (1)
 * or from nothing usable (0). Smaller helpers validate characters and measure text height with a
 * cached typeface.
 */
package app.calculator;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.AppLog;

public class CalculatorUtil {
    private static String logTag = "CalculatorUtil";

    public static class ParseResult {
        /**
         * The trailing fragment that matched, operator included, or null when type is 0.
         */
        public String accumulation;

        /**
         * 0 means no usable tail, 1 one operator and operand, 3 a plus- or minus-led ×/÷ chain,
         * and 4 a function term after an operator.
         */
        public int type;
    }

    /**
     * Loaded once on first use and then shared. After a failed load it holds the default typeface,
     * and the file is not tried again.
     */
    private static Typeface typeface;

    /**
     * 当文本尾部为乘号或除号时移除
     */
    public static String removeTrailingOperator(String str) {
        int length = 0;
        if (null != str) {
            length = str.length();
        }
        // Only one trailing × or ÷ is removed, so "3××" becomes "3×". Null and empty input come
        // back unchanged.
        if (length > 0) {
            char lastCh = str.charAt(length - 1);
            if ("\u00d7".equals(String.valueOf(lastCh))
                    || "\u00f7".equals(String.valueOf(lastCh))) {
                str = str.substring(0, length - 1);
            }
        }
        return str;
    }

    private static ParseResult parseAccumulation(String expression) {
        ParseResult mAt = new ParseResult();
        String regexAccumulation = "[+\u2212](((\\([^\\(\\)]*\\))|([0-9]*[.]?[0-9]*))([\u00d7\u00f7]((\\([^\\(\\)]*\\))|([0-9]*[.]?[0-9]*)))+)$";
        // 表达式符号处理
        String regexSymbol = "[+\u2212\u00d7\u00f7](([0-9]+[.]?[0-9]*)|(\\([^\\(\\)]*\\)))$";
        String regexFormula = "((sin\\([^\\(\\)]*\\))|(cos\\([^\\(\\)]*\\))|(tan\\([^\\(\\)]*\\))|(ln\\([^\\(\\)]*\\))|(sinh\\([^\\(\\)]*\\))|(cosh\\([^\\(\\)]*\\))|(tanh\\([^\\(\\)]*\\))|(ln\\([^\\(\\)]*\\))|((e|([0-9]*[.]?[0-9]*))\\^(-)?[0-9]*[.]?[0-9]*)|(Rand)|(sin\\([^\\(\\)]*\\))|(cos\\([^\\(\\)]*\\))|(sin-1\\([^\\(\\)]*\\))|(cos-1\\([^\\(\\)]*\\))|(sinh-1\\([^\\(\\)]*\\))|(cosh-1\\([^\\(\\)]*\\))|(tan-1\\([^\\(\\)]*\\))|(tanh-1\\([^\\(\\)]*\\))|(log2\\([^\\(\\)]*\\))|(log\\([^\\(\\)]*\\))|(\u03c0)|([0-9]*[.]?[0-9]*!)|([0-9]*[.]?[0-9]*%))$";
        // Tried first so a chain wins over its last operand. "1+2×3" yields "+2×3" with type 3,
        // where the symbol pattern alone would take only "×3".
        if (matchFirst(regexAccumulation, expression) != null) {
            mAt.type = 3;
            mAt.accumulation = matchFirst(regexAccumulation, expression);
        } else if (matchFirst(regexSymbol, expression) != null) {
            mAt.type = 1;
            mAt.accumulation = matchFirst(regexSymbol, expression);
            if (mAt.accumulation != null && expression != null) {
                int start = expression.length() - mAt.accumulation.length();

                // 运算符前的部分以函数结尾时，不视为累计项
                if (start > 0 && matchFirst(regexFormula, expression.substring(0, start)) != null) {
                    mAt.type = 0;
                    mAt.accumulation = null;
                }
            }
        } else {
            mAt.type = 0;
            mAt.accumulation = null;
        }

        AppLog.debugLegacy(logTag, "mAt.accumulationStr = " + mAt.accumulation);
        return mAt;
    }

    public static ParseResult parseExpression(String expr) {
        // Grouping commas are stripped first, so the digit patterns see plain numbers such as
        // 1234.
        if (expr != null && expr.contains(",")) {
            expr = expr.replace(",", "");
        }
        ParseResult mAt = new ParseResult();
        String regex = "((sin\\([^\\(\\)]*\\))|(cos\\([^\\(\\)]*\\))|(tan\\([^\\(\\)]*\\))|(ln\\([^\\(\\)]*\\))|(sinh\\([^\\(\\)]*\\))|(cosh\\([^\\(\\)]*\\))|(tanh\\([^\\(\\)]*\\))|(ln\\([^\\(\\)]*\\))|((e|([0-9]*[.]?[0-9]*))\\^(-)?[0-9]*[.]?[0-9]*)|(Rand)|(sin\\([^\\(\\)]*\\))|(cos\\([^\\(\\)]*\\))|(sin-1\\([^\\(\\)]*\\))|(cos-1\\([^\\(\\)]*\\))|(sinh-1\\([^\\(\\)]*\\))|(cosh-1\\([^\\(\\)]*\\))|(tan-1\\([^\\(\\)]*\\))|(tanh-1\\([^\\(\\)]*\\))|(log2\\([^\\(\\)]*\\))|(log\\([^\\(\\)]*\\))|(\u03c0)|([0-9]*[.]?[0-9]*!)|([0-9]*[.]?[0-9]*%))";
        // 负数符号对函数的影响处理
        String regexSymbol = "[+\u2212]" + regex + "$";
        // 乘除运算对函数计算影响处理
        String regexSymbol2 = "[\u00d7\u00f7]" + regex + "$";
        // This pattern is not anchored, so it finds a term anywhere in the expression, not only at
        // the end. For example, "2+sin(30)" then gives "+sin(30)" with type 4.
        if (matchFirst(regex, expr) != null) {
            if (matchFirst(regexSymbol, expr) != null) {
                mAt.type = 4;
                mAt.accumulation =
                        matchFirst(regexSymbol, expr);
            } else if (matchFirst(regexSymbol2, expr) == null) {
                // No term follows × or ÷ at the end, as with "sin(30)" alone, so the generic
                // accumulation rules decide.
                return parseAccumulation(expr);
            } else {
                mAt.type = 4;
                mAt.accumulation = matchFirst(regexSymbol2, expr);
                String matched = matchFirst(regexSymbol2, expr);
                if (matched != null) {
                    mAt.type = 4;
                    mAt.accumulation = matched;
                    String regexSymbol3 = "[+\u2212]+";
                    String strTmp = removeMatches(regexSymbol2, expr);
                    // A plus or minus anywhere in what remains means a lower-precedence operation.
                    // "1+2×sin(30)" leaves "1+2" and falls to type 0, while "2×sin(30)" leaves "2"
                    // and keeps "×sin(30)" as type 4.
                    if (strTmp != null && (matchFirst(regexSymbol3, strTmp)) != null) {
                        mAt.type = 0;
                        mAt.accumulation = null;
                    }
                } else {
                    mAt.type = 0;
                    mAt.accumulation = null;
                }
            }
            return mAt;
        } else {
            return parseAccumulation(expr);
        }
    }

    /**
     * @description 使用DroidSansFallbackBBK字体计算文本高度，失败时使用默认字体
     */
    public static float getTextHeight(float textSize) {
        Paint paint = new TextPaint();
        if (typeface == null) {
            try {
                typeface = Typeface.createFromFile("system/fonts/DroidSansFallbackBBK.ttf");
            } catch (Exception e) {
                AppLog.errorWithThrowable("TypefaceError", "Failed to create Typeface from file: ", e);
                typeface = Typeface.DEFAULT;
            }
        }
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Uses top and bottom, the extreme extent of the font, so the height is never smaller than
        // the ascent-to-descent span.
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * 判断是否全部为数字
     */
    public static boolean isDigits(String str) {
        // The star lets an empty string pass as all digits.
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }

    /**
     * 判断字符是否是数字或者逗号
     */
    public static boolean isDigitOrComma(char ch) {
        return Character.isDigit(ch) || ch == ',';
    }

    public static boolean isNumberWithSeparators(String str) {
        // Accepts digits and commas, at most one dot, then digits. "1,234.5", "." and "" match;
        // "1.2.3" does not.
        return Pattern.compile("(\\d|,)*[.]?[0-9]*").matcher(str).matches();
    }

    /*
     * 是否只包含合法字符，负号只允许出现在开头或左括号之后
     */
    public static boolean containsOnlyValidChars(String expression) {
        // Each character is tested on its own, so digits, commas and dots pass, as do ×, ÷ and
        // parentheses, while plus is rejected. "(−3)×2" is valid and "2−3" is not. Null is invalid
        // and an empty string is valid.
        if (expression != null) {
            char[] ch = expression.toCharArray();
            char pre = '\0';
            for (char c : ch) {
                if (!isNumberWithSeparators(String.valueOf(c)) 
					&& !"\u00d7".equals(String.valueOf(c))
                    && !"\u00f7".equals(String.valueOf(c))
					&& !"(".equals(String.valueOf(c))
                    && !")".equals(String.valueOf(c))
					&& !("\u2212".equals(String.valueOf(c))
						&& (
						"(".equals(String.valueOf(pre))
						|| "\0".equals(String.valueOf(pre))
						))) {
                    return false;
                } else {
                    pre = c;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 是否以百分号后跟数字结尾
     */
    public static boolean hasPercentSuffix(String str) {
        // For example, "50%3" matches and "50%" does not.
        return Pattern.compile(".*%[0-9]+").matcher(str).matches();
    }

    private static String matchFirst(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        if (str == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(str);
        // matches() here is for logging only; find(0) then searches again from the start of the
        // input.
        AppLog.debugLegacy(logTag, "regular = " + regex + ",str = " + str + ", isMatches = " + matcher.matches());
        if (matcher.find(0)) {
            return matcher.group(0);
        }
        return null;
    }

    public static boolean isEmptyOrNull(String str) {
        // The literal text "null" also counts as empty.
        if (str == null || str.equals("") || str.equals("null")) return true;
        return false;
    }

    private static String removeMatches(String regex, String str) {
        if (str == null) {
            return null;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // Removes every match, not only the last. Its only caller passes an end-anchored pattern,
        // so only the tail is cut.
        str = matcher.replaceAll("");
        return str;
    }
}
