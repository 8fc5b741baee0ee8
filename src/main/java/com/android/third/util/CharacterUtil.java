/*
 * Static string helpers with no shared state. They count a string's length with non-ASCII
 * characters weighted double, mask a value so only a few leading and trailing characters stay, and
 * strip script and style blocks, tags, whitespace and entity names from HTML text. They also check
 * for a leading digits-and-colon prefix and collect phone numbers into a caller's set.
 * getCharacterNum builds on getChineseNum, and getPhoneNumFromStrIntoSet compiles the pattern text
 * from isPhoneRegexp on every call.
 */
package com.android.third.util;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 特殊字符工具类
 *
 */
public class CharacterUtil {

	/**
	 * 取字符长度
	 * @param questContent
	 * @return
	 */
	public static int getCharacterNum(String questContent) {
		if (questContent != null & !"".equals(questContent)) {
			// Each char counted by getChineseNum adds one to the plain length, so "ab中" gives 3 +
			// 1 = 4.
			return questContent.length() + getChineseNum(questContent);
		}
		return 0;
	}

	/**
	 * 取汉字字节长度
	 * @param mystring
	 * @return
	 */
	public static int getChineseNum(String mystring) {
		char[] ch3 = mystring.toCharArray();
		int j = 0;
		for (int i = 0; i < ch3.length; i++) {
			// Casting to byte and back reproduces only chars 0–127, so any higher char, such as 中
			// or é, differs and is counted.
			byte b = (byte) ch3[i];
			if (ch3[i] != (char) b)
				j++;
		}
		return j;
	}

	/**
	 * 设置掩码
	 * @param originalValue
	 * @return
	 */
	public static String convertToMasks(String originalValue) {
		if (originalValue == null || originalValue.length() == 0) {
			return "";
		} else if (originalValue.length() < 2) {
			return originalValue;
		} else if (originalValue.length() == 2) {
			return originalValue.substring(0, 1).concat("*");
		} else if (originalValue.length() >= 3 && originalValue.length() <= 4) {
			// The first and last chars stay, so "abcd" becomes "a**d".
			StringBuffer replaceValue = new StringBuffer();
			replaceValue.append(originalValue.substring(0, 1));
			for (int i = 0; i < originalValue.length() - 2; i++) {
				replaceValue.append("*");
			}
			replaceValue.append(originalValue.substring(originalValue.length() - 1, originalValue.length()));
			return replaceValue.toString();
		} else if (originalValue.length() >= 5 && originalValue.length() <= 6) {
			// The first two chars and the last one stay, so "abcdef" becomes "ab***f".
			StringBuffer replaceValue = new StringBuffer();
			replaceValue.append(originalValue.substring(0, 2));
			for (int i = 0; i < originalValue.length() - 3; i++) {
				replaceValue.append("*");
			}
			replaceValue.append(originalValue.substring(originalValue.length() - 1, originalValue.length()));
			return replaceValue.toString();
		} else {
			// From 7 chars up, the first three and last two stay, so an 11-char value becomes 3
			// chars, 6 stars and 2 chars.
			StringBuffer replaceValue = new StringBuffer();
			replaceValue.append(originalValue.substring(0, 3));
			for (int i = 0; i < originalValue.length() - 5; i++) {
				replaceValue.append("*");
			}
			replaceValue.append(originalValue.substring(originalValue.length() - 2, originalValue.length()));
			return replaceValue.toString();
		}
	}

	/**
	 * 去除text中的Html标签
	 * 
	 * @param content
	 * @return String
	 */
	public static String delHTMLTag(String content) {
		if (StringUtils.isBlank(content))
			return content;
		// Script and style blocks are removed with their bodies before generic tags, since the tag
		// pattern alone would drop only the tags and leave the code text. The lazy *? stops at the
		// first closing tag, so text between two blocks survives.
		String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
		String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
		// Whitespace is deleted rather than collapsed, so "a b" becomes "ab".
		String regEx_space = "\\s*|\t|\r|\n|&nbsp;";// 定义空格回车
		// Named entities of 1 to 10 letters, such as &amp; or &nbsp;, are deleted, not decoded.
		String regex_del_tag = "\\&[a-zA-Z]{1,10};";
		try {
			Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
			Matcher m_script = p_script.matcher(content);
			content = m_script.replaceAll(""); // 过滤script标签

			Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
			Matcher m_style = p_style.matcher(content);
			content = m_style.replaceAll(""); // 过滤style标签

			Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
			Matcher m_html = p_html.matcher(content);
			content = m_html.replaceAll(""); // 过滤html标签

			Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
			Matcher m_space = p_space.matcher(content);
			content = m_space.replaceAll(""); // 过滤空格回车标签

			Pattern p_del = Pattern.compile(regex_del_tag, Pattern.CASE_INSENSITIVE);
			Matcher m_del = p_del.matcher(content);
			content = m_del.replaceAll(""); // 过滤HTML转义字符

			content = content.trim();
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * 判断字符串是否以数字和“:”开头
	 * @param str
	 * @return boolean
	 */
	public static boolean isStartWithNumericColons(String str) {
        // matches() needs the whole string to fit, and . stops at line breaks, so "12:abc" is true
        // but ":12" and "12:a\nb" are false.
        String regExp = "^\\d+:.*";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        if(m.matches()){
            return true;
        }else{
            return false;
        }
	}
	
	/**
	 * 匹配手机号和固定电话号码的正则表达式
	 * @return
	 */
	public static String isPhoneRegexp() {  
        String regexp = "";  
        // The five alternatives are tried in order: a mobile number after (86) or (+86), after 86
        // or 86-, and bare; then a landline after (86) or (+86), or after an optional 86.
        // Landlines take an optional 0-led area code, a 7 or 8 digit local number starting 2–9,
        // and an optional -extension of 1 to 4 digits.
        regexp = regexp + "(?:" + "(?:" + "(\\(\\+?86\\))"  
                + "((13[0-9]{1})|(14[5,7]{1})|(15[0-9]{1})|(18[0,5-9]{1})|(170{1}))+\\d{8})|"  
                + "(?:" + "86-?" + "((13[0-9]{1})|(14[5,7]{1})|(15[0-9]{1})|(18[0,5-9]{1})|(170{1}))+\\d{8})|"  
                + "(?:" + "((13[0-9]{1})|(14[5,7]{1})|(15[0-9]{1})|(18[0,5-9]{1})|(170{1}))+\\d{8})"  
                + "|" + "(?:" + "(\\(\\+?86\\))" + "(0[0-9]{2,3}\\-?)?"  
                + "([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?" + ")|" + "(?:"  
                + "(86-?)?" + "(0[0-9]{2,3}\\-?)?" + "([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?"  
                + ")" + ")";  
        return regexp;  
    }

	public static void getPhoneNumFromStrIntoSet(String msgInfo, Set<String> numberSet) {
		// find() walks successive non-overlapping matches, and each whole match is added, so a
		// repeated number stays once in the set. Any 7 or 8 digit run starting 2–9 also matches as
		// a landline.
		Pattern p = Pattern.compile(isPhoneRegexp());
		Matcher m = p.matcher(msgInfo);
		String number;
		while (m.find()) {
			number = m.group();
			numberSet.add(number);
		}
	}
	
}
