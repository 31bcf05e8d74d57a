/*
 * Stand-in for apm's IEnsure (com.bytedance.services.apm.api; the maker's, not served): reports a
 * state the code should never reach. Nothing provides one in this program.
 */
package com.bytedance.services.apm.api;

public interface IEnsure {
    void ensureNotReachHere(Throwable throwable, String message);
}
