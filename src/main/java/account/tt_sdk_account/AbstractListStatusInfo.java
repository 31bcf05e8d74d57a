/*
 * Binds BaseList's element type to StatusInfo and declares no members of its own.
 */
package account.tt_sdk_account;

public abstract class AbstractListStatusInfo extends BaseList<StatusInfo> {

}
