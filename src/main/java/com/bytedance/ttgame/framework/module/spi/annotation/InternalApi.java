package com.bytedance.ttgame.framework.module.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface or method as the SDK's own: a service handed out by
 * ModuleManager.getPublicService refuses such calls in debug mode, with errorMsg.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface InternalApi {
    String errorMsg() default "";
}
