/*
 * Exposes static entry points that native code calls to start ad mediation after an optional
 * consent step, and reports results back through native callbacks. Create must run first, because
 * every SDK and consent call uses the stored activity. TryInit records whether consent management
 * is on. Without it, TryInit initializes straight away. With it, TryInit requests a consent
 * update, may show the consent form, and initializes only when ads may be requested. Init is
 * guarded by an atomic flag, so the SDK set-up runs at most once even though several consent paths
 * can reach it.
 */
package com.g5e;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

import consent.ConsentInfo;
import consent.ConsentPlatform;
import consent.ConsentRequestParams;

public class Ads {
    static final String Log_Tag = "[G5Ads]";

    /**
     * Implemented in native code and called at the end of Create, once the activity has been
     * stored.
     */
    public native static void OnCreared();
    /**
     * Tells native code the outcome: true on SDK init success, false on SDK failure or when
     * consent does not allow ads.
     */
    public native static void OnAdsInitialized(boolean success);
    /**
     * Receives "auto" when the form appeared during TryInit and "manual" after ShowPrivacyOptions
     * succeeds.
     */
    public native static void OnConsentFormShown(String type);

    /**
     * The update callback, the form callback and the synchronous check at the end of TryInit can
     * all reach Init. This flag lets only the first of them proceed.
     */
    private final static AtomicBoolean IsAdsInitializeCalled = new AtomicBoolean(false);

    private static Activity m_Activity;
    private static String m_UniqueDeviceID;
    /**
     * Copied from the descriptor by TryInit. It is read again later by LevelPlayInit and
     * ShowPrivacyOptions.
     */
    private static boolean m_IsCMPEnabled;

    /**
     * Stays null until TryInit runs with consent management enabled, so every reader checks for
     * null or is reached only through that path.
     */
    private static ConsentInfo consentInformation;

    public static void Create(final Activity activity) {
        m_Activity = activity;
        OnCreared();
    }

    public static String GetUniqueDeviceID() {
        return m_UniqueDeviceID;
    }

    private static void Init(@NonNull final AdsDesc desc) {
        // getAndSet checks and marks in one atomic step, so two racing callers cannot both pass.
        if (IsAdsInitializeCalled.getAndSet(true))
            return;

        // The ID is stored before SDK set-up because it becomes the user ID in the init request.
        m_UniqueDeviceID = desc.UniqueDeviceID;

        Log.w(Log_Tag, "LevelPlay and Soomla init");
        
        LevelPlayInit(desc);
    }

