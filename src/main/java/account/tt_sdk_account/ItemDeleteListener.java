/*
 * Callback that reports the list position of an item to delete.
 */
package account.tt_sdk_account;

public interface ItemDeleteListener {
    void onItemDelete(int position);
}
