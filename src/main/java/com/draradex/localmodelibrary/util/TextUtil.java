/*
 * Null-or-empty checks for text and collections, so callers need not test for null first.
 */
package com.draradex.localmodelibrary.util;

import java.util.Collection;

/**
 * 空值判断
 */
public class TextUtil {

    public static boolean isEmpty( CharSequence text ) {
        return null == text || text.length() == 0;
    }

    public static boolean isEmpty( Collection<?> collection ) {
        return null == collection || collection.isEmpty();
    }
}
