// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper.Pinyin): Chinese text to upper-case pinyin
// without tones. pinyin4j reads each character; words of a dictionary given to init() are read as a whole.
package com.github.promeg.pinyinhelper;

import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
    private static Map<String, String[]> sWords = new HashMap<>();
    private static int sLongestWord;

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    public static void init(Config config) {
        sWords = config.words;
        sLongestWord = 0;
        for (String word : sWords.keySet()) {
            sLongestWord = Math.max(sLongestWord, word.length());
        }
    }

    /** The character's first reading, or the character itself if it is not Chinese. */
    public static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return String.valueOf(c);
    }

    /** Each character's pinyin (dictionary words as a whole), joined by the separator. */
    public static String toPinyin(String str, String separator) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            int length = Math.max(1, Math.min(sLongestWord, str.length() - i));
            while (length > 1 && !sWords.containsKey(str.substring(i, i + length))) {
                length--;
            }
            String[] readings = length > 1 ? sWords.get(str.substring(i, i + length))
                    : new String[]{toPinyin(str.charAt(i))};
            for (String reading : readings) {
                if (out.length() > 0) {
                    out.append(separator);
                }
                out.append(reading);
            }
            i += length;
        }
        return out.toString();
    }

    public static final class Config {

        private final Map<String, String[]> words = new HashMap<>();

        public Config with(CnCityDict dict) {
            words.putAll(dict.words());
            return this;
        }
    }
}
