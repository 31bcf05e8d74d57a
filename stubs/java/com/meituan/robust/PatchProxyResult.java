/* Stand-in for the Robust hotfix library: what a patch answers in place of a method. */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
