package com.helpshift.log;

/**
 * Has no members; LogCollector checks it only for null.
 */
public interface LogListener
{
}
