// Stand-in for the support SDK's core (a message with a file to download), which no registry serves.
package com.helpshift.conversation.flow.message;

import com.helpshift.common.download.Platform;

public interface DownloadableMessage {
    /** Takes whether its file is on the device already. */
    void updateDownloadState(Platform platform);
}
