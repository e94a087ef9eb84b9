// Stand-in for Google's consent SDK (a sign-in/ad service, not served): the consent states.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
