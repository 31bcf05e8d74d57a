/* Stand-in for the GBridge core: marks a module method that the engine calls by callName. */
package com.bytedance.gbridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GBridgeMethod {
    String callName();

    boolean sync() default false;
}
