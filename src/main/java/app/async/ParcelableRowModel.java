/*
 * Marker type with no members of its own, for row models that are Parcelable.
 */
package app.async;

import android.os.Parcelable;

public interface ParcelableRowModel extends Parcelable {
}
