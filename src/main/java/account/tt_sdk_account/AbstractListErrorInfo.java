/*
 * Binds BaseList's element type to ErrorInfo and declares no members of its own.
 */
package account.tt_sdk_account;

public abstract class AbstractListErrorInfo extends BaseList<ErrorInfo> {
}
