/*
 * Static helpers that act through the activity of a KDNativeContext: they read the launch link,
 * share text, open a URL in a Custom Tab, get and set the clipboard, map display rotation to
 * orientation codes and build launcher shortcuts from JSON. Clipboard reads report through the
 * native ClipboardCallbak rather than a return value. The install referrer is handled in two
 * steps. RetrieveInstallReferrer fetches it asynchronously and stores it in a private preferences
 * file. GetInstallReferrer later reads it from the static cache or that file, extracts the
 * pgplReferrerId value and blanks the stored entry. Push data enters through the instance method
 * OnPushReceived, which forwards the URL to native code and keeps it for GetLastCustomPushData.
 */
package com.g5e.pgpl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import androidx.browser.customtabs.CustomTabsIntent;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.g5e.KDNativeContext;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
    
    /**
     * Preference key for the raw referrer string; its mere presence, even holding an empty string,
     * stops RetrieveInstallReferrer from querying the service again.
     */
    public static final String KEY_REFERRER = "referrer";
    /**
     * Parameter name searched for inside the decoded referrer; the text after it up to the next
     * '&' is what GetInstallReferrer returns.
     */
    public static final String PGPL_KEY_REFERRER = "pgplReferrerId";
    /**
     * Private preferences file shared by RetrieveInstallReferrer and GetInstallReferrer.
     */
    public static final String PGPL_PREFS = "com.g5e.pgpl.prefs";

    /**
     * Created on the first GetInstance call and reused after that.
     */
    static private Util mInstance = null;
    /**
     * In-process cache of the raw referrer, set by the background thread in
     * RetrieveInstallReferrer or by the first GetInstallReferrer call; blanking the stored entry
     * does not reset it, so later calls in the same process parse the same value again.
     */
    static private String mInstallReferrer = null;
    /**
     * Last push URL accepted by OnPushReceived(JSONObject); it stays null until the first one.
     */
    static private String mLastCustomPushData = null;

    /**
     * Implemented in native code; receives the clipboard text from GetClipboardText, or an empty
     * string when reading failed.
     */
    public static native void ClipboardCallbak(String _text);
    /**
     * Implemented in native code; receives the URL of a push handled by the JSONObject overload.
     */
    public native void OnPushReceived(String url);

    /**
     * Orientation codes returned by GetDeviceOrientation; UNKNOWN covers any rotation value
     * outside 0 to 3.
     */
    static public final int DEVICE_ORIENTATION_UNKNOWN = 0;
    static public final int DEVICE_ORIENTATION_PORTRAIT = 1;
    static public final int DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN = 2;
    static public final int DEVICE_ORIENTATION_LANDSCAPE_LEFT = 3;
    static public final int DEVICE_ORIENTATION_LANDSCAPE_RIGHT = 4;

    /**
     * Only an ACTION_VIEW launch intent with data yields its URI as a string; any other action or
     * a missing URI gives an empty string, never null.
     */
    public static String GetLaunchURL(KDNativeContext _nativeContext) {
        Intent intent = _nativeContext.getActivity().getIntent();

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null)
                return uri.toString();
        }
        return "";
    }

    /**
     * Maps a missing value to an empty string, so callers never receive null.
     */
    public static String GetLastCustomPushData() {
        if (mLastCustomPushData == null)
            return "";
        return mLastCustomPushData;
    }

    /**
     * With org.json, optString returns an empty string rather than null for a missing "u" key, and
     * optBoolean treats a missing "onStart" as false, so in practice onStart alone decides whether
     * the push is handled.
     */
    public void OnPushReceived(JSONObject object) {
        String url = object.optString("u");
        boolean onStart = object.optBoolean("onStart");
        if (url != null && onStart) {
            try {
                OnPushReceived(url);
            } catch (Throwable t) {
                // ignore errors OnPushReceived native callback raise and go on
            }
            // Stored even when the native callback threw, so GetLastCustomPushData still returns
            // the URL.
            mLastCustomPushData = url;
        }
    }

    /**
     * _title becomes the shared text body and _explanation the chooser's heading; the chooser
     * makes the user pick a target app on each call.
     */
    public static void ShareText(KDNativeContext _nativeContext, String _title, String _explanation) {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, _title);
        sendIntent.setType("text/plain");

        Intent shareIntent = Intent.createChooser(sendIntent, _explanation);
        _nativeContext.getActivity().startActivity(shareIntent);
    }

    /**
     * Any exception from building or launching the tab is printed and swallowed, so the caller
     * gets no failure signal.
     */
    public static void OpenURLInCustomTabs(KDNativeContext _nativeContext, String _url) {
        try {
            final Context context = _nativeContext.getActivity();
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.launchUrl(context, Uri.parse(_url));
        }
        catch (Exception _e) {
            System.out.println("[pgpl] exception: " + _e.getMessage());
        }
    }

    /**
     * Delivers the result through ClipboardCallbak instead of returning it. An empty clipboard
     * makes getPrimaryClip return null, and a non-text item has null text; the resulting exception
     * falls to the catch, which reports an empty string.
     */
    public static void GetClipboardText(KDNativeContext _nativeContext) {
        String text = "";
        try {
            final Context context = _nativeContext.getActivity();
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();

            ClipData.Item textItem = clipData.getItemAt(0);
            text = textItem.getText().toString();
            ClipboardCallbak(text);
        } catch (Exception e) {
            ClipboardCallbak("");
        }
    }

    public static void SetClipboardText(KDNativeContext _nativeContext, String _text) {
        final Context context = _nativeContext.getActivity();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text doubles as the clip's label.
        ClipData clipData = ClipData.newPlainText(_text, _text);

        if (clipboardManager != null && clipData != null) {
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * Maps Display rotation values 0 to 3 to the codes above: rotation 1 (90 degrees) is reported
     * as landscape right and rotation 3 (270 degrees) as landscape left.
     */
    public static int GetDeviceOrientation(KDNativeContext _nativeContext) {
        final Context context = _nativeContext.getActivity();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getOrientation();

        switch(rotation) {
            case 0: return DEVICE_ORIENTATION_PORTRAIT;
            case 1: return DEVICE_ORIENTATION_LANDSCAPE_RIGHT;
            case 2: return DEVICE_ORIENTATION_PORTRAIT_UPSIDE_DOWN;
            case 3: return DEVICE_ORIENTATION_LANDSCAPE_LEFT;
        }

        return DEVICE_ORIENTATION_UNKNOWN;
    }

    /**
     * Returns the pgplReferrerId value, or an empty string when no referrer is stored, decoding
     * fails or the key is absent. A successful find also blanks the stored entry, so only the
     * static cache keeps the value, and only for this process.
     */
    static public String GetInstallReferrer(KDNativeContext _nativeContext) {
        // Preferences are read only when nothing is cached yet; an empty string here comes from a
        // missing or blanked entry.
        if (mInstallReferrer == null) {
            Context context = _nativeContext.getActivity();
            SharedPreferences prefs = context.getSharedPreferences(PGPL_PREFS, Context.MODE_PRIVATE);
            mInstallReferrer = prefs.getString(KEY_REFERRER, "");
        }
        System.out.println("[pgpl] received install referrer: " + mInstallReferrer);

        String referrer;
        try {
            // Decoding first lets the plain indexOf below find an encoded referrer, for example
            // pgplReferrerId%3D42 decodes to pgplReferrerId=42.
            referrer = URLDecoder.decode(mInstallReferrer, "UTF-8");
        } catch (Throwable _t) {
            // ignore decoding errors to be sure to exit gracefully
            return "";
        }

        // indexOf takes the first occurrence anywhere in the string, not only at a parameter
        // boundary.
        int idx = referrer.indexOf(PGPL_KEY_REFERRER);
        if (idx == -1) {
            System.out.println("[pgpl] " + PGPL_KEY_REFERRER + " not found");
            return "";
        }

        Context context = _nativeContext.getActivity();
        SharedPreferences prefs = context.getSharedPreferences(PGPL_PREFS, Context.MODE_PRIVATE);
        // The key is overwritten with an empty string rather than removed, so
        // RetrieveInstallReferrer still finds it and does not query the service again.
        prefs.edit().putString(KEY_REFERRER, "").apply();

        // The +1 skips the one separator after the key, and the value ends at the next '&'. For
        // example, "a=1&pgplReferrerId=42&b=2" gives "42", and a key at the very end gives "".
        String res = referrer.substring(Math.min(idx + PGPL_KEY_REFERRER.length() + 1, referrer.length()));
        idx = res.indexOf('&');
        if (idx != -1) res = res.substring(0, idx);

        return res;
    }

    /**
     * Starts an asynchronous connection to the Install Referrer API unless a referrer entry
     * already exists; nothing is returned, and the value reaches callers later through
     * GetInstallReferrer. A failed connection stores nothing, so a later call tries again.
     */
    static public void RetrieveInstallReferrer(KDNativeContext _nativeContext) {
        Context context = _nativeContext.getActivity();
        SharedPreferences prefs = context.getSharedPreferences(PGPL_PREFS, Context.MODE_PRIVATE);
        if (prefs.contains(KEY_REFERRER)) return;

        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(_nativeContext.getActivity()).build();
        System.out.println("[pgpl] Install Referrer API client created");
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    // The referrer is read on a new thread, separate from the one running this
                    // callback; caching, persisting and ending the connection all happen there.
                    new Thread(() -> {
                        try {
                            mInstallReferrer = referrerClient.getInstallReferrer().getInstallReferrer();
                            Context context = _nativeContext.getActivity();
                            SharedPreferences prefs = context.getSharedPreferences(PGPL_PREFS, Context.MODE_PRIVATE);
                            // apply writes to disk asynchronously; the static cache set just above
                            // serves reads in this process right away.
                            prefs.edit().putString(KEY_REFERRER, mInstallReferrer).apply();
                            referrerClient.endConnection();
                            System.out.println("[pgpl] received install referrer: " + mInstallReferrer);
                        } catch (Exception e) {
                            // The connection is ended on the failure path too, and no entry is
                            // stored, so a later call retries.
                            referrerClient.endConnection();
                            System.err.println("[pgpl] Install Referrer API exception. getInstallReferrer will be unavailable: " + e.getMessage());
                            e.printStackTrace(System.err);
                        }
                    }).start();
                    break;
                // These two codes end the connection without storing anything, which leaves the
                // next RetrieveInstallReferrer call free to try again.
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    System.out.println("[pgpl] Install Referrer API not supported by the app");
                    referrerClient.endConnection();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    System.out.println("[pgpl] Install Referrer API failed to initiate connection");
                    referrerClient.endConnection();
                    break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                System.out.println("[pgpl] Install Referrer API disconnected");
            }
        });
    }

    /**
     * Replaces the app's dynamic launcher shortcuts with ones built from a JSON array of objects
     * with url, fallbackUrl, title and subtitle. Below API 25, on unparsable JSON, on an empty
     * array or when no entry is usable, it returns without touching the existing shortcuts.
     */
    static public void AddShortcuts(KDNativeContext _nativeContext, String dataJSON) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
            return;

        JSONArray data;
        try {
            data = new JSONArray(dataJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (data.length() <= 0)
            return;

        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // Entries that are not objects, lack a usable URL or lack a title are skipped. Ids keep
        // the array index, so for the array [bad, good] the one shortcut built is shortcut_1.
        for (int i = 0; i < data.length(); ++i) {
            JSONObject o;
            try {
                o = data.getJSONObject(i);
            }  catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            String url = o.optString("url");
            String fallbackUrl = o.optString("fallbackUrl");
            // An empty url falls back to fallbackUrl; optString gives an empty string, not null,
            // for a missing key.
            if (url == null || url.isEmpty())
                url = fallbackUrl;
            if (url == null || url.isEmpty())
                continue;

            Intent intent;
            Icon icon;
            // An http or https URL opens itself with a help icon. A mailto: URL opens fallbackUrl
            // instead, with an email icon, and is skipped when there is no fallback. Any other
            // scheme is logged and skipped.
            if ((url.startsWith("http://") || url.startsWith("https://"))) {
                intent = new Intent(Intent.ACTION_VIEW);
                icon = Icon.createWithResource(_nativeContext.getActivity(), android.R.drawable.ic_menu_help);
                intent.setData(Uri.parse(url));
            } else if (url.startsWith("mailto:") && fallbackUrl != null && !fallbackUrl.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW);
                icon = Icon.createWithResource(_nativeContext.getActivity(), android.R.drawable.ic_dialog_email);
                intent.setData(Uri.parse(fallbackUrl));
            } else {
                System.out.println("[pgpl] shortcut unsupported url: " + url);
                continue;
            }
                
            String shortLabel = o.optString("title");
            if (shortLabel == null || shortLabel.isEmpty())
                continue;
            String longLabel = o.optString("subtitle");

            ShortcutInfo.Builder shortcut = new ShortcutInfo.Builder(_nativeContext.getActivity(), "shortcut_" + i);
            shortcut.setShortLabel(shortLabel);
            shortcut.setIcon(icon);
            shortcut.setIntent(intent);
            // The subtitle is joined to the short label with a newline, so title A and subtitle B
            // give a two-line label; the long label is never set.
            if (longLabel != null && !longLabel.isEmpty())
                shortcut.setShortLabel(shortLabel + "\n" + longLabel);

            shortcuts.add(shortcut.build());
        }

        if (shortcuts.size() == 0)
            return;

        ShortcutManager shortcutManager = (ShortcutManager) _nativeContext.getActivity().getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager == null)
            return;

        // Replaces every dynamic shortcut published earlier with this list.
        shortcutManager.setDynamicShortcuts(shortcuts);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static Util GetInstance() {
        if (mInstance == null)
            mInstance = new Util();
        return mInstance;
    }
}
