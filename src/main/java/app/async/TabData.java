/*
 * Immutable description of one pager tab: a title key, left and right icon keys with disabled
 * variants, and the Fragment class shown for the tab. Instances compare and hash by all six
 * fields; TabsPagerAdapter instantiates fragmentClass and uses it both for item ids and for
 * finding a fragment's position.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;

public final class TabData {
    public final String titleKey;
    public final String leftIconKey;
    public final String rightIconKey;
    public final String leftIconDisabledKey;
    public final String rightIconDisabledKey;
    /**
     * Needs an accessible no-argument constructor, since TabsPagerAdapter creates it with
     * newInstance; it should differ between tabs, because the adapter derives item ids and
     * positions from it.
     */
    public final Class<? extends Fragment> fragmentClass;

    public TabData(String titleKey, String leftIconKey, String rightIconKey, String leftIconDisabledKey, String rightIconDisabledKey, Class<? extends Fragment> fragmentClass) {
        // Every argument is checked non-null, so a constructed TabData holds no null field.
        Intrinsics.checkParameterIsNotNull(titleKey, "titleKey");
        Intrinsics.checkParameterIsNotNull(leftIconKey, "leftIconKey");
        Intrinsics.checkParameterIsNotNull(rightIconKey, "rightIconKey");
        Intrinsics.checkParameterIsNotNull(leftIconDisabledKey, "leftIconDisabledKey");
        Intrinsics.checkParameterIsNotNull(rightIconDisabledKey, "rightIconDisabledKey");
        Intrinsics.checkParameterIsNotNull(fragmentClass, "fragmentClass");
        this.titleKey = titleKey;
        this.leftIconKey = leftIconKey;
        this.rightIconKey = rightIconKey;
        this.leftIconDisabledKey = leftIconDisabledKey;
        this.rightIconDisabledKey = rightIconDisabledKey;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            // Fields are compared in declaration order with areEqual; fragmentClass matches only
            // the identical Class object.
            if ((other instanceof TabData) && Intrinsics.areEqual(this.titleKey, ((TabData) other).titleKey) && Intrinsics.areEqual(this.leftIconKey, ((TabData) other).leftIconKey) && Intrinsics.areEqual(this.rightIconKey, ((TabData) other).rightIconKey) && Intrinsics.areEqual(this.leftIconDisabledKey, ((TabData) other).leftIconDisabledKey) && Intrinsics.areEqual(this.rightIconDisabledKey, ((TabData) other).rightIconDisabledKey) && Intrinsics.areEqual(this.fragmentClass, ((TabData) other).fragmentClass)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the six field hashes as ((((h1*31+h2)*31+h3)*31+h4)*31+h5)*31+h6 in declaration
        // order; with every field hash equal to 1 the result is 29583456. Larger hashes overflow
        // and wrap as int arithmetic does.
        int result;
        int fieldHash;
        int classHash = 0;
        String key = this.titleKey;
        if (key != null) {
            result = key.hashCode();
        } else {
            result = 0;
        }
        int shifted = result * 31;
        key = this.leftIconKey;
        if (key != null) {
            fieldHash = key.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (shifted + fieldHash) * 31;
        key = this.rightIconKey;
        if (key != null) {
            fieldHash = key.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 31;
        key = this.leftIconDisabledKey;
        if (key != null) {
            fieldHash = key.hashCode();
        } else {
            fieldHash = 0;
        }
        int hash = (result + fieldHash) * 31;
        String rightDisabledKey = this.rightIconDisabledKey;
        if (rightDisabledKey != null) {
            fieldHash = rightDisabledKey.hashCode();
        } else {
            fieldHash = 0;
        }
        hash = (hash + fieldHash) * 31;
        Class cls = this.fragmentClass;
        if (cls != null) {
            classHash = cls.hashCode();
        }
        return hash + classHash;
    }

    @Override
    public final String toString() {
        // Lists all six fields in declaration order.
        return "TabData(titleKey=" + this.titleKey + ", leftIconKey=" + this.leftIconKey + ", rightIconKey=" + this.rightIconKey + ", leftIconDisabledKey=" + this.leftIconDisabledKey + ", rightIconDisabledKey=" + this.rightIconDisabledKey + ", fragmentClass=" + this.fragmentClass + ")";
    }
}
