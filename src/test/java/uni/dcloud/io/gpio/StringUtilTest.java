/*
 * Plain JUnit checks of StringUtil: version comparison, byte and hex conversions, Chinese numerals
 * for ints and BigDecimals, and detection of special characters and emoji.
 */
package uni.dcloud.io.gpio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigDecimal;

public class StringUtilTest {

    @Test
    public void contrastEditionIsTrueOnlyWhenOlder() {
        // Parts compare as numbers, not text, so 9 < 68 makes 1.1.9 older; equal versions give
        // false, and a missing part counts as smaller, so 1.1 is older than 1.1.5.
        assertTrue(StringUtil.contrastEdition("1.1.9", "1.1.68"));
        assertFalse(StringUtil.contrastEdition("1.2.0", "1.1.68"));
        assertFalse(StringUtil.contrastEdition("1.1.68", "1.1.68"));
        assertTrue(StringUtil.contrastEdition("1.1", "1.1.5"));
    }

    @Test
    public void bytesAndHex() {
        // Each byte becomes two upper-case hex digits, with -1 shown as FF.
        assertEquals("00FF0A7F", StringUtil.bytesToHexString(new byte[]{0, -1, 10, 127}));
        // The arguments are a start index and a length: two bytes from index 1.
        assertArrayEquals(new byte[]{2, 3}, StringUtil.subBytes(new byte[]{1, 2, 3, 4}, 1, 2));
        assertEquals("255", StringUtil.toD("ff", 16));
        assertEquals("16", StringUtil.toD("1F", 16));
        // "1f" is padded with zeros to eight bits, while "100" gives its nine bits without
        // padding.
        assertEquals("00011111", StringUtil.HToB("1f"));
        assertEquals("100000000", StringUtil.HToB("100"));
        // A single hex digit gives its value, so b is 11.
        assertEquals(11, StringUtil.formatting("b"));
    }

    @Test
    public void chineseNumerals() {
        // A run of zero digits collapses to one 零 (1005, 100001, 100000001), 万 and 亿 appear where
        // needed, and 一十 is kept rather than 十.
        assertEquals("一千二百三十四", StringUtil.int2chineseNum(1234));
        assertEquals("一千零五", StringUtil.int2chineseNum(1005));
        assertEquals("一十万零一", StringUtil.int2chineseNum(100001));
        assertEquals("一亿零一", StringUtil.int2chineseNum(100000001));
        assertEquals("负一十二", StringUtil.int2chineseNum(-12));
        assertEquals("零", StringUtil.int2chineseNum(0));
        // Fraction digits are read one by one after 点, the trailing zero of 123.120 is dropped, a
        // minus sign gives 负, and null gives 零.
        assertEquals("零点五", StringUtil.bigDecimal2chineseNum(new BigDecimal("0.5")));
        assertEquals("一百二十三点一二", StringUtil.bigDecimal2chineseNum(new BigDecimal("123.120")));
        assertEquals("负五点零五", StringUtil.bigDecimal2chineseNum(new BigDecimal("-5.05")));
        assertEquals("零", StringUtil.bigDecimal2chineseNum(null));
    }

    @Test
    public void specialCharactersAndEmoji() {
        // Punctuation, including the full-width ！, counts as special; letters, digits and
        // underscore don't.
        assertTrue(StringUtil.containsCharacter("a#b"));
        assertTrue(StringUtil.containsCharacter("你好！"));
        assertFalse(StringUtil.containsCharacter("abc_123"));
        // Surrogate-pair emoji, U+2600 and a keycap sequence count as emoji, while U+263B from the
        // same block does not, and neither does CJK text.
        assertTrue(StringUtil.containsEmoji("hi \uD83D\uDE00"));
        assertTrue(StringUtil.containsEmoji("\u2600"));
        assertTrue(StringUtil.containsEmoji("1\u20E3"));
        assertFalse(StringUtil.containsEmoji("\u263B"));
        assertFalse(StringUtil.containsEmoji("扫码 abc"));
    }
}
