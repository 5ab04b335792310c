package com.jalvazo.logistics.utils;

/**
 * Checks an 18-character mainland ID number: 17 digits, then a check character (a digit or X)
 * computed from them with the GB 11643 weights.
 */
public class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * With showTip, an invalid number also shows a toast saying so.
     */
    public static boolean validate_effective(String idCard, boolean showTip) {
        boolean valid = isValid(idCard.trim().toUpperCase());
        if (!valid && showTip) {
            ToastUtils.show("请输入正确的身份证号");
        }
        return valid;
    }

    private static boolean isValid(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
