package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's native library check, which no registry here serves. The stand-in
 * player of io.vov.vitamio.widget needs no native libraries, so they are always there.
 */
public class LibsChecker
{
	public static boolean checkVitamioLibs(Activity pActivity)
	{
		return true;
	}
}
