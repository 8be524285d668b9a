/*
 * Stand-in for the core SDK's TextUtils, which no registry serves: only isEmpty, which
 * DnsRecord calls.
 */
package com.smaato.sdk.core.util;

import androidx.annotation.Nullable;

public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }
}
