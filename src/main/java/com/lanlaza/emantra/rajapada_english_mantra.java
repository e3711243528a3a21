package com.lanlaza.emantra;

import android.widget.ImageView;

/**
 * The Rajar Pada mantra: the same player as gayathri_mantra, on its own layout and track, with
 * the six English pages one under another.
 */
public class rajapada_english_mantra extends gayathri_mantra {
	/**
	 * Pages pair with page_views by index. pages needs at least as many entries as page_views, or
	 * the loop in showImage overruns it.
	 */
	Integer[] pages = { R.drawable.rajapada_english1, R.drawable.rajapada_english2,
			R.drawable.rajapada_english3, R.drawable.rajapada_english4,
			R.drawable.rajapada_english5, R.drawable.rajapada_english6 };
	int[] page_views = { R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6 };

	{
		// Instance initializers run at construction, before any lifecycle call, so the inherited
		// screen sees these values.
		layout_id = R.layout.rajapada_mantra;
		track_id = R.raw.manthra_rajar_pada;
	}

	/**
	 * The pages follow the screen, not the stored language; img_to_screen ends on the last page,
	 * which onDestroy clears.
	 */
	@Override
	void showImage(global_declaration global_var) {
		for (int i = 0; i < page_views.length; i++) {
			img_to_screen = (ImageView) findViewById(page_views[i]);
			img_to_screen.setImageResource(pages[i]);
		}
	}
}
