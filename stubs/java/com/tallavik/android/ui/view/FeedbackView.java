package com.tallavik.android.ui.view;

/**
 * Stand-in for the account UI SDK's feedback-screen view, which can't be had: what
 * CustomerSupportPresenter tells the feedback screen.
 */
public interface FeedbackView {
    /** The feedback was received by the customer-support endpoint. */
    void onShowFeedbackAlertDialog();

    void enableSubmitButton();

    void disableEditText();

    void disableSubmitButton();

    void showProgressBar();

    void hideProgressBar();

    /** The feedback could not be delivered. */
    void noNetwork();
}
