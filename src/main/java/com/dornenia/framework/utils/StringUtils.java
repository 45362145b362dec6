package com.dornenia.framework.utils;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe checks on strings and lists.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return isNotEmpty(list);
    }

    public static boolean hasItems(List<?> list) {
        return isNotEmpty(list);
    }

    /** True when the text holds something other than white space. */
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** Like hasText, but also false for the text "null" that string concatenation makes of null. */
    public static boolean hasContent(String s) {
        return hasText(s) && !"null".equals(s.trim());
    }

    /** A parent id is set when it is a real id: not empty and not the "-1" or "0" of the top level. */
    public static boolean hasParent(String parentId) {
        return hasText(parentId) && !"-1".equals(parentId) && !"0".equals(parentId);
    }

    /** True for a plain decimal number such as "12", "0.5" or ".5". */
    public static boolean isNumber(String s) {
        return s != null && s.matches("\\d+(\\.\\d*)?|\\.\\d+");
    }
}
