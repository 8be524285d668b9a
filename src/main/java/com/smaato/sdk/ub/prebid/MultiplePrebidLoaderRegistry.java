/*
 * Limits how many prebid loads may be in flight at once for each ad type key, using the caching
 * capacity from the core configuration. loadPrebid takes a fresh loader from the supplier and
 * records it under the request's key. It removes the loader when its listener fires, so the slot
 * is freed before the caller hears the result. remainingCapacity reports the slots left for a key
 * from the same shared map.
 */
package com.smaato.sdk.ub.prebid;

import com.smaato.sdk.core.config.ConfigurationRepository;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.ub.config.Configuration;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class MultiplePrebidLoaderRegistry implements PrebidLoaderRegistry {

    /**
     * Keyed by the ad type strategy's unique key; each set holds the loaders whose result has not
     * yet arrived.
     */
    private final Map<String, Set<PrebidLoader>> prebidLoaders;
    private final Supplier<PrebidLoader> prebidLoaderSupplier;
    private final ConfigurationRepository configurationRepository;
    private final Logger logger;

    MultiplePrebidLoaderRegistry(Logger logger,
                                 Supplier<PrebidLoader> prebidLoaderSupplier,
                                 ConfigurationRepository configurationRepository) {
        this.prebidLoaderSupplier = prebidLoaderSupplier;
        this.configurationRepository = configurationRepository;
        this.logger = logger;
        prebidLoaders = new ConcurrentHashMap<>();
    }

    @Override
    public final void loadPrebid(PrebidRequest prebidRequest, Configuration configuration, PrebidLoader.Listener listener) {
        String uniqueKey = prebidRequest.adTypeStrategy.getUniqueKey();
        Set<PrebidLoader> prebidLoaders = this.prebidLoaders.get(uniqueKey);
        if (prebidLoaders == null) {
            prebidLoaders = new HashSet<>();
            this.prebidLoaders.put(uniqueKey, prebidLoaders);
        }

        // Capacity is read on every call, so a changed configuration value applies to the next
        // request. For example, with capacity 2 and two loads pending, a third is rejected with
        // CACHE_LIMIT_REACHED and no loader is created.
        final int cachingCapacity = configurationRepository.get().cachingCapacity;
        if (prebidLoaders.size() >= cachingCapacity) {
            logger.debug(LogDomain.CORE, String.format("Unable to put additional Ad to cache. The capacity of %s entries is exceeded for the adSpaceId: %s", cachingCapacity, prebidRequest.adSpaceId));
            listener.onResult(Either.right(new PrebidError(prebidRequest, PrebidLoader.Error.CACHE_LIMIT_REACHED)));
            return;
        }

        PrebidLoader prebidLoader = prebidLoaderSupplier.get();
        Set<PrebidLoader> finalPrebidLoaders = prebidLoaders;
        finalPrebidLoaders.add(prebidLoader);

        prebidLoader.loadPrebid(prebidRequest, configuration, either -> {
            // Removing before notifying lets the listener start another load for the same key
            // without hitting the limit.
            finalPrebidLoaders.remove(prebidLoader);
            listener.onResult(either);
        });
    }

    @Override
    public final int remainingCapacity(String uniqueKey) {
        Set<PrebidLoader> prebidLoaders = this.prebidLoaders.get(uniqueKey);
        int cacheCapacity = configurationRepository.get().cachingCapacity;
        if (prebidLoaders == null) {
            return cacheCapacity;
        }
        // Can go below zero if the configured capacity shrinks while loads are pending.
        return cacheCapacity - prebidLoaders.size();

    }
}
