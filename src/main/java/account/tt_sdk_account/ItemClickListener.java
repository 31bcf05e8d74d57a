/*
 * Callback that reports a click on a list item's view and its position.
 */
package account.tt_sdk_account;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
