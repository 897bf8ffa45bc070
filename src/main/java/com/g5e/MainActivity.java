/*
 * Game activity that loads FMOD's native libraries and, in onCreate, starts audio, ads,
 * self-update, crash reporting and an ANR watchdog; onDestroy closes the audio, updater and crash
 * reporter. It also answers audio queries: the music volume as a fraction, and whether a wired or
 * Bluetooth output is present, read from the device list on API 23 and later and from legacy
 * AudioManager flags below that.
 */
package com.g5e;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;

import com.g5e.crashreport.CrashReporter;
import com.g5e.g5store.AutoUpdater;

import org.fmod.FMOD;

public class MainActivity extends KDNativeActivity {
	static {
		// Runs once when the class is initialized, before onCreate calls FMOD.init.
		System.loadLibrary("fmod");
		System.loadLibrary("fmodstudio");
		System.loadLibrary("bfmod");
	}

	public float getAudioVolume() {
		AudioManager audio_manager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int max_volume = audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current_volume = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// The cast comes before the division, so 7 of 15 gives about 0.47 instead of integer 0;
		// the result lies between 0 and 1.
		return (float) current_volume / max_volume;
	}

	public boolean isBluetoothHeadsetOn() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null)
			return false;
		// getDevices exists only from API 23, so older systems fall back to the SCO and A2DP
		// routing flags.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
		} else {
			for (AudioDeviceInfo deviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
				if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
						|| deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
					return true;
			}
			return false;
		}
	}

	public boolean isWiredHeadsetOn() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null)
			return false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return audioManager.isWiredHeadsetOn();
		} else {
			for (AudioDeviceInfo deviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
				if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
						|| deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET)
					return true;
			}
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FMOD.init(this);

		Ads.Create(this);

		AutoUpdater.init(this, this, "com.g5e.jewelsofthewildwestmatch3.android.autoupdate.provider");

		CrashReporter.init();

		// Each onCreate starts a new watchdog thread; onDestroy does not stop it.
		new AnrWatchdog().start();
	}

	@Override
	protected void onDestroy() {
		FMOD.close();

		AutoUpdater.close();

		CrashReporter.close();

		super.onDestroy();
	}
}
