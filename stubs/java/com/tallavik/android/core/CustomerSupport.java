package com.tallavik.android.core;

/**
 * Stand-in for the account SDK's customer-support types, which can't be had: the categories a
 * feedback report is filed under. CustomerSupportPresenter sends the category's name.
 */
public final class CustomerSupport {
    private CustomerSupport() {
    }

    public enum Category {
        BUG_REPORT,
        FEATURE_REQUEST,
        GENERAL
    }
}
