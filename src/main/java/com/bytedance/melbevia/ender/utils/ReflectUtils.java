/*
 * Executes method calls described by a UniversalCallModel through reflection, either on a
 * singleton obtained from a static getInstance() or as static calls. Argument types are inferred
 * from the values in params, and callback interfaces are slotted in at their paramIndex as dynamic
 * proxies; getParamClasses and getParamInstances walk the same slot order so that types and values
 * line up. When the SDK calls a proxy, the method name and arguments go out as JSON through
 * EnderNetManager and are reported to EnderDataDetailProvider on the main thread. Reflection
 * failures are logged and posted as an error TransDataModel, and the caller gets null.
 */
package com.bytedance.melbevia.ender.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.melbevia.ender.model.TransDataModel;
import com.bytedance.melbevia.ender.model.UniversalCallModel;
import com.bytedance.melbevia.ender.net.EnderNetManager;
import com.bytedance.melbevia.ender.trans.EnderDataDetailProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 利用反射来实现游戏里对SDK接口的调用
 */
public class ReflectUtils {


    /**
     * Caches of singleton instances and their classes, keyed by fully qualified class name; filled
     * together in getClassInstance and read by invokeNonStaticMethod.
     */
    private static HashMap<String, Object> sClassInstanceMap = new HashMap<>();
    private static HashMap<String, Class<?>> sClassMap = new HashMap<>();

