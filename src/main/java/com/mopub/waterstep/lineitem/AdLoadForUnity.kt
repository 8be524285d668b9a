package com.mopub.waterstep.lineitem

/**
 * What the game engine is told about one ad load: the line item's values and the load's total
 * duration; written as JSON by convertAdLoadForUnityToJsonString.
 */
class AdLoadForUnity(
    val adType: String,
    val stepback: Boolean,
    val fillIndex: Int,
    val previousFillIndex: Int,
    val isLat: Boolean,
    val network: String,
    val lineItemName: String,
    val currentFloor: String,
    val previousFloor: String,
    val duration: Long,
    val totalDuration: Long
)
