package com.mopub.waterstep.lineitem

/**
 * What the game engine is told about one line item; written as JSON by
 * convertLineItemForUnityToJsonString.
 */
class LineItemForUnity(
    val adType: String,
    val stepback: Boolean,
    val fillIndex: Int,
    val previousFillIndex: Int,
    val isLat: Boolean,
    val network: String,
    val lineItemName: String,
    val currentFloor: String,
    val previousFloor: String,
    val duration: Long
)
