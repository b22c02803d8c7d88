package fr.welsatec.reputation.utils;

public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Positive numbers get a plus sign, e.g. "+5" and "-3".
     */
    public static String signed(int value) {
        return value > 0 ? "+" + value : String.valueOf(value);
    }

    public static String limit(String text, int length) {
        return text.length() > length ? text.substring(0, length) : text;
    }
}
