/*
 * Plain JUnit tests, with no Android runtime, of SlotTable, which builds the ad slot records for a
 * template number; AdUnitResolver, which maps a record to an ad unit id; and CodeFilter's allowed
 * codes.
 */
package com.ww.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ww.g.slot.CacheRecord;

import org.junit.Test;

import java.util.List;

/** Ad slots, ad unit ids and allowed codes. */
public class AdSlotsTest {

    @Test
    public void slotsOfATemplate() {
        // Template 8 gives two records, the first with flag 11 and the second with flag 2 and kind
        // 8.
        List<CacheRecord> slots = SlotTable.buildSlots(8);
        assertEquals(2, slots.size());
        assertEquals(11, slots.get(0).flag);
        assertEquals(2, slots.get(1).flag);
        assertEquals(8, slots.get(1).kind);

        assertEquals(11, SlotTable.buildSlots(48).get(0).flag);
        assertEquals(0, SlotTable.buildSlots(3).get(0).flag);
        assertEquals(2, SlotTable.buildSlots(29).size());
        // Each call builds a new list, so a caller may change its list without touching another's.
        assertNotSame(SlotTable.buildSlots(29), SlotTable.buildSlots(29));
        // An unknown template gives an empty list, not null.
        assertTrue(SlotTable.buildSlots(99).isEmpty());
    }

    @Test
    public void adUnitIdByFlagAndKind() {
        // These ids are static fields in AdConstants and stay set for the rest of the JVM.
        AdConstants.unitIdMopubInterstitial = "mopub-interstitial";
        AdConstants.unitIdOtherGroup = "other-group";

        assertEquals("mopub-interstitial", AdUnitResolver.resolveAdUnitId(new CacheRecord(8, 11, 4)));
        assertEquals("YOUR_PLACEMENT_ID_2", AdUnitResolver.resolveAdUnitId(new CacheRecord(8, 2, 4)));
        assertEquals("other-group", AdUnitResolver.resolveAdUnitId(new CacheRecord(48, 15, 1)));
        // An empty string and null are distinct results here, and callers must treat them apart.
        assertEquals("", AdUnitResolver.resolveAdUnitId(new CacheRecord(7, 14, 1)));
        assertNull(AdUnitResolver.resolveAdUnitId(new CacheRecord(3, 0, 1)));
        assertNull(AdUnitResolver.resolveAdUnitId(new CacheRecord(8, 5, 1)));
        assertNull(AdUnitResolver.resolveAdUnitId(new CacheRecord(99, 11, 1)));
        assertNull(AdUnitResolver.resolveAdUnitId(new CacheRecord(48, 2, 1)));
    }

    @Test
    public void allowedCodes() {
        // Codes 28 and 32 pass and 30 does not, so allowed codes are not a plain range.
        assertTrue(CodeFilter.isAllowedCode(28));
        assertTrue(CodeFilter.isAllowedCode(32));
        assertFalse(CodeFilter.isAllowedCode(30));
    }
}
