package com.g5e;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language that the game chose. attachBaseContext runs before the engine starts, so the
 * choice is saved in preferences and read from there.
 */
public class KDNativeApplication extends Application
{
	private static final String PREFS = "com.g5e.language";
	private static final String KEY_LANGUAGE = "language";

	/**
	 * Called by the engine with a language tag such as "de"; an empty or null tag drops the
	 * override.
	 */
	public static void SetLanguageOverride(Context context, String language)
	{
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
	}

	public static Context applyLanguageOverride(Context context)
	{
		String language = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
		if(language == null || language.isEmpty())
		{
			return context;
		}
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(Locale.forLanguageTag(language));
		return context.createConfigurationContext(config);
	}
}
