/*
 * Refreshes the general settings page whenever it receives an account holder. It writes the short
 * code of the profile's scid and the profile name into their text views, then colors the
 * change-name button by whether a name change is allowed yet. GeneralSettingsFragment registers it
 * with the account API in onResume and removes it in onPause. It also returns early when the
 * fragment has no view or the holder is null.
 */
package app.account.settings;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import app.async.AccountHolder;
import app.async.SupercellIdFormatter;
import app.identity.model.IdProfile;

import com.sellerex.id.R;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccountUpdateHandler extends Lambda implements Function1 {
    public final GeneralSettingsFragment fragment;

    @Override
    public final Object invoke(Object arg) {
        AccountHolder accountHolder = (AccountHolder) arg;
        if (!(this.fragment.getView() == null || accountHolder == null)) {
            TextView tag_text_view = (TextView) this.fragment._$_findCachedViewById(R.id.tag_text_view);
            Intrinsics.checkExpressionValueIsNotNull(tag_text_view, "tag_text_view");
            tag_text_view.setText(SupercellIdFormatter.instance.toShortCode(accountHolder.getEffectiveProfile().scid));
            TextView nickname_text_view = (TextView) this.fragment._$_findCachedViewById(R.id.nickname_text_view);
            Intrinsics.checkExpressionValueIsNotNull(nickname_text_view, "nickname_text_view");
            nickname_text_view.setText(accountHolder.getEffectiveProfile().name);
            boolean canChangeName = true;
            Button button = (Button) this.fragment._$_findCachedViewById(R.id.change_name_button);
            Intrinsics.checkExpressionValueIsNotNull(button, "change_name_button");
            Context context = button.getContext();
            IdProfile profile = accountHolder.getEffectiveProfile();
            if (profile == null) {
                throw null;
            }
            // Example: if nameChangeAllowed is later than now, compareTo is negative and the
            // button turns gray80; once that moment is reached it stays text_blue. Only the color
            // changes, so ChangeNameClickListener repeats the date check on click.
            if (new Date().compareTo(profile.nameChangeAllowed) < 0) {
                canChangeName = false;
            }
            button.setTextColor(ContextCompat.getColor(context, canChangeName ? R.color.text_blue : R.color.gray80));
        }
        return Unit.INSTANCE;
    }

    public AccountUpdateHandler(GeneralSettingsFragment generalSettingsFragment) {
        super(1);
        this.fragment = generalSettingsFragment;
    }
}
