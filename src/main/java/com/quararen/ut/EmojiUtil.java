package com.quararen.ut;

/**
 * emoji 判断
 */
public class EmojiUtil {

    private EmojiUtil() {
    }

    public static boolean containsEmoji(CharSequence source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 非 emoji 的字符：常规字符、BMP 中除代理对和符号区之外的字符
     */
    private static boolean isEmojiCharacter(char c) {
        boolean normal = (c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0x25FF))
                || ((c >= 0x2800) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD));
        return !normal;
    }
}
