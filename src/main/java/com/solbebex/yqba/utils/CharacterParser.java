package com.solbebex.yqba.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 * Turns Chinese text into lower-case pinyin without tones, e.g. "上海" gives "shanghai". Characters
 * that are not Chinese are kept as they are.
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	private HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 取得一段文字的拼音
	 * pinyin4j reads known words as a whole, so "重庆" gives "chongqing" and "厦门" gives "xiamen";
	 * other characters with several readings give their first one.
	 */
	public String getSelling(String chinese) {
		try {
			return PinyinHelper.toHanYuPinyinString(chinese, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			return chinese;
		}
	}
}
