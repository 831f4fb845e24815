/*
 * Immutable pair of an isBound flag and a nullable IdConnectedSystem, with equals, hashCode and
 * toString over both fields.
 */
package app.identity.model;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class IdLoginValidateResponse {
    public final boolean isBound;
    @Nullable
    public final IdConnectedSystem system;

    public IdLoginValidateResponse(boolean bl, @Nullable IdConnectedSystem idConnectedSystem) {
        this.isBound = bl;
        this.system = idConnectedSystem;
    }

    public boolean equals(@Nullable
    Object object) {
        if (this != object) {
            if (object instanceof IdLoginValidateResponse) {
                IdLoginValidateResponse idLoginValidateResponse = (IdLoginValidateResponse)object;
                if (this.isBound == idLoginValidateResponse.isBound && Intrinsics.areEqual(this.system, idLoginValidateResponse.system)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * isBound contributes 1 or 0, and a null system contributes 0. For example, true with a null
     * system gives 1*31+0 = 31, while false with a null system gives 0.
     */
    public int hashCode() {
        boolean bound = this.isBound;
        int boundHash = bound ? 1 : 0;
        if (boundHash != 0) {
            boundHash = 1;
        }
        Object object = this.system;
        int systemHash = 0;
        if (object != null) {
            systemHash = object.hashCode();
        }
        return boundHash * 31 + systemHash;
    }

    public String toString() {
        return "IdLoginValidateResponse(isBound=" + this.isBound + ", system=" + this.system + ")";
    }
}
