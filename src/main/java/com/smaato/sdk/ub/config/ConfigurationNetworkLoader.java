/*
 * Requests a publisher's configuration file with HTTP GET, retrying in between, and reports either
 * the raw body or the last failure to one Listener. fetchConfiguration stores the listener and
 * publisher id and starts a task. networkClientListener receives every response and either hands a
 * 200 body to the listener or passes the failure to retryAfterError. Retries share
 * numberOfRetries, which is reset only when a new fetch starts, and taskInProgress marks a fetch
 * as running until it succeeds or gives up. Connection failures while offline wait for the
 * NetworkStateMonitor callback before the next attempt.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.NetworkHttpRequest;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.network.NetworkResponse;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.network.execution.NetworkLayerException;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.ub.BuildConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fetches and own a {@link Configuration} object from our servers
 */
final class ConfigurationNetworkLoader {

    // 1 day, in milliseconds
    private static final long MILLIS_IN_A_DAY = TimeUnit.DAYS.toMillis(1L);

    @NonNull
    private final NetworkClient networkClient;

    @NonNull
    private final NetworkStateMonitor networkStateMonitor;

    /**
     * Counts retries of the current fetch, not attempts. The first request never increments it, so
     * one fetch sends at most six requests.
     */
    @NonNull
    private final AtomicInteger numberOfRetries = new AtomicInteger();

    @NonNull
    private CurrentTimeProvider currentTimeProvider;

    /**
     * Set from the first startTask until the fetch gets a 200 or runs out of retries. It stays set
     * while waiting for connectivity, which keeps new fetches out.
     */
    @Nullable
    private volatile Task taskInProgress;

    /**
     * Overwritten by each accepted fetch and reused by every retry of that fetch.
     */
    @Nullable
    private Listener listener;

    @Nullable
    private String publisherId;

    /**
     * Fires on each connectivity change while registered. It removes itself before restarting, so
     * one reconnection triggers only one request.
     */
    private final NetworkStateMonitor.Callback connectionStateListener = new NetworkStateMonitor.Callback() {
        @Override
        public final void onNetworkStateChanged(final boolean isNetworkConnected) {
            if (isNetworkConnected) {
                networkStateMonitor.removeCallback(this);
                startTask();
            }
        }
    };

    interface Listener {
        void onSuccess(@NonNull String responseBody);
        void onError(@NonNull Either<HttpException, NetworkException> exceptionEither);
    }

    /**
     * Error during request to server
     */
    static final class NetworkException extends Exception {
        NetworkException(@Nullable final String message) {
            super(message);
        }
    }

    /**
     * Server response returned unsuccessful code
     */
    static final class HttpException extends Exception {
        @NonNull
        final NetworkResponse response;

        HttpException(@NonNull String message, @NonNull NetworkResponse response) {
            super(message);
            this.response = response;
        }
    }

    ConfigurationNetworkLoader(@NonNull NetworkClient networkClient,
                               @NonNull NetworkStateMonitor networkStateMonitor,
                               @NonNull CurrentTimeProvider currentTimeProvider) {
        this.networkClient = Objects.requireNonNull(networkClient);
        this.networkStateMonitor = Objects.requireNonNull(networkStateMonitor);
        this.currentTimeProvider = Objects.requireNonNull(currentTimeProvider);

        // Every request made through this client reports to networkClientListener, which does not
        // check which task finished.
        this.networkClient.setListener(networkClientListener);
    }

    synchronized final void fetchConfiguration(@NonNull final String publisherId,
                                               @NonNull final Listener listener) {
        // we already have one request in progress and waiting for a result, we don't want another one to interfere
        if (taskInProgress != null) {
            return;
        }
        // Gives each newly accepted fetch a fresh budget of five retries.
        numberOfRetries.set(0);
        this.listener = listener;
        this.publisherId = publisherId;
        startTask();
    }

    /**
     * Each call builds a new request and replaces taskInProgress with its task.
     */
    private synchronized void startTask() {
        final NetworkHttpRequest request = new NetworkHttpRequest.Builder()
                .setUrl(String.format("%s/%s.cfg1", BuildConfig.CONFIGURATION_URL, publisherId))
                .setMethod(NetworkRequest.Method.GET)
                .setQueryItems(new HashMap<String, String>() {{
                    // Rounds the current UTC time down to midnight, in seconds. For example,
                    // 1,700,000,000,123 ms holds 19,675 whole days, which is 1,699,920,000,000 ms,
                    // so tv=1699920000 for that whole day and the query changes only once a day.
                    put("tv", String.valueOf((currentTimeProvider.currentMillisUtc() / MILLIS_IN_A_DAY * MILLIS_IN_A_DAY) / 1000L));
                }})
                .build();
        taskInProgress = networkClient.performNetworkRequest(request, null);
        taskInProgress.start();
    }

    private void retryAfterError(@NonNull Either<HttpException, NetworkException> exceptionEither) {
        // we don't want to retry if we have attempted too much
        final boolean shouldWeStopWithRetries = numberOfRetries.get() >= 5;
        if (shouldWeStopWithRetries) {
            taskInProgress = null;
            // taskInProgress is cleared before notifying, so a fetch started from inside onError
            // is not rejected.
            Objects.onNotNull(listener, srv -> srv.onError(exceptionEither));
        } else {
            numberOfRetries.incrementAndGet();

            // Only connection failures wait for the network. A non-200 answer shows the server was
            // reachable, so it is retried at once.
            final boolean wasOurServerUnavailable = exceptionEither.right() != null;
            if (wasOurServerUnavailable) {
                // try to re-request again, only if the network is available
                if (networkStateMonitor.isOnline()) {
                    startTask();
                } else {
                    networkStateMonitor.addCallback(connectionStateListener);
                }
            } else {
                startTask();
            }
        }
    }


    private final NetworkClient.Listener networkClientListener = new NetworkClient.Listener() {
        @Override
        public final void onRequestSuccess(@NonNull final NetworkClient client,
                                           @NonNull final Task task,
                                           @NonNull final NetworkResponse response) {
            final int responseCode = response.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                // Cleared before notifying, so a fetch started from inside onSuccess is accepted.
                taskInProgress = null;

                final byte[] bytes = response.getBody();
                // A missing body becomes an empty string. The bytes are decoded with the platform
                // default charset.
                Objects.onNotNull(listener, srv -> srv.onSuccess(bytes == null ? "" : new String(bytes)));
            } else {
                // Any code other than 200, including other 2xx codes, counts as a failure and goes
                // through the retry path.
                retryAfterError(Either.left(
                        new HttpException("Request failed with responseCode = " + responseCode, response)));
            }
        }

        @Override
        public final void onRequestError(@NonNull final NetworkClient client,
                                         @NonNull final Task task,
                                         @NonNull final NetworkLayerException e) {
            // Only the message of the network layer exception is kept.
            final NetworkException networkException = new NetworkException(e.getMessage());
            retryAfterError(Either.right(networkException));
        }
    };
}
