// Stand-in for the maker's passport (account) SDK, which is not in the repo: the extra parameters of a passport request.
package account.tt_sdk_account;

import java.util.HashMap;

public class AccountMap extends HashMap<String, Object> {
}
