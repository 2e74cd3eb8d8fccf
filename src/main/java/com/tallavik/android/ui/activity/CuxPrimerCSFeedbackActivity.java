/*
 * Runs a feedback or customer-support flow. It reads intent extras, then shows either a device
 * list or an opinion form, and collects the typed description through a watcher that asks
 * CustomerSupportPresenter to validate it. Tapping send opens an email dialog fragment; saving or
 * skipping that dialog submits the feedback. The presenter calls back through the FeedbackView
 * methods to toggle the send item, the progress view and a success dialog. The shared fields
 * (opinion fragment, email, device data, sending flag) tie these steps together, and sendMenuItem
 * must exist before any presenter callback arrives.
 */
package com.tallavik.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.custom.AlertMkitDialog;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerEmail;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerFeedbackList;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerOpinion;
import com.tallavik.android.ui.fragment.FragmentCuxPrimerSendLogFiles;
import com.tallavik.android.ui.presenter.CustomerSupportPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

/**
 * Used for CUX Primer - Feedback version
 */

public class CuxPrimerCSFeedbackActivity extends BaseActivity implements AlertMkitDialog.ButtonClickListener,
        FragmentCuxPrimerEmail.CuxPrimerEmailListener, FragmentCuxPrimerFeedbackList.CuxFeedbackListListener,
        FragmentCuxPrimerSendLogFiles.CuxPrimerSendLogFilesListener, FeedbackView {

    /**
     * These keys serve both as incoming intent extras and as fragment argument names;
     * KEY_IS_CS_FEEDBACK_SENT is only written into the result intent.
     */
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_IS_CUSTOMER_SUPPORT = "isCustomerSupport";
    public static final String KEY_SHOW_LIST = "showList";
    public static final String KEY_KNOWN_PRODUCTS = "knownProducts";
    public static final String KEY_PRODUCTS = "products";
    public static final String KEY_IS_CS_FEEDBACK_SENT = "isCSFeedbackSent";

    private Intent intent;
    private FragmentCuxPrimerOpinion primerOpinionFragment;
    private AlertMkitDialog alertMkitDialog;
    /**
     * keep track of log files setting
     */
    private boolean isSendLogsChecked = false;
    /**
     * Derived in onCreate as deviceId differing from "0", so a missing device id extra means no
     * connected device.
     */
    private boolean hasConnectedDevice = false;
    /**
     * "0" is the value meaning no device; it can be replaced from the intent or by a selection in
     * the device list.
     */
    private String deviceId = "0";
    private String knownProducts;
    private boolean isCustomerSupport = false;
    private boolean showList = false;
    private String products;
    /**
     * deviceName and editionName stay empty unless onPrimaryFeedbackListNext fills them; both go
     * into the submitted title.
     */
    private String deviceName = "";
    private String editionName = "";
    /**
     * Filled in onCreate from configuration or the logged-in user, and overwritten by onEmailSaved
     * before submitting.
     */
    private String email;
    private CustomerSupportPresenter mFeedbackPresenter;
    /**
     * Assigned in onCreateOptionsMenu; the FeedbackView callbacks below dereference it without a
     * null check.
     */
    private MenuItem sendMenuItem;
    private View progress;
    private Toolbar toolbar;
    /**
     * True from submission until the success dialog or noNetwork; while set, onBackPressed does
     * nothing.
     */
    private boolean isSendingFeedback = false;
    private boolean isCSFeedbackSent = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_primer_customer_support);
        isCSFeedbackSent = false;
        // Each extra is read only when present, so the field defaults above stay in force
        // otherwise.
        if (getIntent() != null && getIntent().hasExtra(KEY_DEVICE_ID)) {
            deviceId = getIntent().getStringExtra(KEY_DEVICE_ID);
        }
        Log.i("CuxPrimerCSFActivity", "deviceId: " + deviceId);
        if (getIntent() != null && getIntent().hasExtra(KEY_IS_CUSTOMER_SUPPORT)) {
            isCustomerSupport = getIntent().getBooleanExtra(KEY_IS_CUSTOMER_SUPPORT, false);
        }
        Log.i("CuxPrimerCSFActivity", "is customer support: " + isCustomerSupport);

        if (getIntent() != null && getIntent().hasExtra(KEY_SHOW_LIST)) {
            showList = getIntent().getBooleanExtra(KEY_SHOW_LIST, false);
        }
        Log.i("CuxPrimerCSFActivity", "showList: " + showList);

        setupToolbar();
        // Must run before any fragment is built, because the list fragments receive products and
        // knownProducts as arguments.
        getProductsFromAudio();
        // Example: with no device id extra, deviceId stays "0", this is false, and the device list
        // is shown first.
        hasConnectedDevice = !deviceId.equals("0");
        Log.i("CuxPrimerCSFActivity", "hasConnectedDevice: " + hasConnectedDevice);
        // The activity implements FeedbackView, so the presenter's results come back through the
        // enable, disable, progress and dialog methods below.
        mFeedbackPresenter = new CustomerSupportPresenter(this, this);
        progress = findViewById(R.id.progress);

        showBackButton();
        // Logged out, the configured support address is used; logged in, the user's primary email
        // is used, and if reading it throws, email stays null and the error is only logged.
        if (!CertAuthenticationModel.getInstance().isLoggedIn()) {
            email = ConfigurationHelper.getInstance(this).getString("supportEmail");
        } else {
            try {
                CertAuthenticationModel model = CertAuthenticationModel.getInstance();
                email = model.getCachedLoggedInUserData().GetPrimaryEmail().Login;
            } catch (Exception ex) {
                Log.e("CuxPrimerCSFActivity", Log.getStackTraceString(ex));
                ex.printStackTrace();
            }
        }
        // Only a fresh start picks the first fragment; after recreation the fragment manager
        // restores fragments itself.
        if (null == savedInstanceState) {
            // With a device, showList chooses between the device list and the opinion form;
            // without a device, the list is always shown so a device can be picked.
            if (hasConnectedDevice) {
                if (showList) {
                    showReplaceFeedbackList();
                    Log.i("CuxPrimerCSFActivity", "showList: true");
                } else {
                    showFragmentCuxPrimerOpinion();
                    Log.i("CuxPrimerCSFActivity", "showList: false");
                }
            } else {
                showFeedbackList();
            }
        } else {
            // The restored opinion fragment is found by its class-name tag and given this
            // instance's watcher, so edits keep reaching the new presenter.
            primerOpinionFragment = (FragmentCuxPrimerOpinion) getSupportFragmentManager()
                    .findFragmentByTag(FragmentCuxPrimerOpinion.class.getName());
            if (primerOpinionFragment != null) {
                primerOpinionFragment.setTextWatcher(mTextWatcher);
            }
        }

        TextUtils.isEmpty(email);
        if (!TextUtils.isEmpty(email)) {
            TextUtils.isEmpty(products);
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Same title choice as the fallback branch of setToolbarTitle.
        if (isCustomerSupport)
            getSupportActionBar().setTitle(getString(R.string.customer_support));
        else
            getSupportActionBar().setTitle(getString(R.string.cux_v2_feedback));
    }

    @Override
    protected Presenter getPresenter() {
        return mFeedbackPresenter;
    }

    @Override
    protected void onLoggedOut() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // action_settings is the send item: it hides the send-logs option and opens the email
        // dialog, and the real submission waits for onEmailSaved or onSkip.
        if (id == R.id.action_settings) {
            showSendLogs(false);
            showPrimerEmail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cux_v2_send_primer_feedback, menu);
        sendMenuItem = menu.findItem(R.id.action_settings);
        String title = getString(R.string.cux_v2_send);
        // Forces sentence case, e.g. "SEND" becomes "Send".
        title = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
        sendMenuItem.setTitle(title);
        // Stays disabled until the presenter, after validating the description, calls
        // enableSubmitButton.
        sendMenuItem.setEnabled(false);
        return true;
    }


    private void getProductsFromAudio() {
        intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_PRODUCTS)) {
                products = intent.getStringExtra(KEY_PRODUCTS);
            }
            if (intent.hasExtra(KEY_KNOWN_PRODUCTS)) {
                knownProducts = intent.getStringExtra(KEY_KNOWN_PRODUCTS);
            }
        }

        Log.i("CuxPrimerCSFActivity", "products: " + products);
        Log.i("CuxPrimerCSFActivity", "knowProducts" + knownProducts);
    }

    /**
     * @return app name of the host
     */
    private String getAppName() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label has no string resource, so the non-localized label is
        // used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
    }

    private void sendCSFeedback() {
        CustomerSupport.Category category = isCustomerSupport ? CustomerSupport.Category.CUSTOMER_SUPPORT
                : CustomerSupport.Category.GENERAL;
        String appName = getAppName();
        Log.i("CuxPrimerCSFActivity", "appName: " + appName);
        StringBuilder titleString = new StringBuilder();
        // Example: app "Foo", device "X", edition "Pro" gives "[Foo] : X Pro"; without a list
        // selection the device and edition parts are empty strings.
        titleString.append("[").append(appName).append("] : ").append(deviceName).append(" ").append(editionName);
        String title = titleString.toString();
        Log.i("CuxPrimerCSFActivity", "title: " + title);
        // The description and the send-logs checkbox are read from the opinion fragment at submit
        // time, so that fragment must already have been shown.
        String message = primerOpinionFragment.getDescription();
        boolean isTicked = primerOpinionFragment.getSendLogsValue();
        // mid is the logged-in user's UUID, or null when nobody is logged in.
        String mid = (CertAuthenticationModel.getInstance().isLoggedIn()) ? CertAuthenticationModel.getInstance().getLoggedInUUid() : null;

        mFeedbackPresenter.submitFeedback(category, mid, email, title, message, isTicked, deviceId);
        // Set after submitting so back presses are ignored until onShowFeedbackAlertDialog or
        // noNetwork clears it.
        isSendingFeedback = true;
    }

    private void showFeedbackList() {
        FragmentCuxPrimerFeedbackList fragmentCuxPrimerFeedbackList = new FragmentCuxPrimerFeedbackList();
        Bundle args = new Bundle();
        args.putString(KEY_PRODUCTS, products);
        args.putString(KEY_DEVICE_ID, deviceId);
        args.putBoolean(KEY_IS_CUSTOMER_SUPPORT, isCustomerSupport);
        args.putString(KEY_KNOWN_PRODUCTS, knownProducts);
        fragmentCuxPrimerFeedbackList.setArguments(args);
        // Added, not replaced, under its class-name tag and pushed on the back stack;
        // onBackPressed and setToolbarTitle look it up by that tag.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_cs_container, fragmentCuxPrimerFeedbackList, FragmentCuxPrimerFeedbackList.class.getName())
                .addToBackStack(null)
                .commit();

    }

    /**
     * Same as showFeedbackList but also passes showList to the fragment; it likewise adds rather
     * than replaces.
     */
    private void showReplaceFeedbackList() {
        FragmentCuxPrimerFeedbackList fragmentCuxPrimerFeedbackList = new FragmentCuxPrimerFeedbackList();
        Bundle args = new Bundle();
        args.putString(KEY_DEVICE_ID, deviceId);
        args.putString(KEY_PRODUCTS, products);
        args.putBoolean(KEY_IS_CUSTOMER_SUPPORT, isCustomerSupport);
        args.putString(KEY_KNOWN_PRODUCTS, knownProducts);
        args.putBoolean(KEY_SHOW_LIST, showList);
        fragmentCuxPrimerFeedbackList.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_cs_container, fragmentCuxPrimerFeedbackList, FragmentCuxPrimerFeedbackList.class.getName())
                .addToBackStack(null)
                .commit();
    }

    private void showPrimerEmail() {
        FragmentCuxPrimerEmail fragmentCuxPrimerEmail = new FragmentCuxPrimerEmail();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_CUSTOMER_SUPPORT, isCustomerSupport);
        fragmentCuxPrimerEmail.setArguments(args);
        // Shown as a dialog; its listener callbacks are onEmailSaved, onSkip and onDismiss in this
        // activity.
        fragmentCuxPrimerEmail.show(getSupportFragmentManager(), fragmentCuxPrimerEmail.getTag());
    }

    private void showFragmentCuxPrimerOpinion() {
        primerOpinionFragment = null;
        // The field always points to the newest opinion form, which is the one sendCSFeedback and
        // the callbacks address; the watcher wires its text to presenter validation.
        primerOpinionFragment = FragmentCuxPrimerOpinion.newInstance(isCustomerSupport, mTextWatcher);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_cs_container, primerOpinionFragment, FragmentCuxPrimerOpinion.class.getName())
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onShowFeedbackAlertDialog() {

        // Success callback from the presenter: the dialog has only a positive button and cannot be
        // cancelled, so leaving goes through onPositiveClick.
        alertMkitDialog = AlertMkitDialog.newInstance(getString(R.string.feedback_sent),
                getString(R.string.thank_you_for_your_feedback)
        );
        alertMkitDialog.setPositiveText(getString(R.string.done))
                .setPositiveTextColor(ContextCompat.getColor(this, R.color.skin_main_text_light))
                .setTitleTextColor(ContextCompat.getColor(this, R.color.skin_main_text_light))
                .setMessageTextColor(ContextCompat.getColor(this, R.color.skin_main_subtext_dark))
                .showNegativeButton(false)
                .showPositiveButton(true)
                .setCancelable(false);
        alertMkitDialog.show(getSupportFragmentManager(), "");
        isSendingFeedback = false;
        isCSFeedbackSent = true;
    }

    @Override
    public void onSkip() {
        // Email-dialog skip: locks the form, submits with the current email (possibly the one from
        // onCreate, possibly null) and hides the keyboard.
        primerOpinionFragment.enableOpinionEditText(false);
        sendCSFeedback();
        primerOpinionFragment.hideSoftKeyboard();
        Log.i("CuxPrimerCSFActivity", "onSkip : isSendLogsChecked: " + isSendLogsChecked);
    }

    @Override
    public void onEmailSaved(String email) {
        // The new address is stored before sendCSFeedback reads the field.
        this.email = email;
        primerOpinionFragment.enableOpinionEditText(false);
        sendCSFeedback();
        primerOpinionFragment.hideSoftKeyboard();
        Log.i("CuxPrimerCSFActivity", "onEmailSaved : isSendLogsChecked: " + isSendLogsChecked);
    }

    private void showSendLogs(boolean show) {
        if (primerOpinionFragment != null) {
            primerOpinionFragment.showSendLogs(show);
        }
    }

    @Override
    public void onDismiss() {
        // Restores the send-logs option hidden when send was tapped, but only in customer-support
        // mode.
        if (isCustomerSupport)
            showSendLogs(true);
    }

    @Override
    public void onPositiveClick() {
        if (alertMkitDialog != null) {
            alertMkitDialog.dismiss();
        }
        // Returns RESULT_OK to the caller with whether feedback was sent.
        setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_IS_CS_FEEDBACK_SENT, isCSFeedbackSent));
        Log.i("CuxPrimerCSFActivity", "isCSFeedbackSent: " + isCSFeedbackSent);
        finish();
    }

    @Override
    public void onNegativeClick() {

    }


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit sends the full text to the presenter, which decides whether to enable or
            // disable the send item.
            mFeedbackPresenter.validateFeedback(s.toString(), 0);
        }
    };

    @Override
    public void disableEditText() {

    }

    @Override
    public void enableSubmitButton() {
        sendMenuItem.setEnabled(true);
    }

    @Override
    public void disableSubmitButton() {
        sendMenuItem.setEnabled(false);
    }

    @Override
    public void showProgressBar() {
        // Sending in progress: the send item is disabled while the progress view shows;
        // hideProgressBar reverses both.
        sendMenuItem.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        sendMenuItem.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void noNetwork() {
        // Undoes the submission state so back works again and the user can edit and resend.
        isSendingFeedback = false;
        sendMenuItem.setEnabled(true);
        primerOpinionFragment.enableOpinionEditText(true);
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }


    @Override
    public void onSendLogFilesNext(boolean isTicked) {
        // The stored tick is only logged later; the value actually submitted comes from the
        // opinion fragment's checkbox.
        showPrimerEmail();
        isSendLogsChecked = isTicked;

    }

    @Override
    public void onPrimaryFeedbackListNext(String deviceId, String deviceName, String editionName) {
        // The form is opened before the fields are updated, which is harmless because
        // sendCSFeedback reads them only at submission.
        showFragmentCuxPrimerOpinion();
        Log.i("CuxPrimerCSFActivity", "onPrimaryFeedbackListNext: isCustomerSupport: " + isCustomerSupport);
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.editionName = editionName;
        Log.i("CuxPrimerCSFActivity", "onFeedbackDeviceNext: deviceId: " + this.deviceId);
        Log.i("CuxPrimerCSFActivity", "onFeedbackDeviceNext: deviceName: " + this.deviceName);
        Log.i("CuxPrimerCSFActivity", "onFeedbackDeviceNext: editionName: " + this.editionName);
    }


    private void setToolbarTitle() {
        Fragment fragmentFeedbackList = getSupportFragmentManager().findFragmentByTag(FragmentCuxPrimerFeedbackList.class.getName());
        // While the device list is visible the title names devices; otherwise it falls back to the
        // mode title.
        if (fragmentFeedbackList != null && fragmentFeedbackList.isVisible()) {
            getSupportActionBar().setTitle(getString(R.string.cux_devices));
        } else {
            String title = isCustomerSupport ? getString(R.string.customer_support) : getString(R.string.cux_v2_feedback);
            getSupportActionBar().setTitle(title);
        }

    }

    @Override
    public void onBackPressed() {

        // Ignored entirely while a submission is pending.
        if (isSendingFeedback)
            return;
        if (primerOpinionFragment != null) {
            primerOpinionFragment.hideSoftKeyboard();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // When the only fragment is the list or the opinion form, popping would leave an empty
            // container, so the activity finishes instead.
            if (fragmentManager.getFragments().size() == 1) {
                String tag = fragmentManager.getFragments().get(0).getTag();
                if (tag.equals(FragmentCuxPrimerFeedbackList.class.getName()) || tag.equals(FragmentCuxPrimerOpinion.class.getName())) {
                    finish();
                    return;
                }
            }
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
        // Recomputes the title for whichever fragment the back step leaves showing.
        setToolbarTitle();
    }
}
