/*
 * Each test resets the statics pgpl keeps, launches MainActivity, readies PhotoHelper and clears
 * Engine's record, then calls one helper and checks what reached Engine's calls and args, or what
 * Robolectric's shadows saw started, bound or stored. Credential answers arrive off the test
 * thread and are awaited through the answered counter; activity results are fed back through the
 * activity's shadow. Native graphics mode makes Bitmap encode and decode real pixels, so JPEG
 * sizes can be checked with ImageIO.
 */
package com.g5e.pgpl;

import static android.app.Activity.*;
import static android.content.Intent.*;
import static android.provider.MediaStore.*;
import static com.g5e.Engine.*;
import static com.g5e.pgpl.CredentialService.*;
import static com.g5e.pgpl.PasswordManager.*;
import static com.g5e.pgpl.Util.*;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.content.*;
import android.content.pm.ShortcutManager;
import android.credentials.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.g5e.*;

import java.io.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;

/** pgpl's jobs, called as the engine calls them with the KDNativeContext of a launched MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PgplTest {
	MainActivity activity;
	KDNativeContext ctx;
	PhotoHelper photos;

	@Before
	public void launch() {
		// These statics outlive a test, so they are put back before each launch; otherwise a test
		// would see what the previous one left.
		setStaticField(PasswordManager.class, "IsEmptyCredentials", false);
		setStaticField(PhotoHelper.class, "mInstance", null);
		for (String field : new String[] {"mInstance", "mInstallReferrer", "mLastCustomPushData"})
			setStaticField(Util.class, field, null);
		reset();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ctx = nativeContext;
		// PhotoHelper is fetched and initialised before clear(), so anything Init reports stays
		// out of the asserts.
		photos = PhotoHelper.GetInstance(ctx);
		photos.Init();
		clear();
	}

	/**
	 * Polls every 10 ms, at most 500 times (about five seconds), then fails unless the condition
	 * holds.
	 */
	static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}

	/**
	 * answered is never reset within a test, so answers is the running total, not this call's
	 * count: load(1), save(2), load(4) and so on.
	 */
	void load(int answers) throws Exception {
		LoadCredentials(ctx);
		await(() -> answered.get() == answers);
	}

	void save(int answers) throws Exception {
		SaveCredentials(ctx, "bob", "pw2");
		await(() -> answered.get() == answers);
	}

	@Test
	public void loadGivesTheSavedPassword() throws Exception {
		saved.put("ann", "pw1");
		load(1);
		assertEquals(List.of("OnLoadCredentials(ann, pw1)"), calls);
	}

	@Test
	public void saveGivesTrue() throws Exception {
		save(1);
		assertEquals(List.of("OnSavedCredentials(true)"), calls);
	}

	@Test
	public void noneIsKeptTillASaveACancelAsksAgainOtherErrorsLog() throws Exception {
		load(1);
		saved.put("ann", "pw1");
		LoadCredentials(ctx);
		failNext(CreateCredentialException.TYPE_USER_CANCELED, "User cancelled");
		save(2);
		LoadCredentials(ctx);
		save(3);
		load(4);
		failNext(GetCredentialException.TYPE_USER_CANCELED, "User cancelled the selector");
		load(5);
		load(6);
		failNext(GetCredentialException.TYPE_INTERRUPTED, "Interrupted");
		load(7);
		assertEquals(List.of("OnLoadCredentials(, )", "OnLoadCredentials(, )", "OnSavedCredentials(false)", "OnLoadCredentials(, )",
				"OnSavedCredentials(true)", "OnLoadCredentials(bob, pw2)", "OnLoadCredentials(, )", "OnLoadCredentials(bob, pw2)"), calls);
		assertEquals(List.of("getCredentialAsync exept contains cancel", "getCredentialAsync failed"),
				ShadowLog.getLogsForTag("PasswordManager").stream().map(log -> log.msg).collect(toList()));
	}

	/**
	 * Writes a w by h PNG to the cache and inserts a media row carrying the given orientation,
	 * which is what turns a 500x300 pick into 60x80 when it is 90.
	 */
	Uri image(int w, int h, int orientation) {
		var file = new File(activity.getCacheDir(), "picked" + orientation + ".png");
		try (var png = new FileOutputStream(file)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		var row = new ContentValues();
		row.put(Images.Media.ORIENTATION, orientation);
		Uri uri = activity.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, row);
		// Served as a picker's URI is: a stream over the file's descriptor, whose close does real work.
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new ParcelFileDescriptor.AutoCloseInputStream(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		});
		return uri;
	}

	/**
	 * Takes the next activity started for a result, checks its action and request code (201 for
	 * the album, 200 for the camera), then hands the result back as if that activity had finished.
	 */
	void answer(String action, int code, int result, Intent data) {
		var started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action + " " + code, started.intent.getAction() + " " + started.requestCode);
		shadowOf(activity).receiveResult(started.intent, result, data);
	}

	/**
	 * Exactly one call must reach the engine, OnPictureTaken, whose first argument is the JPEG's
	 * bytes.
	 */
	void assertPicture(int w, int h) throws Exception {
		assertTrue(calls.size() == 1 && calls.get(0).startsWith("OnPictureTaken("));
		var jpeg = ImageIO.read(new ByteArrayInputStream((byte[]) args.get(0)[0]));
		assertEquals(w + "x" + h, jpeg.getWidth() + "x" + jpeg.getHeight());
	}

	@Test
	public void albumPictureComesAtTheAskedSize() throws Exception {
		assertTrue(photos.TakeAlbumPicture(80, 60));
		answer(ACTION_PICK_IMAGES, 201, RESULT_OK, new Intent().setData(image(500, 300, 0)));
		assertPicture(80, 60);
	}

	@Test
	public void cameraPictureComesAtTheAskedSize() throws Exception {
		assertTrue(photos.TakeCameraPicture(50, 40));
		answer(ACTION_IMAGE_CAPTURE, 200, RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
		assertPicture(50, 40);
	}

	@Test
	public void orientationTurnsThePicture() throws Exception {
		photos.TakeAlbumPicture(80, 60);
		answer(ACTION_PICK_IMAGES, 201, RESULT_OK, new Intent().setData(image(500, 300, 90)));
		assertPicture(60, 80);
	}

	@Test
	public void cancelledForeignOrLateResultsGiveNothing() {
		Intent picked = new Intent().setData(image(500, 300, 0));
		photos.TakeAlbumPicture(80, 60);
		answer(ACTION_PICK_IMAGES, 201, RESULT_CANCELED, picked);
		activity.startActivityForResult(new Intent(ACTION_PICK), 7);
		answer(ACTION_PICK, 7, RESULT_OK, picked);
		photos.TakeAlbumPicture(80, 60);
		photos.Shutdown();
		answer(ACTION_PICK_IMAGES, 201, RESULT_OK, picked);
		assertEquals(List.of(), calls);
	}

	@Test
	public void cameraSupportFollowsTheCameraFeatures() {
		var pm = shadowOf(activity.getPackageManager());
		List<Boolean> supported = new ArrayList<>();
		// Bit 0 of features switches the back camera on and values 2 and 3 switch on the front
		// one, so support is false only when neither is present.
		for (int features = 0; features < 4; features++) {
			pm.setSystemFeature("android.hardware.camera", features % 2 > 0);
			pm.setSystemFeature("android.hardware.camera.front", features > 1);
			supported.add(photos.GetCameraSupported());
		}
		assertEquals(List.of(false, true, true, true), supported);
	}

	/**
	 * sizes are outWidth, outHeight, requested width and requested height; only the out fields are
	 * set, as after a bounds-only decode.
	 */
	int sampleSize(int... sizes) {
		var options = new BitmapFactory.Options();
		options.outWidth = sizes[0];
		options.outHeight = sizes[1];
		return photos.CalculateInSampleSize(options, sizes[2], sizes[3]);
	}

	@Test
	public void inSampleSizeFollowsItsExamples() {
		// 4000x3000 asked at 400x300 gives 10; 100x1000 at 400x400 gives 0; 1000x1000 at 400x400
		// gives 3; a picture smaller than asked, or of unknown size (-1), gives 1.
		assertEquals(List.of(10, 0, 3, 1, 1), List.of(sampleSize(4000, 3000, 400, 300), sampleSize(100, 1000, 400, 400),
				sampleSize(1000, 1000, 400, 400), sampleSize(300, 200, 400, 300), sampleSize(-1, -1, 400, 300)));
	}

	@Test
	public void launchUrlIsAViewIntentsData() {
		// Launched with no data the URL is empty; the second launch sets a new nativeContext, so
		// that one is read rather than ctx.
		assertEquals("", GetLaunchURL(ctx));
		Robolectric.buildActivity(MainActivity.class, new Intent(ACTION_VIEW, Uri.parse("https://x.org/a"))).setup();
		assertEquals("https://x.org/a", GetLaunchURL(nativeContext));
	}

	@Test
	public void pushOnStartReachesTheEngine() throws Exception {
		// Only the push marked onStart reaches the engine and becomes the last custom push data;
		// org.json accepts the single-quoted keys.
		assertEquals("", GetLastCustomPushData());
		GetInstance().OnPushReceived(new JSONObject("{'u':'https://x.org/p','onStart':true}"));
		GetInstance().OnPushReceived(new JSONObject("{'u':'https://x.org/q'}"));
		assertEquals(List.of("OnPushReceived(https://x.org/p)"), calls);
		assertEquals("https://x.org/p", GetLastCustomPushData());
	}

	@Test
	public void shareTextStartsAChooserForTheTitle() {
		ShareText(ctx, "Come play", "Share with");
		// The chooser carries the ACTION_SEND intent as its EXTRA_INTENT parcelable.
		Intent chooser = shadowOf(activity).getNextStartedActivity(), send = chooser.getParcelableExtra(EXTRA_INTENT, Intent.class);
		assertEquals(List.of(ACTION_CHOOSER, "Share with", ACTION_SEND, "text/plain", "Come play"), List.of(chooser.getAction(),
				chooser.getCharSequenceExtra(EXTRA_TITLE), send.getAction(), send.getType(), send.getStringExtra(EXTRA_TEXT)));
	}

	@Test
	public void customTabViewsTheUrlAFailureOnlyPrints() {
		OpenURLInCustomTabs(ctx, "https://x.org/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(ACTION_VIEW + " https://x.org/news", view.getAction() + " " + view.getData());
		// checkActivities(true) makes starting an unresolved intent throw, so the second call
		// starts nothing, and the test shows no exception escapes.
		shadowOf(activity.getApplication()).checkActivities(true);
		OpenURLInCustomTabs(ctx, "https://x.org/news");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void clipboardTextGoesThereAndBack() {
		SetClipboardText(ctx, "code 42");
		GetClipboardText(ctx);
		// With the clip cleared the callback still fires, with empty text.
		activity.getSystemService(ClipboardManager.class).clearPrimaryClip();
		GetClipboardText(ctx);
		assertEquals(List.of("ClipboardCallbak(code 42)", "ClipboardCallbak()"), calls);
	}

	@Test
	public void deviceOrientationFollowsTheRotation() {
		List<Integer> orientations = new ArrayList<>();
		// Rotations 0 to 3 stand for 0, 90, 180 and 270 degrees; 90 maps to landscape right and
		// 270 to landscape left.
		for (int rotation = 0; rotation < 4; rotation++) {
			shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(rotation);
			orientations.add(GetDeviceOrientation(ctx));
		}
		assertEquals(List.of(DEVICE_ORIENTATION_PORTRAIT, DEVICE_ORIENTATION_LANDSCAPE_RIGHT, DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN,
				DEVICE_ORIENTATION_LANDSCAPE_LEFT), orientations);
	}

	@Test
	public void installReferrerIsKeptOnceItsIdReadOnce() throws Exception {
		var prefs = activity.getSharedPreferences(PGPL_PREFS, 0);
		// With no referrer installed, nothing is stored.
		RetrieveInstallReferrer(ctx);
		assertFalse(prefs.contains(KEY_REFERRER));
		String referrer = "utm_source=ads&pgplReferrerId%3D42%26utm_medium%3Dcpc";
		PlayReferrerService.install(activity.getApplication(), referrer);
		var app = shadowOf(activity.getApplication());
		// Retrieval binds the referrer service; idle() lets the connection answer, then the test
		// waits for the unbind.
		RetrieveInstallReferrer(ctx);
		shadowOf(Looper.getMainLooper()).idle();
		// unbindService adds to the unbound list before it removes from the bound one, so both are awaited.
		await(() -> app.getUnboundServiceConnections().size() == 1 && app.getBoundServiceConnections().isEmpty());
		RetrieveInstallReferrer(ctx);
		assertEquals(referrer, prefs.getString(KEY_REFERRER, null));
		// The referrer's URL-encoded pgplReferrerId value is returned once and the stored referrer
		// is then emptied; with the cached value also cleared, a second read gives "".
		assertEquals("42", GetInstallReferrer(ctx));
		assertEquals("", prefs.getString(KEY_REFERRER, null));
		setStaticField(Util.class, "mInstallReferrer", null);
		assertEquals("", GetInstallReferrer(ctx));
	}

	/**
	 * Sorted so the result doesn't depend on the order ShortcutManager returns.
	 */
	List<String> shortcuts() {
		return activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
				.map(s -> s.getId() + " " + s.getShortLabel() + " " + s.getIntent().getData()).sorted().collect(toList());
	}

	@Test
	public void shortcutsNeedTitleAndUrlBadJsonKeepsThem() {
		// Ids follow the entry's index: entry 1 has no title and entry 3's mailto has no fallback,
		// so both are dropped; entry 2 gets its fallbackUrl; a subtitle joins the short label
		// after a newline.
		AddShortcuts(ctx, "[{'title':'News','subtitle':'Today','url':'https://x.org/news'},{'url':'https://x.org'},"
				+ "{'title':'Mail','url':'mailto:a@x.org','fallbackUrl':'https://x.org/help'},{'title':'M','url':'mailto:a@x.org'}]");
		List<String> set = List.of("shortcut_0 News\nToday https://x.org/news", "shortcut_2 Mail https://x.org/help");
		// Neither bad JSON nor an empty array removes the shortcuts already set.
		AddShortcuts(ctx, "{");
		AddShortcuts(ctx, "[]");
		assertEquals(set, shortcuts());
	}
}
