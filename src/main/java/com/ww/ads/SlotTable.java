/*
 * Builds the list of CacheRecord entries for a template id, where each group of ids adds one or
 * two fixed records through addIfPresent.
 */
package com.ww.ads;

import com.ww.g.slot.CacheRecord;
import java.util.ArrayList;

public class SlotTable {

    /**
     * Returns a new list each call; an id with no matching case, such as 99, gets an empty list,
     * not null.
     */
    public static ArrayList<CacheRecord> buildSlots(int tplId) {
        ArrayList<CacheRecord> slots = new ArrayList<>();

        switch (tplId) {
            case 50:
            case 48:
            case 46:
            case 12:
            case 11:
            case 10:
            case 23:
            case 4:
                addIfPresent(slots,
                        new CacheRecord(tplId, 11, 1));
                break;

            // These ids get two records in insertion order: the one with second argument 11 first,
            // then the one with 2.
            case 8:
            case 7:
            case 49:
            case 51:
                addIfPresent(slots,
                        new CacheRecord(tplId, 11, 4));
                addIfPresent(slots,
                        new CacheRecord(tplId, 2, 4));
                break;

            case 47:
            case 27:
            case 26:
            case 25:
            case 24:
                addIfPresent(slots,
                        new CacheRecord(tplId, 11, 4));
                break;

            // Unlike the group above, the two records here carry different third arguments, 2 and
            // 3.
            case 32:
            case 31:
            case 29:
            case 28:
                addIfPresent(slots,
                        new CacheRecord(tplId, 11, 2));
                addIfPresent(slots,
                        new CacheRecord(tplId, 2, 3));
                break;

            case 3:
                addIfPresent(slots,
                        new CacheRecord(tplId, 0, 1));
                break;
            default:
                break;
        }

        return slots;
    }

    /**
     * Appends slot unless the list is null, in which case the record is dropped without error.
     */
    private static void addIfPresent(ArrayList<CacheRecord> slots, CacheRecord slot) {
        if (slots != null) {
            slots.add(slot);
        }
    }
}
