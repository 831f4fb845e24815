/*
 * Fills a game row's status label once the localized game name arrives. It checks that the weakly
 * held view holder is still bound to the row that started the load. It then builds a spannable
 * made of a space, the game icon and the game name. That spannable becomes the "game" argument of
 * the playing-status text key.
 */
package app.valvolor;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import app.async.CenteredImageSpan;
import app.async.RowAdapter;
import app.core.UiHelpersKt;
import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GameStatusLabelUpdater extends Lambda implements Function1 {
   public final GameIconLoader owner;
   public final BitmapDrawable drawable;

   public GameStatusLabelUpdater(GameIconLoader owner, BitmapDrawable drawable) {
      super(1);
      this.owner = owner;
      this.drawable = drawable;
   }

   @Override
   public final Object invoke(Object systemNameValue) {
      String systemName = (String)systemNameValue;
      // The holder may have been collected or recycled while the name loaded, so it is read fresh
      // here.
      RowAdapter.RowViewHolder holder = (RowAdapter.RowViewHolder)this.owner.viewRef.get();
      // Only update a holder that is still bound to the same row.
      if (holder != null && Intrinsics.areEqual(holder.row, this.owner.row)) {
         TextView label = (TextView)holder.containerView.findViewById(R.id.friendStatusLabel);
         SpannableStringBuilder builder = new SpannableStringBuilder();
         CenteredImageSpan iconSpan = new CenteredImageSpan(this.drawable);
         // The argument is a space, the icon span, another space and then the localized name,
         // giving the icon first with spacing on both sides.
         LocalizedViews.setTextKey(label, "account_friend_status_playing", TuplesKt.to("game", UiHelpersKt.appendText(builder, " ", iconSpan, 33).append(" ").append(systemName)));
      }

      return Unit.INSTANCE;
   }
}
