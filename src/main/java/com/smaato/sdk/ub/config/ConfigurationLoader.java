/*
 * Fetches a publisher's configuration through ConfigurationNetworkLoader and hands the outcome to
 * a Listener as one Either value: a parsed Configuration on the left or a
 * ConfigurationLoadingException on the right. loadConfigFromSoma wraps the caller's Listener in a
 * ConfigurationNetworkLoaderListener. That adapter parses the response body as JSON on success and
 * maps HTTP and connection failures to Error codes. The storage and DNS record provider are
 * package-visible fields that the loading path here does not touch.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.NullableFunction;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigurationLoader {

    @NonNull
    private final ConfigurationNetworkLoader loader;

    @NonNull
    private final CurrentTimeProvider currentTimeProvider;

    @NonNull
    final ConfigurationStorage configurationStorage;

    @NonNull
    final NullableFunction<String, DnsRecord> dnsRecordProvider;

    /**
     * Every path in ConfigurationNetworkLoaderListener reports through onResult, whether the load
     * succeeded or failed.
     */
    interface Listener {
        void onResult(@NonNull Either<Configuration, ConfigurationLoadingException> result);
    }

    ConfigurationLoader(@NonNull ConfigurationNetworkLoader loader,
                        @NonNull CurrentTimeProvider currentTimeProvider,
                        @NonNull ConfigurationStorage configurationStorage,
                        @NonNull NullableFunction<String, DnsRecord> dnsRecordProvider) {
        this.loader = Objects.requireNonNull(loader);
        this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);
        this.configurationStorage = Objects.requireNonNull(configurationStorage);
        this.dnsRecordProvider = Objects.requireNonNull(dnsRecordProvider);
    }

    final void loadConfigFromSoma(@NonNull String publisherId, @NonNull Listener listener) {
        // Each call creates its own adapter around the given Listener. The network loader returns
        // early if a fetch is already running, and in that case this listener is never stored.
        loader.fetchConfiguration(publisherId, new ConfigurationNetworkLoaderListener(listener, currentTimeProvider));
    }

    final class ConfigurationNetworkLoaderListener implements ConfigurationNetworkLoader.Listener {

        @NonNull
        private final Listener listener;

        @NonNull
        private final CurrentTimeProvider currentTimeProvider;

        ConfigurationNetworkLoaderListener(@NonNull Listener listener,
                                           @NonNull CurrentTimeProvider currentTimeProvider) {
            this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);
            this.listener = Objects.requireNonNull(listener);
        }

        @Override
        public final void onSuccess(@NonNull String responseBody) {
            // A malformed body and a JSONException thrown inside Configuration.create both end in
            // the same CONFIG_CANNOT_PARSE result. An empty body, which the network loader sends
            // when the response had none, also fails JSONObject parsing.
            try {
                final Configuration configuration = Configuration.create(currentTimeProvider, new JSONObject(responseBody));

                listener.onResult(Either.left(configuration));
            } catch (JSONException e) {
                final ConfigurationLoadingException configurationLoadingException = new ConfigurationLoadingException(
                        Error.CONFIG_CANNOT_PARSE, "Error while loading Configuration. Unable to parse Configuration response", e);

                listener.onResult(Either.right(configurationLoadingException));
            }
        }

        @Override
        public final void onError(@NonNull Either<ConfigurationNetworkLoader.HttpException, ConfigurationNetworkLoader.NetworkException> exceptionEither) {
            // The left side is set when the server answered with a non-200 code and the retries
            // ran out; otherwise the request itself failed.
            final ConfigurationNetworkLoader.HttpException httpException = exceptionEither.left();
            if (httpException != null) {
                final int responseCode = httpException.response.getResponseCode();
                // Only codes 400 to 499 map to CONFIG_BAD_SERVER_SETTINGS, for example 404. Every
                // other non-200 code, such as 503 or 301, maps to CONFIG_SERVER_UNAVAILABLE.
                final Error error = responseCode < 500 && responseCode >= 400
                        ? Error.CONFIG_BAD_SERVER_SETTINGS
                        : Error.CONFIG_SERVER_UNAVAILABLE;
                final ConfigurationLoadingException configurationLoadingException =
                        new ConfigurationLoadingException(error, httpException.getMessage());

                listener.onResult(Either.right(configurationLoadingException));
            } else {
                // The network exception's own message is not carried over, so connection failures
                // always report this fixed text.
                final ConfigurationLoadingException configurationLoadingException = new ConfigurationLoadingException(
                        Error.CONFIG_SERVER_UNAVAILABLE, "Failed to fetch a Configuration: problems with connection to the server");

                listener.onResult(Either.right(configurationLoadingException));
            }
        }
    }
}
