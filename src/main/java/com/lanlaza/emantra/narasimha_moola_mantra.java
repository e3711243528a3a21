/*
 * Shows a mantra text image in Tamil or English, chosen by the application's language setting, and
 * plays one bundled audio track with play/pause, stop and repeat buttons. Three int flags hold the
 * playback state and are shared by the button handlers, the completion listener and a phone-call
 * listener: mp_is_play marks a started player, mp_is_pause a paused one, and repeat_on_off whether
 * a finished track starts again. A ringing or active call stops playback the same way the Stop
 * button does. onDestroy releases the player, unregisters the call listener and detaches drawables
 * from the layout.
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

public class narasimha_moola_mantra extends Activity {
	/**
	 * Stays null until the first Play tap, so the Stop button, the call listener and onDestroy all
	 * check for null before using it.
	 */
	MediaPlayer mp;

	/**
	 * Together these give three states: 0/0 is stopped or never played, 1/0 is playing, and 1/1 is
	 * paused; the Play handler picks its branch from them in that order.
	 */
	int mp_is_play = 0;
	int mp_is_pause = 0;
	/**
	 * 1 when Repeat is on; only the completion listener reads it, so switching it takes effect
	 * when the current track ends.
	 */
	int repeat_on_off = 0;
	PhoneStateListener listener;
	TelephonyManager telephonyManager;
	ImageView img_to_screen;

	/**
	 * Index 0 holds the Tamil text image and index 1 the English one, matching the language check
	 * below.
	 */
	Integer[] img_row = { R.drawable.moolamantra_tamil,
			R.drawable.moolamantra_english };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gayathri_mantra);

		final global_declaration global_var = (global_declaration) getApplicationContext();

		img_to_screen = (ImageView) findViewById(R.id.img_to_screen);

		// Only the exact code "TAM" selects the Tamil image; any other language value falls back
		// to English.
		if (global_var.getLanguage_Name().equals("TAM"))
			img_to_screen.setImageResource(img_row[0]);
		else
			img_to_screen.setImageResource(img_row[1]);

		final Button btn_home = (Button) findViewById(R.id.btn_home);
		btn_home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Finishing before starting the next screen takes this activity off the back
				// stack, so Back from the home screen does not return here.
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

				// The list screen reopened here follows the same language rule as the image, so
				// Previous returns to the list that matches the current language.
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
				// Only the down action is handled, so one tap toggles once; every other action
				// is consumed so the button does nothing further with it.
				if (event.getAction() != MotionEvent.ACTION_DOWN)
					return true;

				if (mp_is_play == 0) {
					// A fresh player is created each time playback starts from the stopped state,
					// because a stopped MediaPlayer cannot simply be started again; the stopped one
					// is released.
					if (mp != null)
						mp.release();
					mp = MediaPlayer.create(getBaseContext(),
							R.raw.moola_madhram);
					mp.start();
					btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.pause_1),
							null, null);
					btn_play.setText("Pause");
					mp_is_play = 1;
				} else if (mp_is_pause == 0) {
					// Pausing keeps mp_is_play at 1, so the next tap takes the resume branch
					// instead of creating a new player.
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

				// The listener is attached again on every tap, replacing the previous one, so
				// whichever player mp currently holds always reports its completion.
				mp.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						if (repeat_on_off == 1) {
							// Calling start after playback completes restarts the track from the
							// beginning, and the flags stay at playing.
							mp.start();
							btn_play.setCompoundDrawablesWithIntrinsicBounds(
									null, getResources().getDrawable(
											R.drawable.pause_1), null, null);
							btn_play.setText("Pause");
							mp_is_play = 1;
						} else {
							btn_play.setCompoundDrawablesWithIntrinsicBounds(
									null, getResources().getDrawable(
											R.drawable.play_1), null, null);
							btn_play.setText("Play");
							// Stopping and clearing mp_is_play makes the next Play tap release
							// this player and build a new one.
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

				// If Play was never tapped there is no player, so the tap does nothing; otherwise
				// the flags are reset so the next Play tap builds a new player.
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

				// Each click flips the flag between 0 and 1 and swaps the icon to match.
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
				// An answered call and a ringing phone are handled the same way: the track stops,
				// the flags and the Play button reset, and playback does not resume when the call
				// ends.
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
				// Only the name of the call state is logged.
				Log.i("state", stateString);
			}
		};
		// The listener keeps receiving call-state changes until onDestroy unregisters it with
		// LISTEN_NONE.
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released here because it is kept open between taps, even after Stop.
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		img_to_screen.setImageBitmap(null);
		img_to_screen.setImageDrawable(null);
		// Starts at the layout's root view so the recursion reaches every view on the screen.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Walks the view tree depth-first, clearing each background's callback so the drawable no
	 * longer refers to its view.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}

		// Children are visited before removeAllViews, because after removal getChildCount returns
		// 0 and the loop would skip them.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			((ViewGroup) view).removeAllViews();
		}
	}

}
