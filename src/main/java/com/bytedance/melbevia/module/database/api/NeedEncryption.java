package com.bytedance.melbevia.module.database.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an entity class: its rows carry encrypted fields. On a String field of it: the value is stored
 * encrypted with AesCbcUtils and read back plain (see EncryptionHelper).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface NeedEncryption {
}
