/*
 * Binds BaseList's element type to ResultInfo and declares no members of its own.
 */
package account.tt_sdk_account;

public abstract class AbstractListResultInfo extends BaseList<ResultInfo> {
}
