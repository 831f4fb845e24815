/*
 * Turns an ID of the form "<decimal>-<hex>" into a "#SC-" code: the decimal part supplies the low
 * 8 bits and the hex part the 32 bits above them, and the combined number is written in base 14
 * with the characters alphabet. Null comes back when either part is missing or does not parse.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SupercellIdFormatter {
    public static final SupercellIdFormatter instance = new SupercellIdFormatter();
    /**
     * Alphabet of 14 symbols; digit value d is written as the character at index d.
     */
    static final String characters = "0289PYLQGRJCUV";

    public final String toShortCode(String supercellId) {
        Intrinsics.checkParameterIsNotNull(supercellId, "supercellId");
        // With limit 3, text after a second dash lands in a third part that is never read.
        List<String> parts = kotlin.text.StringsKt.split(supercellId, new char[]{'-'}, false, 3);
        String prefixText = kotlin.collections.CollectionsKt.getOrNull(parts, 0);
        if (prefixText != null) {
            Integer num = null;
            try {
                // Only the low 8 bits are kept, so "300" becomes 44; a parse failure leaves num
                // null.
                num = Integer.parseInt(prefixText, kotlin.text.CharsKt.checkRadix(10)) & 0xff;
            } catch (Exception e) {
            }
            if (num != null) {
                int prefix = num;
                String hexText = kotlin.collections.CollectionsKt.getOrNull(parts, 1);
                if (hexText != null) {
                    Long hex = null;
                    try {
                        // Masked to 32 bits; hex text too large for a signed long fails to parse
                        // and gives null.
                        hex = Long.parseLong(hexText, 16) & 0xffffffffL;
                    } catch (Exception e) {
                    }
                    if (hex != null) {
                        // For "12-1A": (26 << 8) + 12 = 6668, which the loop writes as digit
                        // indices 4, 0, 6, 2 in that order.
                        long value = (hex << 8) + prefix;
                        StringBuilder res = new StringBuilder(12);
                        res.append("#SC-");
                        // Base-14 encoding, least significant digit first
                        for (int idx = 11; idx >= 0; idx--) {
                            // The largest value is below 2^40 and needs at most 11 base-14 digits,
                            // so the 12-step cap never cuts a code short; a zero value yields one
                            // character.
                            res.append(characters.charAt((int) (value % 14L)));
                            value /= 14L;
                            if (value == 0L) {
                                break;
                            }
                        }
                        String stringBuilder = res.toString();
                        Intrinsics.checkExpressionValueIsNotNull(stringBuilder, "res.toString()");
                        return stringBuilder;
                    }
                }
            }
        }
        return null;
    }
}
