package com.mopub.waterstep.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.lineitem.LineItem;

import org.junit.Test;

import java.util.Arrays;

public class WaterfallTest {

    private static LineItem item(int index, int networkIndex, String network, String cpm) {
        return new LineItem(index, networkIndex, network, AdFormat.BANNER, cpm);
    }

    @Test
    public void resetRepairsCpmFromNewestParseableHistoryAndKeepsAdmobIndex() {
        Waterfall waterfall = new Waterfall(-1);
        assertTrue(waterfall.isFirstScan());
        waterfall.setLastCpm("0.8");
        waterfall.setLastCpm("1.2");
        waterfall.setLastCpm("x");
        LineItem accepted = item(4, 7, "admob", "not a cpm");

        waterfall.resetWaterfall(accepted, true);

        assertEquals("1.2", accepted.getCpm());
        assertTrue(waterfall.getCpms().isEmpty());
        assertSame(accepted, waterfall.getLastFillLineItem());
        assertEquals(7, waterfall.getLastAdmobAcceptedIndex());
        assertEquals(4, waterfall.getStartIndex());
        assertFalse(waterfall.isFirstScan());
        assertFalse(waterfall.isFirstTraversal());
    }

    @Test
    public void resetWithoutParseableHistoryGivesThousandAndOtherNetworksKeepAdmobIndex() {
        Waterfall waterfall = new Waterfall(3);
        waterfall.setLastCpm("y");
        LineItem accepted = item(5, 2, "facebook", "");

        waterfall.resetWaterfall(accepted, true);

        assertEquals("1000.0", accepted.getCpm());
        assertEquals(0, waterfall.getLastAdmobAcceptedIndex());
    }

    @Test
    public void resetWithoutUpdateOnlyMovesStartIndexAndFlags() {
        Waterfall waterfall = new Waterfall(-1);
        waterfall.setLastCpm("1.5");
        LineItem accepted = item(6, 9, "admob", "bad");

        waterfall.resetWaterfall(accepted, false);

        assertEquals(6, waterfall.getStartIndex());
        assertFalse(waterfall.isFirstScan());
        assertFalse(waterfall.isFirstTraversal());
        assertEquals("bad", accepted.getCpm());
        assertEquals(Arrays.asList("1.5"), waterfall.getCpms());
        assertNull(waterfall.getLastFillLineItem());
        assertEquals(0, waterfall.getLastAdmobAcceptedIndex());
    }

    @Test
    public void firstRunAndAdmobRequestQueries() {
        Waterfall waterfall = new Waterfall(0);
        waterfall.getFirstRunRequestedLineItems().addAll(Arrays.asList(
                item(1, 0, "admob", "9"), item(2, 0, "facebook", "8"), item(3, 1, "admob", "7"),
                item(4, 1, "facebook", "6")));
        assertEquals(4, waterfall.getLastFirstRunRequestedLineItemIndex());
        assertEquals(2, waterfall.getFirstRunRequestedAmountForNetwork("admob"));
        assertEquals(0, waterfall.getFirstRunRequestedAmountForNetwork("vungle"));
        assertEquals(1, waterfall.getLastFirstRunRequestedLineItemIndexForNetwork("admob"));

        LineItem first = item(1, 5, "admob", "9");
        LineItem second = item(2, 3, "admob", "8");
        waterfall.getAdmobRequestedLineItems().add(first);
        waterfall.getAdmobRequestedLineItems().add(second);
        assertTrue(waterfall.containsAdMobRequestedLineItem(first));
        assertFalse(waterfall.containsAdMobRequestedLineItem(item(1, 5, "admob", "9")));
        assertEquals(3, waterfall.getLastRequestedAdmobLineItemIndex());
    }
}
