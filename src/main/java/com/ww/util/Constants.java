package com.ww.util;

import com.ww.core.appouters.Decryptor;

public class Constants {

    public static final String PREF_FILE_NAME = Decryptor.decrypt("");
    public static final String KEY_B = Decryptor.decrypt("");
    public static final String KEY_C = Decryptor.decrypt("");
    public static final String KEY_D = Decryptor.decrypt("");
    public static final String KEY_E = Decryptor.decrypt("");
    public static final String KEY_F = Decryptor.decrypt("");
    public static final String KEY_G = Decryptor.decrypt("");
    public static final String KEY_H = Decryptor.decrypt("");

    public static boolean enableLogs = false;

}
