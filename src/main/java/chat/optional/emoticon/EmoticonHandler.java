/*
 * Android Handler that forwards each message, on the given looper's thread, to a weakly held
 * listener, so queued messages do not keep that listener alive.
 */
package chat.optional.emoticon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class EmoticonHandler extends Handler {

    WeakReference<MessageListener> listenerRef;

    public interface MessageListener {
        void onMessage(Message message);
    }

    public EmoticonHandler(Looper looper, MessageListener listener){
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message message) {
        MessageListener listener = listenerRef.get();
        // Once the listener has been garbage-collected, messages are dropped without notice; null
        // messages are skipped too.
        if(listener != null && message != null) {
            listener.onMessage(message);
        }
    }

}
