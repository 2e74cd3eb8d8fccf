package com.tallavik.android.core;

/**
 * Stand-in for the account SDK's older feedback types, which can't be had: the categories
 * SynapseSDK.SubmitFeedback files a report under.
 */
public final class Feedback {
    private Feedback() {
    }

    public enum Category {
        BUG_REPORT
    }
}
