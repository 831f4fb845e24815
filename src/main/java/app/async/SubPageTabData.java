/*
 * Immutable value pairing a title key with a Fragment class; equals, hashCode and toString all use
 * both fields.
 */
package app.async;

import android.support.v4.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SubPageTabData {
    @NotNull public final String titleKey;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SubPageTabData) {
                SubPageTabData other = (SubPageTabData)o;
                // Fragment classes are compared through Class.equals, which is identity of the
                // Class object, so the same class loaded by the same loader matches.
                if (Intrinsics.areEqual(this.titleKey, other.titleKey) && Intrinsics.areEqual(this.fragmentClass, other.fragmentClass)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String titleKey = this.titleKey;
        int titleHash;
        // A null field hashes as 0, so the result is 31 * titleHash + classHash.
        if (titleKey != null) {
            titleHash = titleKey.hashCode();
        } else {
            titleHash = 0;
        }

        int result = titleHash * 31;
        Class<? extends Fragment> fragmentClass = this.fragmentClass;
        int classHash;
        if (fragmentClass != null) {
            classHash = fragmentClass.hashCode();
        } else {
            classHash = 0;
        }

        // Equal objects have equal titles and classes and therefore equal hashes, which keeps this
        // consistent with equals.
        return result + classHash;
    }

    @Override
    public String toString() {
        return "SubPageTabData(titleKey=" + this.titleKey + ", fragmentClass=" + this.fragmentClass + ")";
    }

    public SubPageTabData(String titleKey, Class<? extends Fragment> fragmentClass) {
        this.titleKey = titleKey;
        this.fragmentClass = fragmentClass;
    }

    @NotNull public final Class<? extends Fragment> fragmentClass;
}
