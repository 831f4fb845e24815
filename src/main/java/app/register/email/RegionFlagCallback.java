/*
 * Runs once the shared flag image has loaded. It sets the region flag view to the image that
 * RegionFlags derives from the loaded drawable for the fragment's current region. It then adds a
 * translucent drop shadow, sized in dp, to that view. Each step is skipped when the flag view, or
 * for the shadow the context, is missing.
 */
package app.register.email;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import app.core.UiHelpersKt;
import app.async.RegionFlags;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class RegionFlagCallback extends Lambda implements Function2 {
    public final RegisterPhoneTabFragment fragment;

    public RegionFlagCallback(RegisterPhoneTabFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object object, Object dataSource) {
        Drawable drawable = (Drawable) object;
        ImageView regionFlag = (ImageView) this.fragment.findCachedView(R.id.region_flag);
        if (regionFlag != null) {
            // The region code is read when the image arrives, so a region changed during loading
            // shows the newer flag.
            regionFlag.setImageDrawable(RegionFlags.instance.getRegionFlag(this.fragment.regionCode, drawable, this.fragment.getResources()));
        }
        Context context = this.fragment.getContext();
        if (context != null) {
            regionFlag = (ImageView) this.fragment.findCachedView(R.id.region_flag);
            if (regionFlag != null) {
                UiHelpersKt.addDropShadow$default(regionFlag, ContextCompat.getColor(context, R.color.blackTranslucent11), UiHelpersKt.dpToPx(3), UiHelpersKt.dpToPx(2), UiHelpersKt.dpToPx(3), null, 16, null);
            }
        }
        return Unit.INSTANCE;
    }
}
