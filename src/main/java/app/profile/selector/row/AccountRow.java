/*
 * One account entry in the profile selector list. The list's diffing first matches rows by
 * account, using the shared helper, and then checks their content. equals and hashCode instead
 * compare the account object itself.
 */
package app.profile.selector.row;

import app.core.UiHelpersKt;
import app.async.Row;

import com.sellerex.id.IdAccount;
import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class AccountRow implements Row {
    public final IdAccount account;
    public final int layoutId = R.layout.fragment_profile_selector_v1_account_row_view;

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // The helper decides item identity, so two rows can match here even when equals on them is
        // false.
        return (row instanceof AccountRow) && UiHelpersKt.isSameAccount(((AccountRow) row).account, this.account);
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Any two account rows count as equal content, so a matched account row is never rebound
        // for a content change.
        return row instanceof AccountRow;
    }

    public AccountRow(IdAccount idAccount) {
        Intrinsics.checkParameterIsNotNull(idAccount, "account");
        this.account = idAccount;
    }

    @Override
    public final int hashCode() {
        IdAccount idAccount = this.account;
        // The constructor rejects null, so a row built through it hashes as its account.
        return idAccount != null ? idAccount.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "AccountRow(account=" + this.account + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal when the other object is the same row, or an AccountRow whose account is equal.
        if (this != obj) {
            if (obj instanceof AccountRow) {
                AccountRow accountRow = (AccountRow) obj;
                if (Intrinsics.areEqual(this.account, accountRow.account)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
