/*
 * Maps an ad network adapter name to a short network tag, picks one of three values by ad format,
 * wraps an epoch in a Date, and builds JSON strings for Unity from line-item and ad-load records.
 * The JSON builders join literal text and write every value as a quoted string.
 */
package com.mopub.waterstep

import com.mopub.common.AdFormat
import com.mopub.waterstep.lineitem.AdLoadForUnity
import com.mopub.waterstep.lineitem.LineItemForUnity
import java.util.Date

/**
 * Branches are tested top to bottom and the first substring match wins, so a name containing both
 * "Inneractive" and "Fyber" yields "fyber". Matching is case-sensitive, so "mobfox" only matches
 * in lowercase. Any name with no match falls back to "mopub".
 */
fun resolveNetworkName(networkName: String) : String {
    return when {
        networkName.contains("AdColony") -> "adcolony"
        networkName.contains("GooglePlay") -> "admob"
        networkName.contains("AppLovin") -> "applovin"
        networkName.contains("Yandex") -> "blockID"
        networkName.contains("Inneractive") -> "fyber"
        networkName.contains("MyTarget") -> "mytarget"
        networkName.contains("mobfox") -> "mobfox"
        networkName.contains("Verizon") -> "verizon"
        networkName.contains("Chartboost") -> "chartboost"
        networkName.contains("Facebook") -> "facebook"
        networkName.contains("IronSource") -> "ironsource"
        networkName.contains("Tapjoy") -> "tapjoy"
        networkName.contains("Unity") -> "unity"
        networkName.contains("Vungle") -> "vungle"
        networkName.contains("InMobi") -> "inmobi"
        networkName.contains("Mintegral") -> "mintegral"
        networkName.contains("Soma") || networkName.contains("Smaato") -> "smaato"
        networkName.contains("Fyber") -> "Fyber" // returned with its original capitalisation
        networkName.contains("Presage") -> "presage"
        networkName.contains("Pangle") -> "pangle"
        else -> "mopub"
    }
}

/**
 * Only BANNER, INTERSTITIAL and REWARDED_VIDEO are mapped. Any other AdFormat throws
 * IllegalArgumentException naming that format.
 */
fun <T> resolveValueFromAdFormat(adFormat: AdFormat, bannerValue: T, interstitialValue: T, rewardedValue: T): T {
    return when (adFormat) {
        AdFormat.BANNER -> bannerValue
        AdFormat.INTERSTITIAL -> interstitialValue
        AdFormat.REWARDED_VIDEO -> rewardedValue
        else -> throw IllegalArgumentException("No value defined for $adFormat")
    }
}

/**
 * The epoch is taken as milliseconds since 1970 UTC, as the java.util.Date constructor expects.
 */
fun epochToDate(epoch: Long): Date = Date(epoch)

/**
 * Each field is written as a quoted string, so a fillIndex of 3 becomes "fill_index": "3". The key
 * "line" carries lineItemName.
 */
fun convertLineItemForUnityToJsonString(l: LineItemForUnity) =
    "{\"ad_type\": \"${l.adType}\", " +
            "\"stepback\": \"${l.stepback}\", " +
            "\"fill_index\": \"${l.fillIndex}\", " +
            "\"previous_fill_index\": \"${l.previousFillIndex}\", " +
            "\"is_lat\": \"${l.isLat}\", " +
            "\"network\": \"${l.network}\", " +
            "\"line\": \"${l.lineItemName}\", " +
            "\"current_floor\": \"${l.currentFloor}\", " +
            "\"previous_floor\": \"${l.previousFloor}\", " +
            "\"duration\": \"${l.duration}\"}"

/**
 * Uses the same ten keys in the same order as the line-item JSON, then adds total_duration at the
 * end.
 */
fun convertAdLoadForUnityToJsonString(a: AdLoadForUnity) =
    "{\"ad_type\": \"${a.adType}\", " +
            "\"stepback\": \"${a.stepback}\", " +
            "\"fill_index\": \"${a.fillIndex}\", " +
            "\"previous_fill_index\": \"${a.previousFillIndex}\", " +
            "\"is_lat\": \"${a.isLat}\", " +
            "\"network\": \"${a.network}\", " +
            "\"line\": \"${a.lineItemName}\", " +
            "\"current_floor\": \"${a.currentFloor}\", " +
            "\"previous_floor\": \"${a.previousFloor}\", " +
            "\"duration\": \"${a.duration}\", " +
            "\"total_duration\": \"${a.totalDuration}\"}"

/**
 * data is placed between quotes as a string value, not as a nested object.
 */
fun convertUnityMessageToJsonString(event: String, data: String) =
    "{\"event\": \"$event\", " +
            "\"data\": \"$data\"}"
