package com.g5e.pgpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

/**
 * Stand-in for Google Play's install-referrer service: Play (com.android.vending 8.3.73) with its
 * GetInstallReferrerService, bound to a binder that answers one referrer string.
 */
public class PlayReferrerService extends IGetInstallReferrerService.Stub {
	private final String referrer;

	private PlayReferrerService(String referrer) { this.referrer = referrer; }

	/**
	 * Unlike Play's service, which also sends click and install timestamps, only install_referrer
	 * is answered and the request is ignored.
	 */
	public Bundle c(Bundle request) {
		Bundle details = new Bundle();
		details.putString("install_referrer", referrer);
		return details;
	}

	static void install(Application app, String referrer) {
		ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
		PackageInfo play = new PackageInfo();
		play.packageName = service.getPackageName();
		play.versionCode = 80837300;
		var pm = shadowOf(app.getPackageManager());
		pm.installPackage(play);
		pm.addServiceIfNotPresent(service);
		pm.addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
		shadowOf(app).setComponentNameAndServiceForBindService(service, new PlayReferrerService(referrer));
	}
}
