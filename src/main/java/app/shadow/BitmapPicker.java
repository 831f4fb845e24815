/*
 * Function that picks a random small icon bitmap from an AppIconBackdrop, trying to avoid the
 * index chosen last time. It writes the chosen index back to the backdrop's spareIndex.
 */
package app.shadow;

import android.graphics.Bitmap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;

public final class BitmapPicker extends Lambda<Bitmap> implements Function0<Bitmap> {

    public final AppIconBackdrop owner;

    public BitmapPicker(AppIconBackdrop owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Bitmap invoke() {
        int index = owner.spareIndex;
        int size = owner.smallIconBitmaps.size();

        // Pick an index other than the previous one, giving up after 100 tries
        int tries = 100;
        // With a single bitmap every draw gives the same index, so the loop spends all 100 tries
        // and returns that bitmap again. Random.nextInt needs size to be positive.
        while (index == owner.spareIndex && tries > 0) {
            index = Random.Default.nextInt(size);
            tries -= 1;
        }
        AppIconBackdrop backdrop = owner;
        backdrop.spareIndex = index;
        // The index refers to the order of the map's values as copied into a list.
        return CollectionsKt.toList(backdrop.smallIconBitmaps.values()).get(index);
    }

}
