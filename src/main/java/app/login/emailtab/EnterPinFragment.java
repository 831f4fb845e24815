/*
 * Shows the PIN-entry page of the login flow. It fills the subtitle with the email or phone held
 * by the parent LoginFragment, wires the OK and cancel buttons, and keeps OK dimmed until the PIN
 * is complete. Views are looked up through a per-instance cache that is emptied when the view is
 * destroyed. While its view exists, the fragment is registered with the main activity so that
 * closing an error dialog re-enables both buttons.
 */
package app.login.emailtab;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.async.DisplayTextUtils;
import app.async.ViewExtensions;
import app.ui.animation.DialogDismissListener;
import app.ui.animation.ErrorDialogFragment;
import app.jaldelor.LocalizedViews;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.PinEntryView;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class EnterPinFragment extends LoginFragmentBase implements DialogDismissListener {
    /**
     * Maps a view id to the View found for it in the current hierarchy. It is created on the first
     * lookup and cleared in onDestroyView, so a View from a destroyed hierarchy is not handed out
     * again.
     */
    public HashMap viewCache;

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Log In Progress Step 2");
    }

    /**
     * Writes the localized subtitle and inserts the email or phone as green text, with the email
     * passed through the display formatter first. When both email and phone are set, the phone
     * branch runs second and its text replaces the email one. With neither set, or with no
     * subtitle view, the text is left unchanged.
     */
    public final void updateSubtitles() {
        TextView textView;
        String email = getEmail();
        if (email != null && (textView = (TextView) findCachedView(R.id.subtitleTextView)) != null) {
            LocalizedViews.setTextKey(textView, "log_in_pin_description", TuplesKt.to("email address", UiHelpersKt.appendText(new SpannableStringBuilder(), DisplayTextUtils.EmailValidator.formatForDisplay(email), new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.text_green, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)));
        }
        String phone = getPhone();
        if (phone != null) {
            TextView subtitleTextView = (TextView) findCachedView(R.id.subtitleTextView);
            if (subtitleTextView != null) {
                Pair[] pairs = new Pair[1];
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                Intrinsics.checkParameterIsNotNull(phone, "number");
                try {
                    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                    // Parsing with the unknown region ZZ succeeds only for numbers that carry
                    // their own country code, such as one starting with +1. A national number
                    // without a country code throws and goes to the catch.
                    Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(phone, "ZZ");
                    PhoneNumberUtil.PhoneNumberFormat format = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
                    // The international form is wrapped in Unicode left-to-right embedding and
                    // pop-directional marks, so the plus sign and digits keep their order inside
                    // right-to-left text.
                    phone = "\u202a" + phoneNumberUtil.format(phoneNumber, format) + "\u202c";
                } catch (NumberParseException e) {
                    // keep the number as it was entered
                }
                pairs[0] = TuplesKt.to("phone number", UiHelpersKt.appendText(spannableStringBuilder, phone, new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.text_green, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                LocalizedViews.setTextKey(subtitleTextView, "log_in_pin_description_phone", pairs);
            }
        }
    }

    /**
     * Returns the cached View for the id, or else finds it under the fragment's root view and
     * caches it. Returns null while the fragment has no view. A null result is stored as well, but
     * the next call treats it as a miss and searches again.
     */
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_login_enter_pin_page, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Undoes the addListener in onViewCreated, so a dismissed dialog no longer reaches the
        // buttons of a destroyed view.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.removeListener(this);
        }
        // Drops View references from the old hierarchy, so a recreated view gets fresh lookups.
        clearViewCache();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so the clipboard is offered to the PIN
        // view each time the page returns to the foreground.
        PinEntryView pinEntryView = (PinEntryView) findCachedView(R.id.pinEditText);
        if (pinEntryView != null) {
            pinEntryView.pasteFromClipboard();
        }
    }

    @Override
    public final void onDialogDismissed(ErrorDialogFragment errorDialogFragment) {
        Intrinsics.checkParameterIsNotNull(errorDialogFragment, "dialog");
        // Re-enables both buttons once an error dialog closes. The not-null checks throw if either
        // button lookup returns null.
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) findCachedView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "okButton");
        widthAdjustingMultilineButton.setEnabled(true);
        WidthAdjustingMultilineButton cancelButton = (WidthAdjustingMultilineButton) findCachedView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(true);
    }

    @Override
    public final void onFocusCleared() {
        // Re-reads email and phone from the parent, so the subtitle reflects what earlier steps
        // stored, then empties the PIN.
        updateSubtitles();
        PinEntryView pinEntryView = (PinEntryView) findCachedView(R.id.pinEditText);
        if (pinEntryView != null) {
            pinEntryView.setPin("");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Listens for error-dialog dismissal through the activity while the view exists; the
        // listener is removed again in onDestroyView.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this);
        if (mainActivity != null) {
            mainActivity.addListener(this);
        }
        updateSubtitles();
        ((WidthAdjustingMultilineButton) findCachedView(R.id.cancelButton)).setOnClickListener(new PinCancelClickListener(this));
        ((WidthAdjustingMultilineButton) findCachedView(R.id.okButton)).setOnClickListener(new PinOkClickListener(this));
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) findCachedView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "okButton");
        // Sets the initial dim state from whatever PIN the view already holds, before the change
        // listener installed next takes over keeping it in sync.
        ViewExtensions.setDimmed(widthAdjustingMultilineButton, !((PinEntryView) findCachedView(R.id.pinEditText)).isComplete());
        ((PinEntryView) findCachedView(R.id.pinEditText)).setOnPinChangedListener(new PinChangedListener(this));
    }
}
