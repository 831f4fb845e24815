// Stand-in for the support SDK's downloader (signs a secure download's headers), which no registry
// serves.
package com.helpshift.platform.android.downloader.contracts;

import java.security.GeneralSecurityException;
import java.util.Map;

public interface AuthHeaderSigner {
    Map<String, String> signHeaders(Map<String, String> values) throws GeneralSecurityException;
}
