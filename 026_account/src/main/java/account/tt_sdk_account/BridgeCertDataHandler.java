package account.tt_sdk_account;

/**
 * Handles the "bytedcert.getData" bridge call by forwarding the message to the dispatcher.
 */
public class BridgeCertDataHandler implements BridgeMethod {
    private String bridgeMethodName;

    @Override
    public String methodName() {
        return bridgeMethodName;
    }

    public BridgeCertDataHandler() {
        this.bridgeMethodName = "bytedcert.getData";
    }

    @Override
    public String handle(BridgeRequest request, BridgeMessage message){
        MessageDispatcher.getInstance().sendMessage(4,message);
        return null;
    }
}
