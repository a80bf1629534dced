package cn.elbedor.zzkit;

/**
 * 输入校验
 */
public final class ZZValidator {

    private ZZValidator() {
    }

    /**
     * True for null or "". Blank text is not empty: callers trim first where that matters.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