    public static boolean IsPrivacySettingsButtonRequired() {
        if (consentInformation == null)
            return false;

        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInfo.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * The three format wrappers are initialized with their unit IDs before LevelPlay.init is
     * called.
     */
    private static void LevelPlayInit(@NonNull final AdsDesc desc) {
        LevelPlayRewardedWrapper.Init(m_Activity, desc.RewardedUnitID);
        LevelPlayInterstitialWrapper.Init(m_Activity, desc.InterstitialUnitID);
        LevelPlayBannerWrapper.Init(m_Activity, desc.BannerUnitID);

        // The consent flag is pushed to the SDK only when consent management ran; otherwise no
        // consent value is set here.
        if (m_IsCMPEnabled) {
            final String additionalConsent =
                    PreferenceManager.getDefaultSharedPreferences(m_Activity)
                            .getString("IABTCF_AddtlConsent", "");

            // The empty default means the preference key is absent, and then no consent is set.
            if (!additionalConsent.equals("")) {
                // For example, "2~100.200~dv.5" splits into version "2" and second part "100.200".
                // That part lacks "2878", so consent is set to false.
                final String[] tcStringParts = additionalConsent.split("~");
                final String version = tcStringParts[0];

                // A version other than "1" or "2", or a string without "~", leaves consent unset.
                if (tcStringParts.length >= 2 && (version.equals("2") ||
                        version.equals("1"))) {
                    if (tcStringParts[1].contains("2878")) {
                        IronSource.setConsent(true);
                        Log.w(Log_Tag, "OnConsentSetted(true)");
                    } else {
                        IronSource.setConsent(false);
                        Log.w(Log_Tag, "OnConsentSetted(false)");
                    }
                }
            }
        }

        // This metadata enables the integration test suite that ShowTestSuite launches.
        IronSource.setMetaData("is_test_suite", "enable");

        LevelPlayInitRequest initRequest = new LevelPlayInitRequest
                .Builder(desc.AppID)
                .withUserId(m_UniqueDeviceID)
                .build();

        LevelPlayInitListener initializationListener = new LevelPlayInitListener() {
            @Override
            public void onInitSuccess(LevelPlayConfiguration configuration) {
                Log.w(Log_Tag, "OnLevelPlaySdkInitSuccess");
                OnAdsInitialized(true);
            }

            @Override
            public void onInitFailed(@NonNull LevelPlayInitError error) {
                Log.w(Log_Tag, "OnLevelPlaySdkInitFailed");
                OnAdsInitialized(false);
            }
        };

        // The outcome arrives asynchronously through the listener and is forwarded to
        // OnAdsInitialized.
        LevelPlay.init(m_Activity, initRequest, initializationListener);
    }

    public static void OnPause() {
        IronSource.onPause(m_Activity);
    }

    public static void OnResume() {
        IronSource.onResume(m_Activity);
    }

    /**
     * Clears stored consent only when consent information was created by TryInit.
     */
    public static void ResetUserConsent() {
        if (consentInformation != null) {
            consentInformation.reset();
            Log.w(Log_Tag, "OnResetUserConsentSuccess");
        }
    }

    public static void ShowPrivacyOptions() {
        // This is a no-op unless consent management was enabled by the last TryInit.
        if (!m_IsCMPEnabled)
            return;

        // The callback gets a null error on success and then reports the form as shown manually.
        ConsentPlatform.showPrivacyOptionsForm(m_Activity, e -> {
            if (e != null) {
                Log.w(Log_Tag,
                        String.format("%s: %s", e.getErrorCode(), e.getMessage()));
            } else {
                OnConsentFormShown("manual");
            }
        });
    }

    public static void ShowTestSuite() throws JSONException {
        IronSource.launchTestSuite(m_Activity);
    }

    public static void TryInit(@NonNull final AdsDesc desc) {
        // The flag must be stored before any Init path runs, because LevelPlayInit reads it.
        m_IsCMPEnabled = desc.IsCMPEnabled;

        if (!m_IsCMPEnabled) {
            Init(desc);
            return;
        }

        // The request marks the user as not under the age of consent.
        ConsentRequestParams params = new ConsentRequestParams.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = ConsentPlatform.getConsentInformation(m_Activity);

        consentInformation.requestConsentInfoUpdate(
                m_Activity,
                params,
                () -> {
                    // The status is read before the form is shown, so it tells whether consent was
                    // required before the user answered.
                    final int consentStatus = consentInformation.getConsentStatus();

                    ConsentPlatform.loadAndShowConsentFormIfRequired(
                            m_Activity,
                            e -> {
                                if (e != null) {
                                    Log.w(Log_Tag,
                                            String.format("%s: %s", e.getErrorCode(), e.getMessage()));
                                } else if (consentStatus == ConsentInfo.REQUIRED) {
                                    // consent was required, so the form has been shown
                                    OnConsentFormShown("auto");
                                }

                                // This runs after a form error too, so ads still start when stored
                                // consent allows them.
                                if (consentInformation.canRequestAds())
                                    Init(desc);
                                else
                                    OnAdsInitialized(false);
                            });
                },
                e -> {
                    Log.w(Log_Tag,
                            String.format("%s: %s", e.getErrorCode(), e.getMessage()));

                    // On update failure, a negative result is reported only when ads cannot be
                    // requested. Otherwise initialization happens through the check after this
                    // call.
                    if (!consentInformation.canRequestAds())
                        OnAdsInitialized(false);
                });

        // Consent kept from an earlier session can allow ads at once, without waiting for the
        // update. If the callback later also calls Init, the atomic guard makes it return.
        if (consentInformation.canRequestAds())
            Init(desc);
    }
}
