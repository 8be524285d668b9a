/*
 * Tracks the state of one waterfall pass: the index where traversal starts, the last filled line
 * item, a history of CPMs recorded since the last accepted fill, and the line items requested on
 * the first run and from admob. Callers feed CPMs through setLastCpm. resetWaterfall then moves
 * the start index to an accepted line item and, when asked, makes its CPM parseable by falling
 * back through that history, records it as the last fill and clears the history. The first-run and
 * admob lookups read the requested collections, which callers fill through the references the
 * getters return.
 */
package com.mopub.waterstep.waterfall;

import androidx.annotation.NonNull;

import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.logging.WaterstepLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Waterfall {
    private LineItem lastFillLineItem;
    private String lastCpm = "0.0";
    /**
     * CPM strings in the order setLastCpm received them, emptied whenever resetWaterfall runs with
     * shouldUpdateStartIndex set.
     */
    private List<String> cpms = new ArrayList<>(0);
    private List<LineItem> firstRunRequestedLineItems;
    private int startIndex;
    private boolean isFirstScan;
    private boolean isFirstTraversal;
    private long traversalStartTime;
    private int lastAdmobAcceptedIndex = 0;
    /**
     * Insertion-ordered set, so the last element iterated is the line item added most recently;
     * adding one already present changes neither contents nor order.
     */
    private Set<LineItem> admobRequestedLineItems;

    public Waterfall(int startIndex) {
        this.admobRequestedLineItems = new LinkedHashSet<>();
        this.firstRunRequestedLineItems = new ArrayList<>();
        this.startIndex = startIndex;
        // A start index of -1 marks the first scan.
        this.isFirstScan = startIndex == -1;
        this.isFirstTraversal = true;
    }

    public long getTraversalStartTime() {
        return traversalStartTime;
    }

    public void setTraversalStartTime(long traversalStartTime) {
        this.traversalStartTime = traversalStartTime;
    }

    public LineItem getLastFillLineItem() {
        return lastFillLineItem;
    }

    public void setLastFillLineItem(LineItem lastFillLineItem) {
        this.lastFillLineItem = lastFillLineItem;
    }


    public boolean isFirstTraversal() {
        return isFirstTraversal;
    }

    public Set<LineItem> getAdmobRequestedLineItems() {
        return admobRequestedLineItems;
    }

    public List<LineItem> getFirstRunRequestedLineItems() {
        return firstRunRequestedLineItems;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isFirstScan() {
        return isFirstScan;
    }

    public int getLastAdmobAcceptedIndex() {
        return lastAdmobAcceptedIndex;
    }

    public void resetWaterfall(@NonNull LineItem waterfallAcceptedLineItem,
                               boolean shouldUpdateStartIndex) {
        //update startIndex to the accepted line item
        this.startIndex = waterfallAcceptedLineItem.getWaterfallIndex();
        // The start index and both flags change on every reset, even when shouldUpdateStartIndex
        // is false.
        this.isFirstTraversal = false;
        this.isFirstScan = false;

        if (shouldUpdateStartIndex) {
            try {
                Double.parseDouble(waterfallAcceptedLineItem.getCpm());
            } catch (NumberFormatException e) {
                WaterstepLogger.log(WaterstepLogger.LogEvent.FAILED_PARSE_DOUBLE,
                        waterfallAcceptedLineItem.getAdFormat(),
                        waterfallAcceptedLineItem.getCpm());

                // fall back to the most recent parseable cpm, or 1000.0 if none
                int i = 1;
                // Walks the history from newest to oldest. With cpms ["1.5", "abc"] and an
                // unparseable accepted CPM, i = 1 tries "abc" and fails, then i = 2 adopts "1.5".
                // Once i passes the history size, or on any other exception such as a null entry,
                // the CPM becomes "1000.0".
                while (true) {
                    try {
                        if (i > this.cpms.size()) {
                            waterfallAcceptedLineItem.setCpm("1000.0");
                            break;
                        }

                        String potentialCpm = this.cpms.get(this.cpms.size() - i);
                        Double.parseDouble(potentialCpm);
                        waterfallAcceptedLineItem.setCpm(potentialCpm);
                        break;
                    } catch (NumberFormatException ex) {
                        WaterstepLogger.log(WaterstepLogger.LogEvent.FAILED_PARSE_DOUBLE, waterfallAcceptedLineItem.getAdFormat(), this.lastCpm);
                        i += 1;
                    } catch (Exception ex) {
                        waterfallAcceptedLineItem.setCpm("1000.0");
                        break;
                    }
                }
            }

            // Cleared only after the fallback, which needs the history, so the next pass starts a
            // fresh history.
            cpms.clear();
            this.lastFillLineItem = waterfallAcceptedLineItem;

            // Only admob fills update lastAdmobAcceptedIndex, and it stores the network index
            // rather than the waterfall index.
            if (waterfallAcceptedLineItem.getNetwork().equals("admob")) {
                this.lastAdmobAcceptedIndex = waterfallAcceptedLineItem.getNetworkIndex();
            }
        }

    }

    /**
     * Requires at least one first-run request; an empty list makes get(-1) throw.
     */
    public int getLastFirstRunRequestedLineItemIndex() {
        LineItem lastRequestedLineItem =
                this.firstRunRequestedLineItems.get(this.firstRunRequestedLineItems.size() - 1);
        return lastRequestedLineItem.getWaterfallIndex();
    }

    public int getFirstRunRequestedAmountForNetwork(String network) {
        //count the requested line items of the network
        int networkCount = 0;
        for (LineItem l : this.firstRunRequestedLineItems) {
            if (l.getNetwork().equals(network)) {
                networkCount++;
            }
        }
        return networkCount;
    }


    /**
     * Returns the network index of the last matching first-run request. With no request for that
     * network, latestLineItem stays null and the call throws a NullPointerException.
     */
    public int getLastFirstRunRequestedLineItemIndexForNetwork(String network) {
        //find the last requested line item of the network
        LineItem latestLineItem = null;
        for (LineItem l : this.firstRunRequestedLineItems) {
            if (l.getNetwork().equals(network)) {
                latestLineItem = l;
            }
        }

        return latestLineItem.getNetworkIndex();

    }

    public boolean containsAdMobRequestedLineItem(LineItem lineItem) {
        if (admobRequestedLineItems.contains(lineItem)) {
            return true;
        }
        return false;
    }

    /**
     * Iterates to the end because a set has no direct access to its last element; an empty set
     * leaves lineItem null and the call throws.
     */
    public int getLastRequestedAdmobLineItemIndex() {
        Iterator<LineItem> itr = admobRequestedLineItems.iterator();
        LineItem lineItem = null;

        while(itr.hasNext()) {
            lineItem = itr.next();
        }
        return lineItem.getNetworkIndex();
    }

    public String getLastCpm() {
        return lastCpm;
    }

    /**
     * Appends to the history as well as replacing lastCpm, so each call adds one fallback
     * candidate for resetWaterfall.
     */
    public void setLastCpm(String lastCpm) {
        this.cpms.add(lastCpm);
        this.lastCpm = lastCpm;
    }

    public List<String> getCpms() {
        return cpms;
    }
}
