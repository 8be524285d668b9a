package com.mopub.waterstep;

/**
 * A skipper's answer for one line item: whether it decided, whether the item is skipped, and why.
 * The explanation is null when the item is not skipped.
 */
public class Verdict {
    private final boolean decided;
    private final boolean skip;
    private final VerdictExplanation explanation;

    public Verdict(boolean decided, boolean skip) {
        this(decided, skip, null);
    }

    public Verdict(boolean decided, boolean skip, VerdictExplanation explanation) {
        this.decided = decided;
        this.skip = skip;
        this.explanation = explanation;
    }

    public boolean isDecided() {
        return decided;
    }

    public boolean isSkip() {
        return skip;
    }

    public VerdictExplanation getExplanation() {
        return explanation;
    }
}
