/*
 * Contract for bridge handlers. The constants name the messages the dispatcher routes, methodName
 * reports a handler's own name, and handle processes one parsed message for a request.
 */
package account.tt_sdk_account;

public interface BridgeMethod {
    String DIALOG_SIZE = "bytedcert.dialogSize";
    String PAGE_END = "bytedcert.pageEnd";
    String GET_DATA = "bytedcert.getData";
    String GET_TOUCH = "bytedcert.getTouch";
    String VERIFY_RESULT = "bytedcert.verifyResult";
    String H5_STATE_CHANGED = "bytedcert.h5_state_changed";

    String EVENT_TO_NATIVE = "bytedcert.eventToNative";
    String NATIVE_REQUEST = "bytedcert.network.request";

    String methodName();
    String handle(BridgeRequest request, BridgeMessage msg);
}
