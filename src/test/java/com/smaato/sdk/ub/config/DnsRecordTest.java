package com.smaato.sdk.ub.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.time.Instant;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DnsRecordTest {

    private static TimeZone defaultZone;

    @BeforeClass
    public static void useDefaultZoneOtherThanUtc() {
        defaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
    }

    @AfterClass
    public static void restoreDefaultZone() {
        TimeZone.setDefault(defaultZone);
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Test
    public void validTimestampGivesRecordReadInUtc() {
        DnsRecord record = DnsRecord.build(params("timestamp", "2020-03-04T05:06:07.089Z"));

        assertEquals(Instant.parse("2020-03-04T05:06:07.089Z").toEpochMilli(), record.timestampMillis);
        assertTrue(record.hasConfigForPublisher);
    }

    @Test
    public void noconfKeyWithOrWithoutValueMeansNoConfig() {
        assertFalse(DnsRecord.build(params("timestamp", "2020-03-04T05:06:07.089Z", "noconf", null)).hasConfigForPublisher);
        assertFalse(DnsRecord.build(params("timestamp", "2020-03-04T05:06:07.089Z", "noconf", "1")).hasConfigForPublisher);
    }

    @Test
    public void missingEmptyOrUnparseableTimestampGivesNull() {
        assertNull(DnsRecord.build(Collections.singletonMap("noconf", "1")));
        assertNull(DnsRecord.build(params("timestamp", "")));
        assertNull(DnsRecord.build(params("timestamp", "yesterday")));
    }
}
