/*
 * Runs a two-page feedback screen where tab 0 files a bug report and tab 1 a feature request.
 * onCreate wires the tabs and the ViewPager to follow each other, picks the starting page from the
 * "index" intent extra, and caches the logged-in user's email when it can. Typing on any page goes
 * through mTextWatcher to the presenter, which turns the send menu item on or off via
 * enableSubmitButton and disableSubmitButton. Pressing send calls process() directly when an email
 * is known, or first shows the guest email dialog, whose onEmailSaved and onCancel callbacks both
 * then call process(). process() builds a category, title and description from the selected page
 * and submits them through the presenter, which reports progress and network state back through
 * the FeedbackView callbacks.
 */
package com.daltanor.audio.amelia.presentation.view.feedback;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.daltanor.audio.R;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.core.CustomerSupport;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.fragment.FragmentGuestCustomerSupportEmail;
import com.tallavik.android.ui.fragment.PlaceholderFragment;
import com.tallavik.android.ui.presenter.CustomerSupportPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.FeedbackView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CuxV2SendFeedback extends BaseActivity implements FeedbackView, FragmentGuestCustomerSupportEmail.GuestSupportEmailInterface {

    private static final String TAG = "Feedback";
    protected SectionsPagerAdapter mSectionsPagerAdapter;
    protected ViewPager mViewPager;
    protected CustomerSupportPresenter mFeedbackPresenter;
    /**
     * One watcher is shared by every page, because the adapter hands it to each
     * PlaceholderFragment it creates. It sends the text and the selected tab position so the
     * presenter can validate per tab.
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            mFeedbackPresenter.validateFeedback(editable.toString(), tabLayout.getSelectedTabPosition());
        }
    };

    protected View progress;
    protected MenuItem send;
    protected AppCompatCheckBox sendLogsCheckbox;
    TabLayout tabLayout;
    /**
     * Starting page, taken from the "index" intent extra; it stays 0 (the bug report tab) when the
     * extra is absent.
     */
    protected int index = 0;
    protected View helpDevelopers;
    /**
     * Theme accent colour as a packed ARGB int, resolved in onCreate and used to tint the logs
     * checkbox while it is checked.
     */
    int colorAccent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views and pager exist, so the presenter is already set when
        // mTextWatcher first fires.
        mFeedbackPresenter = new CustomerSupportPresenter(this, this);
        setContentView(R.layout.cux_v2_activity_send_feedback);
        helpDevelopers = findViewById(R.id.helpDevelopers);
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references, so typedValue.data holds the final colour
        // value rather than a reference.
        getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        colorAccent = typedValue.data;
        sendLogsCheckbox = (AppCompatCheckBox) findViewById(R.id.sendLogsCheckbox);
        sendLogsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        compoundButton.setButtonTintList(ColorStateList.valueOf(colorAccent));
                    }
                    else {
                        compoundButton.setButtonTintList(ColorStateList.valueOf(colorAccent));
                    }
                }
                else {
                    // The unchecked state always uses a fixed grey tint, whatever the theme.
                    compoundButton.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#555555")));
                }
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        progress = findViewById(com.daltanor.base.R.id.progress);
        if (getIntent() != null) {
            index = getIntent().getIntExtra("index", 0);
        }
        int color;
        if(Build.VERSION.SDK_INT >= 23) {
            color = getColor(R.color.cux_v7_normal_text_color_light);
        }
        else {
            color = getResources().getColor(R.color.cux_v7_normal_text_color_light);
        }

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Unselected tab text keeps the same RGB at alpha 120 of 255 (about 47% opacity), while
        // the selected tab uses the full colour.
        int alpha = Color.argb(120, Color.red(color), Color.green(color), Color.blue(color));
        tabLayout.setTabTextColors(alpha, color);
        // Together with the listener added below, this keeps both views in step: swiping moves the
        // tab indicator, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The help area shows only on tab 0, the same tab whose submission can include
                // logs in process().
                switch (tab.getPosition()) {

                    case 0:
                        helpDevelopers.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        helpDevelopers.setVisibility(View.GONE);
                        break;
                    default:
                        helpDevelopers.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        showBackButton();
        // Runs after the listeners are registered, so a non-zero starting page also updates the
        // selected tab and the help area's visibility.
        mViewPager.setCurrentItem(index);

        // The email is filled only for a logged-in user who is allowed to use the app. Any failure
        // during the lookup is logged and leaves email null, so sending later opens the guest
        // email dialog.
        if(CertAuthenticationModel.getInstance().isLoggedIn()) {
            try {
                if(CertAuthenticationModel.getInstance().isAppAllowedToUseThisApp()) {
                    email = CertAuthenticationModel.getInstance().getCachedLoggedInUserData().GetPrimaryEmail().Login;
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        else if (id == com.daltanor.base.R.id.action_settings) {
            // Without an email the dialog asks for one. Both of its outcomes end in process(), so
            // a submission happens even if the user gives no address.
            if (!TextUtils.isEmpty(email)) {
                process();
            }
            else {
                FragmentGuestCustomerSupportEmail fragmentGuestCustomerSupportEmail = new FragmentGuestCustomerSupportEmail();
                fragmentGuestCustomerSupportEmail.show(getSupportFragmentManager(), "email");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Presenter getPresenter() {
        return mFeedbackPresenter;
    }

    /**
     * Sender address, set in onCreate from the account or by onEmailSaved. A null or empty value
     * makes the send action open the guest dialog first.
     */
    protected String email;

    private void process() {
        int tabPosition = tabLayout.getSelectedTabPosition();
        // Keyboards on every recorded page are hidden before the selected page's text is read.
        mSectionsPagerAdapter.hideAllSoftKeyboard();
        PlaceholderFragment fr = mSectionsPagerAdapter.getFragmentByPosition(tabPosition);
        String description = null;
        String title = null;

        description = fr.getDescription();
        if(!TextUtils.isEmpty(description)) {
            // The title is the first 50 characters of the description. For example, a
            // 120-character description gives characters 0 to 49, and a 30-character one is used
            // whole.
            title = description.substring(0, description.length() < 50 ? description.length() : 50);
        }

        CustomerSupport.Category category;

        // The tab position decides the category. An empty description leaves the title empty, so a
        // category-specific default string is used instead.
        if (tabPosition == 0) {
            category = CustomerSupport.Category.BUG_REPORT;
            if(TextUtils.isEmpty(title)) {
                title = getString(R.string.cux_feedback_i_have_problem);
            }
        }
        else if (tabPosition == 1) {
            category = CustomerSupport.Category.FEATURE_REQUEST;
            if(TextUtils.isEmpty(title)) {
                title = getString(R.string.cux_feedback_i_have_suggestion);
            }
        }
        else {
            category = CustomerSupport.Category.GENERAL;
            if(TextUtils.isEmpty(title)) {
                title = getString(R.string.cux_feedback_other);
            }
        }


        // The account's id is sent only when the user is both allowed and logged in; otherwise the
        // id is null.
        String uuid = CertAuthenticationModel.getInstance().isAppAllowedToUseThisApp() &&
                CertAuthenticationModel.getInstance().isLoggedIn() ? CertAuthenticationModel.getInstance().getLoggedInUUid() : null;
        // Logs are requested only for a bug report (tab 0) with the checkbox checked.
        mFeedbackPresenter.submitFeedback(category, uuid, email, title,
                description, tabPosition == 0 && sendLogsCheckbox.isChecked(), "0");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cux_v2_send_feedback, menu);
        // The send item starts disabled and is enabled only when the presenter calls
        // enableSubmitButton after validating the text.
        send = menu.findItem(com.daltanor.base.R.id.action_settings);
        send.setEnabled(false);
        return true;
    }

    @Override
    public void onShowFeedbackAlertDialog() {

    }

    @Override
    public void enableSubmitButton() {
        send.setEnabled(true);
    }

    @Override
    public void disableEditText() {
        // Each page's text field is locked in turn. An exception on one page is printed and the
        // loop moves on to the next position.
        for (int i = 0; i < 3; i++) {
            try {
                mSectionsPagerAdapter.getFragmentByPosition(i).disableText();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void disableSubmitButton() {
        send.setEnabled(false);
    }

    @Override
    public void showProgressBar() {
        // Sending is blocked while a request is in progress and allowed again in hideProgressBar.
        send.setEnabled(false);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        send.setEnabled(true);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void noNetwork() {
        // The send item is re-enabled so the user can retry once a connection is back.
        send.setEnabled(true);
        UiUtils.createNoNetworkSnackbarAndShow(this, findViewById(android.R.id.content));
    }

    @Override
    protected void onLoggedOut() {

    }

    @Override
    public void onCancel() {
        // Dismissing the guest dialog still submits, with whatever email is currently held.
        process();
    }

    @Override
    public void onEmailSaved(String email) {
        this.email = email;
        process();
    }

    @Override
    public boolean isEmailOptional() {
        // Tells the guest email dialog that an address may be skipped, which pairs with onCancel
        // still submitting.
        return true;
    }

    /**
     * Supplies the pages and keeps a position-to-fragment map so the activity can reach the live
     * fragment for the selected tab.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled each time a fragment is created or restored for a page. Weak references avoid
         * holding fragments the FragmentManager has released.
         */
        public HashMap<Integer, WeakReference<PlaceholderFragment> > references = new HashMap<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every new page gets the shared watcher, so edits on any tab trigger validation.
            PlaceholderFragment fr = PlaceholderFragment.newInstance(position, mTextWatcher);
            references.put(position, new WeakReference<>(fr));
            return fr;
        }

        public void hideAllSoftKeyboard () {
            // The try wraps the whole loop, so any exception quietly ends it.
            try {
                for(int key : references.keySet()) {
                    references.get(key).get().hideSoftKeyboard();
                }
            }
            catch (Exception e) {

            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment that the FragmentManager restored without
            // calling getItem, for example after recreation. Recording it here keeps
            // getFragmentByPosition pointing at the fragment that is actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof PlaceholderFragment) {
                references.put(position, new WeakReference<>((PlaceholderFragment) item));
            }
            return item;
        }

        public PlaceholderFragment getFragmentByPosition (int position ) {
            // Returns the live fragment recorded for that position by getItem or instantiateItem.
            return references.get(position).get();
        }
        @Override
        public int getCount() {
            // Two pages, matching tab 0 (bug report) and tab 1 (feature request).
            return 2;
        }
    }
}
