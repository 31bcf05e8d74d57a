/*
 * Stand-in for the old Unity bridge core: names the message parameter that a method parameter
 * takes, as @GBridgeParam does. A parameter that the message lacks is null, 0 or false, whether
 * or not it is optional.
 */
package com.bytedance.unbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface UNBridgeParam {
    String value() default "";

    boolean optional() default false;
}
