/*
 * Maps a CacheRecord to an ad unit id in two steps: the record's flag picks a network-specific
 * resolver, and that resolver switches on the record's kind to choose an id. Most ids are read
 * from AdConstants fields at call time, so results change if those fields are reassigned; the
 * Facebook resolver returns fixed placement strings instead. Any flag or kind without a case
 * yields null.
 */
package com.ww.ads;

import com.ww.g.slot.CacheRecord;

public class AdUnitResolver {

    public static String resolveAdUnitId(CacheRecord cacheRecord) {
        String adUnitId = null;
        // Only flags 0, 2, 11, 14 and 15 are handled; for example, flag 11 with kind 3 returns
        // AdConstants.unitIdBanner, while flag 5 returns null.
        switch (cacheRecord.flag) {
            case 0:
                adUnitId = resolveDefaultId(cacheRecord);
                break;
            case 2:
                adUnitId = resolveFacebookPlacementId(cacheRecord);
                break;
            case 11:
                adUnitId = resolveMopubUnitId(cacheRecord);
                break;
            case 15:
                adUnitId = resolveGroupUnitId(cacheRecord);
                break;
            case 14:
                adUnitId = resolveEmptyId(cacheRecord);
                break;
        }
        return adUnitId;
    }

    private static String resolveGroupUnitId(CacheRecord record) {
        String adUnitId = null;
        // Kinds are grouped by shared group id, for example kind 46 falls in the video group and
        // kind 47 in the native group; kinds outside all lists return null.
        switch (record.kind) {
            case 7:
            case 8:
            case 49:
            case 51:
                adUnitId = AdConstants.unitIdRewardGroup;
                break;
            case 10:
            case 11:
            case 12:
            case 23:
            case 3:
            case 4:
            case 46:
                adUnitId = AdConstants.unitIdVideoGroup;
                break;
            case 28:
            case 29:
            case 31:
            case 32:
                adUnitId = AdConstants.unitIdFbGroup;
                break;
            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                adUnitId = AdConstants.unitIdNativeGroup;
                break;
            case 48:
            case 50:
                adUnitId = AdConstants.unitIdOtherGroup;
                break;
        }
        return adUnitId;
    }

    private static String resolveDefaultId(CacheRecord record) {
        // Flag 0 resolves to null whatever the kind.
        return null;
    }

    private static String resolveFacebookPlacementId(CacheRecord record) {
        String placementId = null;
        // Only kinds 7, 8, 28, 29, 31 and 32 get placement strings, and kinds 29, 31 and 32 share
        // one.
        switch (record.kind) {
            case 28:
                placementId = "YOUR_PLACEMENT_ID_3";
                break;
            case 29:
            case 31:
            case 32:
                placementId = "YOUR_PLACEMENT_ID_4";
                break;
            case 8:
                placementId = "YOUR_PLACEMENT_ID_2";
                break;
            case 7:
                placementId = "YOUR_PLACEMENT_ID_1";
                break;
        }
        return placementId;
    }

    private static String resolveMopubUnitId(CacheRecord record) {
        String unitId = null;
        // Unlike the group resolver, this maps kinds 49 and 51 to unitIdFbNative and kinds 48 and
        // 50 to unitIdGeneral.
        switch (record.kind) {
            case 3:
            case 4:
                unitId = AdConstants.unitIdBanner;
                break;
            case 10:
            case 12:
            case 23:
            case 46:
            case 11:
            case 48:
            case 50:
                unitId = AdConstants.unitIdGeneral;
                break;
            case 28:
            case 29:
            case 31:
            case 32:
                unitId = AdConstants.unitIdFbInterstitial;
                break;
            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
            case 49:
            case 51:
                unitId = AdConstants.unitIdFbNative;
                break;
            case 8:
                unitId = AdConstants.unitIdMopubInterstitial;
                break;
            case 7:
                unitId = AdConstants.unitIdMopubBanner;
                break;
        }
        return unitId;
    }

    private static String resolveEmptyId(CacheRecord record) {
        String adUnitId = null;
        // Both branches return an empty string, so a listed kind yields "" while an unlisted kind
        // yields null, and callers can tell the two apart.
        switch (record.kind) {
            case 10:
            case 3:
            case 46:
            case 4:
            case 12:
            case 23:
            case 11:
            case 48:
            case 50:
            case 28:
            case 29:
            case 31:
            case 32:
                adUnitId = "";
                break;
            case 7:
            case 8:
            case 47:
            case 49:
            case 51:
            case 24:
            case 25:
            case 26:
            case 27:
                adUnitId = "";
                break;
        }
        return adUnitId;
    }
}
