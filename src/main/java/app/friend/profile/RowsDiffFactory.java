/*
 * Computes a diff from the held rows to a null new list, then wraps the old list, null and the
 * result in a RowDiffResult. invoke takes no arguments, as declared by super(0).
 */
package app.friend.profile;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffCallback;
import app.async.RowDiffResult;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RowsDiffFactory extends Lambda implements Function0 {
   public final List rows;

   @Override
   public final Object invoke() {
      List oldRows = this.rows;
      DiffUtil.DiffResult result = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, null));
      return new RowDiffResult(oldRows, null, result);
   }

   public RowsDiffFactory(List rows) {
      super(0);
      this.rows = rows;
   }
}
