package app.valvolor;

import android.graphics.drawable.BitmapDrawable;

import app.async.Row;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Called with the loaded game icon; next it looks up the game's display name before updating the
 * label.
 */
public final class GameIconLoader extends Lambda implements Function1 {
   public final String gameName;
   public final WeakReference viewRef;
   public final Row row;

   public GameIconLoader(String gameName, WeakReference viewRef, Row row) {
      super(1);
      this.gameName = gameName;
      this.viewRef = viewRef;
      this.row = row;
   }

   @Override
   public final Object invoke(Object drawableValue) {
      BitmapDrawable drawable = (BitmapDrawable)drawableValue;
      // Key example: game name "abc" gives "game_name_abc".
      StringBuilder key = new StringBuilder("game_name_");
      key.append(this.gameName);
      // The label update is deferred until the string lookup calls back.
      SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString(key.toString(), new GameStatusLabelUpdater(this, drawable));
      return Unit.INSTANCE;
   }
}
