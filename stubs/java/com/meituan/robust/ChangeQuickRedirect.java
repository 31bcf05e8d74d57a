/* Stand-in for the Robust hotfix library: the hook a patch would set; it stays null here. */
package com.meituan.robust;

public interface ChangeQuickRedirect {
}
