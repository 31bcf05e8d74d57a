/*
 * Stand-in for the GBridge core (com.bytedance.gbridge), which is not served: one dispatcher a
 * tunnel. It finds the registered module method whose @GBridgeMethod callName is a message's
 * target, binds the method's parameters by their @GBridgeParam names from the message's params
 * (its GBridgeContext parameter by type), and calls it on the main thread. It serves the old Unity
 * bridge's @UNBridgeMethod, @UNBridgeParam and UNBridgeContext (com.bytedance.unbridge) the same
 * way. Messages:
 *   in   {"target": callName, "params": {...}, "callbackId": id}
 *   out  {"target": callName, "callbackId": id, "data": {...}}   an answer through GBridgeContext
 *        {"target": event, "data": {...}}                        an event
 *        {"target": callName, "callbackId": id, "error": text}   a call that could not be made
 *   sync {"value": returned value}  or  {"error": text}
 */
package com.bytedance.gbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 * One instance serves each tunnel name, made by the first getInstance and never dropped.
 * handleMsgFromEngine parses on the caller's thread, answering bad JSON at once with an error
 * whose target is empty, then runs the call later on the main thread; handleMsgFromEngineSync runs
 * it in place on the main thread, or posts it there and blocks until it ends. send holds every
 * outgoing message in unsent until setEngineCall hands the backlog on in order, and with uses
 * putOpt, so a null callbackId or data leaves its key out. A parameter with neither annotation
 * reads the key "".
 */
public final class GBridge {
    private static final String TAG = "GBridge";
    private static final Map<String, GBridge> TUNNELS = new ConcurrentHashMap<>();

    private final String tunnel;
    private final Map<String, Target> targets = new ConcurrentHashMap<>();
    private final Set<String> events = ConcurrentHashMap.newKeySet();
    private final List<String> unsent = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IEngineCall engineCall;

    private GBridge(String tunnel) {
        this.tunnel = tunnel;
    }

    public static GBridge getInstance(String tunnel) {
        return TUNNELS.computeIfAbsent(tunnel, GBridge::new);
    }

    /** Messages sent before the engine call is set wait for it. */
    public void setEngineCall(IEngineCall call) {
        List<String> waiting;
        synchronized (unsent) {
            engineCall = call;
            waiting = new ArrayList<>(unsent);
            unsent.clear();
        }
        for (String msg : waiting) {
            call.callEngine(msg);
        }
    }

    /** A later module that serves a callName replaces the earlier one. */
    public void registerModule(IBridgeModule module) {
        for (Method method : module.getClass().getMethods()) {
            GBridgeMethod annotation = method.getAnnotation(GBridgeMethod.class);
            if (annotation != null) {
                targets.put(annotation.callName(), new Target(module, method));
            }
            UNBridgeMethod unityAnnotation = method.getAnnotation(UNBridgeMethod.class);
            if (unityAnnotation != null) {
                targets.put(unityAnnotation.callName(), new Target(module, method));
            }
        }
    }

    /** The names of the events that this tunnel's modules send. */
    public void registerEvent(String eventName) {
        events.add(eventName);
    }

    public void sendEvent(String event, JSONObject data) {
        send(with(message(event, null), "data", data));
    }

    public void sendEvent(String event, Map<String, Object> data) {
        sendEvent(event, data == null ? null : new JSONObject(data));
    }

    public void sendLocalEvent(String event, Map<String, Object> data) {
        sendEvent(event, data);
    }

    public void handleMsgFromEngine(String msg) {
        final Call call;
        try {
            call = new Call(new JSONObject(msg));
        } catch (JSONException e) {
            send(with(message("", null), "error", "not a JSON object: " + msg));
            return;
        }
        main.post(() -> {
            try {
                call.invoke();
            } catch (Exception e) {
                Log.w(TAG, "call of " + call.target + " failed", e);
                send(with(message(call.target, call.callbackId), "error", reason(e)));
            }
        });
    }

