/*
 * Holds an avatar as a name plus a two-colour gradient background, and converts it to and from a
 * comma-separated string. The nested factory either builds one from a random name and gradient
 * taken from AvatarRepository, or parses the string that serialize writes, falling back to
 * DEFAULT_AVATAR. Equality and hashing use both fields, and toString returns the serialized form.
 */
package app.async;

import android.graphics.Color;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Avatar {
    public static final AvatarFactory FACTORY = new AvatarFactory();
    public static final Avatar DEFAULT_AVATAR;
    /**
     * Both gradient stops share one value, so the fallback background is a single flat colour.
     * fromCurrentUser uses it when there are no gradients, and DEFAULT_AVATAR uses it too.
     */
    public static final AvatarBackground DEFAULT_BACKGROUND = new AvatarBackground(-1447447, -1447447);
    public final AvatarBackground background;
    public final String name;

    public static final class AvatarFactory {
        public final Avatar fromCurrentUser() {
            // Name and gradient are picked independently, each at random. An empty list gives
            // null, which is replaced by "archer" or DEFAULT_BACKGROUND, so empty repository data
            // never makes this fail.
            List names = AvatarRepository.INSTANCE.getNames();
            List gradients = AvatarRepository.INSTANCE.getGradients();
            String randomName = (String) (names.isEmpty() ? null : kotlin.collections.CollectionsKt.random(names, kotlin.random.Random.Default));
            String name = randomName == null ? "archer" : randomName;
            AvatarBackground randomBackground = (AvatarBackground) (gradients.isEmpty() ? null : kotlin.collections.CollectionsKt.random(gradients, kotlin.random.Random.Default));
            AvatarBackground background = randomBackground == null ? Avatar.DEFAULT_BACKGROUND : randomBackground;
            return new Avatar(name, background);
        }

        public final Avatar parse(String avatarString) {
            Intrinsics.checkParameterIsNotNull(avatarString, "avatarString");
            // Expects exactly the form serialize writes: a leading "0", a name and two colours.
            // Any other part count or first field gives DEFAULT_AVATAR. That includes a name
            // containing a comma, since it splits into five parts.
            List<String> parts = kotlin.text.StringsKt.split(avatarString, new String[]{","}, false, 0);
            if (parts.size() == 4 && Intrinsics.areEqual(parts.get(0), "0")) {
                String name = parts.get(1);
                // Color.parseColor throws IllegalArgumentException for a colour it cannot read, so
                // a four-part string with a bad colour fails instead of falling back.
                AvatarBackground bg = new AvatarBackground(Color.parseColor(parts.get(2)), Color.parseColor(parts.get(3)));
                return new Avatar(name, bg);
            }
            return Avatar.DEFAULT_AVATAR;
        }
    }

    static {
        // Static initialization follows textual order, so this runs after the DEFAULT_BACKGROUND
        // initializer. Placed above that field, it would pass a null background and fail the
        // constructor's null check.
        DEFAULT_AVATAR = new Avatar("archer", DEFAULT_BACKGROUND);
    }

    public Avatar(String name, AvatarBackground background) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(background, "background");
        this.name = name;
        this.background = background;
    }

    public final String component1() {
        return this.name;
    }

    public final AvatarBackground component2() {
        return this.background;
    }

    @Override
    public final boolean equals(Object other) {
        boolean same = true;

        if (this != other) {
            if (other instanceof Avatar) {
                Avatar otherAvatar = (Avatar) other;

                if (Intrinsics.areEqual(this.name, otherAvatar.name) && Intrinsics.areEqual(this.background, otherAvatar.background)) {
                    return same;
                }
            }

            same = false;
        }

        return same;
    }

    @Override
    public final int hashCode() {
        String name = this.name;
        int nameHash;
        if (name != null) {
            nameHash = name.hashCode();
        } else {
            nameHash = 0;
        }

        // Gives 31 * name hash + background hash, over the same two fields that equals compares.
        int result = nameHash * 31;
        AvatarBackground background = this.background;
        int backgroundHash;
        if (background != null) {
            backgroundHash = background.hashCode();
        } else {
            backgroundHash = 0;
        }

        return result + backgroundHash;
    }

    @Override
    public final String toString() {
        return this.serialize();
    }

    public final String serialize() {
        String avatarName = name;

        // Masking with 0xFFFFFF drops the alpha byte so only six RGB hex digits are written. For
        // example, -1447447 (0xFFE9E9E9) becomes "#E9E9E9". parse reads that back as an opaque
        // colour, so alpha is lost on a round trip.
        String colorStart = String.format("#%06X", new Object[]{Integer.valueOf(background.startColor & 16777215)});
        String colorEnd = String.format("#%06X", new Object[]{Integer.valueOf(background.endColor & 16777215)});

        // The leading "0" is the tag that parse requires in the first field.
        return "0" + "," + avatarName + "," + colorStart + "," + colorEnd;
    }
}
