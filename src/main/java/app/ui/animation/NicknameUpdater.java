/*
 * An account listener that writes the current nickname into the logged-in head's nickname view,
 * and does nothing when that view is absent.
 */
package app.ui.animation;

import app.async.AccountHolder;
import app.identity.model.IdProfile;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NicknameUpdater extends Lambda<Unit> implements Function1<AccountHolder, Unit> {
    public final LoggedInHeadFragment owner;

    public NicknameUpdater(LoggedInHeadFragment owner) {
        // Arity 1 matches the single AccountHolder argument of Function1.
        super(1);
        this.owner = owner;
    }

    @Override
    public final Unit invoke(AccountHolder accountHolder) {
        WidthAdjustingMultilineTextView widthAdjustingMultilineTextView = (WidthAdjustingMultilineTextView) this.owner.findCachedView(R.id.my_nickname);
        if (widthAdjustingMultilineTextView != null) {
            IdProfile profile;
            String nickname;
            // Falls back to the account contact when there is no holder, no effective profile, or
            // a profile without a name; e.g. a null holder at first display shows the contact
            // string.
            if (accountHolder == null || (profile = accountHolder.getEffectiveProfile()) == null || (nickname = profile.name) == null) {
                nickname = SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountContact();
            }
            widthAdjustingMultilineTextView.setText(nickname);
        }
        return Unit.INSTANCE;
    }
}
