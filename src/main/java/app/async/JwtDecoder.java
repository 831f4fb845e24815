/*
 * Returns the claims of a JSON Web Token as a JSONObject. It splits the token on dots,
 * base64-decodes the second segment and parses that as JSON.
 */
package app.async;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class JwtDecoder {
    public static final JwtDecoder INSTANCE = new JwtDecoder();

    // Reads the payload segment of the token; the signature is not checked.
    public final JSONObject decodePayload(String jwtToken) {
        Intrinsics.checkParameterIsNotNull(jwtToken, "jwtToken");
        JSONObject payload;
        try {
            List<String> parts = StringsKt.split(jwtToken, new char[]{'.'}, false, 0);
            // URL_SAFE is the alphabet JWT segments use.
            byte[] decode = Base64.decode(parts.get(1), Base64.URL_SAFE);
            Intrinsics.checkExpressionValueIsNotNull(decode, "decodedBytes");
            // The decoded bytes are turned into text with the platform default charset.
            Charset defaultCharset = Charset.defaultCharset();
            Intrinsics.checkExpressionValueIsNotNull(defaultCharset, "Charset.defaultCharset()");
            payload = new JSONObject(new String(decode, defaultCharset));
        } catch (Exception unused) {
            payload = null;
        }
        return payload;
    }
}
