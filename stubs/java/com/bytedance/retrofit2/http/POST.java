/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: a POST
 * request.
 */
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    /** The path, resolved against the endpoint; empty when an @Url parameter gives the address. */
    String value() default "";
}
