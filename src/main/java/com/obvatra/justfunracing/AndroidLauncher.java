package com.obvatra.justfunracing;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.game.platform.GameSession;
import app.game.platform.ActionCallback;
import app.state.SharedState;
import app.render.GameRenderer;
import app.touch.TouchDispatcher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/** 
* @class AndroidLauncher
* @brief game launcher for Android*/
public class AndroidLauncher extends AndroidApplication implements View.OnTouchListener {
	public       GameSession      game = null;     ///<reference to the main game session
	public static AndroidLauncher instance;       ///<reference to the launcher
	public ActionCallback          sceneManager = null;///<scene manager
	public TouchDispatcher touchHandler=null;///<user input service

	/** 
	* hide system bars (immersive sticky mode)
	*/
	public void hideSystemUi() {
		// Immersive sticky mode needs API 19; older devices keep their system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	/** 
	* check network state 
	* @return true if an active network is connected
	*/
	public boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so the null test must come
		// first.
		return (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected());
	}
	/** 
	* initialize GameSession, scene manager and touch listener 
	*/
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new launcher replaces this static reference; onDestroy never clears it.
		instance=this;
		touchHandler=new TouchDispatcher();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) config.useGLSurfaceView20API18=true;
		// The layout must be set before gl_layout is looked up, or findViewById returns null.
		setContentView(R.layout.activity_app);
		View gameViewer=initializeForView(new GameRenderer(), config);
		gameViewer.setOnTouchListener(this);
		LinearLayout gl=findViewById(R.id.gl_layout);
		gl.addView(gameViewer);
		hideSystemUi();
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Set before GameSession is built; the application context outlives this activity.
		SharedState.context=getApplicationContext();
		game=new GameSession(this);
		sceneManager=new ActionCallback(this);
	}
	/** 
	* onDestroy event handler
	*/
	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
		Gdx.app.log("logo","destroy launcher");
	}
	/** 
	* onPause event handler
	*/
	@Override
	public void onPause() {
		super.onPause();
		Gdx.app.log("logo","pause launcher");
	}
	/** 
	* onResume event handler 
	*/
	@Override
	public void onResume() {
		super.onResume();
		// System bars can reappear while paused, so the flags are reapplied on each resume.
		hideSystemUi();
		Gdx.app.log("logo","resume launcher");
	}
	/** 
	* onTouch event handler, forwards every event to the touch dispatcher
	*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		touchHandler.dispatchTouch(event);
		// Returning true consumes every event, so the view's own touch handling never runs.
		return true;
	}
}
