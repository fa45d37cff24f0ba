package com.evvivo.architect;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the AR engine's view: the engine is a renderer and is not rebuilt here. A WebView
 * that can stand in a layout and hands each URL that its page asks to open to the registered
 * listener.
 */
public class ArchitectView extends WebView {

	public ArchitectView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void registerUrlListener(final ArchitectUrlListener listener) {
		setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				return listener.urlWasInvoked(url);
			}
		});
	}
}
