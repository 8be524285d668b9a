/*
 * Turns the key/value parameters of a publisher's DNS TXT record into a UTC timestamp plus a flag
 * telling whether the publisher has a configuration. build returns null unless the "timestamp"
 * value matches the fixed pattern.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class DnsRecord {

    private static final SimpleDateFormat TIMESTAMP_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Milliseconds since the epoch, with the text read as UTC.
     */
    final long timestampMillis;
    final boolean hasConfigForPublisher;

    private DnsRecord(long timestampMillis, boolean hasConfigForPublisher) {
        this.timestampMillis = timestampMillis;
        this.hasConfigForPublisher = hasConfigForPublisher;
    }

    @Nullable
    static DnsRecord build(@NonNull Map<String, String> params) {
        final Long timestampMillis = parseTimestamp(params.get("timestamp"));
        if (timestampMillis == null) {
            return null;
        }
        // Only the key's presence counts. A bare "noconf", which the TXT parser stores with a null
        // value, still marks the publisher as having no configuration.
        final boolean hasConfigForPublisher = !params.containsKey("noconf");
        return new DnsRecord(timestampMillis, hasConfigForPublisher);
    }

    @Nullable
    private static Long parseTimestamp(@Nullable String string) {
        // A missing or empty value gives null just as an unparseable one does, so callers cannot
        // tell these cases apart.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            // The format's literal 'Z' is not treated as a time zone; the format's own zone is UTC.
            // The shared SimpleDateFormat is not thread-safe.
            return TIMESTAMP_FORMAT.parse(string).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
