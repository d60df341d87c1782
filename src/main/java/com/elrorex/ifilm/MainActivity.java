/*
 * Start screen with one image button per stream language. Each click stores the choice in
 * Globals.ifilmLanguage and then opens PlayLiveVitamio, but only if the network helper reports a
 * connection. PlayLiveVitamio reads that shared value when it is constructed to pick its stream
 * URL, so the value has to be set before that activity starts.
 */
package com.elrorex.ifilm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.bugsense.trace.BugSenseHandler;
import com.elrorex.ifilm.helpers.BaseCoZConstants;
import com.elrorex.ifilm.helpers.NetworkHelper;
import com.elrorex.ifilm.livevideo.PlayLiveVitamio;

public class MainActivity extends Activity
{

	private Activity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Opens the crash-reporting session first, before the layout is inflated and the listeners
		// are attached.
		BugSenseHandler.initAndStartSession(this, BaseCoZConstants.bugSenseAPIKey);

		setContentView(R.layout.activity_main);

		this.setTitle("iFilm Mobile");

		mContext = this;

		ImageView playArabicStream = (ImageView) findViewById(R.id.watch_arabic);
		playArabicStream.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// This runs before the connection check, so the chosen language is stored even
				// when nothing is launched.
				Globals.ifilmLanguage = IFilmLanguage.Arabic;
				Log.i("iFilm2", "clicked Arabic viewing thing");

				NetworkHelper networkHelper = new NetworkHelper(mContext);
				// With no connection the click ends here, and only the stored language has
				// changed.
				if (networkHelper.checkInternetConnection())
				{
					Intent intent = new Intent();
					intent.setClass(mContext, PlayLiveVitamio.class);
					startActivity(intent);
				}


			}
		});

		ImageView playPersianStream = (ImageView) findViewById(R.id.watch_persian);
		playPersianStream.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Same flow as the Arabic button; only the stored language differs.
				Globals.ifilmLanguage = IFilmLanguage.Persian;
				Log.i("iFilm2", "clicked Persian viewing thing");

				NetworkHelper networkHelper = new NetworkHelper(mContext);
				if (networkHelper.checkInternetConnection())
				{
					Intent intent = new Intent();
					intent.setClass(mContext, PlayLiveVitamio.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

}