    public String handleMsgFromEngineSync(String msg) {
        JSONObject reply = new JSONObject();
        try {
            Call call = new Call(new JSONObject(msg));
            Object value;
            if (Looper.myLooper() == Looper.getMainLooper()) {
                value = call.invoke();
            } else {
                FutureTask<Object> task = new FutureTask<>(call::invoke);
                main.post(task);
                value = task.get();
            }
            reply.put("value", value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            with(reply, "error", reason(e));
        }
        return reply.toString();
    }

    JSONObject message(String target, String callbackId) {
        JSONObject msg = new JSONObject();
        with(msg, "target", target);
        return with(msg, "callbackId", callbackId);
    }

    void send(JSONObject msg) {
        String text = msg.toString();
        IEngineCall call;
        synchronized (unsent) {
            call = engineCall;
            if (call == null) {
                unsent.add(text);
                return;
            }
        }
        call.callEngine(text);
    }

    static JSONObject with(JSONObject json, String key, Object value) {
        try {
            return json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String reason(Throwable e) {
        while ((e instanceof InvocationTargetException || e.getCause() instanceof InvocationTargetException)
                && e.getCause() != null) {
            e = e.getCause();
        }
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    private static final class Target {
        final Object module;
        final Method method;

        Target(Object module, Method method) {
            this.module = module;
            this.method = method;
        }
    }

    private final class Call {
        final String target;
        final String callbackId;
        final JSONObject params;

        Call(JSONObject msg) {
            target = msg.optString("target");
            callbackId = msg.has("callbackId") ? msg.optString("callbackId") : null;
            JSONObject given = msg.optJSONObject("params");
            params = given != null ? given : new JSONObject();
        }

        Object invoke() throws Exception {
            Target found = targets.get(target);
            if (found == null) {
                throw new NoSuchMethodException("no module on " + tunnel + " serves " + target);
            }
            Method method = found.method;
            Type[] types = method.getGenericParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == GBridgeContext.class) {
                    args[i] = new GBridgeContext(GBridge.this, target, callbackId);
                } else if (types[i] == UNBridgeContext.class) {
                    args[i] = new UNBridgeContext(GBridge.this, target, callbackId);
                } else {
                    args[i] = convert(params.opt(nameOf(annotations[i])), types[i]);
                }
            }
            return method.invoke(found.module, args);
        }
    }

    private static String nameOf(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof GBridgeParam) {
                return ((GBridgeParam) annotation).value();
            }
            if (annotation instanceof UNBridgeParam) {
                return ((UNBridgeParam) annotation).value();
            }
        }
        return "";
    }

    /** Turns a JSON value into a parameter of the given type; a missing value is null, 0 or false. */
    static Object convert(Object raw, Type type) throws JSONException {
        if (raw == JSONObject.NULL) {
            raw = null;
        }
        Class<?> cls = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (cls == int.class || cls == Integer.class) {
            return raw == null ? (cls == int.class ? 0 : null) : number(raw).intValue();
        } else if (cls == long.class || cls == Long.class) {
            return raw == null ? (cls == long.class ? 0L : null) : number(raw).longValue();
        } else if (cls == double.class || cls == Double.class) {
            return raw == null ? (cls == double.class ? 0d : null) : number(raw).doubleValue();
        } else if (cls == float.class || cls == Float.class) {
            return raw == null ? (cls == float.class ? 0f : null) : number(raw).floatValue();
        } else if (cls == boolean.class || cls == Boolean.class) {
            return raw == null ? (cls == boolean.class ? false : null)
                    : raw instanceof Boolean ? raw : Boolean.parseBoolean(raw.toString());
        } else if (raw == null) {
            return null;
        } else if (cls == String.class) {
            return raw.toString();
        } else if (cls == JSONObject.class) {
            return raw instanceof JSONObject ? raw : new JSONObject(raw.toString());
        } else if (cls == JSONArray.class) {
            return raw instanceof JSONArray ? raw : new JSONArray(raw.toString());
        } else if (List.class.isAssignableFrom(cls)) {
            JSONArray array = raw instanceof JSONArray ? (JSONArray) raw : new JSONArray(raw.toString());
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : array.get(i).toString());
            }
            return list;
        } else if (cls == String[].class) {
            List<?> list = (List<?>) convert(raw, List.class);
            return list.toArray(new String[0]);
        } else if (Map.class.isAssignableFrom(cls)) {
            JSONObject object = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw.toString());
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? null : object.get(key).toString());
            }
            return map;
        }
        return raw;
    }

    private static Number number(Object raw) {
        if (raw instanceof Number) {
            return (Number) raw;
        }
        if (raw instanceof Boolean) {
            return (Boolean) raw ? 1 : 0;
        }
        return new BigDecimal(raw.toString());
    }
}
