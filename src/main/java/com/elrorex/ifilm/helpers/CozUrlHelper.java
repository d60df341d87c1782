/*
 * Maps a language to its fixed live stream playlist URL. Arabic gets its own address, and every
 * other value, Persian included, gets the Persian address. The chosen URL is logged before it is
 * returned.
 */
package com.elrorex.ifilm.helpers;

import android.util.Log;

import com.elrorex.ifilm.IFilmLanguage;

public class CozUrlHelper
{
	public static String getLiveVideoUrl(IFilmLanguage ifilmLanguage)
	{
		String returnUrl;
		if (ifilmLanguage == IFilmLanguage.Arabic)
			returnUrl = "http://ifilm_arabic-i.akamaihd.net/hls/live/203650/ifilm_arabic/ifilm_arabic/ifilm_arabic.m3u8";
		else
			returnUrl = "http://ifilm_persian-i.akamaihd.net/hls/live/203649/ifilm_persian/ifilm_persian/ifilm_persian.m3u8";

		Log.i("iFilm2","Returning media Url as " + returnUrl);
		
		return returnUrl;
	}

}
