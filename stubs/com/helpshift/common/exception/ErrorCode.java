// Stand-in for the support SDK's core (what a failed call ran into), which no registry serves; url
// is the request that failed.
package com.helpshift.common.exception;

public enum ErrorCode implements ApiException {
    GENERIC, UNKNOWN_HOST, NO_CONNECTION, SSL_PEER_UNVERIFIED, SSL_HANDSHAKE, UNHANDLED_STATUS_CODE,
    NON_RETRIABLE, USER_PRE_CONDITION_FAILED, USER_NOT_FOUND,
    CONVERSATION_ARCHIVED, INVALID_AUTH_TOKEN, AUTH_TOKEN_NOT_PROVIDED;

    public String url;
}
