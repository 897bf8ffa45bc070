package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent platform's consent information. Consent is required (2) until the form
 * is answered, then obtained (3). The answer is kept in the private prefs file "consent.standin",
 * so it outlives the process. Update listeners are posted to the main thread.
 */
public class ConsentInfo {
    public static final int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3;
    static final String PREFS = "consent.standin", KEY = "obtained";
    private static boolean failUpdate;

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    private final SharedPreferences prefs;

    ConsentInfo(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** For tests: the next requestConsentInfoUpdate fails. */
    public static void failNextUpdate() {
        failUpdate = true;
    }

    public int getConsentStatus() {
        return prefs.getBoolean(KEY, false) ? OBTAINED : REQUIRED;
    }

    public boolean canRequestAds() {
        return getConsentStatus() == OBTAINED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return canRequestAds() ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    /** Forgets the answer at once. */
    public void reset() {
        prefs.edit().remove(KEY).commit();
    }

    void obtain() {
        prefs.edit().putBoolean(KEY, true).commit();
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParams params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        final boolean fail = failUpdate;
        failUpdate = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail)
                failure.onConsentInfoUpdateFailure(new FormError(2, "update failed"));
            else
                success.onConsentInfoUpdateSuccess();
        });
    }
}
