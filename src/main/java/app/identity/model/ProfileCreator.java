/*
 * Rebuilds an IdProfile from a Parcel by reading its fields in exactly the order
 * IdProfile.writeToParcel writes them, and makes typed arrays for the Parcelable framework. A null
 * scid, universal link or system list read back throws a NullPointerException rather than yielding
 * a profile that breaks the non-null rules. The two dates come back from their millisecond longs.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelCompat;

import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel source) {
      Intrinsics.checkParameterIsNotNull(source, "source");
      Intrinsics.checkParameterIsNotNull(source, "parcel");
      String scid = source.readString();
      if(scid == null) {
         Intrinsics.throwNpe();
      }

      String name = source.readString();
      // Reads the long written from getTime, so new Date restores the same instant.
      Date nameChangeAllowed = new Date(source.readLong());
      String avatarImage = source.readString();
      Date avatarChangeAllowed = new Date(source.readLong());
      String qrCodeUrl = source.readString();
      String universalLink = source.readString();
      if(universalLink == null) {
         Intrinsics.throwNpe();
      }

      boolean forcedOfflineStatus = ParcelCompat.readBoolean(source);
      boolean blockIncomingFriendRequests = ParcelCompat.readBoolean(source);
      // Each list is read with its element type's own CREATOR, matching writeTypedList on the
      // writing side.
      ArrayList availableSystems = source.createTypedArrayList(IdSystem.CREATOR);
      if(availableSystems == null) {
         Intrinsics.throwNpe();
      }

      ArrayList connectedSystems = source.createTypedArrayList(IdConnectedSystem.CREATOR);
      if(connectedSystems == null) {
         Intrinsics.throwNpe();
      }

      return new IdProfile(scid, name, nameChangeAllowed, avatarImage, avatarChangeAllowed, qrCodeUrl, universalLink, forcedOfflineStatus, blockIncomingFriendRequests, availableSystems, connectedSystems);
   }

   @Override
   public final Object[] newArray(int size) {
      // The array's elements start as null and are filled by the caller.
      return new IdProfile[size];
   }
}
