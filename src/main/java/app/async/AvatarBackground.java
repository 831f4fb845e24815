/*
 * Holds an immutable pair of start and end color ints with value equality; component1 and
 * component2 return them in that order, and equals, hashCode and toString use both fields.
 */
package app.async;

public final class AvatarBackground {
    public final int startColor;
    public final int endColor;

    public AvatarBackground(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public final int component1() {
        return this.startColor;
    }

    public final int component2() {
        return this.endColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if ((other instanceof AvatarBackground) && this.startColor == ((AvatarBackground) other).startColor && this.endColor == ((AvatarBackground) other).endColor) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines both colors as startColor * 31 + endColor, so (1, 2) hashes to 33 and (2, 1) to
        // 63.
        return (this.startColor * 31) + this.endColor;
    }

    @Override
    public final String toString() {
        return "AvatarBackground(startColor=" + this.startColor + ", endColor=" + this.endColor + ")";
    }
}
