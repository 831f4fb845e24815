/*
 * List row that shows one message identified by messageKey. It always uses the list_item_message
 * layout.
 */
package app.async;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class MessageRow implements Row {
    public final int layoutResId = R.layout.list_item_message;
    public final String messageKey;

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MessageRow) {
                MessageRow messageRow = (MessageRow) obj;
                // Equality rests on messageKey alone, because layoutResId is the same for every
                // instance.
                if (Intrinsics.areEqual(this.messageKey, messageRow.messageKey)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("MessageRow(messageKey=");
        stringBuilder.append(this.messageKey);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public final int getLayoutId() {
        return this.layoutResId;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Any two message rows count as the same item, so a changed key shows up through
        // isSameContent rather than as a different item.
        return row instanceof MessageRow;
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        if (!(row instanceof MessageRow)) {
            return false;
        }
        // Content matches only when both keys are equal, the same test equals uses.
        return Intrinsics.areEqual(this.messageKey, ((MessageRow) row).messageKey);
    }

    public final int hashCode() {
        String messageKey = this.messageKey;
        // The constructor rejects a null key, so the hash is normally the key's own hash.
        return messageKey != null ? messageKey.hashCode() : 0;
    }

    public MessageRow(String messageKey) {
        Intrinsics.checkParameterIsNotNull(messageKey, "messageKey");
        this.messageKey = messageKey;
    }
}
