package com.helpshift.log;

/**
 * Has no members; Logger2 checks it only for null.
 */
public interface LogListener
{
}
