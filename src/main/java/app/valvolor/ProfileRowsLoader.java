/*
 * Builds the profile's row list from a friends snapshot and diffs it against the rows shown
 * before. Friends and sent invites become FriendRow lists. Each list is sorted, and an empty
 * friend list is replaced with a single add-friend row. Sections that end up empty are dropped.
 * Spacers go between rows and a pending header between sections. The result carries the old rows,
 * the new rows and the DiffUtil result.
 */
package app.valvolor;

import android.support.v7.util.DiffUtil;

import app.async.RowDiffResult;
import app.identity.model.IdFriendInfo;
import app.identity.model.IdFriends;

import com.sellerex.id.SupercellId;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfileRowsLoader extends Lambda<RowDiffResult> implements Function0<RowDiffResult> {
   public final IdFriends snapshot;
   public final List oldRows;

   public ProfileRowsLoader(IdFriends snapshot, List oldRows) {
      super(0);
      this.snapshot = snapshot;
      this.oldRows = oldRows;
   }

   @Override
   public final RowDiffResult invoke() {
      Iterable friends = this.snapshot.friends;
      ArrayList friendRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(friends, 10));
      for (IdFriendInfo friend : (Iterable<IdFriendInfo>) friends) {
         friendRows.add(new FriendRow(friend));
      }

      Collator collator = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getCollator();
      // Stable sorts: the last comparator decides first, the earlier ones break ties.
      List sortedFriends = CollectionsKt.sortedWith((Iterable) CollectionsKt.sortedWith((Iterable) CollectionsKt.sortedWith((Iterable) friendRows,
            (Comparator) new CollatorNameComparator(collator)), (Comparator) SortByNameComparator.INSTANCE), (Comparator) PendingFirstComparator.INSTANCE);

      Iterable sentInvites = this.snapshot.sentInvites;
      ArrayList inviteRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(sentInvites, 10));
      for (IdFriendInfo invite : (Iterable<IdFriendInfo>) sentInvites) {
         inviteRows.add(new FriendRow(invite));
      }

      Collator inviteCollator = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getCollator();
      // Invites skip the pending step: their final order is SortByNameOrderComparator, then the
      // collator.
      List sortedInvites = CollectionsKt.sortedWith((Iterable) CollectionsKt.sortedWith((Iterable) inviteRows, (Comparator) new CollatorNameComparatorB(inviteCollator)),
            (Comparator) SortByNameOrderComparator.INSTANCE);

      // An empty friend list still gets its own placeholder section.
      Iterable sections = kotlin.collections.CollectionsKt.listOfNotNull(new List[]{sortedFriends.size() <= 0 ? CollectionsKt.listOf(AddFriendRow.INSTANCE) : sortedFriends, sortedInvites});
      ArrayList nonEmptySections = new ArrayList();
      // Only the invite section can be empty here, because the friend section always holds at
      // least the add-friend row.
      for (Object section : sections) {
         if (!((List) section).isEmpty()) {
            nonEmptySections.add(section);
         }
      }

      ArrayList sectionRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonEmptySections, 10));
      for (List section : (ArrayList<List>) nonEmptySections) {
         sectionRows.add(ProfileRowsKt.flattenRows(section));
      }

      // Friends [F1, F2] and invites [I1] give [F1, spacer, F2, header, I1]. With no invites the
      // list ends at F2 and has no header.
      List newRows = ProfileRowsKt.interleaveWith(sectionRows, PendingHeaderRow.INSTANCE);
      DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ProfileRowsDiffCallback(this.oldRows, newRows));
      // The callback sees an empty list for a null oldRows, but the result keeps oldRows exactly
      // as it was passed in.
      return new RowDiffResult(this.oldRows, newRows, result);
   }
}
