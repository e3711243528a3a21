/*
 * Shows a mantra image and plays its recording, and the layout, track and image step come from
 * overridable fields and a method rather than constants, so a subclass can reuse all the playback
 * logic. State lives in mp plus the mp_is_play and mp_is_pause ints: stopped when mp_is_play is 0,
 * playing when it is 1 with mp_is_pause 0, paused when both are 1. Button touches move between
 * these states, and a phone call forces the stopped state. When a track ends, repeat_on_off
 * decides between restarting and stopping, and onDestroy releases the player, unregisters the call
 * listener and unbinds the views.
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

public class gayathri_mantra extends Activity {
	MediaPlayer mp;
	/**
	 * All three are 0/1 ints written by the UI and call callbacks; repeat_on_off is only read when
	 * a track finishes.
	 */
	int mp_is_play = 0, mp_is_pause = 0, repeat_on_off=0;
	ImageView img_to_screen;
	TelephonyManager telephonyManager;
	PhoneStateListener listener;
	Integer[] img_row = { R.drawable.gayathri_tamil, R.drawable.gayathri_english };
	/**
	 * The layout and the track; rajapada_english_mantra sets its own.
	 */
	int layout_id = R.layout.gayathri_mantra, track_id = R.raw.gayathri_mandram;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the field rather than a fixed id, so a subclass that sets layout_id in its own
		// initializer gets its layout here, since field initializers run before onCreate.
		setContentView(layout_id);
		final global_declaration global_var = (global_declaration) getApplicationContext();
		// Must run after setContentView, because showImage looks up img_to_screen in the inflated
		// layout and onDestroy later clears that same view.
		showImage(global_var);

		Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Finishing first keeps this screen off the back stack once home is opened.
				finish();
				Intent new_window = new Intent(v.getContext(), main.class);
				startActivity(new_window);
			}
		});
		Button btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The target list is chosen from the language at press time, with "TAM" giving the
				// Tamil list and anything else the English one.
				finish();
				if (global_var.getLanguage_Name().equals("TAM")) {
					Intent new_window = new Intent(v.getContext(),
							mantra_list_tamil.class);
					startActivity(new_window);
				} else {
					Intent new_window = new Intent(v.getContext(),
							mantra_list_english.class);
					startActivity(new_window);
				}
			}
		});
		final Button btn_play = (Button) findViewById(R.id.btn_play);
		btn_play.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts on the press only and returns true for every event, consuming the gesture
				// so one press yields one transition.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// A new player is created only from the stopped state, after the stopped one is
					// released; pause and resume reuse the existing mp.
					if (mp_is_play == 0) {
						if (mp != null)
							mp.release();

						// Built from track_id, so a subclass plays its own recording while keeping
						// this state machine.
						mp = MediaPlayer.create(getBaseContext(),
								track_id);
						mp.start();
						btn_play.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(R.drawable.pause_1),
								null, null);
						btn_play.setText("Pause");
						mp_is_play = 1;
					} else if (mp_is_pause == 0) {
						mp.pause();
						mp_is_pause = 1;
						btn_play.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(R.drawable.play_1),
								null, null);
						btn_play.setText("Play");
					} else {
						mp.start();
						mp_is_pause = 0;
						btn_play.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(R.drawable.pause_1),
								null, null);
						btn_play.setText("Pause");
						
					}
					// Set again on every press, overwriting the earlier listener; the parameter mp
					// hides the field and refers to the finished player.
					mp.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							// Repeat on keeps the playing state and restarts the track; repeat off
							// stops the player and clears mp_is_play, so the next press creates a
							// new player.
							if(repeat_on_off==1)
							{
								mp.start();
								btn_play.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(R.drawable.pause_1),
										null, null);
								btn_play.setText("Pause");
								mp_is_play = 1;
							}
							else
							{
								btn_play.setCompoundDrawablesWithIntrinsicBounds(
										null,
										getResources().getDrawable(R.drawable.play_1),
										null, null);
								btn_play.setText("Play");
								mp.stop();
								mp_is_play = 0;
							}
							mp_is_pause = 0;
						}

					});
				}
				return true;

			}

		});

		Button btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_stop.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Ignored before any playback, when mp is still null; the player is stopped
					// but released only on the next play or in onDestroy.
					if (mp != null) {
						mp_is_play = 0;
						mp_is_pause = 0;
						mp.stop();
						btn_play.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(R.drawable.play_1),
								null, null);
						btn_play.setText("Play");
					}
				}
				return true;
			}
		});

		final Button btn_repeat=(Button)findViewById(R.id.btn_repeat);
		btn_repeat.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only toggles the flag and the icon; playback is untouched until the current
				// track completes.
				if(repeat_on_off == 0)
				{
					btn_repeat.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.repeat_on),
						null, null);
					repeat_on_off = 1;
				}
				else
				{
					repeat_on_off = 0;
					btn_repeat.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(R.drawable.repeat_off),
						null, null);
				}
			}
		});
		
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and off-hook both mirror the stop button; returning to idle merely logs and
		// leaves playback stopped.
		listener = new PhoneStateListener() {

			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				String stateString = "N/A";

				switch (state) {

				case TelephonyManager.CALL_STATE_IDLE:
					stateString = "Idle";
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					stateString = "Off Hook";
					if (mp != null) {
						mp_is_play = 0;
						mp_is_pause = 0;
						mp.stop();
						btn_play.setCompoundDrawablesWithIntrinsicBounds(
								null,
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
						btn_play.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(R.drawable.play_1),
								null, null);
						btn_play.setText("Play");
					}
					break;
				}
				Log.i("state", stateString);
			}
		};
		// The same listener is passed with LISTEN_NONE in onDestroy to end these callbacks.
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * Shows the mantra's image for the stored language; rajapada_english_mantra shows its pages.
	 */
	void showImage(global_declaration global_var) {
		img_to_screen = (ImageView) findViewById(R.id.img_to_screen);

		// An exact "TAM" shows img_row[0]; every other language value, including an unexpected
		// one, shows img_row[1].
		if (global_var.getLanguage_Name().equals("TAM")) {
			img_to_screen.setImageResource(img_row[0]);
		} else {
			img_to_screen.setImageResource(img_row[1]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources when the screen goes away.
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		img_to_screen.setImageBitmap(null);
		img_to_screen.setImageDrawable(null);
		// Relies on a RootView id in whatever layout layout_id inflated.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();

	}

	/**
	 * Recurses through every descendant, clearing background callbacks, and removes a group's
	 * children only after all of them have been visited, so the loop's child count does not shrink
	 * mid-iteration.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
