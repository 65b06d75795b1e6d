/*
 * Holds process-wide mutable ad state: an application context that AdSdkInitializer.initialize
 * sets, fixed default ids produced through Decryptor when the class loads, and unit ids that
 * AdUnitResolver reads.
 */
package com.ww.ads;

import android.content.Context;

import com.ww.core.appouters.Decryptor;

public class AdConstants {

    public static Context appContext = null;

    public static final String defaultUnitIdA = Decryptor.decrypt("");
    public static final String defaultUnitIdB = Decryptor.decrypt("");
    public static final String defaultUnitIdC = Decryptor.decrypt("");
    public static final String defaultUnitIdD = Decryptor.decrypt("");
    public static final String defaultUnitIdE = Decryptor.decrypt("");

    /**
     * These start as empty strings, and AdUnitResolver returns them as they are until other code
     * assigns them.
     */
    public static String unitIdGeneral = "";
    public static String unitIdBanner = "";
    public static String unitIdFbInterstitial = "";
    public static String unitIdFbNative = "";
    public static String unitIdMopubBanner = "";
    public static String unitIdMopubInterstitial = "";

    public static String unitIdNativeGroup = "";
    public static String unitIdVideoGroup = "";
    public static String unitIdRewardGroup = "";
    public static String unitIdOtherGroup = "";
    public static String unitIdFbGroup = "";
}
