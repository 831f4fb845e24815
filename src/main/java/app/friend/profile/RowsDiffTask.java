/*
 * Builds a diff from the given rows to no rows. The fragment uses it for profiles that are not
 * from the server; RowsUpdateHandler then stores null rows, which hides the list and shows the
 * progress bar.
 */
package app.friend.profile;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RowsDiffTask extends Lambda implements Function0 {
  public final List rows;

  @Override
  public final Object invoke() {
    List oldRows = rows;
    DiffUtil.DiffResult diffResults = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, null));
    return new RowDiffResult(oldRows, null, diffResults);
  }

  public RowsDiffTask(List rows) {
    super(0);
    this.rows = rows;
  }
}
