/*
 * Drives the app through Robolectric as a user would. The home screen's language choice is saved,
 * read back after the application object is created again, and decides which mantra list opens.
 * Each list is then checked for its banner and for the screen every button opens. Taps arrive as
 * real touch events, and each screen change is checked through the intent the activity started
 * together with its finishing state.
 */
package com.lanlaza.emantra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start, language, and the two mantra lists, through the classes as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The application object is shared by all activities in a test, so the language set here is
	 * the one the screens read.
	 */
	static global_declaration app() {
		return (global_declaration) RuntimeEnvironment.getApplication();
	}

	/** A finger's tap: down and up on the view, then the posted click runs. */
	static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		long now = SystemClock.uptimeMillis();
		// Both events carry the same down time so the view treats them as one press; the point 1,1
		// sits just inside the view's top-left corner.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// A view runs its click handler from a message posted on the up event, so the main looper
		// must be drained before the click has any effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Asserts that the activity finished and opened the given screen. */
	static void assertOpens(Activity activity, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call checks a new start;
		// if nothing was started it returns null and this line throws.
		assertEquals(screen.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedLanguageSurvivesRestartAndPicksTheList() throws Exception {
		main home = Robolectric.setupActivity(main.class);
		RadioGroup group = home.findViewById(R.id.opt_group_language);
		assertEquals(R.id.opt_english, group.getCheckedRadioButtonId());
		tap(home, R.id.opt_tamil);
		tap(home, R.id.btn_save);
		BufferedReader file = new BufferedReader(new InputStreamReader(app().openFileInput("settings.dat")));
		assertEquals("TAM", file.readLine());
		file.close();

		// With the field cleared in memory, the TAM asserted next can only come from onCreate
		// reading settings.dat again.
		app().lang_name = "";
		app().onCreate();
		assertEquals("TAM", app().getLanguage_Name());
		home = Robolectric.setupActivity(main.class);
		assertEquals(R.id.opt_tamil, ((RadioGroup) home.findViewById(R.id.opt_group_language)).getCheckedRadioButtonId());
		tap(home, R.id.btn_mantras);
		assertOpens(home, mantra_list_tamil.class);

		tap(home = Robolectric.setupActivity(main.class), R.id.opt_english);
		tap(home, R.id.btn_save);
		assertEquals("ENG", app().getLanguage_Name());
		tap(home, R.id.btn_mantras);
		assertOpens(home, mantra_list_english.class);

		// An empty settings file reads as no language stored.
		app().openFileOutput("settings.dat", Context.MODE_PRIVATE).close();
		// Runs the application's startup again over the empty file; the home screen below should
		// then fall back to English.
		app().onCreate();
		home = Robolectric.setupActivity(main.class);
		assertEquals(R.id.opt_english, ((RadioGroup) home.findViewById(R.id.opt_group_language)).getCheckedRadioButtonId());
	}

	/**
	 * The order matches the screens passed to assertList position by position; the seventh button
	 * is Home.
	 */
	static final int[] BUTTONS = { R.id.btn_mantra_1, R.id.btn_mantra_2, R.id.btn_mantra_3,
			R.id.btn_mantra_4, R.id.btn_mantra_5, R.id.btn_mantra_6, R.id.btn_home };

	/**
	 * Each button gets a fresh list activity because every tap finishes the one it was made on;
	 * screens needs at least seven entries or the indexing fails.
	 */
	void assertList(Class<? extends Activity> list, Class<?>... screens) {
		for (int i = 0; i < BUTTONS.length; i++) {
			Activity activity = Robolectric.setupActivity(list);
			ViewGroup banner = activity.findViewById(R.id.mainLayout);
			// The banner is expected as the first child of mainLayout.
			assertTrue(banner.getChildAt(0) instanceof AdView);
			tap(activity, BUTTONS[i]);
			assertOpens(activity, screens[i]);
		}
	}

	@Test
	public void englishListOpensEachScreenAndHome() {
		assertList(mantra_list_english.class, gayathri_mantra.class, ganapathi_mantra.class,
				narayana_gayathri_mantra.class, lakshmi_narasimha_mantra.class,
				narasimha_moola_mantra.class, rajapada_english_mantra.class, main.class);
	}

	@Test
	public void tamilListOpensEachScreenAndHome() {
		assertList(mantra_list_tamil.class, gayathri_mantra.class, ganapathi_mantra.class,
				narayana_gayathri_mantra.class, lakshmi_narasimha_mantra.class,
				narasimha_moola_mantra.class, rajapada_tamil_mantra.class, main.class);
	}
}
