/*
 * Routes raw bridge messages to handlers keyed by method-name string. The constructor preloads
 * eight handlers, and addMethod and removeMethod change that map at runtime. dispatch builds a
 * BridgeMessage from the host and the raw text, then calls the handler registered for its method.
 * After release, no name has a handler until addMethod registers one again.
 */
package account.tt_sdk_account;

import java.util.HashMap;

/**
 * 负责注册、反注册、分发消息
 */
public class BridgeDispatcher {
    private BridgeHost host;
    private HashMap<String, BridgeMethod> handlers;

    public BridgeDispatcher(BridgeHost host) {
        handlers = new HashMap<>();
        this.host = host;

        // Keys come from the BridgeMethod constants, not from each handler's methodName();
        // HashMap.put means a later addMethod with the same name replaces the entry.
        handlers.put(BridgeMethod.DIALOG_SIZE, new DialogSizeHandler());
        handlers.put(BridgeMethod.PAGE_END, new PageEndHandler());
        handlers.put(BridgeMethod.GET_DATA, new BridgeCertDataHandler());
        handlers.put(BridgeMethod.GET_TOUCH, new GetTouchHandler());
        handlers.put(BridgeMethod.VERIFY_RESULT, new VerifyResultHandler());
        handlers.put(BridgeMethod.H5_STATE_CHANGED, new H5StateChangedHandler());
        handlers.put(BridgeMethod.EVENT_TO_NATIVE,new EventToNativeHandler());
        handlers.put(BridgeMethod.NATIVE_REQUEST, new NetworkRequestHandler());
    }

    public void addMethod(String name, BridgeMethod method) {
        handlers.put(name, method);
    }

    public void removeMethod(String name) {
        handlers.remove(name);
    }

    /**
     * Returns false when the message has no method name or no handler is registered for it; the
     * handler's returned string is discarded.
     */
    public boolean dispatch(BridgeRequest request, String msg) {
        BridgeMessage message = new BridgeMessage(host, msg);
        if (null == message.method) {
            return false;
        }

        BridgeMethod method = handlers.get(message.method);
        if (null == method) {
            return false;
        }

        method.handle(request, message);
        return true;
    }
    public void release() {
        handlers.clear();
        host = null;
    }
}
