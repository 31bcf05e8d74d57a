/*
 * Forwards each call made through a reflection proxy to the wrapped IService. In debug mode it
 * first rejects any method marked InternalApi, on the method or its declaring type, with
 * DontCallThisException.
 */
package com.bytedance.ttgame.framework.module.spi;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.framework.module.spi.annotation.InternalApi;
import com.bytedance.ttgame.framework.module.spi.exception.DontCallThisException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ModuleApiProxy implements InvocationHandler {

    private IService target;

    public ModuleApiProxy(IService target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The InternalApi check runs only when ModuleManager reports debug mode; otherwise every
        // call is forwarded unchecked.
        if (ModuleManager.INSTANCE.isDebug()) {
            // 在开发模式下，检查接口、方法上的注解，如果是 InternalApi 注解，则抛出异常
            InternalApi internalApi = method.getAnnotation(InternalApi.class);
            // The method's own annotation takes precedence; the declaring type's annotation is
            // read only when the method has none.
            if (internalApi == null) {
                internalApi = method.getDeclaringClass().getAnnotation(InternalApi.class);
            }
            if (internalApi != null) {
                throw new DontCallThisException(internalApi.errorMsg() + ", internal api: " + method.getDeclaringClass().getSimpleName() + "#" + method.getName());
            }
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers receive the target's own exception; the
            // wrapper is rethrown only when it has no cause.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
