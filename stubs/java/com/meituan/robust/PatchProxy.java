/*
 * Stand-in for the Robust hotfix library (com.meituan.robust), which is not served. No patch is
 * ever installed here, so every proxied method runs its own body.
 */
package com.meituan.robust;

public final class PatchProxy {

    private PatchProxy() {
    }

    /** Answers null: no patch stands in for the method. */
    public static PatchProxyResult proxy(Object[] args, Object current, ChangeQuickRedirect redirect,
            boolean isStatic, String methodId) {
        return null;
    }
}
