/*
 * Full-screen live video player whose views are all built in code. onCreate builds the views,
 * applies any message overrides from the intent extras, shows the first progress text and starts
 * QueryYouTubeTask with the intent's data Uri. The task posts progress messages while it checks
 * the connection in the background, then returns that same Uri. onPostExecute sets the Uri on the
 * VideoView, starts playback, hides the progress widgets once the stream is prepared and finishes
 * the activity when playback completes. Failures appear in a dialog whose only button finishes the
 * activity, and onDestroy cancels the task and stops playback.
 */
package com.galrilor.youtube;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * An activity which plays the live video stream given as the intent data Uri,
 * showing progress messages while the stream is being prepared.
 */
public class LiveVideoStreamPlayerActivity extends Activity
{
	/**
	 * Intent extra keys. A caller can set any of them to replace the matching default text below,
	 * and an absent extra keeps the default. PlayLiveVitamio's intent sets none of them.
	 */
	public static final String MSG_INIT = "com.galrilor.video.msg.init";
	public static final String MSG_DETECT = "com.galrilor.video.msg.detect";
	public static final String MSG_TOKEN = "com.galrilor.video.msg.token";
	public static final String MSG_LO_BAND = "com.galrilor.video.msg.loband";
	public static final String MSG_HI_BAND = "com.galrilor.video.msg.hiband";
	public static final String MSG_ERROR_TITLE = "com.galrilor.video.msg.error.title";
	public static final String MSG_ERROR_MSG = "com.galrilor.video.msg.error.msg";

	/**
	 * Default texts for the progress line and the error dialog; extractMessages may overwrite them
	 * before they are shown.
	 */
	protected String mMsgInit = "Initializing";
	protected String mMsgDetect = "Detecting Bandwidth";
	protected String mMsgToken = "Retrieving  CoZ Live Adaptive Stream";
	protected String mMsgLowBand = "Buffering Low-bandwidth Video";
	protected String mMsgHiBand = "Buffering High-bandwidth Video";
	protected String mMsgErrorTitle = "CoZ VOD Error";
	protected String mMsgError = "An error occurred during the retrieval of the video.  This could be due to network issues.  Please try again later.";

	protected VideoView mVideoView;
	protected ProgressBar mProgressBar;
	protected TextView mProgressMessage;

	protected String mVideoId = null;
	/**
	 * Kept so that onDestroy can cancel the task.
	 */
	protected QueryYouTubeTask mQueryYouTubeTask;

	@Override
	protected void onCreate(Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);

		// Setup the video viewing window.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// setupView calls setContentView, which is why the no-title request above must come first,
		// since Android rejects window feature requests once content is set; it also creates
		// mProgressBar and mProgressMessage, which are used below.
		setupView();
		// This must run before mMsgInit is displayed, so that an override from the intent is the
		// text the user sees.
		extractMessages();
		// Keeps the screen on during the video.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Bring up the progress bar and other text info.
		mProgressBar.bringToFront();
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressMessage.setText(mMsgInit);

		// The stream Uri arrives as intent data, so the activity needs an intent that carries
		// data; PlayLiveVitamio supplies it as the data argument.
		Uri lVideoIdUri = this.getIntent().getData();

		Log.i("RVSPA", lVideoIdUri.toString());

