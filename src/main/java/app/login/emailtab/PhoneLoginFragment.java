/*
 * Phone-number login tab nested inside a LoginTabFragment. onViewCreated picks a starting region,
 * fills the field and wires up the listeners. Every edit goes through updateValidation, which
 * parses the text against regionCode, may switch regionCode to the number's own region, reformats
 * valid numbers and stores phoneNumber, numberValid and regionSupported. submit(), run from the OK
 * button, checks those stored fields and sends the number in E.164 form to the login API with
 * weakly held success and error callbacks. Region choices from the dialog arrive through
 * onRegionSelected, and dismissed error dialogs re-enable the buttons through onDialogDismissed.
 */
package app.login.emailtab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.animation.Interpolators;
import app.async.PhoneNumberHelper;
import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.ui.animation.DialogDismissListener;
import app.ui.animation.ErrorDialogFragment;
import app.ui.animation.RegionListDialog;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.Checkbox;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PhoneLoginFragment extends LoginFragmentBase implements RegionListDialog.RegionSelectionListener, DialogDismissListener {
    /**
     * Result of the last parse in updateValidation, or null when the text could not be parsed;
     * submit() reads this instead of reading the field again.
     */
    public Phonenumber.PhoneNumber phoneNumber;
    /**
     * True only when PhoneNumberUtil considers the parsed number valid and the number is in an SMS
     * region.
     */
    public boolean numberValid;
    /**
     * Maps view ids to views found under the current root view; cleared in onDestroyView so that
     * lookups resolve against the next view.
     */
    public HashMap viewCache;
    /**
     * Selected dialing region, used as the default region for parsing and for the +code and flag
     * display; onRegionSelected sets it, and updateValidation may switch it to the parsed number's
     * region.
     */
    public String regionCode = "US";
    /**
     * Whether the last parsed number is in an SMS region; submit() refuses to send when this is
     * false.
     */
    public boolean regionSupported = true;

    @Override
    public final void onRegionSelected(String regionCode) {
        this.regionCode = regionCode;
        updateRegionDisplay();

        // clear the number if it was parsed for another region
        EditText phoneEditText = (EditText) findCachedView(R.id.phoneEditText);
        String phoneNumberText = phoneEditText.getText().toString();
        Phonenumber.PhoneNumber parsedNumber = null;
        try {
            // Because regionCode is the default region, digits typed without a leading + are read
            // as a national number of the selected region.
            parsedNumber = PhoneNumberUtil.getInstance().parse(phoneNumberText, regionCode);
        } catch (NumberParseException e) {}
        // For example, a number that parses to GB while the selected region is "US" is cleared, so
        // that a number from the old region is not sent under the new prefix.
        if (parsedNumber != null && !Intrinsics.areEqual(PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber), regionCode)) {
            ((EditText) findCachedView(R.id.phoneEditText)).setText("");
        }

        // Validation runs last so that the check mark, the OK button dimming and the stored number
        // all reflect the new region, including a field that was just cleared.
        updateValidation();
    }

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Log In Progress Step 1 - Phone");
    }

    public final void submit() {
        // pre-checks
        Phonenumber.PhoneNumber phoneNumber = this.phoneNumber;
        // Control reaches the end of this method only when the number is null or its raw input is
        // blank; both cases show missing_required_data.
        if (phoneNumber != null) {
            String numberInput = phoneNumber.getRawInput();
            if (numberInput != null && !StringsKt.isBlank(numberInput)) {
                // Region support is checked before validity, so an unsupported region shows
                // region_not_supported even when the number is also invalid.
                if (!regionSupported) {
                    MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
                    if (mainActivity != null) {
                        MainActivity.showErrorMessage(mainActivity, "region_not_supported", null, 2);
                    }
                    return;
                }

                if (!numberValid) {
                    // an invalid number is only let through if its national part is longer than 3 digits
                    if (PhoneNumberUtil.getInstance().getNationalSignificantNumber(phoneNumber).length() <= 3) {
                        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
                        if (mainActivity != null) {
                            MainActivity.showErrorMessage(mainActivity, "invalid_phone_number", null, 2);
                        }
                        return;
                    }
                }

                // E.164 gives a plus sign, the country code and the national digits with no
                // spacing; the same string is sent and also handed to the success handler.
                String phone = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
                Checkbox rememberCheckBox = (Checkbox) findCachedView(R.id.rememberCheckBox);
                boolean rememberMe = rememberCheckBox.checked;

                // The callbacks hold the fragment weakly, so a slow request does not keep a
                // destroyed fragment alive; each callback skips its work once the fragment is
                // gone.
                WeakReference<PhoneLoginFragment> fragmentRef = new WeakReference<>(this);
                // The success callback is attached to the login promise, and the failure callback
                // to the promise that successUi returns.
                nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(SupercellId.INSTANCE.getSharedServices$supercellId_release().gameAccountApi
                        .login(null, phone), new PhoneLoginSuccessHandler(fragmentRef, phone, rememberMe)), new PhoneLoginErrorHandler(fragmentRef));
                return;
            }
        }
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            MainActivity.showErrorMessage(mainActivity, "missing_required_data", null, 2);
        }
    }

    /**
     * Shows the region's calling code, e.g. "US" gives "+1" and "GB" gives "+44", then requests
     * the flag atlas; RegionFlagLoadedHandler draws the flag once the atlas has loaded.
     */
    public final void updateRegionDisplay() {
        TextView phoneRegionCode = (TextView) findCachedView(R.id.region_code);
        if (phoneRegionCode != null) {
            phoneRegionCode.setText("+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode));
        }
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable("regionFlags.png", new RegionFlagLoadedHandler(this));
    }

    public final void updateValidation() {
        EditText phoneEditText = (EditText) findCachedView(R.id.phoneEditText);
        String phoneNumberText = phoneEditText.getText().toString();
        String regionCode = this.regionCode;
        String numberRegionCode = null;
        Phonenumber.PhoneNumber parsedNumber = null;
        try {
            // parseAndKeepRawInput keeps the typed text, which submit() later checks for blankness
            // through getRawInput(); a failed parse leaves parsedNumber null.
            parsedNumber = PhoneNumberUtil.getInstance().parseAndKeepRawInput(phoneNumberText, regionCode);
        } catch (NumberParseException e) {}

        boolean regionSupported = PhoneNumberHelper.INSTANCE.isSmsRegion(parsedNumber);
        boolean numberValid;
        // A number that is valid but belongs to a non-SMS region still counts as invalid.
        if ((parsedNumber != null ? PhoneNumberUtil.getInstance().isValidNumber(parsedNumber) : false) && regionSupported) {
            numberValid = true;
        } else {
            numberValid = false;
        }

        // if the checkmark is hidden and the number is now valid, show a fancy animation
        ImageView validImageView = (ImageView) findCachedView(R.id.validImageView);
        // Only a change from hidden to valid animates: the mark grows from scale 0 to 1 over 300
        // ms with overshoot. It is made visible further down in this same call, so further valid
        // edits do not replay the animation.
        if (validImageView.getVisibility() == View.GONE && numberValid) {
            // scale in the checkmark for valid phone
            validImageView.setScaleX(0.0F);
            validImageView.setScaleY(0.0F);
            validImageView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L)
                    .setInterpolator(Interpolators.OVERSHOOT).start();
        }

        // if the current number is from a different country, switch
        if (regionSupported) {
            // For example, a valid UK number typed with +44 while "US" is selected sets regionCode
            // to "GB" and refreshes the display. regionCode is assigned directly rather than
            // through onRegionSelected, so the text is neither cleared nor validated again.
            if (parsedNumber != null) {
                numberRegionCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber);
            }
            if (numberRegionCode != null && !Intrinsics.areEqual(numberRegionCode, this.regionCode)) {
                this.regionCode = numberRegionCode;
                updateRegionDisplay();
            }
        }

        // show a valid number in its formatted form
        if (numberValid) {
            String validNumberText = PhoneNumberHelper.INSTANCE.formatInternational(parsedNumber);
            // setText fires PhoneTextWatcher, which calls this method again; that nested pass
            // finds the text already formatted and skips this branch, which ends the recursion.
            // The cursor is then moved to the end so typing continues after the formatted text.
            if (!Intrinsics.areEqual(validNumberText, phoneNumberText)) {
                ((EditText) findCachedView(R.id.phoneEditText)).setText(validNumberText);
                ((EditText) findCachedView(R.id.phoneEditText)).setSelection(validNumberText.length());
            }
        }

        ((ImageView) findCachedView(R.id.validImageView)).setVisibility(numberValid ? View.VISIBLE : View.GONE);

        LoginTabFragment parentLoginFragment = getParentLoginFragment();
        if (parentLoginFragment != null) {
            parentLoginFragment.tabRestored = numberValid;
        }
        WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) findCachedView(R.id.okButton);
        // The OK button is dimmed while the number is invalid; submit() still runs its own checks
        // when the button is clicked.
        ViewExtensions.setDimmed(okButton, !numberValid);

        // apply new values
        this.regionSupported = regionSupported;
        // A nested call triggered by the setText above stores its values first; this outer call
        // then overwrites them with the values it computed from the text before formatting.
        this.numberValid = numberValid;
        this.phoneNumber = parsedNumber;
    }

    /**
     * Lazily caches view lookups by id. It returns null before the view exists or after it is
     * destroyed. A null lookup is cached too, and stays until clearViewCache().
     */
    public final View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            // With no root view, nothing is looked up or cached, so a later call can still succeed
            // once the view exists.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onDialogDismissed(ErrorDialogFragment dialog) {
        // The fragment is registered with MainActivity in onViewCreated; when an error dialog
        // closes, this re-enables the two buttons that OkClickListener disabled.
        AppCompatButton okButton = (WidthAdjustingMultilineButton) findCachedView(R.id.okButton);
        okButton.setEnabled(true);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) findCachedView(R.id.cancelButton);
        cancelButton.setEnabled(true);
    }

    @Override
    public final boolean isTabVisible() {
        // The tab counts as visible only if the base class reports it visible and the parent
        // LoginTabFragment exists and has a true user-visible hint.
        boolean active = super.isTabVisible();
        if (active) {
            Fragment parentLoginFragment = getParentLoginFragment();
            if (parentLoginFragment != null && parentLoginFragment.getUserVisibleHint()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final LoginFragment getLoginFragment() {
        LoginFragmentBase parentLoginFragment = getParentLoginFragment();
        // Resolved through the parent tab; null when this fragment is not nested in a
        // LoginTabFragment.
        return parentLoginFragment != null ? parentLoginFragment.getLoginFragment() : null;
    }

    public final LoginTabFragment getParentLoginFragment() {
        Fragment parentFragment = getParentFragment();
        // Any other parent, or no parent, yields null instead of a cast failure.
        return (LoginTabFragment) (!(parentFragment instanceof LoginTabFragment) ? null : parentFragment);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_enter_phone_tab_page, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            // Balances addListener in onViewCreated, so the activity stops reporting dismissed
            // dialogs to this fragment once its view is gone.
            mainActivity.removeListener(this);
        }
        // The cached views belong to the destroyed hierarchy; clearing the cache makes later
        // lookups use the next view.
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.addListener(this);
        }

        // initialize region selection to user region (if we have one),
        // otherwise use a supported region or US
        String currentCountry = PhoneNumberHelper.INSTANCE.getSimCountry(getContext());
        String regionCode;
        if (currentCountry != null) {
            regionCode = currentCountry;
        } else {
            // The region falls back in this order: the SIM country, then the first SMS region,
            // then "US" if that list is empty.
            regionCode = kotlin.collections.CollectionsKt.firstOrNull(PhoneNumberHelper.INSTANCE.getSmsRegions());
        }
        // This runs before the text watcher is attached, so any clearing done here triggers no
        // extra validation pass.
        onRegionSelected(regionCode == null ? "US" : regionCode);

        ((Button) findCachedView(R.id.phoneRegionButton)).setOnClickListener(new RegionButtonClickListener(this, currentCountry));
        ((Button) findCachedView(R.id.phoneRegionButton)).setSoundEffectsEnabled(false);

        ((EditText) findCachedView(R.id.phoneEditText)).setText(getPhone());
        // The saved phone is set before PhoneTextWatcher is attached, so validation is called
        // explicitly to parse it, adjust the region and set the check mark and OK button state.
        updateValidation();

        ((EditText) findCachedView(R.id.phoneEditText)).addTextChangedListener(new PhoneTextWatcher(this));
        ((EditText) findCachedView(R.id.phoneEditText)).setOnFocusChangeListener(new PhoneFocusChangeListener(this));

        ((Checkbox) findCachedView(R.id.rememberCheckBox)).setChecked(isRemember());
        ((LinearLayout) findCachedView(R.id.rememberCheckBoxRow)).setOnClickListener(new RememberRowClickListener(this));
        ((ImageButton) findCachedView(R.id.rememberInfoButton)).setOnClickListener(new RememberInfoClickListener(this));
        ((WidthAdjustingMultilineButton) findCachedView(R.id.cancelButton)).setOnClickListener(new PhoneCancelClickListener(this));
        ((WidthAdjustingMultilineButton) findCachedView(R.id.okButton)).setOnClickListener(new OkClickListener(this));
    }
}
