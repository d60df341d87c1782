/*
 * Tests how PlayLiveVitamio chooses, by SDK_INT, between handing the stream on and playing it in
 * place. It also tests how the activity keeps Persistance.watchingLiveVideo in step with its
 * lifecycle. Each test forces SDK_INT through reflection, and tearDown puts back the value read
 * when the test instance was made.
 */
package com.elrorex.ifilm.livevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Build;

import com.elrorex.ifilm.Globals;
import com.elrorex.ifilm.IFilmLanguage;
import com.elrorex.ifilm.R;
import com.elrorex.ifilm.datastorage.Persistance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.vov.vitamio.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayLiveVitamioTest
{
	/**
	 * JUnit makes a new instance for each test, so this reads SDK_INT before any test changes it.
	 */
	private final int mSdk = Build.VERSION.SDK_INT;

	@Before
	public void setUp()
	{
		Globals.ifilmLanguage = IFilmLanguage.Persian;
		// The flag is static, so it is cleared here to keep an earlier test's value from leaking
		// in.
		Persistance.watchingLiveVideo = false;
	}

	@After
	public void tearDown()
	{
		setSdk(mSdk);
	}

	@Test
	public void sdk13HandsOnTheHttpliveUrl()
	{
		setSdk(13);
		PlayLiveVitamio lPlayer = Robolectric.setupActivity(PlayLiveVitamio.class);
		// At SDK 13, the stream's scheme becomes httplive in the intent that is handed on.
		assertEquals("httplive://ifilm_persian-i.akamaihd.net/hls/live/203649/ifilm_persian/ifilm_persian/ifilm_persian.m3u8", shadowOf(lPlayer).getNextStartedActivity().getDataString());
		assertTrue(lPlayer.isFinishing());
	}

	@Test
	public void sdk11PlaysInPlaceAndRelayoutsOnRotation()
	{
		setSdk(11);
		ActivityController<PlayLiveVitamio> lController = Robolectric.buildActivity(PlayLiveVitamio.class).setup();
		PlayLiveVitamio lPlayer = lController.get();
		assertFalse(lPlayer.isFinishing());
		// The io.vov.vitamio VideoView extends android.widget.VideoView, so shadowOf yields a
		// ShadowVideoView that recorded the path.
		VideoView lVideo = (VideoView) lPlayer.findViewById(R.id.surface_view);
		assertEquals("http://ifilm_persian-i.akamaihd.net/hls/live/203649/ifilm_persian/ifilm_persian/ifilm_persian.m3u8", shadowOf(lVideo).getVideoPath());

		// Setup has already laid the view out, so a pending layout afterwards proves that
		// onConfigurationChanged asked for one through setVideoLayout.
		assertFalse(lVideo.isLayoutRequested());
		lPlayer.onConfigurationChanged(new Configuration(lPlayer.getResources().getConfiguration()));
		assertTrue(lVideo.isLayoutRequested());
	}

	@Test
	public void rotationAfterHandOffDoesNothing()
	{
		ActivityController<PlayLiveVitamio> lController = Robolectric.buildActivity(PlayLiveVitamio.class).setup();
		Configuration lConfig = new Configuration(lController.get().getResources().getConfiguration());
		lConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// There is no assertion. At the default SDK the activity has already handed off, and the
		// test passes when the change raises no exception.
		lController.configurationChange(lConfig);
	}

	@Test
	public void watchingFlagFollowsTheLifecycle()
	{
		ActivityController<PlayLiveVitamio> lController = Robolectric.buildActivity(PlayLiveVitamio.class).create().start();
		assertTrue(Persistance.watchingLiveVideo);
		lController.resume();
		assertTrue(Persistance.watchingLiveVideo);
		lController.pause();
		assertFalse(Persistance.watchingLiveVideo);
		// Setting the flag again before each later step shows that the step clears it on its own.
		Persistance.watchingLiveVideo = true;
		lController.stop();
		assertFalse(Persistance.watchingLiveVideo);
		Persistance.watchingLiveVideo = true;
		lController.destroy();
		assertFalse(Persistance.watchingLiveVideo);
	}

	private static void setSdk(int pSdk)
	{
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", pSdk);
	}
}
