package com.helpshift.conversation.model;

/**
 * Marker for values that describe a sync position.
 */
public interface SyncToken {}
