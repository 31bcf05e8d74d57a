/*
 * Stand-in for the old Unity bridge core (com.bytedance.unbridge), which is not served: marks a
 * Unity-form module method that the engine calls by callName. The GBridge stand-in serves it as it
 * serves @GBridgeMethod.
 */
package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UNBridgeMethod {
    String callName();

    boolean sync() default false;
}
