/*
 * Parses a public profile payload into an immutable value with getters, equality and a text form;
 * unlike IdProfile, it is not Parcelable and has no change-allowed dates. Only scid and the two
 * system arrays are required, and a missing one throws JSONException. Name, avatar image, QR URL
 * and universal link are flat optional strings that become null when absent. The relationship
 * falls back to a shared empty status, presence stays null when absent, and the block flag
 * defaults to false.
 */
package app.identity.model;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdPublicProfile {
   public final String scid;
   public final String name;
   public final String avatarImage;
   public final String qrCodeUrl;
   public final String universalLink;
   /**
    * Non-null in every built instance: a missing relationship object, or one for which the parser
    * returns null, becomes StatusUpdate.EmptyStatus.instance.
    */
   public final StatusUpdate relationship;
   public final List<IdSystem> availableSystems;
   public final List<IdConnectedSystem> connectedSystems;
   /**
    * Null when the payload has no "presence" object.
    */
   public final IdPresenceStatus presence;
   public final boolean blockIncomingFriendRequests;

   /**
    * For example, {"scid":"a","availableSystems":[],"connectedSystems":[]} yields a profile with
    * only scid set, an empty relationship, null presence and blocking off.
    */
   public IdPublicProfile(JSONObject data) throws JSONException {
      Intrinsics.checkParameterIsNotNull(data, "data");
      String scid = data.getString("scid");
      Intrinsics.checkExpressionValueIsNotNull(scid, "data.getString(\"scid\")");
      Object nameValue = data.opt("name");
      Boolean blockRequests = null;
      if(nameValue == null || Intrinsics.areEqual(nameValue, JSONObject.NULL)) {
         nameValue = null;
      }

      String name = nameValue != null && nameValue instanceof String ? (String)nameValue : null;
      // Here the avatar image is a plain top-level string, not the nested object with an "image"
      // key that IdProfile reads.
      Object avatarValue = data.opt("avatarImage");
      if(avatarValue == null || Intrinsics.areEqual(avatarValue, JSONObject.NULL)) {
         avatarValue = null;
      }

      String avatarImage = avatarValue != null && avatarValue instanceof String ? (String)avatarValue : null;
      Object qrValue = data.opt("qrCodeURL");
      if(qrValue == null || Intrinsics.areEqual(qrValue, JSONObject.NULL)) {
         qrValue = null;
      }

      String qrCodeUrl = qrValue != null && qrValue instanceof String ? (String)qrValue : null;
      // Optional here, whereas IdProfile requires a universal link and throws without one.
      Object linkValue = data.opt("universalLink");
      if(linkValue == null || Intrinsics.areEqual(linkValue, JSONObject.NULL)) {
         linkValue = null;
      }

      String universalLink = linkValue != null && linkValue instanceof String ? (String)linkValue : null;
      JSONObject relationshipObject = data.optJSONObject("relationship");
      StatusUpdate relationship;
      // The assignment inside the condition runs the parser only when the object exists, and a
      // null result also falls back to the empty status.
      if(relationshipObject == null || (relationship = StatusUpdate.parser.parse(relationshipObject)) == null) {
         relationship = StatusUpdate.EmptyStatus.instance;
      }

      JSONArray availableArray = data.getJSONArray("availableSystems");
      List<IdSystem> available = IdSystem.Companion.parseList(availableArray);
      JSONArray connectedArray = data.getJSONArray("connectedSystems");
      List<IdConnectedSystem> connected = IdConnectedSystem.parser.parseList(connectedArray);
      JSONObject presenceObject = data.optJSONObject("presence");
      // A present presence object is handed to the IdPresenceStatus constructor, and whatever that
      // constructor throws passes out of this one.
      IdPresenceStatus presence = presenceObject != null ? new IdPresenceStatus(presenceObject) : null;
      Object blockValue = data.opt("blockIncomingFriendRequests");
      if(blockValue == null || Intrinsics.areEqual(blockValue, JSONObject.NULL)) {
         blockValue = null;
      }

      // Only a real Boolean counts; e.g. the string "true" is ignored and the flag stays false.
      if(blockValue != null && blockValue instanceof Boolean) {
         blockRequests = (Boolean)blockValue;
      }

      this.scid = scid;
      this.name = name;
      this.avatarImage = avatarImage;
      this.qrCodeUrl = qrCodeUrl;
      this.universalLink = universalLink;
      this.relationship = relationship;
      this.availableSystems = available;
      this.connectedSystems = connected;
      this.presence = presence;
      this.blockIncomingFriendRequests = blockRequests != null ? blockRequests.booleanValue() : false;
   }

   public final String getScid() {
      return this.scid;
   }

   public final String getName() {
      return this.name;
   }

   public final String getAvatarImage() {
      return this.avatarImage;
   }

   public final String getQrCodeUrl() {
      return this.qrCodeUrl;
   }

   public final String getUniversalLink() {
      return this.universalLink;
   }

   public final StatusUpdate getRelationship() {
      return this.relationship;
   }

   public final List<IdSystem> getAvailableSystems() {
      return this.availableSystems;
   }

   public final List<IdConnectedSystem> getConnectedSystems() {
      return this.connectedSystems;
   }

   public final IdPresenceStatus getPresence() {
      return this.presence;
   }

   public final boolean isBlockIncomingFriendRequests() {
      return this.blockIncomingFriendRequests;
   }

   /**
    * scid, relationship and both lists are checked for null and throw when null; the other strings
    * and presence may be null.
    */
   public IdPublicProfile(String scid, String name, String avatarImage, String qrCodeUrl, String universalLink, StatusUpdate relationship, List<IdSystem> availableSystems, List<IdConnectedSystem> connectedSystems, IdPresenceStatus presence, boolean blockIncomingFriendRequests) {
      Intrinsics.checkParameterIsNotNull(scid, "scid");
      Intrinsics.checkParameterIsNotNull(relationship, "relationship");
      Intrinsics.checkParameterIsNotNull(availableSystems, "availableSystems");
      Intrinsics.checkParameterIsNotNull(connectedSystems, "connectedSystems");
      this.scid = scid;
      this.name = name;
      this.avatarImage = avatarImage;
      this.qrCodeUrl = qrCodeUrl;
      this.universalLink = universalLink;
      this.relationship = relationship;
      this.availableSystems = availableSystems;
      this.connectedSystems = connectedSystems;
      this.presence = presence;
      this.blockIncomingFriendRequests = blockIncomingFriendRequests;
   }

   @Override
   public int hashCode() {
      // Uses the 31-multiplier chain in field order, counting null as 0 and the block flag as 1 or
      // 0, which keeps it consistent with equals.
      int result = (this.scid != null ? this.scid.hashCode() : 0) * 31;
      result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
      result = (result + (this.avatarImage != null ? this.avatarImage.hashCode() : 0)) * 31;
      result = (result + (this.qrCodeUrl != null ? this.qrCodeUrl.hashCode() : 0)) * 31;
      result = (result + (this.universalLink != null ? this.universalLink.hashCode() : 0)) * 31;
      result = (result + (this.relationship != null ? this.relationship.hashCode() : 0)) * 31;
      result = (result + (this.availableSystems != null ? this.availableSystems.hashCode() : 0)) * 31;
      result = (result + (this.connectedSystems != null ? this.connectedSystems.hashCode() : 0)) * 31;
      result = (result + (this.presence != null ? this.presence.hashCode() : 0)) * 31;
      return result + (this.blockIncomingFriendRequests ? 1 : 0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof IdPublicProfile)) {
            return false;
         }

         IdPublicProfile profile = (IdPublicProfile)other;
         // Relationship and presence are compared through their own equals methods, and the lists
         // element by element.
         if(!Intrinsics.areEqual(this.scid, profile.scid) || !Intrinsics.areEqual(this.name, profile.name) || !Intrinsics.areEqual(this.avatarImage, profile.avatarImage) || !Intrinsics.areEqual(this.qrCodeUrl, profile.qrCodeUrl) || !Intrinsics.areEqual(this.universalLink, profile.universalLink) || !Intrinsics.areEqual(this.relationship, profile.relationship) || !Intrinsics.areEqual(this.availableSystems, profile.availableSystems) || !Intrinsics.areEqual(this.connectedSystems, profile.connectedSystems) || !Intrinsics.areEqual(this.presence, profile.presence) || this.blockIncomingFriendRequests != profile.blockIncomingFriendRequests) {
            return false;
         }
      }

      return true;
   }

   @Override
   public String toString() {
      return "IdPublicProfile(scid=" + this.scid + ", name=" + this.name + ", avatarImage=" + this.avatarImage + ", qrCodeUrl=" + this.qrCodeUrl + ", universalLink=" + this.universalLink + ", relationship=" + this.relationship + ", availableSystems=" + this.availableSystems + ", connectedSystems=" + this.connectedSystems + ", presence=" + this.presence + ", blockIncomingFriendRequests=" + this.blockIncomingFriendRequests + ")";
   }
}
