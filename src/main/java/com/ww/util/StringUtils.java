package com.ww.util;

import com.ww.core.appouters.Decryptor;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.equals("") || str.equals(Decryptor.decrypt(""));
    }

    public static String getSessionKey() {
        return Utils.getUniqueKey();
    }

    public static String getDefaultPrefix() {
        return Decryptor.decrypt("");
    }
}
