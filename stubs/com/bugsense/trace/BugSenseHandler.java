package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the BugSense crash-report SDK, which no registry here serves. It reports nowhere.
 */
public class BugSenseHandler
{
	public static void initAndStartSession(Context pContext, String pApiKey)
	{
		Log.i("BugSense", "crash reporting stand-in: no session started");
	}
}
