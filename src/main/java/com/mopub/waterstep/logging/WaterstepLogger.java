package com.mopub.waterstep.logging;

import com.mopub.common.AdFormat;

import java.util.logging.Logger;

/**
 * Writes one line per event, with the ad format and the event's values, through java.util.logging.
 */
public final class WaterstepLogger {
    private static final Logger LOGGER = Logger.getLogger("waterstep");

    public enum LogEvent {
        LINE_ITEM_CPM_ABOVE_THRESHOLD("last fill CPM %2$s is at or above the stepdown threshold %1$s"),
        LINE_ITEM_CPM_UNDER_THRESHOLD("last fill CPM %2$s is under the stepdown threshold %1$s"),
        FAILED_PARSE_DOUBLE("CPM %s is not a number");

        private final String message;

        LogEvent(String message) {
            this.message = message;
        }
    }

    private WaterstepLogger() {
    }

    public static void log(LogEvent event, AdFormat adFormat, Object... values) {
        LOGGER.info(event + " [" + adFormat + "]: " + String.format(event.message, values));
    }
}
