package com.lanlaza.emantra;

/**
 * The Rajar Pada mantra with its six Tamil pages; all else is rajapada_english_mantra.
 */
public class rajapada_tamil_mantra extends rajapada_english_mantra {
	{
		// This runs after the parent's initializer, so these pages replace the English ones.
		// page_views and the track stay as they are.
		pages = new Integer[] { R.drawable.rajapada_tamil1, R.drawable.rajapada_tamil2,
				R.drawable.rajapada_tamil3, R.drawable.rajapada_tamil4,
				R.drawable.rajapada_tamil5, R.drawable.rajapada_tamil6 };
	}
}
