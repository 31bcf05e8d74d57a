/*
 * Reversibly scrambles text so it can travel as a compact string. encode and encodeJson take a
 * value's string form as UTF-8 bytes, XOR every byte with one fixed constant, and emit URL-safe
 * Base64 on a single line. decode reverses those steps: it Base64-decodes with the same flags,
 * then applies the same XOR, because XOR with a fixed value undoes itself. Each method returns
 * null for null input and for any exception.
 */
package app.optional.location;

import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Base64Xor {

    /**
     * Robust redirect hook shared by every method here; when it handles a call, PatchProxy.proxy
     * returns a non-null result that the method returns in place of running its own body.
     */
    public static ChangeQuickRedirect changeRedirect;

    /**
     * Works on content.toString(), so any object is accepted; for example, the Integer 42 is
     * encoded from the text "42".
     */
    public static String encode(Object content) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{content}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        if (content == null) {
            return null;
        }
        try {
            byte[] bytes = content.toString().getBytes("utf-8");
            // Mutates the freshly allocated byte array in place; decode applies the same constant
            // again, so a byte b comes back as (b ^ c) ^ c == b.
            for (int i = 0, length = bytes.length; i < length; i++) {
                // xor
                bytes[i] ^= -99;
            }
            // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP keeps the output on one
            // line; decode must use the same flag pair or the bytes will not round-trip.
            return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    /**
     * Performs the same transform as encode, applied to the JSON text of the object.
     */
    public static String encodeJson(JsonObject json) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{json}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        if (json == null) {
            return null;
        }
        try {
            byte[] bytes = json.toString().getBytes("utf-8");
            for (int i = 0, length = bytes.length; i < length; i++) {
                // xor
                bytes[i] ^= -99;
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    @Nullable
    public static String decode(String body) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{body}, null, changeRedirect, true, "");
        if (patchProxyResult != null) {
            return (String) patchProxyResult.result;
        }
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes =
                    Base64.decode(body, Base64.NO_WRAP | Base64.URL_SAFE);
            for (int i = 0, length = bytes.length; i < length; i++) {
                // xor
                bytes[i] ^= -99;
            }
            // Decodes with the platform default charset instead of naming UTF-8 explicitly as the
            // encoders do.
            return new String(bytes);
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }
}
