/*
 * Phone-number entry page of the registration tabs. On view creation it picks an initial region,
 * restores any saved phone text, wires its listeners and requests the localized terms and privacy
 * URLs. Every edit runs validatePhoneNumber, which parses the text against regionCode, may switch
 * to the region the number belongs to, reformats valid numbers and records parsedNumber,
 * isValidNumber and isRegionSupported. submitPhoneNumber reads only those recorded fields, so it
 * acts on the last validation, and creates the account with the E.164 form. View lookups go
 * through a cache that onDestroyView empties.
 */
package app.register.email;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.animation.Interpolators;
import app.ui.animation.DialogDismissListener;
import app.ui.animation.ErrorDialogFragment;
import app.ui.animation.RegionListDialog;
import app.async.PhoneNumberHelper;
import app.async.ViewExtensions;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RegisterPhoneTabFragment extends RegisterStepFragment implements RegionListDialog.RegionSelectionListener, DialogDismissListener {

    /**
     * Result of the last validation; null when the text could not be parsed.
     */
    public Phonenumber.PhoneNumber parsedNumber;
    /**
     * Region used to parse input, replaced by a region selection or by the region of a supported
     * parsed number.
     */
    public String regionCode = "US";
    /**
     * Result of PhoneNumberHelper.isSmsRegion for the last parsed number; it stays true until the
     * first validation runs.
     */
    public boolean isRegionSupported = true;
    public boolean isValidNumber;
    /**
     * Maps view ids to views found under the root; it is created lazily.
     */
    public HashMap viewCache;

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Register Progress Step 1 - Phone");
    }

    @Override
    public final boolean isTabVisible() {
        TabsFragment registerTabFragment = getParentRegisterTab();
        return super.isTabVisible() && registerTabFragment != null && registerTabFragment.getUserVisibleHint();
    }

    @Override
    public final RegisterFlowFragment getFlowFragment() {
        // Delegates to the parent tab, so a step with no parent tab has no flow fragment.
        RegisterStepFragment registerTabFragment = getParentRegisterTab();
        if (registerTabFragment != null) {
            return registerTabFragment.getFlowFragment();
        } else {
            return null;
        }
    }

    /**
     * Looks a view up under the root view once and caches it. It returns null without caching when
     * the fragment has no view yet. A lookup that finds nothing caches null, so the next call
     * searches again.
     */
    public final View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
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
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final TabsFragment getParentRegisterTab() {
        Fragment parentFragment = getParentFragment();
        // Null unless the direct parent is a TabsFragment, which is why every caller null-checks
        // the result.
        return parentFragment instanceof TabsFragment ? (TabsFragment) parentFragment : null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_enter_phone_tab_page, container, false);
    }

    /**
     * The region is set before the text is restored, so the restored number is parsed against the
     * detected region. The order falls back from the detected region, to the first known region,
     * to "US".
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener registered here is removed again in onDestroyView.
        super.onViewCreated(view, savedInstanceState);
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (null != mainActivity) {
            mainActivity.addListener(this);
        }
        // The SIM country may be null. It is passed as is to the region button, while the
        // fallbacks only choose the starting region.
        String detectedRegion = PhoneNumberHelper.INSTANCE.getSimCountry(getContext());
        String region = detectedRegion;
        if (region == null) {
            region = (String) CollectionsKt.firstOrNull(PhoneNumberHelper.INSTANCE.getSmsRegions());
        }
        if (region == null) {
            onRegionSelected("US");
        } else {
            onRegionSelected(region);
        }
        ((Button) findCachedView(R.id.phoneRegionButton)).setOnClickListener(new RegionButtonClickListener(this, detectedRegion));
        Button button = (Button) findCachedView(R.id.phoneRegionButton);
        // Sound effects are turned off because the click listener plays its own button sound.
        button.setSoundEffectsEnabled(false);
        EditText editText = (EditText) findCachedView(R.id.phoneEditText);
        // The text watcher is added only afterwards, so restoring the text does not validate by
        // itself and validation is run explicitly.
        editText.setText(getPhone());
        validatePhoneNumber();
        ((EditText) findCachedView(R.id.phoneEditText)).addTextChangedListener(new PhoneNumberTextWatcher(this));
        ((EditText) findCachedView(R.id.phoneEditText)).setOnFocusChangeListener(new PhoneFocusChangeListener(this));
        ((WidthAdjustingMultilineButton) findCachedView(R.id.cancelButton)).setOnClickListener(new CancelButtonClickListener(this));
        ((WidthAdjustingMultilineButton) findCachedView(R.id.okButton)).setOnClickListener(new PhoneOkButtonClickListener(this));
        // Both text views get link movement, so the URL spans set later by the URL callbacks
        // respond to taps.
        TextView textView = (TextView) findCachedView(R.id.termsTextView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView = (TextView) findCachedView(R.id.termsTextView);
        textView.setLinksClickable(true);
        textView = (TextView) findCachedView(R.id.privacyTextView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView = (TextView) findCachedView(R.id.privacyTextView);
        textView.setLinksClickable(true);
        // The URL callbacks hold the fragment weakly, so a pending localized-string load does not
        // keep a destroyed fragment reachable.
        WeakReference<RegisterPhoneTabFragment> weakSelf = new WeakReference<>(this);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync("register_terms_url", new TermsUrlCallback(weakSelf));
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync("register_privacy_url", new PrivacyUrlCallback(weakSelf));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (null != mainActivity) {
            mainActivity.removeListener(this);
        }
        // Cached views belong to the view hierarchy being destroyed, so the cache is emptied.
        clearViewCache();
    }

    @Override
    public final void onDialogDismissed(ErrorDialogFragment errorDialogFragment) {
        // Re-enables the OK and cancel buttons, which the cancel click disables, once an error
        // dialog is dismissed.
        WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) findCachedView(R.id.okButton);
        okButton.setEnabled(true);
        WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) findCachedView(R.id.cancelButton);
        cancelButton.setEnabled(true);
    }

    @Override
    public final void onRegionSelected(String forRegionCode) {
        // Empty or unparsable text throws, leaving parsed null and the text kept. For example,
        // with "US" selected and text starting "+44", the number parses to country code 44; its
        // region is not "US", so the text is cleared. A null region for the number also never
        // equals the code and clears the text.
        this.regionCode = forRegionCode;
        updateRegionCode();
        EditText phoneEditText = (EditText) findCachedView(R.id.phoneEditText);
        String phoneNumber = phoneEditText.getText().toString();
        Phonenumber.PhoneNumber parsed = null;
        try {
            parsed = PhoneNumberUtil.getInstance().parse(phoneNumber, forRegionCode);
        } catch (NumberParseException e) {
            // unparsable input leaves the number unset
        }
        // clear a number that belongs to another region
        if (parsed != null && !Intrinsics.areEqual(PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsed), forRegionCode)) {
            ((EditText) findCachedView(R.id.phoneEditText)).setText("");
        }
        // Revalidating here refreshes the check mark, the OK button and the stored fields even
        // when the text was kept.
        validatePhoneNumber();
    }

    public final void updateRegionCode() {
        TextView regionCodeView = (TextView) findCachedView(R.id.region_code);
        if (regionCodeView != null) {
            // Shows the dialling code for the region; for example, "US" gives "+1", and an unknown
            // region gives "+0".
            regionCodeView.setText("+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.regionCode));
        }
        // The flag image is reloaded on each region update, and RegionFlagCallback draws whichever
        // region is current when the image arrives.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable("regionFlags.png", new RegionFlagCallback(this));
    }

    public final void validatePhoneNumber() {
        EditText editText = (EditText) findCachedView(R.id.phoneEditText);
        String phoneNumber = editText.getText().toString();
        String region = this.regionCode;
        Phonenumber.PhoneNumber parsedNumber = null;
        try {
            // Keeping the raw input lets submitPhoneNumber check that something was actually
            // typed.
            parsedNumber = PhoneNumberUtil.getInstance().parseAndKeepRawInput(phoneNumber, region);
        } catch (NumberParseException e) {
            // unparsable input leaves the number unset
        }
        // isSmsRegion receives null when parsing failed. A number counts as valid only if
        // libphonenumber validates it and isSmsRegion is also true.
        boolean isNumberSupported = PhoneNumberHelper.INSTANCE.isSmsRegion(parsedNumber);
        boolean isValidNumber = (parsedNumber != null ? PhoneNumberUtil.getInstance().isValidNumber(parsedNumber) : false) && isNumberSupported;
        ImageView validImageView = (ImageView) findCachedView(R.id.validImageView);
        // The pop-in animation runs only on the change from hidden to valid, so the check mark
        // does not replay on every keystroke.
        if (validImageView.getVisibility() == View.GONE && isValidNumber) {
            validImageView = (ImageView) findCachedView(R.id.validImageView);
            validImageView.setScaleX(0F);
            validImageView.setScaleY(0F);
            ((ImageView) findCachedView(R.id.validImageView)).animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L).setInterpolator(Interpolators.OVERSHOOT).start();
        }
        String newRegionCode;
        // For example, with regionCode "US" and a supported number typed as "+44 ...", the
        // number's region "GB" replaces regionCode and the code label and flag are refreshed.
        if (isNumberSupported && parsedNumber != null) {
            newRegionCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber);
            if (newRegionCode != null && !Intrinsics.areEqual(newRegionCode, this.regionCode)) {
                this.regionCode = newRegionCode;
                updateRegionCode();
            }
        }
        if (isValidNumber) {
            // The variable is reused for the formatted international text. The field is rewritten
            // only when the text differs, because setText re-enters this method through the
            // watcher; rewriting equal text would repeat endlessly. The cursor is then moved to
            // the end.
            newRegionCode = PhoneNumberHelper.INSTANCE.formatInternational(parsedNumber);
            if (!Intrinsics.areEqual(newRegionCode, phoneNumber)) {
                ((EditText) findCachedView(R.id.phoneEditText)).setText(newRegionCode);
                ((EditText) findCachedView(R.id.phoneEditText)).setSelection(newRegionCode.length());
            }
        }
        validImageView = (ImageView) findCachedView(R.id.validImageView);
        validImageView.setVisibility(isValidNumber ? View.VISIBLE : View.GONE);
        TabsFragment registerTabFragment = getParentRegisterTab();
        if (registerTabFragment != null) {
            registerTabFragment.isVisibleToUser = isValidNumber;
        }
        WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton) findCachedView(R.id.okButton);
        ViewExtensions.setDimmed(okButton, !isValidNumber);
        // These fields are written after any nested run caused by setText above. As a result, the
        // values the outer run parsed from the unformatted text are the ones kept.
        this.isRegionSupported = isNumberSupported;
        this.isValidNumber = isValidNumber;
        this.parsedNumber = parsedNumber;
    }

    public final void submitPhoneNumber() {
        // Uses the result of the last validation instead of reparsing the field.
        Phonenumber.PhoneNumber number = this.parsedNumber;
        if (number != null) {
            String input = number.getRawInput();
            // Null or blank raw input falls through to the missing-data error at the end, the same
            // as a null number.
            if (input != null && !StringsKt.isBlank(input)) {
                // An unsupported region is rejected before validity is considered.
                if (!this.isRegionSupported) {
                    MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
                    if (mainActivity != null) {
                        MainActivity.showErrorMessage$default(mainActivity, "region_not_supported", null, 2);
                    }
                    return;
                }
                if (!this.isValidNumber) {
                    PhoneNumberUtil.getInstance();
                    // numbers that failed validation still pass when they have more than three digits
                    if (PhoneNumberUtil.getInstance().getNationalSignificantNumber(number).length() <= 3) {
                        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
                        if (mainActivity != null) {
                            MainActivity.showErrorMessage$default(mainActivity, "invalid_phone_number", null, 2);
                        }
                        return;
                    }
                }
                // The account is created with the E.164 form, such as "+14155550123", and the same
                // string is passed to the success callback.
                String e164 = PhoneNumberUtil.getInstance().format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
                WeakReference<RegisterPhoneTabFragment> weakSelf = new WeakReference<>(this);
                // Success and failure are both delivered on the UI thread, and both callbacks hold
                // the fragment weakly.
                nl.komponents.kovenant.ui.KovenantUiApi.failUi(nl.komponents.kovenant.ui.KovenantUiApi.successUi(SupercellId.INSTANCE.getSharedServices$supercellId_release().gameAccountApi.createAccount(null, e164, false), new RegisterPhoneSuccessCallback(weakSelf, e164)), new RegisterPhoneErrorCallback(weakSelf));
                return;
            }
        }
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            MainActivity.showErrorMessage$default(mainActivity, "missing_required_data", null, 2);
        }
    }
}
