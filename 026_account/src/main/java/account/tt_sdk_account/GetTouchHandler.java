/*
 * Bridge handler for "bytedcert.getTouch": handle passes the incoming bridge message to the
 * MessageDispatcher singleton with code 9 and returns null.
 */
package account.tt_sdk_account;

public class GetTouchHandler implements BridgeMethod {

    private String name = "bytedcert.getTouch";

    @Override
    public String methodName() {
        return name;
    }

    @Override
    public String handle(BridgeRequest bridgeRequest, BridgeMessage bridgeMessage) {
        MessageDispatcher.getInstance().sendMessage(9,
                bridgeMessage);
        return null;
    }
}
