// Stand-in for the maker's complat library (not published): InputValidator, text checks.
package com.eldero.android.complat.utils;

import android.text.Html;
import android.util.Patterns;

import java.util.regex.Pattern;

public class InputValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** null、空串或只有空白字符。 */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isEmail(CharSequence s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    /** 11 位大陆手机号。 */
    public static boolean isMobile(CharSequence s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isPhone(CharSequence s) {
        return isMobile(s);
    }

    public static boolean isPhoneNumber(CharSequence s) {
        return isMobile(s);
    }

    public static boolean containsChinese(String s) {
        return s != null && CHINESE.matcher(s).find();
    }

    public static boolean hasChinese(String s) {
        return containsChinese(s);
    }

    /** 含表情符号：辅助平面字符、杂项符号/丁巴特、变体选择符或零宽连接符。 */
    public static boolean containsEmoji(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp > 0xFFFF || (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2600 && cp <= 0x27BF)
                    || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** 含空格类字符（包括全角空格、换行）。 */
    public static boolean containsSpace(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.isWhitespace(s.charAt(i)) || Character.isSpaceChar(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** 自由文本（意见、联系方式）中不允许的字符：表情。 */
    public static boolean containsIllegalChars(String s) {
        return containsEmoji(s);
    }

    /** 密码中不允许的字符：可见 ASCII（0x21-0x7E）以外的一切，如空格、中文、表情。 */
    public static boolean hasIllegalChars(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < 0x21 || s.charAt(i) > 0x7E) {
                return true;
            }
        }
        return false;
    }

    /** HTML 正文转为纯文本（去标签、解实体、去图片占位符），供语音朗读。 */
    public static String filter(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }
}
