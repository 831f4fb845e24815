/*
 * Describes an icon that slides horizontally between two x positions at a fixed y and is drawn
 * with a separate shadow bitmap. All fields are final except one progress value. currentX turns
 * that progress into the current x position. equals, hashCode and toString cover every field,
 * including the progress.
 */
package app.shadow;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AnimatedIcon {

    @NotNull
    public final Bitmap image;
    public final boolean large;
    @NotNull
    public final Bitmap shadowImage;
    public final float shadowOffset;
    public final float scale;

    public final float startX;
    public final float endX;
    public final float y;

    public final long duration;
    /**
     * Progress along the slide, and the only mutable field. currentX treats 0 as startX and 1 as
     * endX.
     */
    public float animationPosition;

    public AnimatedIcon(@NotNull Bitmap image, boolean large, @NotNull Bitmap shadowImage, float shadowOffset, float scale,
                 float startX, float endX, float y, long duration, float animationPosition) {
        this.image = image;
        this.large = large;
        this.shadowImage = shadowImage;
        this.shadowOffset = shadowOffset;
        this.scale = scale;
        this.startX = startX;
        this.endX = endX;
        this.y = y;
        this.duration = duration;
        this.animationPosition = animationPosition;
    }

    /**
     * Linear interpolation: with startX 0, endX 100 and animationPosition 0.25 the result is 25.
     * Values outside 0..1 extrapolate past the ends.
     */
    public final float currentX() {
        return startX + (endX - startX) * animationPosition;
    }

    @Override public String toString() {
        return "AnimatedIcon(image=" + image + ", large=" + large + ", shadowImage=" + shadowImage + ", shadowOffset=" + shadowOffset + ", scale=" + scale + ", startX=" + startX + ", endX=" + endX + ", y=" + y + ", duration=" + duration + ", animationPosition=" + animationPosition + ")";
    }

    /**
     * animationPosition is part of the hash, so an icon's hash code changes as its progress
     * changes. It should not be kept in a hash-based collection while it animates.
     */
    @Override public int hashCode() {
        int result = image.hashCode();
        result = result * 31 + (large ? 1 : 0);
        result = result * 31 + shadowImage.hashCode();
        result = result * 31 + Float.hashCode(shadowOffset);
        result = result * 31 + Float.hashCode(scale);
        result = result * 31 + Float.hashCode(startX);
        result = result * 31 + Float.hashCode(endX);
        result = result * 31 + Float.hashCode(y);
        result = result * 31 + Long.hashCode(duration);
        result = result * 31 + Float.hashCode(animationPosition);
        return result;
    }

    @Override public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AnimatedIcon) {
                AnimatedIcon other = (AnimatedIcon) obj;
                // Floats are compared with Float.compare, so NaN equals NaN and 0.0f differs from
                // -0.0f, which matches Float.hashCode above. Bitmaps are compared through
                // Intrinsics.areEqual, which uses their own equals.
                if (Intrinsics.areEqual(image, other.image)
                        && large == other.large
                        && Intrinsics.areEqual(shadowImage, other.shadowImage)
                        && Float.compare(shadowOffset, other.shadowOffset) == 0
                        && Float.compare(scale, other.scale) == 0
                        && Float.compare(startX, other.startX) == 0
                        && Float.compare(endX, other.endX) == 0
                        && Float.compare(y, other.y) == 0
                        && duration == other.duration
                        && Float.compare(animationPosition, other.animationPosition) == 0) return true;
            }
            return false;
        }
        return true;
    }
}