		// Start the background task that prepares playback of the stream Uri.
		mQueryYouTubeTask = (QueryYouTubeTask) new QueryYouTubeTask().execute(lVideoIdUri);
	}

	/**
	 * Reads each of the seven extras, and only a present one replaces the field it maps to.
	 */
	private void extractMessages()
	{
		Intent lInvokingIntent = this.getIntent();
		String lMsgInit = lInvokingIntent.getStringExtra(MSG_INIT);
		if (lMsgInit != null)
			mMsgInit = lMsgInit;

		String lMsgDetect = lInvokingIntent.getStringExtra(MSG_DETECT);
		if (lMsgDetect != null)
			mMsgDetect = lMsgDetect;

		String lMsgToken = lInvokingIntent.getStringExtra(MSG_TOKEN);
		if (lMsgToken != null)
			mMsgToken = lMsgToken;

		String lMsgLoBand = lInvokingIntent.getStringExtra(MSG_LO_BAND);
		if (lMsgLoBand != null)
			mMsgLowBand = lMsgLoBand;

		String lMsgHiBand = lInvokingIntent.getStringExtra(MSG_HI_BAND);
		if (lMsgHiBand != null)
			mMsgHiBand = lMsgHiBand;

		String lMsgErrTitle = lInvokingIntent.getStringExtra(MSG_ERROR_TITLE);
		if (lMsgErrTitle != null)
			mMsgErrorTitle = lMsgErrTitle;

		String lMsgErrMsg = lInvokingIntent.getStringExtra(MSG_ERROR_MSG);
		if (lMsgErrMsg != null)
			mMsgError = lMsgErrMsg;
	}

	/**
	 * The layout is a black vertical LinearLayout holding a RelativeLayout. Inside it the
	 * VideoView fills the parent through its four ALIGN_PARENT rules, the progress bar sits in the
	 * centre and the message sits under the bar. Children added later are drawn above earlier
	 * ones, so the progress widgets cover the video.
	 */
	private void setupView()
	{
		LinearLayout.LayoutParams lp;
		// Main layout for this Activity
		LinearLayout lLinLayout = new LinearLayout(this);
		lLinLayout.setId(1);
		lLinLayout.setOrientation(LinearLayout.VERTICAL);
		lLinLayout.setGravity(Gravity.CENTER);
		lLinLayout.setBackgroundColor(Color.BLACK);

		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lLinLayout.setLayoutParams(lp);
		// Sets the just created layout as the main content view.
		this.setContentView(lLinLayout);

		RelativeLayout lRelLayout = new RelativeLayout(this);
		lRelLayout.setId(2);
		lRelLayout.setGravity(Gravity.CENTER);
		lRelLayout.setBackgroundColor(Color.BLACK);

		RelativeLayout.LayoutParams lRelLayoutParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lRelLayout.setLayoutParams(lRelLayoutParms);

		lLinLayout.addView(lRelLayout);

		mVideoView = new VideoView(this);
		mVideoView.setId(3);

		RelativeLayout.LayoutParams lVVLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lVVLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lVVLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		lVVLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lVVLayoutParms.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mVideoView.setLayoutParams(lVVLayoutParms);

		lRelLayout.addView(mVideoView);

		// Set up the progress indicator to appear when video load is required.
		mProgressBar = new ProgressBar(this);
		mProgressBar.setIndeterminate(true);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setEnabled(true);
		mProgressBar.setId(4);

		RelativeLayout.LayoutParams lProgressBarLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lProgressBarLayoutParms.addRule(RelativeLayout.CENTER_IN_PARENT);

		mProgressBar.setLayoutParams(lProgressBarLayoutParms);

		lRelLayout.addView(mProgressBar);

		mProgressMessage = new TextView(this);
		mProgressMessage.setId(5);

		RelativeLayout.LayoutParams lProgressMsgLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		lProgressMsgLayoutParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// This refers to the id 4 given to mProgressBar above; changing one id without the other
		// breaks where the message is placed.
		lProgressMsgLayoutParms.addRule(RelativeLayout.BELOW, 4);

		mProgressMessage.setLayoutParams(lProgressMsgLayoutParms);
		mProgressMessage.setTextColor(Color.LTGRAY);
		mProgressMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mProgressMessage.setText("...");

		lRelLayout.addView(mProgressMessage);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling with interruption makes a task that is still running see isCancelled and skip
		// its view calls. Playback is then stopped, the keep-screen-on flag is cleared and the
		// references are dropped.
		super.onDestroy();
		YouTubeUtility.markVideoAsViewed(this, mVideoId);

		if (mQueryYouTubeTask != null)
		{
			mQueryYouTubeTask.cancel(true);
		}

		if (mVideoView != null)
		{
			mVideoView.stopPlayback();
		}

		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mQueryYouTubeTask = null;
		mVideoView = null;
	}

	/**
	 * Called on the UI thread from onProgressUpdate. Any failure while setting the text is logged
	 * and swallowed, so a progress update never interrupts preparation.
	 */
	public void updateProgress(String pProgressMsg)
	{
		try
		{
			mProgressMessage.setText(pProgressMsg);
		} catch (Exception e)
		{
			Log.e(getClass().getSimpleName(), "Error updating video status!", e);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Carries one progress message from the background work to onProgressUpdate.
	 */
	private class ProgressUpdateInfo
	{
		public String mMsg;

		public ProgressUpdateInfo(String pMsg)
		{
			this.mMsg = pMsg;
		}
	}

	/**
	 * Runs the connection checks off the UI thread and posts progress text as it goes, then passes
	 * the input Uri to onPostExecute, which starts playback on the UI thread.
	 */
	private class QueryYouTubeTask extends AsyncTask<Uri, ProgressUpdateInfo, Uri>
	{
		@Override
		protected Uri doInBackground(Uri... pParams)
		{
			// Stays null, meaning there is nothing to play, if the task was cancelled before the
			// checks or between them.
			Uri uri = null;
			if (!this.isCancelled())
			{
				try
				{
					this.publishProgress(new ProgressUpdateInfo(mMsgDetect));

					// Check for wifi or a fast mobile data connection; the
					// result is only logged.
					WifiManager lWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					TelephonyManager lTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					// True for Wi-Fi that is enabled with a non-zero IP address, or for one of six
					// mobile network types while data is connected. Only a log line depends on the
					// result.
					if ((lWifiManager.isWifiEnabled() && lWifiManager.getConnectionInfo() != null && lWifiManager.getConnectionInfo().getIpAddress() != 0)
							|| (((lTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) || (lTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA)
									|| (lTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA) || (lTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA)
									|| (lTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0) || (lTelephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A)) && lTelephonyManager
									.getDataState() == TelephonyManager.DATA_CONNECTED))
					{
						Log.i("RVSPA", "Found bandwidth - 7amdu lillah :)");
					}

					this.publishProgress(new ProgressUpdateInfo(mMsgToken));

					if (this.isCancelled())
						return uri;

				} catch (Exception e)
				{
					Log.e(this.getClass().getSimpleName(), "Error occurred while retrieving information from LiveStreaming Server.", e);
				}
				// This line is reached whether or not the checks threw, because exceptions above
				// are only logged; only a cancellation keeps the Uri from being returned. Only the
				// first parameter is used.
				uri = pParams[0];
			}
			return uri;
		}

		/**
		 * When set, this suppresses a repeat of the error dialog; it is tested before
		 * showErrorAlert is called.
		 */
		private boolean mShowedError = false;

		@Override
		protected void onPostExecute(Uri pResult)
		{
			super.onPostExecute(pResult);
			try
			{
				if (!this.isCancelled())
				{
					if (pResult == null)
						throw new RuntimeException("Invalid NULL Url.");

					mVideoView.setVideoURI(pResult);

					if (!this.isCancelled())
					{

						mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							@Override
							public void onCompletion(MediaPlayer pMp)
							{
								// For a live stream, completion means playback ended, and the
								// player then closes unless the task has been cancelled.
								if (!QueryYouTubeTask.this.isCancelled())
								{
									LiveVideoStreamPlayerActivity.this.finish();
								}
							}
						});

						if (!this.isCancelled())
						{
							MediaController lMediaController = new MediaController(LiveVideoStreamPlayerActivity.this);
							mVideoView.setMediaController(lMediaController);
							// A timeout of 0 keeps the controller on screen until it is hidden
							// explicitly.
							lMediaController.show(0);

							mVideoView.setKeepScreenOn(true);

							mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
							{
								@Override
								public void onPrepared(MediaPlayer pMp)
								{
									// The progress bar and the message stay visible until the
									// player reports the stream is prepared, and then both are
									// removed from the layout.
									if (!QueryYouTubeTask.this.isCancelled())
									{
										mProgressBar.setVisibility(View.GONE);
										mProgressMessage.setVisibility(View.GONE);
									}
								}
							});

							if (!this.isCancelled())
							{
								mVideoView.requestFocus();
								// VideoView holds the start request until the stream has been
								// prepared.
								mVideoView.start();
							}
						}
					}

				}
			} catch (Exception e)
			{
				Log.e(getClass().getSimpleName(), "Error playing video!", e);
				if (!mShowedError)
					this.showErrorAlert();
			}

		}

		/**
		 * The dialog cannot be cancelled, so the OK button is the only way to close it, and that
		 * button finishes the activity. If building or showing the dialog fails, the failure is
		 * only logged.
		 */
		private void showErrorAlert()
		{
			try
			{
				AlertDialog.Builder lBuilder = new AlertDialog.Builder(LiveVideoStreamPlayerActivity.this);
				lBuilder.setTitle(mMsgErrorTitle);
				lBuilder.setCancelable(false);
				lBuilder.setMessage(mMsgError);

				lBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface pDialog, int pWhich)
					{
						LiveVideoStreamPlayerActivity.this.finish();
					}
				});

				AlertDialog lDialog = lBuilder.create();
				lDialog.show();
			} catch (Exception e)
			{
				Log.e(this.getClass().getSimpleName(), "Problem showing error dialog.", e);
			}
		}

		@Override
		protected void onProgressUpdate(ProgressUpdateInfo... values)
		{
			super.onProgressUpdate(values);
			// Each publishProgress call in this task passes exactly one item, so only values[0] is
			// read.
			updateProgress(values[0].mMsg);
		}

	}
}
