/*
 * Pairs an IdProfile with a list of warning strings, both checked non-null in the constructor, and
 * treats the pair as one value for equals, hashCode and toString.
 */
package app.identity.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class IdSetProfileResponse {
   public final IdProfile profile;
   public final List<String> warnings;

   public IdSetProfileResponse(IdProfile profile, List<String> warnings) {
      Intrinsics.checkParameterIsNotNull(profile, "profile");
      Intrinsics.checkParameterIsNotNull(warnings, "warnings");
      this.profile = profile;
      this.warnings = warnings;
   }

   @Override
   public int hashCode() {
      int profileHash = this.profile != null ? this.profile.hashCode() : 0;
      int warningsHash = this.warnings != null ? this.warnings.hashCode() : 0;
      // Computed as profileHash * 31 + warningsHash, so it matches equals, which compares both
      // parts.
      return profileHash * 31 + warningsHash;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof IdSetProfileResponse)) {
            return false;
         }

         IdSetProfileResponse response = (IdSetProfileResponse)other;
         if(!Intrinsics.areEqual(this.profile, response.profile) || !Intrinsics.areEqual(this.warnings, response.warnings)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public String toString() {
      return "IdSetProfileResponse(profile=" + this.profile + ", warnings=" + this.warnings + ")";
   }
}
