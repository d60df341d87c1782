/*
 * Runs the app's launcher activity under Robolectric and prints each screen. With the tap
 * property, it also clicks one view and follows the chain of activities that the click starts.
 * show builds each activity, runs its queued background tasks on the shared paused executor, idles
 * the main looper, and prints the views and the menu.
 */
package com.elrorex.ifilm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Starts the app under Robolectric and prints what each screen shows: mvn test -Dtest=StartApp,
 * and with -Dtap=(a view's id name) it taps that view and follows each activity started in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	/**
	 * Holds every AsyncTask's background work until runAll, and is shared by all activities shown
	 * in one run.
	 */
	private PausedExecutorService mExecutor = new PausedExecutorService();

	@Test
	public void start() throws Exception
	{
		// This must come before the first activity is built, or tasks started during its setup
		// would go to the usual executor.
		ShadowPausedAsyncTask.overrideExecutor(mExecutor);
		Context lContext = RuntimeEnvironment.getApplication();
		Activity lActivity = show(lContext.getPackageManager().getLaunchIntentForPackage(lContext.getPackageName()));
		String lTap = System.getProperty("tap");
		if (lTap == null)
			return;
		System.out.println("tap " + lTap);
		lActivity.findViewById(lActivity.getResources().getIdentifier(lTap, "id", lContext.getPackageName())).performClick();
		Intent lNext;
		// getNextStartedActivity consumes the intent, so each activity is shown once, and the loop
		// ends at the first activity that started none. For example, a watch button on
		// MainActivity leads to PlayLiveVitamio, whose intent then leads to
		// LiveVideoStreamPlayerActivity.
		while ((lNext = shadowOf(lActivity).getNextStartedActivity()) != null)
			lActivity = show(lNext);
	}

	/**
	 * Starts the activity that the intent names, runs its background tasks and prints its screen.
	 */
	private Activity show(Intent pIntent) throws Exception
	{
		Class<? extends Activity> lClass = Class.forName(pIntent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity lActivity = Robolectric.buildActivity(lClass, pIntent).setup().get();
		// runAll lets the background work post its results first. Idling the main looper then
		// delivers them, such as onPostExecute, before the screen is printed.
		mExecutor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + lClass.getName() + (lActivity.isFinishing() ? " (finished)" : ""));
		System.out.println("title: " + lActivity.getTitle() + ", data: " + pIntent.getData());
		if (!lActivity.isFinishing())
		{
			printViews(lActivity.getWindow().getDecorView());
			Menu lMenu = new RoboMenu(lActivity);
			lActivity.onCreateOptionsMenu(lMenu);
			for (int i = 0; i < lMenu.size(); i++)
				System.out.println("menu item: " + lMenu.getItem(i).getTitle());
		}
		return lActivity;
	}

	/**
	 * Prints the views that the app gave an id, by id name where it has one.
	 */
	private void printViews(View pView)
	{
		int lId = pView.getId();
		// App resource ids carry 0x7f in their top byte, and ids under 0x01000000 carry no package
		// byte, so both pass. Framework ids with top byte 0x01, and views with no id, are skipped,
		// though their children are still visited.
		if (lId > 0 && (lId >>> 24 == 0x7f || lId < 0x01000000))
		{
			String lName = lId >>> 24 == 0x7f ? pView.getResources().getResourceEntryName(lId) : "#" + lId;
			String lShown = pView.getClass().getSimpleName() + (pView.isShown() ? "" : " (hidden)");
			if (pView instanceof TextView)
				lShown += " \"" + ((TextView) pView).getText() + "\"";
			if (pView instanceof VideoView)
			{
				ShadowVideoView lShadow = shadowOf((VideoView) pView);
				String lUri = lShadow.getVideoURIString() != null ? lShadow.getVideoURIString() : lShadow.getVideoPath();
				// START prints as "started"; any other state prints as ShadowVideoView's number.
				lShown += " uri " + lUri + ", state " + (lShadow.getCurrentVideoState() == ShadowVideoView.START ? "started" : lShadow.getCurrentVideoState());
			}
			System.out.println("  " + lName + ": " + lShown);
		}
		if (pView instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++)
				printViews(((ViewGroup) pView).getChildAt(i));
	}
}
