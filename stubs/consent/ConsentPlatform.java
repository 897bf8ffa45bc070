/*
 * Each call builds a fresh ConsentInfo and shows nothing; the privacy options form answers on the
 * main thread, failing with code 3 unless required.
 */
package consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent platform's entry point. Its form is answered at once with consent
 * given. Listeners are posted to the main thread.
 */
public final class ConsentPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public static ConsentInfo getConsentInformation(Context context) {
        return new ConsentInfo(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            OnConsentFormDismissedListener listener) {
        ConsentInfo info = new ConsentInfo(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info.getConsentStatus() == ConsentInfo.REQUIRED)
                info.obtain();
            listener.onConsentFormDismissed(null);
        });
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        ConsentInfo info = new ConsentInfo(activity);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                info.getPrivacyOptionsRequirementStatus() == ConsentInfo.PrivacyOptionsRequirementStatus.REQUIRED
                        ? null : new FormError(3, "privacy options not required")));
    }
}
