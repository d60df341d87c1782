package com.galrilor.youtube;

import android.content.Context;
import android.preference.PreferenceManager;

public class YouTubeUtility
{
	/**
	 * Records the video id as viewed in the app's SharedPreferences. A null id records nothing.
	 */
	public static void markVideoAsViewed(Context pContext, String pVideoId)
	{
		if (pVideoId == null)
			return;
		PreferenceManager.getDefaultSharedPreferences(pContext).edit().putBoolean(pVideoId, true).commit();
	}
}
