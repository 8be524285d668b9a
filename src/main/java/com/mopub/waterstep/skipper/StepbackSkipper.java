/*
 * Decides for a line item whether the waterfall should step back. It compares the CPM of the
 * waterfall's last filled line item with the ad format's stepdown threshold. Only when that CPM is
 * below the threshold does it check whether the item sits more than the format's stepback distance
 * above the waterfall's start index.
 */
package com.mopub.waterstep.skipper;

import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.logging.WaterstepLogger;
import com.mopub.waterstep.waterfall.Waterfall;

public class StepbackSkipper extends SkipperWithWaterfall implements Skipper {

    public StepbackSkipper(Waterfall waterfall) {
        super(waterfall);
    }

    @Override
    public Verdict getVerdict(LineItem lineItem) {
        // Stays 1000.0 when there is no last fill or its CPM cannot be parsed, because any
        // exception is swallowed; that keeps it at or above any threshold up to 1000, so no
        // stepback happens.
        double lastCPM = 1000.0;

        try {
            lastCPM = Double.parseDouble(waterfall.getLastFillLineItem().getCpm());
        } catch (Exception e) {
        }

        // Default used when the configured stepdown value for the ad format is not a number.
        double admobStepdownCpmThreshold = 3.00;

        try {
            admobStepdownCpmThreshold = Double.parseDouble(WaterstepConfig.getAdFormatAdmobStepdown(lineItem.getAdFormat()));
        } catch (NumberFormatException e) {
        }

        boolean belowStepdown = false;
        if (lastCPM >= admobStepdownCpmThreshold) {
            belowStepdown = false;
            WaterstepLogger.log(WaterstepLogger.LogEvent.LINE_ITEM_CPM_ABOVE_THRESHOLD, lineItem.getAdFormat(), admobStepdownCpmThreshold, lastCPM);
        } else {
            belowStepdown = true;
            WaterstepLogger.log(WaterstepLogger.LogEvent.LINE_ITEM_CPM_UNDER_THRESHOLD, lineItem.getAdFormat(), admobStepdownCpmThreshold, lastCPM);
        }

        // the stepback config is only consulted once the last fill is below the stepdown threshold
        boolean aboveStepback = belowStepdown && (waterfall.getStartIndex() - WaterstepConfig.getAdFormatStepback(lineItem.getAdFormat()) > lineItem.getWaterfallIndex());

        // Example: start index 10, stepback 2 and item index 7 give 10 - 2 = 8 > 7, so with a
        // below-threshold last fill the STEPBACK verdict is returned; an item at index 8 would not
        // qualify.
        if (belowStepdown && aboveStepback) {
            return new Verdict(true, true, VerdictExplanation.STEPBACK);
        }

        return new Verdict(true, false);

    }
}
