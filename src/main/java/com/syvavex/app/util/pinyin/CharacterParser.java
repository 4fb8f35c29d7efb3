/*
 * Converts Chinese characters to toneless lowercase pinyin, either as whole syllables or as their
 * first letters, and passes every other character through unchanged. One shared pinyin4j output
 * format is used for all of it. Both public methods walk the text one char at a time through the
 * same private lookup. For a character with several readings, that lookup takes the first.
 */
package com.syvavex.app.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Pinyin of Chinese text (other characters are kept), through pinyin4j. */
public class CharacterParser {
    private static final CharacterParser sInstance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /**
     * The format is fixed once here: lowercase, no tone marks, and ü written as "v", so 绿 comes
     * out as "lv".
     */
    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /** Full pinyin, e.g. "陆金所" gives "lujinsuo". */
    public String getSelling(String text) {
        StringBuilder sb = new StringBuilder();
        // toCharArray requires a non-null text; a null argument throws NullPointerException.
        for (char c : text.toCharArray()) {
            String p = pinyin(c);
            sb.append(p != null ? p : String.valueOf(c));
        }
        return sb.toString();
    }

    /** The initial of each character's pinyin, e.g. "陆金所" gives "ljs". */
    public String getStartSelling(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String p = pinyin(c);
            // Both branches are chars, so exactly one char is appended per input char and the
            // result has the same length as the input.
            sb.append(p != null ? p.charAt(0) : c);
        }
        return sb.toString();
    }

    /**
     * Synchronized, so calls through the shared singleton reach pinyin4j one at a time.
     */
    private synchronized String pinyin(char c) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j gives null for characters that are not Chinese, and the null returned here
            // makes callers keep the character itself.
            return all != null && all.length > 0 ? all[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
