package com.dordevio.android.fshop_b2b.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音工具类：names sort and group by their pinyin.
 */
public class PinYinUtils {

    /**
     * The pinyin of each Chinese character in upper case, without tones; other characters (letters,
     * digits, "#") are kept. The first letter is upper case, e.g. "顺丰" gives "SHUNFENG", "#其他"
     * gives "#QITA" and "dhl" gives "Dhl".
     */
    public static String getPinYin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (char c : name.trim().toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                MsgUtil.LogException(e);
            }
            if (readings != null && readings.length > 0) {
                pinyin.append(readings[0]);
            } else {
                pinyin.append(c);
            }
        }
        if (pinyin.length() > 0) {
            pinyin.setCharAt(0, Character.toUpperCase(pinyin.charAt(0)));
        }
        return pinyin.toString();
    }
}
