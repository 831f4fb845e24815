/*
 * PIN page of the registration flow. It shows which email or phone the code went to, keeps the OK
 * button dimmed until the PIN is complete, and submits through PinSubmitListener. While its view
 * exists, it is registered with the MainActivity as a dialog dismiss listener, so closing an error
 * dialog re-enables the buttons the listeners disabled. Email and phone come from the parent
 * RegisterFlowFragment through RegisterStepFragment, and views are found through a viewCache that
 * is cleared with the view.
 */
package app.register.email;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatButton;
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

public final class RegisterPinFragment extends RegisterStepFragment implements DialogDismissListener {
    public HashMap viewCache;

    /**
     * Caches lookups by id. It returns null uncached when there is no root view; a cached null is
     * looked up again on the next call.
     */
    public final View findChildView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Both branches write the same subtitle view. When email and phone are both set, the phone
     * text is written last and is the one that shows.
     */
    public final void updateSubtitles() {
        String email = getEmail();
        if (email != null) {
            // The email is formatted for display, coloured text_green and inserted under the
            // "email address" key of the register_pin_description text.
            TextView textView = (TextView) findChildView(R.id.subtitleTextView);
            if (textView != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE: text typed at the span edges is not
                // coloured.
                LocalizedViews.setTextKey(textView, "register_pin_description", TuplesKt.to("email address", UiHelpersKt.appendText(new SpannableStringBuilder(), DisplayTextUtils.EmailValidator.formatForDisplay(email), new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.text_green, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)));
            }
        }
        String phone = getPhone();
        if (phone != null) {
            TextView subtitleTextView = (TextView) findChildView(R.id.subtitleTextView);
            if (subtitleTextView != null) {
                // There is exactly one placeholder, "phone number", and it is filled below.
                Pair[] args = new Pair[1];
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                Intrinsics.checkParameterIsNotNull(phone, "number");
                // Show the number in international format between LTR embedding marks; unparsable input is shown as is.
                try {
                    // Region ZZ gives libphonenumber no default region, so only numbers written
                    // with a leading + parse. Any other input throws and is shown as typed.
                    Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(phone, "ZZ");
                    phone = "\u202a" + PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) + "\u202c";
                } catch (NumberParseException ignored) {
                }
                // The number, whether formatted or raw, is coloured text_green like the email.
                args[0] = TuplesKt.to("phone number", UiHelpersKt.appendText(spannableStringBuilder, phone, new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.text_green, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                LocalizedViews.setTextKey(subtitleTextView, "register_pin_description_phone", args);
            }
        }
    }

    @Override
    public final void onTabSelected() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Register Progress Step 2");
    }

    @Override
    public final void onFocusCleared() {
        // Whenever focus is cleared, the subtitle is refreshed and the PIN field is emptied, so an
        // earlier PIN does not remain.
        updateSubtitles();
        PinEntryView pinEntryView = (PinEntryView) findChildView(R.id.pinEditText);
        if (pinEntryView != null) {
            pinEntryView.setPin("");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_register_enter_pin_page, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // This undoes the addListener call from onViewCreated, so a dismissed dialog no longer
        // reaches a fragment whose view is gone.
        MainActivity mainActivityFromFragment = UiHelpersKt.getMainActivity(this);
        if (mainActivityFromFragment != null) {
            mainActivityFromFragment.removeListener(this);
        }
        clearViewCache();
    }

    @Override
    public final void onDialogDismissed(ErrorDialogFragment errorDialogFragment) {
        Intrinsics.checkParameterIsNotNull(errorDialogFragment, "dialog");
        // This re-enables the buttons that PinSubmitListener disabled. The views are still present
        // because the listener is only registered between onViewCreated and onDestroyView.
        AppCompatButton appCompatButton = (WidthAdjustingMultilineButton) findChildView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "okButton");
        appCompatButton.setEnabled(true);
        AppCompatButton cancelButton = (WidthAdjustingMultilineButton) findChildView(R.id.cancelButton);
        Intrinsics.checkExpressionValueIsNotNull(cancelButton, "cancelButton");
        cancelButton.setEnabled(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        PinEntryView pinEntryView = (PinEntryView) findChildView(R.id.pinEditText);
        if (pinEntryView != null) {
            // On every resume, the page tries to fill the PIN from the clipboard.
            pinEntryView.pasteFromClipboard();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        MainActivity matchingMainActivity = UiHelpersKt.getMainActivity(this);
        if (matchingMainActivity != null) {
            // This pairs with removeListener in onDestroyView.
            matchingMainActivity.addListener(this);
        }
        updateSubtitles();
        ((WidthAdjustingMultilineButton) findChildView(R.id.cancelButton)).setOnClickListener(new PinCancelListener(this));
        ((WidthAdjustingMultilineButton) findChildView(R.id.okButton)).setOnClickListener(new PinSubmitListener(this));
        WidthAdjustingMultilineButton widthAdjustingMultilineButton = (WidthAdjustingMultilineButton) findChildView(R.id.okButton);
        Intrinsics.checkExpressionValueIsNotNull(widthAdjustingMultilineButton, "okButton");
        // Sets the initial dim state from the current PIN; for example, an empty PIN leaves OK
        // dimmed. PinChangedHandler, attached next, updates it on each change.
        ViewExtensions.setDimmed(widthAdjustingMultilineButton, !((PinEntryView) findChildView(R.id.pinEditText)).isComplete());
        ((PinEntryView) findChildView(R.id.pinEditText)).setOnPinChangedListener(new PinChangedHandler(this));
    }
}
