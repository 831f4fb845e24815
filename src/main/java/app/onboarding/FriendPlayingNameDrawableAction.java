/*
 * Sets a loaded bitmap as the start drawable of the friend-playing name label in a list item and
 * leaves the top, end and bottom drawables empty. It looks the label up in the callback's item
 * view when it runs, so it acts on the item view held at that moment.
 */
package app.onboarding;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.TextViewCompat;
import android.widget.TextView;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FriendPlayingNameDrawableAction extends Lambda implements Function0 {
    public final BitmapDrawable drawable;
    public final AvatarLoadedCallback playingNameHolder;

    public FriendPlayingNameDrawableAction(AvatarLoadedCallback avatarLoadedCallback, BitmapDrawable bitmapDrawable) {
        super(0);
        this.playingNameHolder = avatarLoadedCallback;
        this.drawable = bitmapDrawable;
    }

    @Override
    public final Object invoke() {
        TextViewCompat.setCompoundDrawablesRelative((TextView) this.playingNameHolder.itemView.findViewById(R.id.friend_playing_name_label), this.drawable, null, null, null);
        return Unit.INSTANCE;
    }
}
