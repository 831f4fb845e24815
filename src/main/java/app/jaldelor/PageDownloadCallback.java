/*
 * Finishes one asset download started by PageLoader.loadResources. Non-null bytes are stored
 * through atlasLoader.storeAsset under the asset name, while null (from ErrorLogger) stores
 * nothing. Either way, the owner's shared pendingCount is decremented. The call that brings it to
 * zero or below resets it to -1 and reports true, so a batch reports true even when some downloads
 * failed.
 */
package app.jaldelor;

import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PageDownloadCallback extends Lambda<Unit> implements Function1<byte[], Unit> {

    @Override
    public final Unit invoke(byte[] bytes) {
        if (bytes == null) {
            this.owner.getClass().getSimpleName();
        } else {
            SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.storeAsset(bytes, this.name);
        }
        PageLoader owner = this.owner;
        if (--owner.pendingCount <= 0) {
            owner.pendingCount = -1;
            this.callback.invoke(true);
        }
        return Unit.INSTANCE;
    }

    public PageDownloadCallback(final String path, final String name, final PageLoader owner, final Function1 callback) {
        super(1);
        this.path = path;
        this.name = name;
        this.owner = owner;
        this.callback = callback;
    }

    public final String path;

    public final String name;

    public final PageLoader owner;

    public final Function1 callback;

}
