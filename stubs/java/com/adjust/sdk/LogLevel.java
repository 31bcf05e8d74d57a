/*
 * Part of the stand-in for the Adjust SDK (com.adjust.sdk; not served): how much it logs.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
