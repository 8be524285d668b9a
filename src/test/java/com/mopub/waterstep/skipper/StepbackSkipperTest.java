package com.mopub.waterstep.skipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mopub.common.AdFormat;
import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.VerdictExplanation;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.waterfall.Waterfall;

import org.junit.Test;

public class StepbackSkipperTest {

    private static Verdict verdict(String stepdown, String lastFillCpm, int index) {
        WaterstepConfig.setInterstitialAdmobStepdown(stepdown);
        WaterstepConfig.setInterstitialStepback(3);
        Waterfall waterfall = new Waterfall(-1);
        waterfall.resetWaterfall(new LineItem(10, 2, "admob", AdFormat.INTERSTITIAL, lastFillCpm), true);
        return new StepbackSkipper(waterfall).getVerdict(new LineItem(index, 0, "admob", AdFormat.INTERSTITIAL, "5.0"));
    }

    @Test
    public void stepsBackOnlyForItemsMoreThanStepbackAboveStartWhenLastFillIsUnderStepdown() {
        Verdict stepback = verdict("2.00", "1.50", 6);
        assertTrue(stepback.isDecided());
        assertTrue(stepback.isSkip());
        assertEquals(VerdictExplanation.STEPBACK, stepback.getExplanation());

        Verdict near = verdict("2.00", "1.50", 7);
        assertTrue(near.isDecided());
        assertFalse(near.isSkip());
        assertNull(near.getExplanation());
    }

    @Test
    public void noStepbackAtExactlyTheStepdownNorWithoutALastFill() {
        assertFalse(verdict("2.00", "2.00", 0).isSkip());

        WaterstepConfig.setInterstitialAdmobStepdown("2.00");
        Verdict noFill = new StepbackSkipper(new Waterfall(10))
                .getVerdict(new LineItem(0, 0, "admob", AdFormat.INTERSTITIAL, "5.0"));
        assertFalse(noFill.isSkip());
    }

    @Test
    public void stepdownThatIsNotANumberFallsBackToThree() {
        assertTrue(verdict("not a number", "2.99", 0).isSkip());
        assertFalse(verdict("not a number", "3.00", 0).isSkip());
    }
}
