/*
 * Stand-in for the maker's Retrofit fork (com.bytedance.retrofit2), which is not served: a
 * boolean saying whether the common parameters go on the request. Nothing here holds common
 * parameters, so the request is sent as it is.
 */
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AddCommonParam {
}
