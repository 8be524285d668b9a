/*
 * Holds an immutable set of Partner entries and moves it to and from a KeyValuePersistence or a
 * JSON array. toPrefs writes a count followed by indexed entries, and the prefs Builder
 * constructor reads that same layout back. Every Builder ends in build, which never yields an
 * empty set.
 */
package com.smaato.sdk.ub.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.collections.Sets;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Partners {

    @NonNull final Set<Partner> items;

    Partners(@NonNull Set<Partner> items) {
        this.items = Sets.toImmutableSet(items);
    }

    final void toPrefs(@NonNull KeyValuePersistence.Editor editor, @NonNull String key) {
        editor.putInt(key, items.size());

        int idx = 0;
        for (final Partner cp: items) {
            // With key "p" and two partners this writes p=2, p.0.name, p.0.bidAdjustment, p.1.name
            // and p.1.bidAdjustment. The indexes follow the set's iteration order, not any stored
            // order.
            final String itemKey = key + '.' + idx++;
            editor.putString(itemKey + ".name", cp.name);
            editor.putDouble(itemKey + ".bidAdjustment", cp.bidAdjustment);
        }
    }

    static final class Builder {

        @NonNull
        private Set<Partner.Builder> items;

        Builder() {
            // The default builder holds a single default Partner.Builder.
            items = Collections.singleton(new Partner.Builder());
        }

        Builder(JSONArray json) {
            final int size = json.length();
            items = new HashSet<>(size);
            for (int i = 0; i < size; i++) {
                // Array entries that are not JSON objects are skipped, so the set can be smaller
                // than the array.
                final JSONObject item = json.optJSONObject(i);
                if (item != null) {
                    items.add(new Partner.Builder(item));
                }
            }
        }

        Builder(KeyValuePersistence prefs, String key) {
            // A missing count reads as 0, which build then turns into one default partner.
            final int size = prefs.getInt(key, 0);
            items = new HashSet<>(size);
            for (int i = 0; i < size; i++) {
                items.add(new Partner.Builder(prefs, key + '.' + i));
            }
        }

        @NonNull
        final Partners build() {
            final Set<Partner> itemsBuilt = new HashSet<>(items.size());
            for (Partner.Builder builder : items) {
                itemsBuilt.add(builder.build());
            }
            // Empty JSON or empty prefs still produce one default partner, so items is never
            // empty.
            if (itemsBuilt.isEmpty()) {
                itemsBuilt.add(new Partner.Builder().build());
            }
            return new Partners(itemsBuilt);
        }
    }
}
