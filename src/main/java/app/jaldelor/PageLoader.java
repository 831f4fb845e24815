/*
 * Downloads the assets that atlasLoader reports as mismatched, one request per asset from a base
 * URL, and reports through a boolean callback when the batch ends. pendingCount is the state
 * shared with each PageDownloadCallback: it is -1 when idle and holds the number of outstanding
 * downloads while a batch runs. Before the requests start, names are sorted by preference:
 * "Localizations" first, then the drawable asset keys, then a fixed file list.
 */
package app.jaldelor;

import app.async.LoaderUrlLoader;

import com.sellerex.id.IdAccount;
import com.sellerex.id.SupercellId;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PageLoader {
    public static final Companion COMPANION;
    public final String baseUrl;

    public int pendingCount;

    public final Set<String> baseFiles;
    public final Set<String> profileFiles;

    public Date lastUpdated;

    public final void loadResources(final Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // While a batch is in flight, a new call reports false at once and starts nothing.
        // pendingCount is never left at 0: an empty list returns before it is assigned, and a
        // finished batch resets it to -1.
        if (this.pendingCount > 0) {
            callback.invoke(false);
            return;
        }
        IdAccount account = SupercellId.INSTANCE.getSharedServices$supercellId_release().account;
        Set assets = SetsKt.plus(SetsKt.setOf("Localizations"), SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.drawableAssets.keys());
        Set files;
        // An account that can show a profile gets the profile file list. Otherwise the base list
        // is used, with the configured game's name added.
        if (account != null && account.getCanShowProfile$supercellId_release()) {
            files = this.profileFiles;
        } else {
            Set<String> baseFiles = this.baseFiles;
            String game = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame();
            // Sized by mapCapacity for one extra entry, so the copy plus the game name fits; the
            // LinkedHashSet keeps insertion order, which sets the preference ranks.
            LinkedHashSet withGame = new LinkedHashSet<>(MapsKt.mapCapacity(baseFiles.size() + 1));
            withGame.addAll(baseFiles);
            withGame.add(game);
            files = withGame;
        }
        Set preferred = SetsKt.plus(assets, files);
        // Names that contain an earlier preferred entry sort first. The sort is stable, so ties
        // keep atlasLoader's order.
        List target = CollectionsKt.sortedWith(SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getMismatchedAssets(), new PreferenceComparator(preferred));
        // With nothing mismatched there is nothing to fetch, so success is reported at once and
        // pendingCount stays -1.
        if (target.isEmpty()) {
            callback.invoke(true);
            return;
        }
        // The count is set before any request starts, so even a download that completes during
        // load counts down from the full total.
        this.pendingCount = target.size();
        for (String assetName : (List<String>) target) {
            // Leading slashes are trimmed here and trailing ones were trimmed from the base, so
            // exactly one slash joins them; for example, base "b/" and name "/x.png" give
            // "b/x.png".
            String url = this.baseUrl + "/" + StringsKt.trimStart(assetName, new char[]{'/'});
            PageDownloadCallback downloadCallback = new PageDownloadCallback(url, assetName, this, callback);
            // ReadBytesFunction turns an InputStream into the byte array that ByteArrayCallback
            // forwards. On failure, ErrorLogger hands the same downloadCallback null.
            LoaderUrlLoader.INSTANCE.load(url, false, ReadBytesFunction.INSTANCE).success(new ByteArrayCallback(downloadCallback)).fail(new ErrorLogger(downloadCallback));
        }
    }

    public PageLoader(final String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Trailing slashes are stripped so that the joining in loadResources adds exactly one.
        this.baseUrl = StringsKt.trimEnd(url, new char[]{'/'});
        // -1 marks that no batch is in progress.
        this.pendingCount = -1;
        this.baseFiles = SetsKt.setOf(new String[]{"supercell_logo_black.png", "supercell_id_logo_black.png", "tutorial_1.png", "tutorial_2.png", "tutorial_3.png", "tutorial_4.png", "generic_button_01.mp3", "supercell_id_logo_white.png", "supercell_logo_white.png"});
        this.profileFiles = SetsKt.setOf(new String[]{"supercell_id_logo_white.png", "loader_icon_1.png", "loader_icon_2.png", "loader_icon_3.png", "loader_icon_3_alt.png", "generic_button_01.mp3", "AppIcon", "tab_icon_face_blue.png", "tab_icon_face_red.png", "tab_icon_face_disabled.png", "tab_icon_star.png", "tab_icon_sword.png", "tab_icon_star_disabled.png", "tab_icon_sword_disabled.png", "AccountIcon.png"});
    }
    public static final class Companion {
    }
    static {
        COMPANION = new Companion();
    }
}
