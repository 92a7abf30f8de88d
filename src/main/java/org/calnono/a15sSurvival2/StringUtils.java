/*
 * Splits a string on a literal separator into a list that the caller can change.
 */
package org.calnono.a15sSurvival2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class StringUtils {
	// 按分隔符拆分字符串，空串得到空列表
	public static ArrayList<String> spliteByToken(String str, String token){
		ArrayList<String> list = new ArrayList<String>();
		if (str.length() > 0) {
			// Quoting makes regex characters in the token literal, and the -1 limit keeps trailing
			// empty pieces, so "a," gives ["a", ""].
			list.addAll(Arrays.asList(str.split(Pattern.quote(token), -1)));
		}
		return list;
	}
}
