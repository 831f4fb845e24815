/*
 * Computes the list diff that replaces the current rows with a single error row for the given
 * error. It wraps the old list, the new list and the diff together in a RowDiffResult.
 */
package app.friend.profile;

import android.support.v7.util.DiffUtil;

import app.async.ErrorRow;
import app.async.NormalizedError;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfileRowsDiffFactory extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {

  public final NormalizedError profile;

  public final List rows;

  public ProfileRowsDiffFactory(NormalizedError profile, List rows) {
      // Arity 0 matches Function0, because invoke takes no arguments.
      super(0);
      this.profile = profile;
      this.rows = rows;
  }

  @Override
  public final RowDiffResult invoke() {
    NormalizedError error = this.profile;
    // Whatever the old rows held, the new list always contains exactly one row, the ErrorRow for
    // this error.
    List newRows = CollectionsKt.listOf(new ErrorRow(error));
    List oldRows = this.rows;
    DiffUtil.DiffResult result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows));
    // The result carries both lists alongside the diff computed between them, in the same
    // old-then-new order used for calculateDiff.
    return new RowDiffResult(oldRows, newRows, result);
  }
}
