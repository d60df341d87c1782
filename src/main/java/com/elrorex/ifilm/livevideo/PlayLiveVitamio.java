/*
 * Chooses how to play the selected language's live stream based on the API level. Above level 14
 * the URL goes unchanged to LiveVideoStreamPlayerActivity. At levels 12 to 14 it goes there with
 * its scheme rewritten, and in both cases this activity then finishes. At level 11 and below the
 * activity plays the stream itself in a Vitamio VideoView, after checking that the Vitamio
 * libraries are present. The lifecycle callbacks keep Persistance.watchingLiveVideo true while the
 * activity is started or resumed, and false once it is paused, stopped or destroyed.
 */
package com.elrorex.ifilm.livevideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.elrorex.ifilm.Globals;
import com.elrorex.ifilm.R;
import com.elrorex.ifilm.datastorage.Persistance;
import com.elrorex.ifilm.helpers.CozUrlHelper;
import com.galrilor.youtube.LiveVideoStreamPlayerActivity;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class PlayLiveVitamio extends Activity
{
	private VideoView mVideoView;
	/**
	 * Set when the instance is constructed, so it uses whatever Globals held at that moment;
	 * MainActivity sets that value just before it starts this activity.
	 */
	private String path = CozUrlHelper.getLiveVideoUrl(Globals.ifilmLanguage);

	/**
	 * Video layout mode passed to setVideoLayout
	 */
	private int mLayout = 3;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				Log.i("IFLM2", "supports regular playback of http m3u8 feed");
				// The URL is passed as the intent's data, which is where the player activity reads
				// its stream from.
				Intent lVideoIntent = new Intent(null, Uri.parse(this.path), getApplicationContext(), LiveVideoStreamPlayerActivity.class);
				startActivity(lVideoIntent);
				this.finish();
			} else
			{
				Log.i("IFLM2", "need to use the httplive:// protocol for playback.");
				Intent lVideoIntent = new Intent(null, Uri.parse(this.path.replace("http://", "httplive://")), getApplicationContext(), LiveVideoStreamPlayerActivity.class);
				startActivity(lVideoIntent);
				this.finish();
			}
		} else
		{
			try
			{
				// If this check fails, only a log line is written and no layout is set.
				if (!LibsChecker.checkVitamioLibs(this))
				{
					Log.i("IFLM2-PLAYLIVE", "not compatible;");
				} else
				{
					Persistance.watchingLiveVideo = true;
					setContentView(R.layout.live_video_vitamio);
					mVideoView = (VideoView) findViewById(R.id.surface_view);
					mVideoView.setVideoPath(this.path);
					mVideoView.setVideoQuality(16);
					mVideoView.setMediaController(new MediaController(this));
				}
			} catch (Exception e)
			{
				// Any exception from the library check or the view setup is logged together with
				// the API level, and then the activity finishes.
				Log.e("IFLM2", "Invalid architecture - will revert to OpenPlayer if Android version is > 3 otherwise will let user know that playback not possible");
				Log.e("IFLM2", "OK");
				Log.e("IFLM2", "Android version is " + Build.VERSION.SDK_INT);
				this.finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// This null check is needed because mVideoView is assigned only in the Vitamio branch;
		// after forwarding to the other player it stays null.
		if (mVideoView != null)
			mVideoView.setVideoLayout(mLayout, 0);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Persistance.watchingLiveVideo = false;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Persistance.watchingLiveVideo = true;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Persistance.watchingLiveVideo = false;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Persistance.watchingLiveVideo = true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Persistance.watchingLiveVideo = false;
	}

}
