package app.login.emailtab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import app.async.RegionFlags;
import app.core.UiHelpersKt;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Called when the flag image is loaded. It draws the flag for the fragment's current region and
 * then applies the shadow. The fragment is held strongly, so a late callback can still run after
 * the view is gone. In that case findCachedView returns null and nothing happens.
 */
public final class RegionFlagLoadedHandler extends Lambda implements Function2 {
    public final PhoneLoginFragment owner;

    public RegionFlagLoadedHandler(PhoneLoginFragment owner) {
        super(2);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object drawableObject, Object dataSource) {
        Drawable drawable = (Drawable) drawableObject;
        ImageView phoneRegionFlag = (ImageView) owner.findCachedView(R.id.region_flag);
        if (phoneRegionFlag != null) {
            RegionFlags regionFlags = RegionFlags.instance;
            String regionCode = owner.regionCode;
            Resources resources = owner.getResources();
            // The current regionCode is read now, not at request time, so a region change during
            // loading still shows the right flag.
            phoneRegionFlag.setImageDrawable(regionFlags.getRegionFlag(regionCode, drawable, resources));
        }

        // set/update the drop shadow programmatically
        Context context = owner.getContext();
        if (context != null) {
            ImageView regionFlag = (ImageView) owner.findCachedView(R.id.region_flag);
            if (regionFlag != null) {
                // The shadow is reapplied on every load because the drawable has just been
                // replaced.
                UiHelpersKt.applyDropShadow(regionFlag, ContextCompat.getColor(context, R.color.blackTranslucent11),
                        UiHelpersKt.dpToPx(3), UiHelpersKt.dpToPx(2), UiHelpersKt.dpToPx(3), null, 16);
            }
        }
        return Unit.INSTANCE;
    }
}
