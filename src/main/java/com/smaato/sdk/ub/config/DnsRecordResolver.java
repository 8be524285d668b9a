/*
 * Looks up the TXT records at "<userId>.<DNS_URL>" and flattens their "key=value&key=value" texts
 * into one map. Both an empty id and a DnsException give an empty immutable map, and the exception
 * is logged. Otherwise each answer is parsed by parseTxtRecord and merged into a single mutable
 * HashMap.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.ub.BuildConfig;
import com.smaato.sdk.ub.config.dns.DnsException;
import com.smaato.sdk.ub.config.dns.DnsResolver;
import com.smaato.sdk.ub.config.dns.ResolverResult;
import com.smaato.sdk.ub.config.dns.TXT;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class DnsRecordResolver {

    // DNS name of the TXT record: "<publisherId>.<DNS_URL>"
    private static final String URL_FORMATTER = "%s." + BuildConfig.DNS_URL;

    @NonNull
    private final Logger logger;

    @NonNull
    private final DnsResolver dnsResolver;

    DnsRecordResolver(@NonNull Logger logger, @NonNull DnsResolver dnsResolver) {
        this.logger = Objects.requireNonNull(logger);
        this.dnsResolver = Objects.requireNonNull(dnsResolver);
    }

    @NonNull
    final Map<String, String> resolve(@NonNull String userId) {
        if (TextUtils.isEmpty(userId)) {
            return Collections.emptyMap();
        }

        final ResolverResult result;
        try {
            result = dnsResolver.resolve(String.format(URL_FORMATTER, userId), TXT.class);
        } catch (DnsException e) {
            logger.error(LogDomain.UNIFIED_BIDDING, e, "Failed to perform a query of DNS record");
            return Collections.emptyMap();
        }

        // Answers are merged in the order the resolver returns them, so a key that appears in
        // several TXT strings keeps the value from the last one.
        return Iterables.reduce(result.getAnswers(), new HashMap<>(),
                (txt, parameters) -> {
                    parameters.putAll(parseTxtRecord(txt.getText()));
                    return parameters;
                });
    }

    @NonNull
    private static Map<String, String> parseTxtRecord(@Nullable String string) {
        // A null or empty TXT text adds nothing to the merged map.
        if (TextUtils.isEmpty(string)) {
            return Collections.emptyMap();
        }
        final Map<String, String> parameters = new HashMap<>();
        // For example, "a=1&noconf&k=" becomes {a=1, noconf=null, k=null}. A pair such as "=v" has
        // idx 0, so the whole pair is stored as the key with a null value.
        for (final String pair : string.split("&")) {
            final int idx = pair.indexOf("=");
            parameters.put(idx > 0 ? pair.substring(0, idx) : pair,
                    idx > 0 && pair.length() > idx + 1 ? pair.substring(idx + 1) : null);
        }
        return parameters;
    }
}
