/*
 * Holds an email marketing permission flag and a list of per-scope consents, parsed from
 * snake_case JSON by the nested parsers. SubscriptionsParser reads the flag and the
 * "marketing_scope_consents" array, turns each element into a JSONObject, and passes it to
 * Scope.parser. A missing key or a wrong type raises JSONException, which both parsers rethrow
 * unchecked so that their parse methods declare nothing. Both copy methods use the bitmask
 * pattern, and equals and hashCode treat every field as part of the value.
 */
package app.identity.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class IdSubscriptions {
   /**
    * Shared instance with no state of its own; each parse call works only on its argument.
    */
   public static final IdSubscriptions.SubscriptionsParser parser = new IdSubscriptions.SubscriptionsParser();
   public final boolean hasEmailMarketingPermission;
   public final List<Scope> marketingScopeConsents;

   // Each set bit of the mask takes that value from the given subscriptions instead of the argument
   public static IdSubscriptions copy(IdSubscriptions subscriptions, boolean hasEmailMarketingPermission, List marketingScopeConsents, int mask) {
      // For example, mask 1 keeps the permission of subscriptions and takes the consents from the
      // argument; mask 3 reproduces subscriptions.
      if((mask & 1) != 0) {
         hasEmailMarketingPermission = subscriptions.hasEmailMarketingPermission;
      }

      if((mask & 2) != 0) {
         marketingScopeConsents = subscriptions.marketingScopeConsents;
      }

      if(subscriptions == null) {
         throw null;
      }

      // A null consents argument with bit 2 clear throws here.
      Intrinsics.checkParameterIsNotNull(marketingScopeConsents, "marketingScopeConsents");
      return new IdSubscriptions(hasEmailMarketingPermission, marketingScopeConsents);
   }

   public IdSubscriptions(boolean hasEmailMarketingPermission, List<Scope> marketingScopeConsents) {
      Intrinsics.checkParameterIsNotNull(marketingScopeConsents, "marketingScopeConsents");
      this.hasEmailMarketingPermission = hasEmailMarketingPermission;
      this.marketingScopeConsents = marketingScopeConsents;
   }

   @Override
   public int hashCode() {
      int permission = this.hasEmailMarketingPermission ? 1 : 0;
      List<Scope> consents = this.marketingScopeConsents;
      // The permission counts as 1 or 0, times 31, plus the list hash, which matches the two
      // fields compared in equals.
      return permission * 31 + (consents != null ? consents.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof IdSubscriptions)) {
            return false;
         }

         IdSubscriptions subscriptions = (IdSubscriptions)other;
         if(this.hasEmailMarketingPermission != subscriptions.hasEmailMarketingPermission || !Intrinsics.areEqual(this.marketingScopeConsents, subscriptions.marketingScopeConsents)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public String toString() {
      return "IdSubscriptions(hasEmailMarketingPermission=" + this.hasEmailMarketingPermission + ", marketingScopeConsents=" + this.marketingScopeConsents + ")";
   }

   public static final class SubscriptionsParser {
      public final IdSubscriptions parse(JSONObject json) {
         try {
            Intrinsics.checkParameterIsNotNull(json, "json");
            // Both keys are required; a missing one throws JSONException, which passes out through
            // rethrow.
            JSONArray consents = json.getJSONArray("marketing_scope_consents");
            boolean hasPermission = json.getBoolean("email_marketing_permission");
            // Walks the indices 0 to length-1, so an empty array yields an empty scope list rather
            // than an error.
            Iterable indices = RangesKt.until(0, consents.length());
            ArrayList objects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
            Iterator iterator = indices.iterator();

            while(iterator.hasNext()) {
               // getJSONObject throws when an element is not an object, so one bad element fails
               // the whole parse.
               objects.add(consents.getJSONObject(((IntIterator)iterator).nextInt()));
            }

            // A second pass maps each collected object to a Scope, keeping the array order.
            ArrayList<Scope> scopes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable)objects, 10));
            for(JSONObject object : (ArrayList<JSONObject>)objects) {
               Scope.ScopeParser scopeParser = Scope.parser;
               Intrinsics.checkExpressionValueIsNotNull(object, "it");
               scopes.add(scopeParser.parse(object));
            }

            return new IdSubscriptions(hasPermission, scopes);
         } catch(Throwable thrown) {
            // rethrow never returns; this throw only satisfies the compiler, and the original
            // exception, checked or not, reaches the caller unchanged.
            throw rethrow(thrown);
         }
      }

      // Rethrows checked exceptions without declaring them
      private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }

   public static final class Scope {
      public static final Scope.ScopeParser parser = new Scope.ScopeParser();
      public final String id;
      public final String localizedName;
      public final boolean hasConsent;

      public Scope(String id, String localizedName, boolean hasConsent) {
         Intrinsics.checkParameterIsNotNull(id, "id");
         Intrinsics.checkParameterIsNotNull(localizedName, "localizedName");
         this.id = id;
         this.localizedName = localizedName;
         this.hasConsent = hasConsent;
      }

      // Each set bit of the mask takes that value from the given scope instead of the argument
      public static IdSubscriptions.Scope copy(IdSubscriptions.Scope scope, String id, String localizedName, boolean hasConsent, int mask) {
         // For example, mask 4 keeps hasConsent from scope and takes id and localizedName from the
         // arguments.
         if((mask & 1) != 0) {
            id = scope.id;
         }

         if((mask & 2) != 0) {
            localizedName = scope.localizedName;
         }

         if((mask & 4) != 0) {
            hasConsent = scope.hasConsent;
         }

         if(scope == null) {
            throw null;
         }

         Intrinsics.checkParameterIsNotNull(id, "id");
         Intrinsics.checkParameterIsNotNull(localizedName, "localizedName");
         return new IdSubscriptions.Scope(id, localizedName, hasConsent);
      }

      @Override
      public int hashCode() {
         int idHash = this.id != null ? this.id.hashCode() : 0;
         int nameHash = this.localizedName != null ? this.localizedName.hashCode() : 0;
         // Computed as (idHash * 31 + nameHash) * 31 plus 1 or 0 for consent, matching the three
         // fields compared in equals.
         return (idHash * 31 + nameHash) * 31 + (this.hasConsent ? 1 : 0);
      }

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(!(other instanceof IdSubscriptions.Scope)) {
               return false;
            }

            IdSubscriptions.Scope scope = (IdSubscriptions.Scope)other;
            if(!Intrinsics.areEqual(this.id, scope.id) || !Intrinsics.areEqual(this.localizedName, scope.localizedName) || this.hasConsent != scope.hasConsent) {
               return false;
            }
         }

         return true;
      }

      @Override
      public String toString() {
         return "Scope(id=" + this.id + ", localizedName=" + this.localizedName + ", hasConsent=" + this.hasConsent + ")";
      }

      public static final class ScopeParser {
         public final IdSubscriptions.Scope parse(JSONObject json) {
            try {
               Intrinsics.checkParameterIsNotNull(json, "json");
               // All three keys are required; e.g.
               // {"scope_id":"news","scope_localized_name":"News","scope_consent":true} yields
               // Scope(news, News, true).
               String id = json.getString("scope_id");
               Intrinsics.checkExpressionValueIsNotNull(id, "json.getString(\"scope_id\")");
               String localizedName = json.getString("scope_localized_name");
               Intrinsics.checkExpressionValueIsNotNull(localizedName, "json.getString(\"scope_localized_name\")");
               boolean hasConsent = json.getBoolean("scope_consent");
               return new IdSubscriptions.Scope(id, localizedName, hasConsent);
            } catch(Throwable thrown) {
               throw rethrow(thrown);
            }
         }

         // Rethrows checked exceptions without declaring them
         private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T)thrown;
         }
      }
   }
}
