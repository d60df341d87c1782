/*
 * Tests LiveVideoStreamPlayerActivity. A background task prepares playback of the intent's URI,
 * after which the video view starts and the progress message updates. The prepared listener hides
 * the progress, completion finishes the screen, a failure shows an error dialog, and destroy
 * cancels the task and stops playback. A paused executor holds the task until runTask, so each
 * test can check the screen both before and after it.
 */
package com.galrilor.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoStreamPlayerActivityTest
{
	private static final String STREAM = "http://ifilm_arabic-i.akamaihd.net/hls/live/203650/ifilm_arabic/ifilm_arabic/ifilm_arabic.m3u8";

	private PausedExecutorService mExecutor;
	private Intent mIntent;

	@Before
	public void setUp()
	{
		// A fresh executor is installed for each test before any activity is built, so no task
		// from an earlier test runs here.
		mExecutor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(mExecutor);
		mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(STREAM), RuntimeEnvironment.getApplication(), LiveVideoStreamPlayerActivity.class);
	}

	@Test
	public void playbackStartsOnTheStreamAndEndsTheScreen()
	{
		LiveVideoStreamPlayerActivity lActivity = Robolectric.buildActivity(LiveVideoStreamPlayerActivity.class, mIntent).setup().get();
		// Before the task runs, and with no MSG_INIT extra, the default message shows.
		assertEquals("Initializing", lActivity.mProgressMessage.getText().toString());

		runTask();
		ShadowVideoView lVideo = shadowOf(lActivity.mVideoView);
		assertEquals(STREAM, lVideo.getVideoURIString());
		assertEquals(ShadowVideoView.START, lVideo.getCurrentVideoState());
		// After the task runs, the message switches to the token text held in mMsgToken.
		assertEquals(lActivity.mMsgToken, lActivity.mProgressMessage.getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// null is passed as the MediaPlayer; the listener hides the progress without using it.
		lVideo.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, lActivity.mProgressBar.getVisibility());
		assertEquals(View.GONE, lActivity.mProgressMessage.getVisibility());

		lVideo.getOnCompletionListener().onCompletion(null);
		assertTrue(lActivity.isFinishing());
	}

	@Test
	public void extrasReplaceTheMessages()
	{
		mIntent.putExtra(LiveVideoStreamPlayerActivity.MSG_INIT, "init");
		mIntent.putExtra(LiveVideoStreamPlayerActivity.MSG_TOKEN, "token");
		LiveVideoStreamPlayerActivity lActivity = Robolectric.buildActivity(LiveVideoStreamPlayerActivity.class, mIntent).setup().get();
		assertEquals("init", lActivity.mProgressMessage.getText().toString());

		runTask();
		assertEquals("token", lActivity.mProgressMessage.getText().toString());
	}

	@Test
	public void failedSetupShowsErrorWhoseOkCloses()
	{
		LiveVideoStreamPlayerActivity lActivity = Robolectric.buildActivity(LiveVideoStreamPlayerActivity.class, mIntent).setup().get();
		// With no video view, the task's result cannot be played, so the activity takes its error
		// path.
		lActivity.mVideoView = null;
		runTask();

		AlertDialog lDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(lDialog.isShowing());
		// The dialog is not cancelable, so back does not dismiss it and only OK closes it.
		assertFalse(shadowOf(lDialog).isCancelable());
		lDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click is delivered through the main looper, so the looper is idled before
		// checking that OK finished the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lActivity.isFinishing());
	}

	@Test
	public void destroyCancelsTaskAndStopsPlayback()
	{
		ActivityController<LiveVideoStreamPlayerActivity> lController = Robolectric.buildActivity(LiveVideoStreamPlayerActivity.class, mIntent).setup();
		runTask();
		LiveVideoStreamPlayerActivity lActivity = lController.get();
		ShadowVideoView lVideo = shadowOf(lActivity.mVideoView);
		// This is taken before destroy, so the check reads the same task the activity started.
		AsyncTask<?, ?, ?> lTask = lActivity.mQueryYouTubeTask;

		lController.pause().stop().destroy();
		assertTrue(lTask.isCancelled());
		assertEquals(ShadowVideoView.STOP, lVideo.getCurrentVideoState());
	}

	/**
	 * Runs the player's background task and delivers its results on the main looper.
	 */
	private void runTask()
	{
		mExecutor.runAll();
		// Idling after runAll delivers the results the task posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
