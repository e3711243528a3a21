/*
 * Presents a mantra's text as an image, Tamil or English according to the language stored in the
 * application object, and plays its recorded audio with Play/Pause, Stop and Repeat controls.
 * Three int fields serve as a small state machine that the touch handlers, the player's completion
 * callback and a call-state listener all read and update. Ringing or off-hook calls stop the audio
 * and reset the controls, just as Stop does. onDestroy frees the player, stops listening for calls
 * and detaches drawables from the view hierarchy.
 */
package com.lanlaza.emantra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

public class narayana_gayathri_mantra extends Activity {
	/**
	 * Null until the first Play tap; later taps replace it, releasing the previous player first.
	 */
	MediaPlayer mp;

	/**
	 * mp_is_play 0 means stopped or never played, 1 with mp_is_pause 0 means playing, and 1 with
	 * mp_is_pause 1 means paused.
	 */
	int mp_is_play = 0;
	int mp_is_pause = 0;
	/**
	 * Read only when a track finishes: 1 restarts it, 0 stops it.
	 */
	int repeat_on_off = 0;
	PhoneStateListener listener;
	TelephonyManager telephonyManager;
	ImageView img_to_screen;

	/**
	 * The Tamil image sits at index 0 and the English one at index 1.
	 */
	Integer[] img_row = { R.drawable.narayanagayathri_tamil,
			R.drawable.narayanagayathri_english };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gayathri_mantra);

		final global_declaration global_var = (global_declaration) getApplicationContext();

		img_to_screen = (ImageView) findViewById(R.id.img_to_screen);

		// A language code other than exactly "TAM" shows the English image.
		if (global_var.getLanguage_Name().equals("TAM"))
			img_to_screen.setImageResource(img_row[0]);
		else
			img_to_screen.setImageResource(img_row[1]);

		final Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The current screen is finished first so it is not left beneath the home screen
				// on the back stack.
				finish();
				Intent new_window = new Intent(v.getContext(), main.class);
				startActivity(new_window);

			}
		});

		final Button btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				Intent new_window;

				// Previous opens the Tamil or English mantra list, using the same "TAM" test as
				// the image.
				if (global_var.getLanguage_Name().equals("TAM")) {
					new_window = new Intent(v.getContext(),
							mantra_list_tamil.class);
					startActivity(new_window);
				} else {
					new_window = new Intent(v.getContext(),
							mantra_list_english.class);
					startActivity(new_window);
				}

			}
		});

		final Button btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Handling only the touch-down event keeps a single tap from
				// toggling play and pause twice.
				if (event.getAction() != MotionEvent.ACTION_DOWN)
					return true;

				// Starting from the stopped state always builds a new player, since a stopped
				// MediaPlayer must be prepared again before it can play; the stopped one is released.
				if (mp_is_play == 0) {
					if (mp != null)
						mp.release();
					mp = MediaPlayer.create(getBaseContext(),
							R.raw.narayana_gayathri);
					mp.start();
					btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.pause_1),
							null, null);
					btn_play.setText("Pause");
					mp_is_play = 1;
				} else if (mp_is_pause == 0) {
					// mp_is_play stays 1 here, which routes the next tap to the resume branch
					// below.
					mp.pause();
					mp_is_pause = 1;
					btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.play_1),
							null, null);
					btn_play.setText("Play");
				} else {
					mp.start();
					mp_is_pause = 0;
					btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.pause_1),
							null, null);
					btn_play.setText("Pause");
				}
				
				// A new listener is set on each tap so that it is always bound to the player mp
				// currently holds.
				mp.setOnCompletionListener(new OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (repeat_on_off == 1) {
							// Starting a completed player plays the track again from the start, so
							// with Repeat on the track loops until Stop, a call or Repeat is
							// switched off.
							mp.start();
							btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
									getResources().getDrawable(R.drawable.pause_1),
									null, null);
							btn_play.setText("Pause");
							mp_is_play = 1;
						} else {
							btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
									getResources().getDrawable(R.drawable.play_1),
									null, null);
							btn_play.setText("Play");
							// With mp_is_play back at 0, the next Play tap releases this stopped
							// player and creates a fresh one.
							mp.stop();
							mp_is_play = 0;
						}
						mp_is_pause = 0;
					}
				});

				return true;
			}
		});

		final Button btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_stop.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_DOWN)
					return true;

				// Without a player there is nothing to stop, so a Stop tap before any playback is
				// ignored.
				if (mp != null) {
					mp_is_play = 0;
					mp_is_pause = 0;
					mp.stop();
					btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.play_1),
							null, null);
					btn_play.setText("Play");
				}

				return true;
			}
		});

		final Button btn_repeat = (Button) findViewById(R.id.btn_repeat);
		btn_repeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag alternates between 0 and 1 and the repeat_on or repeat_off icon is set
				// to match.
				if (repeat_on_off == 0) {
					btn_repeat.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.repeat_on),
							null, null);
					repeat_on_off = 1;
				} else {
					repeat_on_off = 0;
					btn_repeat.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.repeat_off),
							null, null);
				}
			}
		});

		// Get the telephony manager
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// Create a new PhoneStateListener
		listener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				String stateString = "N/A";
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					stateString = "Idle";
					break;
				// The off-hook and ringing cases stop playback and reset the controls in the same
				// way; nothing restarts the audio once the phone returns to idle.
				case TelephonyManager.CALL_STATE_OFFHOOK:
					stateString = "Off Hook";

					if (mp != null) {
						mp_is_play = 0;
						mp_is_pause = 0;
						mp.stop();
						btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.play_1),
								null, null);
						btn_play.setText("Play");
					}

					break;
				case TelephonyManager.CALL_STATE_RINGING:
					stateString = "Ringing";
					if (mp != null) {
						mp_is_play = 0;
						mp_is_pause = 0;
						mp.stop();
						btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
								getResources().getDrawable(R.drawable.play_1),
								null, null);
						btn_play.setText("Play");
					}
					break;
				}
				// Logs only which call state was seen.
				Log.i("state", stateString);
			}
		};
		// Registration lasts until onDestroy switches it off with LISTEN_NONE.
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release happens only here or on the next Play from the stopped state, so an open player
		// is freed when the screen closes.
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		img_to_screen.setImageBitmap(null);
		img_to_screen.setImageDrawable(null);
		// The recursion starts from the layout's RootView so every nested view is visited.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Recursively detaches each background drawable's callback from its view and then empties
	 * every view group.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		// Recursion into the children comes before removeAllViews; once the children are removed
		// the loop would find none to visit.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			((ViewGroup) view).removeAllViews();
		}
	}

}
