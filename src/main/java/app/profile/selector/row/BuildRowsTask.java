/*
 * Builds the profile selector's rows off the UI thread: one header, one ProfileRow per account in
 * input order, then one footer. It diffs the rows against the rows currently shown.
 */
package app.profile.selector.row;

import android.support.v7.util.DiffUtil;

import app.async.Row;
import app.async.RowDiffCallback;
import app.async.RowDiffResult;
import app.identity.model.IdAccountProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BuildRowsTask extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
    public final List<IdAccountProfile> accounts;
    public final List<Row> previousRows;

    @Override
    public final RowDiffResult invoke() {
        // The header and footer are singletons, so across rebuilds they match by identity and stay
        // in place in the diff. Example: two accounts give four rows: header, profile, profile,
        // footer.
        List headerRows = CollectionsKt.listOf(HeaderRow.INSTANCE);
        Collection profileRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.accounts, 10));
        for (IdAccountProfile profile : this.accounts) {
            profileRows.add(new ProfileRow(profile));
        }
        List list = CollectionsKt.plus(CollectionsKt.plus(headerRows, (Iterable) profileRows), FooterRow.INSTANCE);
        // previousRows is the diff's old side and is returned unchanged, so the caller can tell
        // whether its rows changed while this task ran.
        List oldRows = this.previousRows;
        DiffUtil.DiffResult calculateDiff = DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, list));
        Intrinsics.checkExpressionValueIsNotNull(calculateDiff, "DiffUtil.calculateDiff(R…create(oldRows, newRows))");
        return new RowDiffResult(oldRows, list, calculateDiff);
    }

    public BuildRowsTask(List accounts, List previousRows) {
        super(0);
        this.accounts = accounts;
        this.previousRows = previousRows;
    }
}
