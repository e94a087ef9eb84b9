// Stand-in for Google's consent SDK (an ad service, not served). In place of Google's location
// check it judges the request by the device's country: a country of the European Economic Area
// is in the EEA; a device without a country can't be judged, and the update fails.
package com.google.ads.consent;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConsentInformation {
    private static final Set<String> EEA = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS",
            "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI",
            "ES", "SE"));

    private final Context context;
    private boolean inEeaOrUnknown = true;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry().toUpperCase(Locale.ROOT);
        if (country.isEmpty()) {
            listener.onFailedToUpdateConsentInfo("The device's country is not known");
            return;
        }
        inEeaOrUnknown = EEA.contains(country);
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEeaOrUnknown;
    }
}
