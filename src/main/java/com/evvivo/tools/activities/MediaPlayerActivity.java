/*
 * Puts a bare VideoView on screen and plays the URI from the launching intent's "mediaUri" extra,
 * URL-decoded first.
 */
package com.evvivo.tools.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import java.net.URLDecoder;

/**
 * Plays the media whose URL-encoded URI its intent carries under "mediaUri".
 */
public class MediaPlayerActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final VideoView videoView = new VideoView(this);
		setContentView(videoView);
		// URLDecoder turns escapes back into characters, so "tour%20video.mp4" plays as "tour
		// video.mp4".
		videoView.setVideoURI(Uri.parse(URLDecoder.decode(getIntent().getStringExtra("mediaUri"))));
		videoView.start();
	}
}
