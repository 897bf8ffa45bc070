/*
 * A plain holder for what TryInit needs: the device ID sent as the user ID, the app key, three ad
 * unit IDs, and whether consent is collected before initialization.
 */
package com.g5e;

public class AdsDesc {
    public String UniqueDeviceID;
    public String AppID;
    public String RewardedUnitID;
    public String InterstitialUnitID;
    public String BannerUnitID;
    public boolean IsCMPEnabled;

    public AdsDesc(String device_id, String app_id, String rewarded_id,
                   String interstitial_id, String banner_id, boolean cmp_enabled) {
        UniqueDeviceID = device_id;
        AppID = app_id;
        RewardedUnitID = rewarded_id;
        InterstitialUnitID = interstitial_id;
        BannerUnitID = banner_id;
        IsCMPEnabled = cmp_enabled;
    }
}
