/*
 * Robolectric tests for Ads and the LevelPlay wrappers, run against a launched MainActivity.
 * Before each test, consent info is reset and restart clears the static state of Ads and the
 * rewarded wrapper, so every TryInit behaves as it would in a new process. Engine.calls records
 * engine calls as strings. tryInit and idle run the main looper until queued work is done, then
 * return those calls and clear them, so each assertion sees only the calls made since the previous
 * one.
 */
package com.g5e;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import consent.ConsentInfo;
import consent.ConsentPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consent is reset so that the first TryInit with CMP shows the form as it would on a
        // first run.
        ConsentPlatform.getConsentInformation(activity).reset();
        restart();
    }

    /** Ads' and the stand-ins' state as a new process has it; the activity stays. */
    private static void restart() {
        // Every flag that guards initialization is put back to its starting value so TryInit takes
        // its full path again; the AtomicBoolean is cleared in place with set(false).
        ReflectionHelpers.<AtomicBoolean>getStaticField(Ads.class, "IsAdsInitializeCalled").set(false);
        ReflectionHelpers.setStaticField(Ads.class, "consentInformation", null);
        ReflectionHelpers.setStaticField(Ads.class, "m_IsCMPEnabled", false);
        ReflectionHelpers.setStaticField(Ads.class, "m_UniqueDeviceID", null);
        ReflectionHelpers.setStaticField(LevelPlayRewardedWrapper.class, "pendingPlacements", new ArrayList<>());
        ReflectionHelpers.setStaticField(LevelPlayRewardedWrapper.class, "placement", null);
        LevelPlay.lastRequest = null;
        IronSource.reset();
        Engine.clear();
    }

    /**
     * The device, interstitial and banner ids are fixed; only the app key, the rewarded unit and
     * the cmp flag vary between calls.
     */
    private static List<String> tryInit(String appKey, String rewardedUnit, boolean cmp) {
        Ads.TryInit(new AdsDesc("dev-1", appKey, rewardedUnit, "inter-1", "banner-1", cmp));
        return idle();
    }

    private static List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return heard();
    }

    /**
     * Copies the list before clearing it, so the returned calls survive and the next read holds
     * only later calls.
     */
    private static List<String> heard() {
        List<String> calls = List.copyOf(Engine.calls);
        Engine.clear();
        return calls;
    }

    /**
     * Reads the adUnitId field of the ad object that the wrapper keeps in the named static field.
     */
    private static String unit(Class<?> wrapper, String field) {
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(wrapper, field), "adUnitId");
    }

    @Test
    public void tryInitWithoutCmpInitialisesLevelPlayOnce() {
        assertEquals(List.of("OnAdsInitialized(true)"), tryInit("app", "rew-1", false));
        assertEquals("rew-1", unit(LevelPlayRewardedWrapper.class, "rewardedAd"));
        assertEquals("inter-1", unit(LevelPlayInterstitialWrapper.class, "interstitialAd"));
        assertEquals("banner-1", unit(LevelPlayBannerWrapper.class, "bannerAd"));
        assertEquals(Map.of("is_test_suite", "enable"), IronSource.metaData);
        assertEquals("app", LevelPlay.lastRequest.getAppKey());
        assertEquals("dev-1", LevelPlay.lastRequest.getUserId());
        assertEquals("dev-1", Ads.GetUniqueDeviceID());
        // A second TryInit with other keys reports nothing and leaves the first app key in place,
        // so initialization runs once per process.
        assertEquals(List.of(), tryInit("other", "rew-2", false));
        assertEquals("app", LevelPlay.lastRequest.getAppKey());
    }

    @Test
    public void tryInitFailuresReportFalse() {
        // An empty app key makes initialization report false.
        assertEquals(List.of("OnAdsInitialized(false)"), tryInit("", "rew-1", false));
        restart();
        // With CMP on, a failed consent update also reports false, and LevelPlay never receives an
        // init request.
        ConsentInfo.failNextUpdate();
        assertEquals(List.of("OnAdsInitialized(false)"), tryInit("app", "rew-1", true));
        assertNull(LevelPlay.lastRequest);
    }

    @Test
    public void tryInitWithCmpShowsTheFormOnFirstRunOnly() {
        // On a first run with CMP, the consent form is shown automatically before initialization
        // is reported.
        assertEquals(List.of("OnConsentFormShown(auto)", "OnAdsInitialized(true)"), tryInit("app", "rew-1", true));
        restart();
        assertEquals(List.of("OnAdsInitialized(true)"), tryInit("app", "rew-1", true));
        restart();
        // Even when the update fails, the consent stored by the first run still lets
        // initialization report true.
        ConsentInfo.failNextUpdate();
        assertEquals(List.of("OnAdsInitialized(true)"), tryInit("app", "rew-1", true));
    }

    /**
     * Stores the given string under IABTCF_AddtlConsent in the default preferences, runs TryInit,
     * and returns the consent IronSource received, or null if none was set.
     */
    private Boolean consentFor(String additionalConsent, boolean cmp) {
        restart();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_AddtlConsent", additionalConsent).commit();
        tryInit("app", "rew-1", cmp);
        return IronSource.consent;
    }

    @Test
    public void additionalConsentSetsIronSourceConsentOnlyWithCmp() {
        // Without CMP the string is ignored. With CMP, per these cases, the first string gives
        // true, the second gives false, and the three strings in the loop leave consent unset.
        assertNull(consentFor("2~10.2878~x", false));
        assertEquals(true, consentFor("2~10.2878~x", true));
        assertEquals(false, consentFor("2~10.20~x", true));
        for (String unset : new String[] {"3~2878", "2878", ""})
            assertNull(unset, consentFor(unset, true));
    }

    @Test
    public void privacyOptionsFollowConsent() {
        // No privacy button is needed before any TryInit.
        assertFalse(Ads.IsPrivacySettingsButtonRequired());
        tryInit("app", "rew-1", true);
        assertTrue(Ads.IsPrivacySettingsButtonRequired());
        Ads.ShowPrivacyOptions();
        assertEquals(List.of("OnConsentFormShown(manual)"), idle());
        // Resetting consent removes the need for the button, and the next TryInit shows the
        // automatic form again as on a first run.
        Ads.ResetUserConsent();
        assertFalse(Ads.IsPrivacySettingsButtonRequired());
        assertEquals(List.of("OnConsentFormShown(auto)"), tryInit("app", "rew-1", true));
    }

    @Test
    public void privacyOptionsNeedCmpAndRequiredOptions() {
        // After consent is reset, a TryInit with cmp false leaves ShowPrivacyOptions posting no
        // engine call.
        Ads.ResetUserConsent();
        tryInit("app", "rew-1", true);
        Ads.TryInit(new AdsDesc("dev-1", "app", "rew-1", "inter-1", "banner-1", false));
        Ads.ShowPrivacyOptions();
        assertEquals(List.of(), idle());
        Ads.ResetUserConsent();
        // With cmp true after a further reset, the form that appears is the automatic one, not the
        // manual one.
        Ads.TryInit(new AdsDesc("dev-1", "app", "rew-1", "inter-1", "banner-1", true));
        Ads.ShowPrivacyOptions();
        assertEquals(List.of("OnConsentFormShown(auto)"), idle());
    }

    @Test
    public void pauseResumeAndTestSuiteReachIronSource() throws Exception {
        // No TryInit is needed here; OnPause and OnResume pass MainActivity through to IronSource.
        Ads.OnPause();
        assertSame(activity, IronSource.pausedActivity);
        Ads.OnResume();
        assertSame(activity, IronSource.resumedActivity);
        Ads.ShowTestSuite();
        assertEquals(1, IronSource.testSuiteLaunches);
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        tryInit("app", "rew-1", false);
        // Each load reports to every placement requested so far: the request for a gives one call,
        // and the request for b gives calls for a and b, three in all.
        LevelPlayRewardedWrapper.RequestRewardedVideo("a");
        LevelPlayRewardedWrapper.RequestRewardedVideo("b");
        assertEquals(List.of("OnAvailable(a)", "OnAvailable(a)", "OnAvailable(b)"), heard());
        assertTrue(LevelPlayRewardedWrapper.IsRewardedVideoAvailable("a"));
        LevelPlayRewardedWrapper.ShowRewardedVideo("b");
        // Showing b reports the show with the network name, then the reward, then the hide; after
        // that b is no longer available.
        assertEquals(List.of("OnAdShown(b, " + LevelPlayRewardedAd.NETWORK + ")", "OnRewardUser(b)", "OnAdHidden(b)"), heard());
        assertFalse(LevelPlayRewardedWrapper.IsRewardedVideoAvailable("b"));
    }

    @Test
    public void rewardedVideoFailuresReachEachPlacement() {
        tryInit("app", "rew-1", false);
        // Showing a placement that was never loaded reports nothing.
        LevelPlayRewardedWrapper.ShowRewardedVideo("a");
        assertEquals(List.of(), heard());
        LevelPlayRewardedWrapper.RequestRewardedVideo("a");
        LevelPlayRewardedWrapper.RequestRewardedVideo("b");
        // The clear drops the two load reports, so only the failed show's calls remain: every
        // pending placement is marked unavailable, then the show failure is reported for a.
        LevelPlayRewardedAd.failNextShow();
        Engine.clear();
        LevelPlayRewardedWrapper.ShowRewardedVideo("a");
        assertEquals(List.of("OnUnavailable(a)", "OnUnavailable(b)", "OnAdShowFailed(a)"), heard());
        assertFalse(LevelPlayRewardedWrapper.IsRewardedVideoAvailable("a"));
        restart();
        // With an empty rewarded unit each load fails, and each failure is reported to every
        // placement requested so far: c, then c and d.
        tryInit("app", "", false);
        LevelPlayRewardedWrapper.RequestRewardedVideo("c");
        LevelPlayRewardedWrapper.RequestRewardedVideo("d");
        assertEquals(List.of("OnUnavailable(c)", "OnUnavailable(c)", "OnUnavailable(d)"), heard());
        assertFalse(LevelPlayRewardedWrapper.IsRewardedVideoAvailable("c"));
    }
}
