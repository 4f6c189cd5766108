/*
 * Static text helpers with no state beyond constant tables: dotted version comparison, byte and
 * hex conversions, reading numbers aloud in Chinese, and checks for special characters and emoji.
 * Each method works on its arguments alone; bigDecimal2chineseNum builds on int2chineseNum, and
 * HToB builds on toD, formatting and supplement.
 */
package uni.dcloud.io.gpio;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	//比较版本号，返回boolean类型，
	public static Boolean contrastEdition(String nowEdt, String minEdt) {
		// Returns true when nowEdt is lower than minEdt. Parts are compared as integers, so "1.10"
		// is higher than "1.9", and a non-numeric part throws NumberFormatException. For "1.2"
		// against "1.2.1" the shared parts are equal and the extra 1 is above 0, so the result is
		// true; "1.3" against "1.2.5" returns false at the second part.
		String[] nowStr = nowEdt.split("\\.");
		String[] minStr = minEdt.split("\\.");
		int min = Math.min(nowStr.length, minStr.length);
		for (int i = 0; i < min; i++) {
			int now = Integer.parseInt(nowStr[i]);
			int minPart = Integer.parseInt(minStr[i]);
			if (now < minPart) {
				return true;
			}
			if (now > minPart) {
				return false;
			}
		}
		// Equal so far: the current version is lower only if the minimum goes on with a non-zero part.
		for (int i = min; i < minStr.length; i++) {
			if (Integer.parseInt(minStr[i]) > 0) {
				return true;
			}
		}
		return false;
	}
	//byte数组转化成十六进制字符串
	public static String bytesToHexString(byte[] source) {
		StringBuffer stringBuffer = new StringBuffer(source.length);
		String temp;
		for (int i = 0; i < source.length; i++) {
			// Masking with 0xFF reads the byte as unsigned, so -1 becomes "ff" and 10 becomes "a",
			// padded to "0A"; {10, -1} gives "0AFF".
			temp = Integer.toHexString(0xFF & source[i]);
			if (temp.length() < 2) {
				stringBuffer.append(0);
			}
			stringBuffer.append(temp.toUpperCase());
		}
		return stringBuffer.toString();
	}

	//字节截取
	public static byte[] subBytes(byte[] b, int off, int length) {
		// 创建目标数组
		byte[] b1 = new byte[length];
		// 遍历原数组取值
		for (int i = off; i < off + length; i++) {
			// off + length must stay within b, or an ArrayIndexOutOfBoundsException is thrown.
			b1[i - off] = b[i];
		}
		return b1;
	}
	public static String HToB(String str){
		// Example: "a5" gives 165 from toD, which is binary "10100101"; "3" gives "11", padded to
		// "00000011". Results longer than eight digits are returned unpadded.
		String HToB = Integer.toBinaryString(Integer.valueOf(toD(str, 16) ));
		return supplement(HToB);
	}
	public static String toD(String str, int i) {
		int X = 0;
		for (int j = 0; j < str.length(); j++) {
			// Each digit is weighted by the base raised to its position from the right, so "1f" in
			// base 16 is 1*16 + 15 = 31.
			X = (int) (X + formatting(str.substring(j, j + 1)) * Math.pow(i, str.length() - j - 1));
		}
		return String.valueOf(X);
	}

	//不足8位时在前面补0
	private static String supplement(String str){
		if (str.length() != 8) {
			StringBuilder StrN = new StringBuilder();
			for (int i = 0; i < 8 - str.length(); i++) {
				StrN.append("0");
			}
			str = StrN.append(str).toString();
		}
		return str;
	}

	//单个十六进制字符（小写）转为数值
	public static int formatting(String str){
		int stringToInt = 0;
		// Any string other than one character in 0-9 or a-f leaves the result at 0.
		for (int i = 0; i < 10; i++) {
			if (str.equals(String.valueOf(i))) {
				stringToInt = i;
			}
		}
		if (str.equals("a")) {
			stringToInt = 10;
		}
		if (str.equals("b")) {
			stringToInt = 11;
		}

		if (str.equals("c")) {
			stringToInt = 12;
		}

		if (str.equals("d")) {
			stringToInt = 13;
		}

		if (str.equals("e")) {
			stringToInt = 14;
		}

		if (str.equals("f")) {
			stringToInt = 15;
		}
		return stringToInt;
	}
	/** * 特殊字符 **/
	static Pattern pattern = Pattern.compile( "[`~!#$%^&*()+=|{}';',<>/?~！#￥%……&*（）+|{}【】‘；”“’。，、？]");


	private static final String[] CN_NUM = { "零", "一", "二", "三", "四", "五", "六",
			"七", "八", "九" };

	/**
	 * Indexed by digit position from the right: index 4 is the ten-thousands unit and index 8 the
	 * hundred-millions unit, which covers the ten digits of an int.
	 */
	private static final String[] CN_UNIT = { "", "十", "百", "千", "万", "十", "百",
			"千", "亿", "十", "百", "千" };

	private static final String CN_POINT = "点";

	private static final String CN_NEGATIVE = "负";

	/**
	 * BigDecimal转换为中文读法: 123.12 -&gt; 一百二十三点一二
	 */
	public static String bigDecimal2chineseNum(BigDecimal value) {
		if (value==null){
			return CN_NUM[0];
		}
		StringBuffer sb = new StringBuffer();

		// Trailing zeros are dropped before splitting, so 12.50 reads as 一十二点五. The integer part
		// must fit in an int, or parseInt throws.
		String str = value.abs().stripTrailingZeros().toPlainString();
		String[] nums = str.split("\\.");
		sb.append(int2chineseNum(Integer.parseInt(nums[0])));

		if (nums.length == 2) {
			sb.append(CN_POINT);
			char[] chars = nums[1].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int num = Integer.parseInt(String.valueOf(chars[i]));
				sb.append(CN_NUM[num]);
			}
		}

		// The sign comes from the original value, because the digits above were taken from its
		// absolute value.
		if (value.signum() == -1) {
			sb.insert(0, CN_NEGATIVE);
		}

		return sb.toString();
	}

	/**
	 * int转换为中文读法: 1234 -&gt; 一千二百三十四
	 */
	public static String int2chineseNum(int value) {
		if (value == 0)
			return CN_NUM[0];
		StringBuffer sb = new StringBuffer();

		boolean negative = false;
		if (value < 0) {
			negative = true;
			value = value * (-1);
		}

		for (int i = 0; value > 0; i++) {
			// Every digit gets its unit, zeros included, and the replacements below tidy the
			// result. Tracing 1005: 一千零百零十五 becomes 一千零零五, then 一千零五.
			sb.insert(0, CN_NUM[value % 10] + CN_UNIT[i]);
			value = value / 10;
		}

		if (negative)
			sb.insert(0, CN_NEGATIVE);

		String result = sb.toString();
		result = result.replaceAll("零[千百十]", "零");
		result = result.replaceAll("零+万", "万");
		result = result.replaceAll("零+亿", "亿");
		// When a whole ten-thousands group is zero, 亿 would be followed directly by 万, so that
		// pair becomes 亿零 instead.
		result = result.replaceAll("亿万", "亿零");
		result = result.replaceAll("零+", "零");
		// A trailing zero is dropped, so 10 reads as 一十.
		return result.replaceAll("零$", "");
	}

	/**
	 * 1；判断是否含有特殊字符
	 *
	 * @return true为包含，false为不包含
	 */
	public static boolean containsCharacter(String str) {
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	/**
	 * 2：判断是否含有表情符号
	 *
	 * @return true包含表情符号，false没有
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			if ((codePoint >= 0xD800) && (codePoint <= 0xDBFF)) {
				// 代理对：与下一个字符组合成完整码点
				if (i < len - 1) {
					// A high surrogate is joined with the following char to form its supplementary
					// code point; a high surrogate at the end of the string is skipped.
					int cc = (codePoint - 0xD800) * 0x400 + (source.charAt(i + 1) - 0xDC00) + 0x10000;
					if ((cc >= 0x1D000) && (cc <= 0x1F77F)) {
						return true;
					}
				}
			} else {
				if ((codePoint >= 0x2100) && (codePoint <= 0x27ff) && (codePoint != 0x263b)) {
					return true;
				}
				if ((codePoint >= 0x2B05) && (codePoint <= 0x2b07)) {
					return true;
				}
				if ((codePoint >= 0x2934) && (codePoint <= 0x2935)) {
					return true;
				}
				if ((codePoint >= 0x3297) && (codePoint <= 0x3299)) {
					return true;
				}
				if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
						|| codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b || codePoint == 0x2b50
						|| codePoint == 0x231a) {
					return true;
				}
				// 键帽组合符号
				if (len > 1 && i < len - 1 && source.charAt(i + 1) == 0x20e3) {
					return true;
				}
			}
		}
		return false;
	}

}
