package com.sellerex.titan;

import java.util.Arrays;

class CrashAttachmentProvider extends com.microsoft.appcenter.crashes.a_2
{
    final CrashReporter reporter;
    final String        userId;

    CrashAttachmentProvider(CrashReporter reporter, String userId)
    {
        this.reporter = reporter;
        this.userId   = userId;
    }

    @Override
    public final Iterable<com.microsoft.appcenter.crashes.a.a.b_2> a()
    {
        // Attaches the user id as a text file to the crash report
        com.microsoft.appcenter.crashes.a.a.b_2 userIdAttachment = com.microsoft.appcenter.crashes.a.a.b_2.a("Scheduled worker job upload. User id: " + this.userId, "text.txt");
        return Arrays.asList(userIdAttachment);
    }
}
