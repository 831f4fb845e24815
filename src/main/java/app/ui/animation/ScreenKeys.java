/*
 * Singleton exposing a fixed list of two screen names, built once in the static initializer.
 */
package app.ui.animation;

import java.util.List;

public final class ScreenKeys {
   public static final ScreenKeys INSTANCE = new ScreenKeys();
   public static final List<String> screenNames;

   static {
      screenNames = kotlin.collections.CollectionsKt.listOf(new String[]{"invite-players", "add-friends"});
   }

}
