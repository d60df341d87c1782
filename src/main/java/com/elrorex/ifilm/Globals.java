package com.elrorex.ifilm;

/**
 * Read by the PlayLiveVitamio field initialiser, so it must be set before that activity starts.
 */
public class Globals
{
	/**
	 * When user clicks on watch buttons, this value is set accordingly so that we know what language to use as it is the same launch path for both languages
	 */
	public static IFilmLanguage ifilmLanguage = IFilmLanguage.Arabic;
}