    /**
     * Returns the cached instance, or loads the class, records it in sClassMap and calls its
     * public no-argument static getInstance(). The class is recorded before getInstance runs, so
     * after a failure sClassMap may hold the class while no instance is cached, and the next call
     * tries again. A null returned by getInstance is cached too, and later calls return it without
     * retrying.
     */
    private static Object getClassInstance(String callClassName) {
        if (TextUtils.isEmpty(callClassName)) {
            EnderLogUtils.e("class name is null");
            return null;
        }
        if (sClassInstanceMap.containsKey(callClassName)) {
            return sClassInstanceMap.get(callClassName);
        } else {
            try {
                Class<?> realClass = Class.forName(callClassName);
                sClassMap.put(callClassName, realClass);
                Method method = realClass.getMethod("getInstance");
                Object instance;
                instance = method.invoke(null);
                sClassInstanceMap.put(callClassName, instance);
                return instance;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                EnderLogUtils.e(e.toString());
            } catch (NoSuchMethodException e) {
                EnderLogUtils.e(e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                EnderLogUtils.e(e.toString());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                EnderLogUtils.e(e.toString());
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Calls an instance method on the class's singleton in one of three shapes: with params
     * (callbacks merged in at their paramIndex), with callbacks only (taken in list order,
     * paramIndex ignored), or with neither (a no-argument call). Returns the method's result,
     * boxed for primitives, or null after any validation or reflection failure; reflection
     * failures are also posted as an error model.
     */
    public static Object invokeNonStaticMethod(UniversalCallModel model) {
        if (model == null) {
            EnderLogUtils.e("callModel is null");
            return null;
        }

        if (TextUtils.isEmpty(model.className)) {
            EnderLogUtils.e("class name is null");
            return null;
        }

        if (TextUtils.isEmpty(model.methodName)) {
            EnderLogUtils.e("method name is null");
            return null;
        }

        Object instance = getClassInstance(model.className);
        // Read after getClassInstance, which fills this map whenever Class.forName succeeds, so a
        // cached instance implies a cached class.
        Class<?> realClass = sClassMap.get(model.className);

        if (instance == null || realClass == null) {
            EnderLogUtils.e("instance or clazz is null");
            return null;
        }

        try {
            if (model.params != null && model.params.size() != 0) {
                Class<?>[] classes = getParamClasses(model);
                Method method = realClass.getMethod(model.methodName, classes);
                return method.invoke(instance, getParamInstances(model));
            } else {
                if (model.callBacks == null || model.callBacks.size() == 0) {
                    Method method = realClass.getMethod(model.methodName);
                    return method.invoke(instance);
                }

                // Callbacks only: each parameter type is the callback interface itself, so the
                // target method must declare exactly these interfaces in this order.
                Object[] paramInstances = new Object[model.callBacks.size()];
                Class<?>[] paramClasses = new Class[model.callBacks.size()];
                int index = 0;
                for (UniversalCallModel.CallBackBean bean : model.callBacks) {
                    paramClasses[index] = Class.forName(bean.callBackClassName);
                    paramInstances[index] = getCallbackInstance(bean);
                    index++;
                }
                Method method = realClass.getMethod(model.methodName, paramClasses);
                return method.invoke(instance, paramInstances);
            }
        } catch (NoSuchMethodException e) {
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(model, e);
        } catch (IllegalAccessException e) {
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(model, e);
        } catch (InvocationTargetException e) {
            // Thrown when the invoked SDK method itself throws; its cause is that method's own
            // exception, which getExceptionAllInformation reports.
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(model, e);
        } catch (ClassNotFoundException e) {
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(model, e);
        }
        return null;
    }

    /**
     * Returns the generic type at paramIndex of the first public method with the requested name
     * and the given parameter count, or null if none matches or the class is missing. It is used
     * only to decide whether an Integer value is passed as long; when overloads have equal arity,
     * the order of getMethods decides which one is consulted.
     */
    private static Type getParamTypeOfMethodByIndex(UniversalCallModel callModel, int paramsSize, int paramIndex) {
        try {
            Class<?> realClass = Class.forName(callModel.className);
            Method[] methods = realClass.getMethods();
            for (Method tempMethod : methods) {
                if (!tempMethod.getName().equals(callModel.methodName)) continue;
                Type[] types = tempMethod.getGenericParameterTypes();
                if (types.length != paramsSize) continue;
                Type tempType = types[paramIndex];
                return tempType;
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same three call shapes as invokeNonStaticMethod, but the class is loaded on every call and
     * methods are invoked with a null receiver, so they must be static.
     */
    public static Object invokeStaticMethod(UniversalCallModel callModel) {
        if (callModel == null) {
            EnderLogUtils.e("callModel is null");
            return null;
        }

        if (TextUtils.isEmpty(callModel.className)) {
            EnderLogUtils.e("class name is null");
            return null;
        }

        if (TextUtils.isEmpty(callModel.methodName)) {
            EnderLogUtils.e("method name is null");
            return null;
        }

        try {
            Class<?> realClass = Class.forName(callModel.className);
            if (callModel.params != null && callModel.params.size() != 0) {
                Class<?>[] classes = getParamClasses(callModel);
                Method method = realClass.getMethod(callModel.methodName, classes);
                return method.invoke(null, getParamInstances(callModel));
            } else {
                if (callModel.callBacks == null || callModel.callBacks.size() == 0) {
                    Method method = realClass.getMethod(callModel.methodName);
                    return method.invoke(null);
                }

                Object[] paramInstances = new Object[callModel.callBacks.size()];
                Class<?>[] paramClasses = new Class[callModel.callBacks.size()];
                int index = 0;
                for (UniversalCallModel.CallBackBean bean : callModel.callBacks) {
                    paramClasses[index] = Class.forName(bean.callBackClassName);
                    paramInstances[index] = getCallbackInstance(bean);
                    index++;
                }
                Method method = realClass.getMethod(callModel.methodName, paramClasses);
                return method.invoke(null, paramInstances);
            }
        } catch (NoSuchMethodException e) {
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(callModel, e);
        } catch (IllegalAccessException e) {
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(callModel, e);
        } catch (InvocationTargetException e) {
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(callModel, e);
        } catch (ClassNotFoundException e) {
            EnderLogUtils.e(e.toString());
            e.printStackTrace();
            postErrorMessage(callModel, e);
        }
        return null;
    }

    /**
     * Builds the parameter type array for getMethod, sized for params plus callbacks. Callback
     * slots take their interface class, and the remaining slots take types inferred from params in
     * order. Example: params [true, "a"] with one callback at paramIndex 1 gives size 3 and the
     * types [boolean, callback interface, String].
     */
    private static Class<?>[] getParamClasses(UniversalCallModel callModel) {
        if (callModel.params == null || callModel.params.size() == 0) {
            return null;
        }

        // The total arity assumes each callback occupies a distinct paramIndex within 0 to size
        // minus 1.
        int paramsSize = callModel.params.size() + (callModel.callBacks == null ? 0 : callModel.callBacks.size());
        Class<?>[] paramClasses = new Class[paramsSize];

        try {
            HashMap<Integer, Class<?>> paramClassMap = new HashMap<>();
            if (callModel.callBacks != null) {
                for (UniversalCallModel.CallBackBean bean : callModel.callBacks) {
                    paramClassMap.put(bean.paramIndex, Class.forName(bean.callBackClassName));
                }
            }

            int index = 0;
            for (int i = 0; i < paramsSize; i++) {
                if (paramClassMap.containsKey(i)) {
                    paramClasses[i] = paramClassMap.get(i);
                } else {
                    Object targetObj = callModel.params.get(index++);
                    // 根据params中的类型，来动态判断参数类型
                    if (targetObj instanceof Boolean) {
                        paramClasses[i] = Boolean.TYPE;
                    } else if (targetObj instanceof Integer) {
                        // An Integer may stand for a long parameter: the real method's declared
                        // type at slot i decides, and int is the default.
                        Type tempType = getParamTypeOfMethodByIndex(callModel, paramsSize, i);
                        if (tempType == Long.TYPE) {
                            paramClasses[i] = Long.TYPE;
                        } else {
                            paramClasses[i] = Integer.TYPE;
                        }
                    } else if (targetObj instanceof Double) {
                        paramClasses[i] = Double.TYPE;
                    } else if (targetObj instanceof Long) {
                        paramClasses[i] = Long.TYPE;
                    } else {
                        paramClasses[i] = targetObj.getClass();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // A missing callback class stops the loop before any slot is filled; the error is
            // posted and the unfilled array is still returned to the caller.
            e.printStackTrace();
            EnderLogUtils.e("getParamClasses, " + e.toString());
            postErrorMessage(callModel, e);
        }

        return paramClasses;
    }

    /**
     * Builds the argument array in the same slot order as getParamClasses, with callback proxies
     * at their paramIndex and params values filling the other slots in order. Each call creates
     * new proxy instances.
     */
    private static Object[] getParamInstances(UniversalCallModel callModel) {
        if (callModel.params == null || callModel.params.size() == 0) {
            return null;
        }

        int paramsSize = callModel.params.size() + (callModel.callBacks == null ? 0 : callModel.callBacks.size());
        Object[] paramsInstances = new Object[paramsSize];

        HashMap<Integer, Object> paramInstanceMap = new HashMap<>();
        if (callModel.callBacks != null) {
            for (UniversalCallModel.CallBackBean bean : callModel.callBacks) {
                Object callbackInstance = getCallbackInstance(bean);
                paramInstanceMap.put(bean.paramIndex, callbackInstance);
            }
        }

        int index = 0;
        for (int i = 0; i < paramsSize; i++) {
            if (paramInstanceMap.containsKey(i)) {
                paramsInstances[i] = paramInstanceMap.get(i);
            } else {
                Object paramInstance = callModel.params.get(index++);
                paramsInstances[i] = paramInstance;
            }
        }

        return paramsInstances;
    }

    /**
     * Wraps the callback interface in a dynamic proxy whose CallBackHandler carries callBackId, so
     * every call the SDK makes on it is forwarded tagged with that id. Returns null for a null
     * bean, an empty class name or an unknown class.
     */
    private static Object getCallbackInstance(UniversalCallModel.CallBackBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.callBackClassName)) {
            return null;
        }
        try {
            Class<?> callBackClass = Class.forName(bean.callBackClassName);
            InvocationHandler invh = new CallBackHandler(bean.callBackId);
            return Proxy.newProxyInstance(ReflectUtils.class.getClassLoader(),
                    new Class[]{callBackClass}, invh);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            EnderLogUtils.e("getCallbackInstance, class not found");
        }
        return null;
    }

    /**
     * Reports a failed call as a TransDataModel with transType 3. Its fullValue is the JSON from
     * generateExceptionMsg, holding the class and method, the exception details and the params
     * list; callbacks are not included.
     */
    private static void postErrorMessage(UniversalCallModel callModel, Exception e) {
        TransDataModel model = new TransDataModel();
        model.transType = 3;
        model.fullValue = EnderDataDetailProvider.generateExceptionMsg(callModel.className + ": " + callModel.methodName, getExceptionAllInformation(e), callModel.params);
        model.target = callModel.methodName;
        model.time = System.currentTimeMillis();

        EnderDataDetailProvider.postDataModel(model);
    }

    /**
     * For an InvocationTargetException only the cause, the SDK method's own exception, is printed;
     * other exceptions print both toString and getMessage. The stack trace is always that of e
     * itself, one tab-indented frame per line, with each line ending in CRLF.
     */
    private static String getExceptionAllInformation(Exception e) {
        StringBuilder sOut = new StringBuilder();

        if (e instanceof InvocationTargetException) {
            sOut.append(e.getCause()).append("\r\n");
        } else {
            sOut.append(e.toString()).append("\r\n");
            sOut.append(e.getMessage()).append("\r\n");
        }

        StackTraceElement[] trace = e.getStackTrace();
        for (StackTraceElement s : trace) {
            sOut.append("\tat ").append(s).append("\r\n");
        }

        return sOut.toString();
    }

    /**
     * Bound to the main looper when the class is initialized, so every proxy callback is
     * serialized and reported on the main thread, whatever thread the SDK calls it from.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Invocation handler behind the callback proxies: it answers toString, hashCode and equals
     * locally and forwards every other call.
     */
    private static class CallBackHandler implements InvocationHandler {
        private int mCallBackId;

        public CallBackHandler(int callBackId) {
            mCallBackId = callBackId;
        }

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) {
            // toString yields null, and hashCode and equals use identity, so proxies work in hash
            // collections without sending anything.
            if (shouldDiscard(method))
                return null;
            if ("hashCode".equals(method.getName()) && method.getParameterTypes().length == 0)
                return System.identityHashCode(proxy);
            if ("equals".equals(method.getName()) && method.getParameterTypes().length == 1)
                return proxy == args[0];

            // The message is built later on the main thread from the same argument references, so
            // an argument changed after the call returns may be sent in its changed state. Shape:
            // {"CallBackId":7,"MethodName":"onResult","Params":[0,"ok"]}.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("CallBackId", mCallBackId);
                        result.put("MethodName", method.getName());
                        JSONArray paramJsonArray = new JSONArray();

                        if (null != args && args.length > 0) {
                            for (Object obj : args) {
                                paramJsonArray.put(obj);
                            }
                        }

                        result.put("Params", paramJsonArray);
                        String sendResult = result.toString();

                        // Sent as message type 0 through the one-argument sendMsg, then mirrored
                        // to the provider with transType 2 and enderType 1.
                        EnderNetManager.sendMsg(sendResult);
                        EnderLogUtils.i("sendResult: " + sendResult);

                        TransDataModel model = new TransDataModel();
                        model.transType = 2;
                        model.fullValue = sendResult;
                        model.enderType = 1;
                        model.time = System.currentTimeMillis();
                        model.target = method.getName();

                        EnderDataDetailProvider.postDataModel(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                        EnderLogUtils.e(e.toString());
                    }
                }
            });
            // Returns at once without waiting for the remote side. Primitive return types get
            // their zero value, because a null return for a primitive would throw when unboxed,
            // and every other type gets null.
            return defaultValue(method.getReturnType());
        }

        private boolean shouldDiscard(Method method) {
            return "toString".equals(method.getName());
        }

        private static Object defaultValue(Class<?> type) {
            if (type == Boolean.TYPE) return false;
            if (type == Character.TYPE) return '\0';
            if (type == Byte.TYPE) return (byte) 0;
            if (type == Short.TYPE) return (short) 0;
            if (type == Integer.TYPE) return 0;
            if (type == Long.TYPE) return 0L;
            if (type == Float.TYPE) return 0f;
            if (type == Double.TYPE) return 0d;
            return null;
        }
    }
}
