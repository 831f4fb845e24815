/*
 * Gives App Center crash reports one extra text attachment built from the user id passed in at
 * construction. The crash SDK asks this listener for attachments, and it ignores the report it is
 * handed.
 */
package com.sellerex.titan;

import java.util.Arrays;

class CrashAttachmentProvider extends com.microsoft.appcenter.crashes.AbstractCrashesListener
{
    final CrashReporter reporter;
    final String        userId;

    CrashAttachmentProvider(CrashReporter reporter, String userId)
    {
        this.reporter = reporter;
        this.userId   = userId;
    }

    @Override
    public final Iterable<com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog> getErrorAttachments(com.microsoft.appcenter.crashes.model.ErrorReport report)
    {
        // Attaches the user id as a text file to the crash report
        com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog userIdAttachment = com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog.attachmentWithText("Scheduled worker job upload. User id: " + this.userId, "text.txt");
        // Arrays.asList gives a fixed-size, one-element list, so callers can't add to it.
        return Arrays.asList(userIdAttachment);
    }
}
