package com.bytedance.melbevia.module.database.api;

import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Used by the DAOs: an entity of a @NeedEncryption class is stored with its @NeedEncryption String
 * fields encrypted and its @EncryptionMark field true, and rows read back with that mark are made
 * plain again. Fields of other types are stored as they are; connect_infos is encrypted by
 * ConnectListConverter.
 */
final class EncryptionHelper {

    private EncryptionHelper() {
    }

    /** An encrypted copy of data to store; data itself is left as it is. */
    @SuppressWarnings("unchecked")
    static <T> T encrypted(T data) {
        if (data == null || !data.getClass().isAnnotationPresent(NeedEncryption.class)) {
            return data;
        }
        try {
            T copy = (T) data.getClass().getMethod("clone").invoke(data);
            convert(copy, true);
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("encrypt " + data.getClass().getSimpleName(), e);
        }
    }

    /** Decrypts in place the rows read with the encryption mark set. */
    static <T> List<T> decrypted(List<T> rows) {
        for (T row : rows) {
            if (row == null || !row.getClass().isAnnotationPresent(NeedEncryption.class)) {
                continue;
            }
            try {
                convert(row, false);
            } catch (Exception e) {
                throw new IllegalStateException("decrypt " + row.getClass().getSimpleName(), e);
            }
        }
        return rows;
    }

    private static void convert(Object data, boolean encrypt) throws Exception {
        Field mark = null;
        for (Field field : data.getClass().getFields()) {
            if (field.isAnnotationPresent(EncryptionMark.class)) {
                mark = field;
            }
        }
        // Already in the wanted form (or no mark to record it in): nothing to do.
        if (mark == null || mark.getBoolean(data) == encrypt) {
            return;
        }
        for (Field field : data.getClass().getFields()) {
            if (field.isAnnotationPresent(NeedEncryption.class) && field.getType() == String.class
                    && field.get(data) != null) {
                String value = (String) field.get(data);
                field.set(data, encrypt ? AesCbcUtils.encrypt(value) : AesCbcUtils.decrypt(value));
            }
        }
        mark.setBoolean(data, encrypt);
    }
}
