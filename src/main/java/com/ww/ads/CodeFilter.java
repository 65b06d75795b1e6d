/*
 * Reports whether a code is 28, 29, 31 or 32; the list is filled on the first call and reused
 * afterwards.
 */
package com.ww.ads;

import java.util.ArrayList;

public class CodeFilter {

    private final static ArrayList<Integer> allowedCodes = new ArrayList<>();

    public static boolean isAllowedCode(int code) {
        if (allowedCodes.size() == 0) {
            allowedCodes.add(28);
            allowedCodes.add(29);
            allowedCodes.add(31);
            allowedCodes.add(32);
        }
        return allowedCodes.contains(code);
    }
}
