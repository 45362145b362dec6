/*
 * Treats null and empty collections alike as empty.
 */
package com.dornenia.sfctoken.utils;

import java.util.Collection;

public class CollectionUtil {
	public static boolean isEmpty(Collection list) {
		return list == null || list.isEmpty();
	}
}
