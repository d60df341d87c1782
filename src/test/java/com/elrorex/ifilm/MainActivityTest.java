/*
 * Tests MainActivity under Robolectric: its title, both watch buttons and the options menu, and
 * what each button tap starts. A tap leads to PlayLiveVitamio. Robolectric only records started
 * activities, so the test builds that activity from the intent itself. At the default SDK,
 * PlayLiveVitamio hands the stream on to LiveVideoStreamPlayerActivity and finishes. With no
 * active network, a tap still switches the global language but starts nothing.
 */
package com.elrorex.ifilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.elrorex.ifilm.livevideo.PlayLiveVitamio;
import com.galrilor.youtube.LiveVideoStreamPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity mActivity;

	@Before
	public void setUp()
	{
		// Starting from Arabic lets the Persian check in noConnectionStartsNothing prove that the
		// tap changed this shared static.
		Globals.ifilmLanguage = IFilmLanguage.Arabic;
		mActivity = Robolectric.setupActivity(MainActivity.class);
	}

	@Test
	public void startShowsTitleAndBothWatchButtons()
	{
		assertEquals("iFilm Mobile", mActivity.getTitle().toString());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.watch_arabic).getVisibility());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.watch_persian).getVisibility());
	}

	@Test
	public void optionsMenuHoldsSettings()
	{
		RoboMenu lMenu = new RoboMenu(mActivity);
		// onCreateOptionsMenu must return true for the menu to be shown, and the RoboMenu lets it
		// be filled without a window.
		assertTrue(mActivity.onCreateOptionsMenu(lMenu));
		assertEquals("Settings", lMenu.findItem(R.id.menu_settings).getTitle().toString());
	}

	@Test
	public void watchArabicPlaysTheArabicStream()
	{
		assertWatchPlays(R.id.watch_arabic, "http://ifilm_arabic-i.akamaihd.net/hls/live/203650/ifilm_arabic/ifilm_arabic/ifilm_arabic.m3u8");
	}

	@Test
	public void watchPersianPlaysThePersianStream()
	{
		assertWatchPlays(R.id.watch_persian, "http://ifilm_persian-i.akamaihd.net/hls/live/203649/ifilm_persian/ifilm_persian/ifilm_persian.m3u8");
	}

	@Test
	public void noConnectionStartsNothing()
	{
		ConnectivityManager lConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes NetworkHelper.checkInternetConnection return false.
		shadowOf(lConnectivityManager).setActiveNetworkInfo(null);
		mActivity.findViewById(R.id.watch_persian).performClick();
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		assertEquals(IFilmLanguage.Persian, Globals.ifilmLanguage);
	}

	/**
	 * Taps the button, then builds PlayLiveVitamio from the intent it started, as Android would.
	 */
	private void assertWatchPlays(int pButtonId, String pUrl)
	{
		mActivity.findViewById(pButtonId).performClick();
		Intent lIntent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(PlayLiveVitamio.class.getName(), lIntent.getComponent().getClassName());

		PlayLiveVitamio lPlayer = Robolectric.buildActivity(PlayLiveVitamio.class, lIntent).setup().get();
		// PlayLiveVitamio starts the player during setup, so the intent is already recorded here.
		// The URL it carries follows the language that the tap set.
		Intent lVideoIntent = shadowOf(lPlayer).getNextStartedActivity();
		assertEquals(LiveVideoStreamPlayerActivity.class.getName(), lVideoIntent.getComponent().getClassName());
		assertEquals(pUrl, lVideoIntent.getDataString());
		assertTrue(lPlayer.isFinishing());
	}
}
