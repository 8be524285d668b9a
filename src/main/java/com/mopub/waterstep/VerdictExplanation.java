package com.mopub.waterstep;

/**
 * Why a skipper decided to skip a line item.
 */
public enum VerdictExplanation {
    STEPBACK
}
