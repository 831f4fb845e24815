/*
 * Holds a user profile as an immutable value that can be built from a JSON object or field by
 * field, and passed between Android components as a Parcelable. The JSON constructor requires
 * scid, universalLink, forcedOfflineStatus and both system arrays, and throws JSONException when
 * any of them is absent or has the wrong type. The name, avatar image, QR URL and block flag are
 * optional and become null or false when absent. writeToParcel and ProfileCreator.createFromParcel
 * must handle the fields in the same order, so a field added here needs a matching read there.
 * copy, equals and hashCode treat all eleven instance fields as the value.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelCompat;

import app.async.ParcelableRowModel;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdProfile implements ParcelableRowModel {
   /**
    * Parcelable lookup expects a static CREATOR; ProfileCreator rebuilds instances in the order
    * writeToParcel writes them.
    */
   public static final Parcelable.Creator<IdProfile> CREATOR = new ProfileCreator();
   public final String scid;
   public final String name;
   /**
    * Non-null in every built instance, because both constructors guarantee it and the JSON one
    * falls back to the moment of parsing; writeToParcel relies on this when it calls getTime
    * without a check.
    */
   public final Date nameChangeAllowed;
   public final String avatarImage;
   public final Date avatarChangeAllowed;
   public final String qrCodeUrl;
   public final String universalLink;
   public final boolean forcedOfflineStatus;
   public final boolean blockIncomingFriendRequests;
   public final List<IdSystem> availableSystems;
   public final List<IdConnectedSystem> connectedSystems;

   /**
    * Name and avatar arrive as nested objects, each holding a value and a changeAllowed timestamp;
    * e.g. {"name":{"name":"Ann","changeAllowed":5000}} gives name Ann and new Date(5000), while a
    * missing name object gives null and the current time.
    */
   public IdProfile(JSONObject data) throws JSONException {
      Intrinsics.checkParameterIsNotNull(data, "data");
      String scid = data.getString("scid");
      Intrinsics.checkExpressionValueIsNotNull(scid, "data.getString(\"scid\")");
      JSONObject nameObject = data.optJSONObject("name");
      // Stays null unless the payload carries a real Boolean; null later turns into false.
      Boolean blockRequests = null;
      String name;
      if(nameObject != null) {
         Object value = nameObject.opt("name");
         // An explicit JSON null arrives as the JSONObject.NULL sentinel rather than Java null,
         // and is treated here the same as a missing key.
         if(value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
            value = null;
         }

         // A non-string value, such as a number, is dropped to null rather than converted to text.
         if(value != null && value instanceof String) {
            name = (String)value;
         } else {
            name = null;
         }
      } else {
         name = null;
      }

      // The same "name" object is looked up again, this time for its changeAllowed timestamp.
      JSONObject nameChangeObject = data.optJSONObject("name");
      Date nameChangeAllowed;
      // The labelled block lets a parsed timestamp skip the fallback at its end; every other path,
      // including a missing "name" object, falls through to that fallback.
      nameChange: {
         if(nameChangeObject != null) {
            Object value = nameChangeObject.opt("changeAllowed");
            if(value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
               value = null;
            }

            // The timestamp may arrive as an Integer or a Long
            Number timestamp;
            if(value != null) {
               if(value instanceof Integer) {
                  // An Integer is widened to long; e.g. 5000 becomes new Date(5000), five seconds
                  // after the epoch in milliseconds.
                  timestamp = (long)((Number)value).intValue();
               } else if(value instanceof Long) {
                  timestamp = (Long)value;
               } else {
                  // Any other type, such as a Double or a String, counts as missing and ends at
                  // the fallback.
                  timestamp = null;
               }
            } else {
               timestamp = null;
            }

            if(timestamp != null) {
               nameChangeAllowed = new Date(timestamp.longValue());
               break nameChange;
            }
         }

         // Without a timestamp the change is allowed from now on
         nameChangeAllowed = new Date();
      }

      // Mirrors the name parsing, but the image value sits under the key "image" inside the
      // "avatarImage" object.
      JSONObject avatarObject = data.optJSONObject("avatarImage");
      String avatarImage;
      if(avatarObject != null) {
         Object value = avatarObject.opt("image");
         if(value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
            value = null;
         }

         if(value != null && value instanceof String) {
            avatarImage = (String)value;
         } else {
            avatarImage = null;
         }
      } else {
         avatarImage = null;
      }

      JSONObject avatarChangeObject = data.optJSONObject("avatarImage");
      Date avatarChangeAllowed;
      // Same shape as the name block: without an integral changeAllowed inside "avatarImage", the
      // date becomes the moment of parsing.
      avatarChange: {
         if(avatarChangeObject != null) {
            Object value = avatarChangeObject.opt("changeAllowed");
            if(value == null || Intrinsics.areEqual(value, JSONObject.NULL)) {
               value = null;
            }

            Number timestamp;
            if(value != null) {
               if(value instanceof Integer) {
                  timestamp = (long)((Number)value).intValue();
               } else if(value instanceof Long) {
                  timestamp = (Long)value;
               } else {
                  timestamp = null;
               }
            } else {
               timestamp = null;
            }

            if(timestamp != null) {
               avatarChangeAllowed = new Date(timestamp.longValue());
               break avatarChange;
            }
         }

         avatarChangeAllowed = new Date();
      }

      // The key is spelled "qrCodeURL"; the value is optional and stays null unless it is a
      // string.
      Object qrValue = data.opt("qrCodeURL");
      if(qrValue == null || Intrinsics.areEqual(qrValue, JSONObject.NULL)) {
         qrValue = null;
      }

      String qr = qrValue != null && qrValue instanceof String ? (String)qrValue : null;
      // Required: getString throws JSONException when the key is missing, unlike the optional
      // fields above.
      String link = data.getString("universalLink");
      Intrinsics.checkExpressionValueIsNotNull(link, "data.getString(\"universalLink\")");
      // Also required; a missing key throws JSONException before any field is set.
      boolean fos = data.getBoolean("forcedOfflineStatus");
      Object blockValue = data.opt("blockIncomingFriendRequests");
      if(blockValue == null || Intrinsics.areEqual(blockValue, JSONObject.NULL)) {
         blockValue = null;
      }

      if(blockValue != null && blockValue instanceof Boolean) {
         blockRequests = (Boolean)blockValue;
      }

      // A missing, null or non-boolean block flag defaults to false.
      boolean blockIncoming = blockRequests != null ? blockRequests.booleanValue() : false;
      // Both system arrays are required; their elements are parsed by IdSystem.Companion.parseList
      // and IdConnectedSystem.parser.
      JSONArray availableArray = data.getJSONArray("availableSystems");
      List<IdSystem> available = IdSystem.Companion.parseList(availableArray);
      JSONArray connectedArray = data.getJSONArray("connectedSystems");
      // Fields are assigned only after every lookup has succeeded, so a JSONException from any
      // lookup leaves no partly built object.
      this.scid = scid;
      this.name = name;
      this.nameChangeAllowed = nameChangeAllowed;
      this.avatarImage = avatarImage;
      this.avatarChangeAllowed = avatarChangeAllowed;
      this.qrCodeUrl = qr;
      this.universalLink = link;
      this.forcedOfflineStatus = fos;
      this.blockIncomingFriendRequests = blockIncoming;
      this.availableSystems = available;
      this.connectedSystems = IdConnectedSystem.parser.parseList(connectedArray);
   }

   public final String getName() {
      return this.name;
   }

   /**
    * Returns true when either the name or the avatar image is null or empty; e.g. name "Ann" with
    * avatar "" gives true, and both non-empty gives false. An empty name returns true without the
    * avatar being checked.
    */
   public final boolean isProfileIncomplete() {
      boolean empty;
      if(this.name != null && this.name.length() != 0) {
         empty = false;
      } else {
         empty = true;
      }

      if(!empty) {
         if(this.avatarImage != null && this.avatarImage.length() != 0) {
            empty = false;
         } else {
            empty = true;
         }

         if(!empty) {
            return false;
         }
      }

      return true;
   }

   /**
    * Used by copy and ProfileCreator. The six parameters that must be non-null are checked with
    * Intrinsics and throw when null, while name, avatarImage and qrCodeUrl may be null.
    */
   public IdProfile(String scid, String name, Date nameChangeAllowed, String avatarImage, Date avatarChangeAllowed, String qrCodeUrl, String universalLink, boolean forcedOfflineStatus, boolean blockIncomingFriendRequests, List<IdSystem> availableSystems, List<IdConnectedSystem> connectedSystems) {
      Intrinsics.checkParameterIsNotNull(scid, "scid");
      Intrinsics.checkParameterIsNotNull(nameChangeAllowed, "nameChangeAllowed");
      Intrinsics.checkParameterIsNotNull(avatarChangeAllowed, "avatarChangeAllowed");
      Intrinsics.checkParameterIsNotNull(universalLink, "universalLink");
      Intrinsics.checkParameterIsNotNull(availableSystems, "availableSystems");
      Intrinsics.checkParameterIsNotNull(connectedSystems, "connectedSystems");
      this.scid = scid;
      this.name = name;
      this.nameChangeAllowed = nameChangeAllowed;
      this.avatarImage = avatarImage;
      this.avatarChangeAllowed = avatarChangeAllowed;
      this.qrCodeUrl = qrCodeUrl;
      this.universalLink = universalLink;
      this.forcedOfflineStatus = forcedOfflineStatus;
      this.blockIncomingFriendRequests = blockIncomingFriendRequests;
      this.availableSystems = availableSystems;
      this.connectedSystems = connectedSystems;
   }

   // Each set bit of the mask takes that value from the given profile instead of the argument
   public static IdProfile copy(IdProfile profile, String scid, String name, Date nameChangeAllowed, String avatarImage, Date avatarChangeAllowed, String qrCodeUrl, String universalLink, boolean forcedOfflineStatus, boolean blockIncomingFriendRequests, List availableSystems, List connectedSystems, int mask) {
      // Bits follow field order, from 1 for scid to 1024 for connectedSystems. For example, mask
      // 10 (2 + 8) keeps the name and avatarImage of profile and takes every other value from the
      // arguments, while mask 2047 reproduces profile.
      if((mask & 1) != 0) {
         scid = profile.scid;
      }

      if((mask & 2) != 0) {
         name = profile.name;
      }

      if((mask & 4) != 0) {
         nameChangeAllowed = profile.nameChangeAllowed;
      }

      if((mask & 8) != 0) {
         avatarImage = profile.avatarImage;
      }

      if((mask & 16) != 0) {
         avatarChangeAllowed = profile.avatarChangeAllowed;
      }

      if((mask & 32) != 0) {
         qrCodeUrl = profile.qrCodeUrl;
      }

      if((mask & 64) != 0) {
         universalLink = profile.universalLink;
      }

      if((mask & 128) != 0) {
         forcedOfflineStatus = profile.forcedOfflineStatus;
      }

      if((mask & 256) != 0) {
         blockIncomingFriendRequests = profile.blockIncomingFriendRequests;
      }

      if((mask & 512) != 0) {
         availableSystems = profile.availableSystems;
      }

      if((mask & 1024) != 0) {
         connectedSystems = profile.connectedSystems;
      }

      if(profile == null) {
         throw null;
      }

      // Values taken from the arguments are checked as in the constructor, so a null passed for a
      // required field whose bit is clear throws here.
      Intrinsics.checkParameterIsNotNull(scid, "scid");
      Intrinsics.checkParameterIsNotNull(nameChangeAllowed, "nameChangeAllowed");
      Intrinsics.checkParameterIsNotNull(avatarChangeAllowed, "avatarChangeAllowed");
      Intrinsics.checkParameterIsNotNull(universalLink, "universalLink");
      Intrinsics.checkParameterIsNotNull(availableSystems, "availableSystems");
      Intrinsics.checkParameterIsNotNull(connectedSystems, "connectedSystems");
      return new IdProfile(scid, name, nameChangeAllowed, avatarImage, avatarChangeAllowed, qrCodeUrl, universalLink, forcedOfflineStatus, blockIncomingFriendRequests, availableSystems, connectedSystems);
   }

   @Override
   public int hashCode() {
      // Folds the fields into the usual 31-multiplier chain in field order, counting null as 0 and
      // booleans as 1 or 0, so profiles that are equal under equals hash alike.
      int result = (this.scid != null ? this.scid.hashCode() : 0) * 31;
      result = (result + (this.name != null ? this.name.hashCode() : 0)) * 31;
      result = (result + (this.nameChangeAllowed != null ? this.nameChangeAllowed.hashCode() : 0)) * 31;
      result = (result + (this.avatarImage != null ? this.avatarImage.hashCode() : 0)) * 31;
      result = (result + (this.avatarChangeAllowed != null ? this.avatarChangeAllowed.hashCode() : 0)) * 31;
      result = (result + (this.qrCodeUrl != null ? this.qrCodeUrl.hashCode() : 0)) * 31;
      result = (result + (this.universalLink != null ? this.universalLink.hashCode() : 0)) * 31;
      result = (result + (this.forcedOfflineStatus ? 1 : 0)) * 31;
      result = (result + (this.blockIncomingFriendRequests ? 1 : 0)) * 31;
      result = (result + (this.availableSystems != null ? this.availableSystems.hashCode() : 0)) * 31;
      return result + (this.connectedSystems != null ? this.connectedSystems.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof IdProfile)) {
            return false;
         }

         IdProfile profile = (IdProfile)other;
         // Compares every instance field; Dates compare by their millisecond value, and lists
         // compare element by element.
         if(!Intrinsics.areEqual(this.scid, profile.scid) || !Intrinsics.areEqual(this.name, profile.name) || !Intrinsics.areEqual(this.nameChangeAllowed, profile.nameChangeAllowed) || !Intrinsics.areEqual(this.avatarImage, profile.avatarImage) || !Intrinsics.areEqual(this.avatarChangeAllowed, profile.avatarChangeAllowed) || !Intrinsics.areEqual(this.qrCodeUrl, profile.qrCodeUrl) || !Intrinsics.areEqual(this.universalLink, profile.universalLink) || this.forcedOfflineStatus != profile.forcedOfflineStatus || this.blockIncomingFriendRequests != profile.blockIncomingFriendRequests || !Intrinsics.areEqual(this.availableSystems, profile.availableSystems) || !Intrinsics.areEqual(this.connectedSystems, profile.connectedSystems)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public String toString() {
      return "IdProfile(scid=" + this.scid + ", name=" + this.name + ", nameChangeAllowed=" + this.nameChangeAllowed + ", avatarImage=" + this.avatarImage + ", avatarChangeAllowed=" + this.avatarChangeAllowed + ", qrCodeURL=" + this.qrCodeUrl + ", universalLink=" + this.universalLink + ", forcedOfflineStatus=" + this.forcedOfflineStatus + ", blockIncomingFriendRequests=" + this.blockIncomingFriendRequests + ", availableSystems=" + this.availableSystems + ", connectedSystems=" + this.connectedSystems + ")";
   }

   @Override
   public int describeContents() {
      // The parcel carries no file descriptors, so no content flags are set.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkParameterIsNotNull(dest, "dest");
      // Parcel data has no field names, so this write order must match the reads in
      // ProfileCreator.createFromParcel exactly; any mismatch would load values into the wrong
      // fields.
      dest.writeString(this.scid);
      dest.writeString(this.name);
      // Dates travel as millisecond longs and are rebuilt with new Date(long), so only the instant
      // survives.
      dest.writeLong(this.nameChangeAllowed.getTime());
      dest.writeString(this.avatarImage);
      dest.writeLong(this.avatarChangeAllowed.getTime());
      dest.writeString(this.qrCodeUrl);
      dest.writeString(this.universalLink);
      ParcelCompat.writeBoolean(dest, this.forcedOfflineStatus);
      ParcelCompat.writeBoolean(dest, this.blockIncomingFriendRequests);
      // Each list element is written through its own writeToParcel; ProfileCreator reads the lists
      // back with IdSystem.CREATOR and IdConnectedSystem.CREATOR.
      dest.writeTypedList(this.availableSystems);
      dest.writeTypedList(this.connectedSystems);
   }
}
