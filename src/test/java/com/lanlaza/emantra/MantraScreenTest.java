/*
 * Runs one set of tests for each of the seven mantra screens, using the row of values from
 * screens(). A test opens the screen in Tamil, then checks the image and navigation for both
 * languages. It also covers play, pause, stop and repeat on the player, pausing on a phone call,
 * and releasing the player and the call listener when the screen closes. The MediaPlayer under
 * test is whichever one the screen created last.
 */
package com.lanlaza.emantra;

import static com.lanlaza.emantra.AppTest.app;
import static com.lanlaza.emantra.AppTest.assertOpens;
import static com.lanlaza.emantra.AppTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The seven mantra screens: image, track, the player's controls, calls, and closing. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MantraScreenTest {
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// A row holds the screen class, the image view to read, the Tamil and English drawables,
		// and the raw track. For the rajapada rows both drawables are the same, so the language
		// switch has to leave the image unchanged.
		return Arrays.asList(new Object[][] {
			{ gayathri_mantra.class, R.id.img_to_screen, R.drawable.gayathri_tamil, R.drawable.gayathri_english, R.raw.gayathri_mandram },
			{ ganapathi_mantra.class, R.id.img_to_screen, R.drawable.ganesh_tamil, R.drawable.ganesh_english, R.raw.ganapathi_mantra },
			{ narayana_gayathri_mantra.class, R.id.img_to_screen, R.drawable.narayanagayathri_tamil, R.drawable.narayanagayathri_english, R.raw.narayana_gayathri },
			{ lakshmi_narasimha_mantra.class, R.id.img_to_screen, R.drawable.narashimhagayathri_tamil, R.drawable.narashimhagayathri_english, R.raw.narasimha_gayathri },
			{ narasimha_moola_mantra.class, R.id.img_to_screen, R.drawable.moolamantra_tamil, R.drawable.moolamantra_english, R.raw.moola_madhram },
			// The sixth mantra's pages follow the screen, not the language: the last page is checked.
			{ rajapada_english_mantra.class, R.id.img_6, R.drawable.rajapada_english6, R.drawable.rajapada_english6, R.raw.manthra_rajar_pada },
			{ rajapada_tamil_mantra.class, R.id.img_6, R.drawable.rajapada_tamil6, R.drawable.rajapada_tamil6, R.raw.manthra_rajar_pada },
		});
	}

	final Class<? extends Activity> screen;
	final int imageView, tamilImage, englishImage, track;

	public MantraScreenTest(Class<? extends Activity> screen, int imageView, int tamilImage, int englishImage, int track) {
		this.screen = screen;
		this.imageView = imageView;
		this.tamilImage = tamilImage;
		this.englishImage = englishImage;
		this.track = track;
	}

	ActivityController<? extends Activity> controller;
	Activity activity;
	MediaPlayer player;

	@Before
	public void open() {
		// The device's decoder gives each track its length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// Each new player replaces the field, so after a stop and replay it holds the new player
		// and not the released one.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
		// Set before setup so the screen builds in Tamil.
		app().setLanguage_Name("TAM");
		controller = Robolectric.buildActivity(screen).setup();
		activity = controller.get();
	}

	int shownImage() {
		ImageView view = activity.findViewById(imageView);
		// getCreatedFromResId gives the resource id the drawable was loaded from, which the test
		// compares with the row's drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	void assertPlaying(boolean playing, String button) {
		// Player state and button label are both checked, since the label is the only thing the
		// user sees.
		assertEquals(playing, player.isPlaying());
		assertEquals(button, ((Button) activity.findViewById(R.id.btn_play)).getText().toString());
	}

	@Test
	public void imageAndPreviousFollowTheLanguageHomeOpensMain() {
		assertEquals(tamilImage, shownImage());
		tap(activity, R.id.btn_previous);
		assertOpens(activity, mantra_list_tamil.class);

		app().setLanguage_Name("ENG");
		activity = Robolectric.setupActivity(screen);
		assertEquals(englishImage, shownImage());
		tap(activity, R.id.btn_previous);
		assertOpens(activity, mantra_list_english.class);

		tap(activity = Robolectric.setupActivity(screen), R.id.btn_home);
		assertOpens(activity, main.class);
	}

	@Test
	public void playPauseResumeStopAndCallsStopPlayback() {
		tap(activity, R.id.btn_stop); // nothing to stop before the first play
		tap(activity, R.id.btn_play);
		assertEquals(track, shadowOf(player).getSourceResId());
		assertPlaying(true, "Pause");
		tap(activity, R.id.btn_play);
		assertPlaying(false, "Play");
		tap(activity, R.id.btn_play);
		assertPlaying(true, "Pause");
		// The first player is kept so the next play can show it was released and replaced.
		MediaPlayer first = player;
		tap(activity, R.id.btn_stop);
		assertPlaying(false, "Play");

		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
		for (int call : new int[] { TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK }) {
			tap(activity, R.id.btn_play);
			// Each play after a stop is expected to create a new player.
			assertNotSame(first, player);
			assertEquals(State.END, shadowOf(first).getState()); // the stopped player is released
			assertPlaying(true, "Pause");
			shadowOf(phone).setCallState(call);
			// The call state change reaches the listener as a posted callback, so the looper is
			// drained before checking.
			shadowOf(Looper.getMainLooper()).idle();
			assertPlaying(false, "Play");
			// Back to idle so the next pass starts with no call.
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		}
	}

	@Test
	public void trackEndStopsOrRepeats() {
		tap(activity, R.id.btn_play);
		// 1100 ms is 100 ms past the 1000 ms track, so the end of the track has been reached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertPlaying(false, "Play");

		tap(activity, R.id.btn_repeat);
		tap(activity, R.id.btn_play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// With repeat on, 1100 ms of playback passes the end but the player keeps going.
		assertPlaying(true, "Pause");
		tap(activity, R.id.btn_repeat);
		// The looping player is about 100 ms into its second pass; 1000 ms more takes it to 1100,
		// past the end, and with repeat now off it stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertPlaying(false, "Play");
	}

	@Test
	public void closingTheScreenStopsAndReleasesPlaybackAndTheCallListener() {
		tap(activity, R.id.btn_play);
		// Runs the lifecycle a back press or Home tap would, in Android's order.
		controller.pause().stop().destroy();
		assertFalse(player.isPlaying());
		assertEquals(State.END, shadowOf(player).getState());
		assertEquals(PhoneStateListener.LISTEN_NONE,
				shadowOf(activity.getSystemService(TelephonyManager.class)).getEventFlags());
	}
}
