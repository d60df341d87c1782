package io.vov.vitamio.widget;

import android.content.Context;

/**
 * Stand-in for Vitamio's media controller, which no registry here serves: the host's controller.
 */
public class MediaController extends android.widget.MediaController
{
	public MediaController(Context pContext)
	{
		super(pContext);
	}
}
