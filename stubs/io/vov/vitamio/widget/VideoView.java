package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for Vitamio's native video view, which no registry here serves: the host's media player
 * plays the stream.
 */
public class VideoView extends android.widget.VideoView
{
	public VideoView(Context pContext)
	{
		super(pContext);
	}

	public VideoView(Context pContext, AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
	}

	/**
	 * The host's player picks the stream's quality itself, so the requested one is not used.
	 */
	public void setVideoQuality(int pQuality)
	{
	}

	/**
	 * Lays the video out again, as after a rotation; the host's view keeps its own aspect ratio.
	 */
	public void setVideoLayout(int pLayout, float pAspectRatio)
	{
		requestLayout();
	}
}
