/*
 * Runs the app inside Robolectric as if on a phone. Each raw track is first given its real length.
 * The launcher screen opens, then every step from the steps property runs as a tap, a wait or a
 * call state change. After each step, a finishing activity is torn down and any screen it started
 * is opened. The view tree is printed after every step, and the last screen is drawn to a PNG. The
 * screen field always holds the activity now in front.
 */
package com.lanlaza.emantra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The README's start: Robolectric is the phone. It opens the manifest's launcher activity, taps the
 * views named in -Dsteps (wait:SECONDS and call:ringing|offhook|idle too), prints each screen and
 * saves the last one as target/screen.png. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	ActivityController<? extends Activity> screen;

	@Test
	public void start() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The phone's decoder: each track's real length, read from its file.
		for (Field track : R.raw.class.getFields()) {
			AudioInputStream audio = AudioSystem.getAudioInputStream(
					new BufferedInputStream(res.openRawResource(track.getInt(null))));
			long ms = (long) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate());
			// Keyed by the android.resource URI made from package and resource id, so the length
			// matches a player created from that raw resource.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + track.getInt(null)),
					new MediaInfo((int) ms, 0));
		}
		// The launch intent names the activity the manifest marks as launcher.
		open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
		print();
		// Steps are separated by commas or whitespace; a missing property or a leading separator
		// yields empty strings, which are skipped.
		for (String step : System.getProperty("steps", "").split("[,\\s]+")) {
			if (step.isEmpty())
				continue;
			System.out.println("> " + step);
			if (step.startsWith("wait:")) {
				// Seconds may be fractional: wait:1.5 advances the looper 1500 ms.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (Double.parseDouble(step.substring(5)) * 1000)));
			} else if (step.startsWith("call:")) {
				String state = step.substring(5);
				TelephonyManager phone = screen.get().getSystemService(TelephonyManager.class);
				// Any state word other than ringing or offhook sets the idle state.
				shadowOf(phone).setCallState(state.equals("ringing") ? TelephonyManager.CALL_STATE_RINGING
						: state.equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE);
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				int id = res.getIdentifier(step, "id", pkg);
				// getIdentifier returns 0 for an unknown name; a known id that is not on this
				// screen is refused too, instead of tapping a null view.
				if (id == 0 || screen.get().findViewById(id) == null)
					throw new IllegalArgumentException("no view " + step + " on " + screen.get().getClass().getName());
				AppTest.tap(screen.get(), id);
			}
			// The started intent is taken before teardown so it is not lost with the old activity.
			Intent next = shadowOf(screen.get()).getNextStartedActivity();
			if (screen.get().isFinishing())
				screen.pause().stop().destroy();
			if (next != null)
				open(next);
			print();
		}
		View window = screen.get().getWindow().getDecorView();
		// The native graphics mode draws real pixels; the bitmap takes the window's laid-out size,
		// and the target directory must already exist for the file to open.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen.png");
	}

	void open(Intent intent) throws ClassNotFoundException {
		// The intent must name its component explicitly; setup takes the new activity through
		// create, start and resume.
		screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	void print() {
		System.out.println("== " + screen.get().getClass().getSimpleName());
		print(screen.get().findViewById(android.R.id.content));
	}

	void print(View view) {
		Resources res = view.getResources();
		// Only views with ids from the app's package get a line; framework containers, whose ids
		// belong to the android package, are skipped, but their children are still visited.
		if (view.getId() != View.NO_ID && res.getResourcePackageName(view.getId()).equals(view.getContext().getPackageName())) {
			StringBuilder line = new StringBuilder("  " + res.getResourceEntryName(view.getId()));
			if (view instanceof TextView)
				line.append("  text=\"").append(((TextView) view).getText()).append('"');
			if (view instanceof Checkable)
				line.append("  checked=").append(((Checkable) view).isChecked());
			Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable()
					: view instanceof TextView ? ((TextView) view).getCompoundDrawables()[1] : null;
			if (drawable != null)
				line.append("  drawable=").append(res.getResourceEntryName(shadowOf(drawable).getCreatedFromResId()));
			System.out.println(line);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
