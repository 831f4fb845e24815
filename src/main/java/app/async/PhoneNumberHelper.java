/*
 * Answers which phone-number regions can receive SMS and formats numbers for display. The SMS
 * region list comes from remote configuration and keeps only the regions the phone-number library
 * supports. getSimCountry and isSmsRegion each fetch that list again on every call.
 * formatInternational gives a parsed number's international form without its leading country code.
 */
package app.async;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.sellerex.id.SupercellId;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PhoneNumberHelper {
    public static final PhoneNumberHelper INSTANCE = new PhoneNumberHelper();

    public final List<String> getSmsRegions() {
        Collection smsRegions = SupercellId.INSTANCE.getRemoteConfiguration$supercellId_release().getStringList(ConfigKey.SMS_REGIONS);
        List list;
        // Missing or empty config yields an empty list; otherwise only codes present both in
        // config and among the library's supported regions remain, so an unsupported configured
        // code is dropped and duplicates collapse.
        if (smsRegions == null || smsRegions.isEmpty()) {
            list = (List) EmptyList.INSTANCE;
        } else {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            Set supportedRegions = phoneNumberUtil.getSupportedRegions();
            list = kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.intersect(supportedRegions, smsRegions));
        }
        return list;
    }

    public final String formatInternational(Phonenumber.PhoneNumber phoneNumber) {
        if (phoneNumber != null) {
            String formatted = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("+");
            stringBuilder.append(phoneNumber.getCountryCode());
            stringBuilder.append(" ");
            // The prefix is the plus sign, the country code and a space: country code 33 formatted
            // as "+33 1 23 45 67 89" gives "1 23 45 67 89", while a string not starting with that
            // prefix comes back whole.
            CharSequence prefix = stringBuilder.toString();
            CharSequence charSequence = formatted;
            // Both values are Strings here, so the startsWith branch is the one taken; the other
            // branch performs the same case-sensitive prefix test.
            if (!(charSequence instanceof String) || !(prefix instanceof String)) {
                if (StringsKt.regionMatchesImpl(charSequence, 0, prefix, 0, prefix.length(), false)) {
                    formatted = formatted.substring(prefix.length());
                }
                return formatted;
            } else if (StringsKt.startsWith((String) charSequence, (String) prefix, false)) {
                formatted = formatted.substring(prefix.length());
            }
            return formatted;
        }
        // A null number yields an empty string, not null.
        return "";
    }

    /**
     * The SIM's region (else the locale's) when SMS goes there. Returns null when there is no
     * context, when the phone service is not a TelephonyManager, when the SIM reports no country
     * ISO, or when no SMS goes to that region.
     */
    public final String getSimCountry(Context context) {
        String region = null;
        Object systemService = context != null ? context.getSystemService(Context.TELEPHONY_SERVICE) : null;
        TelephonyManager telephonyManager = (TelephonyManager) (!(systemService instanceof TelephonyManager) ? null : systemService);
        if (telephonyManager != null) {
            String simCountryIso = telephonyManager.getSimCountryIso();
            if (simCountryIso != null) {
                Locale locale = Locale.ENGLISH;
                // Uppercasing with the English locale keeps the result independent of the device
                // language, so "us" always becomes "US", the form the region codes use.
                String simCountry = simCountryIso.toUpperCase(locale);
                if (simCountry != null) {
                    if (simCountry.length() > 0) {
                        Iterator<String> it = INSTANCE.getSmsRegions().iterator();
                        do {
                            if (!it.hasNext()) {
                                return null;
                            }
                            // The loop stops at the first SMS region equal to the SIM code, and
                            // that region is what gets returned.
                            region = it.next();
                        } while (!Intrinsics.areEqual(region, simCountry));
                    } else {
                        // An empty SIM code falls back to the default locale's country, which is
                        // checked against the SMS regions in the same way.
                        String country = Locale.getDefault().getCountry();
                        Iterator<String> it = INSTANCE.getSmsRegions().iterator();
                        do {
                            if (!it.hasNext()) {
                                return null;
                            }
                            region = it.next();
                        } while (!Intrinsics.areEqual(region, country));
                    }
                }
            }
        }
        return region;
    }

    public final String getRegionCode(Phonenumber.PhoneNumber phoneNumber) {
        // Null for a null number; otherwise the library's region code for it.
        return phoneNumber != null ? PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumber) : null;
    }

    public final boolean isSmsRegion(Phonenumber.PhoneNumber phoneNumber) {
        // False for a null number or for one whose region code does not exactly match a configured
        // SMS region.
        String regionCode = getRegionCode(phoneNumber);
        if (regionCode != null) {
            List<String> smsRegions = INSTANCE.getSmsRegions();
            if (!(smsRegions instanceof Collection) || !smsRegions.isEmpty()) {
                Iterator<String> it = smsRegions.iterator();
                while (it.hasNext()) {
                    if (Intrinsics.areEqual(it.next(), regionCode)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
