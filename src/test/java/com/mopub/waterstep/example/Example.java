package com.mopub.waterstep.example;

import android.app.Application;

import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.integrations.chartboost.TracebackChartboost;
import com.dralatec.traceback.integrations.facebook.TracebackFacebook;
import com.mopub.common.AdFormat;
import com.mopub.waterstep.UtilsKt;
import com.mopub.waterstep.Verdict;
import com.mopub.waterstep.WaterstepConfig;
import com.mopub.waterstep.lineitem.AdLoadForUnity;
import com.mopub.waterstep.lineitem.LineItem;
import com.mopub.waterstep.lineitem.LineItemForUnity;
import com.mopub.waterstep.skipper.StepbackSkipper;
import com.mopub.waterstep.waterfall.Waterfall;

/**
 * Does the hosting program's part: configures a format, runs a waterfall through a reset and the
 * stepback skipper, writes the game-engine messages and creates both connectors.
 */
public class Example {

    public static void main(String[] args) {
        WaterstepConfig.setRewardedVideoAdmobStepdown("2.50");
        WaterstepConfig.setRewardedVideoStepback(2);
        System.out.println("rewarded video stepdown " + WaterstepConfig.getAdFormatAdmobStepdown(AdFormat.REWARDED_VIDEO)
                + ", stepback " + WaterstepConfig.getAdFormatStepback(AdFormat.REWARDED_VIDEO));

        Waterfall waterfall = new Waterfall(-1);
        waterfall.setLastCpm("4.10");
        waterfall.setLastCpm("1.80");
        waterfall.setLastCpm("n/a");
        LineItem accepted = new LineItem(6, 3, "admob", AdFormat.REWARDED_VIDEO, "unknown");
        waterfall.resetWaterfall(accepted, true);
        System.out.println("accepted CPM " + accepted.getCpm() + ", start index " + waterfall.getStartIndex()
                + ", last admob accepted index " + waterfall.getLastAdmobAcceptedIndex());

        StepbackSkipper skipper = new StepbackSkipper(waterfall);
        for (int index : new int[] {2, 3, 4, 5, 8}) {
            Verdict verdict = skipper.getVerdict(new LineItem(index, 0, "admob", AdFormat.REWARDED_VIDEO, "3.00"));
            System.out.println("line item " + index + ": decided " + verdict.isDecided() + ", skip " + verdict.isSkip()
                    + ", explanation " + verdict.getExplanation());
        }

        for (String adapter : new String[] {"GooglePlayServicesRewardedVideo", "InneractiveFyberBanner", "MyCustomEvent"}) {
            System.out.println(adapter + " -> " + UtilsKt.resolveNetworkName(adapter));
        }
        System.out.println(UtilsKt.convertLineItemForUnityToJsonString(
                new LineItemForUnity("rewarded", true, 6, 9, false, "admob", "admob_rv_6", "1.80", "4.10", 350L)));
        System.out.println(UtilsKt.convertAdLoadForUnityToJsonString(
                new AdLoadForUnity("rewarded", true, 6, 9, false, "admob", "admob_rv_6", "1.80", "4.10", 350L, 1200L)));
        System.out.println(UtilsKt.convertUnityMessageToJsonString("line_item_loaded", "admob_rv_6"));

        Application application = new Application();
        IAgent agent = new IAgent() {
        };
        new TracebackFacebook(application, agent);
        new TracebackChartboost(application, agent);
        System.out.println("TracebackFacebook " + TracebackFacebook.CONNECTOR_VERSION + ", SDK "
                + TracebackFacebook.SDK_MIN_SUPPORTED_VERSION + " to " + TracebackFacebook.SDK_MAX_SUPPORTED_VERSION);
        System.out.println("TracebackChartboost " + TracebackChartboost.CONNECTOR_VERSION + ", SDK "
                + TracebackChartboost.SDK_MIN_SUPPORTED_VERSION + " to " + TracebackChartboost.SDK_MAX_SUPPORTED_VERSION);
    }
}
