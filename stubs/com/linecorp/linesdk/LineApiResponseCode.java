// Stand-in for the LINE SDK (not served): how a call or a login ended.
package com.linecorp.linesdk;

/**
 * The LINE SDK also has NETWORK_ERROR and AUTHENTICATION_AGENT_ERROR.
 */
public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    SERVER_ERROR,
    INTERNAL_ERROR
}
