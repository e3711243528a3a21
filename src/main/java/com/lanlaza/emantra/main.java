package com.lanlaza.emantra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

/**
 * Launcher and home screen: the user picks Tamil or English, saves it, and opens the mantra list
 * of the stored language.
 */
public class main extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The cast holds only while the manifest names global_declaration as the application
		// class; otherwise it throws ClassCastException.
		final global_declaration global_var = (global_declaration) getApplicationContext();

		//The stored language is checked; English while none is stored
		final RadioGroup opt_group_language = (RadioGroup) findViewById(R.id.opt_group_language);
		if (global_var.getLanguage_Name().equals("TAM"))
			opt_group_language.check(R.id.opt_tamil);
		else
			opt_group_language.check(R.id.opt_english);

		//Save Button stores the checked language in settings.dat
		Button btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Any state other than opt_tamil being checked, including none checked, saves ENG.
				if (opt_group_language.getCheckedRadioButtonId() == R.id.opt_tamil)
					global_var.setLanguage_Name("TAM");
				else
					global_var.setLanguage_Name("ENG");
			}
		});

		//Mantras Button Finish current load and call the list of the stored language
		Button btn_mantras = (Button) findViewById(R.id.btn_mantras);
		btn_mantras.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish() only marks this screen as finishing, so the intent below still starts.
				// Back from the list then does not return here.
				finish();
				Intent new_window;
				// The stored language decides, not the radio group, so a pick that was not saved
				// does not change the list.
				if (global_var.getLanguage_Name().equals("TAM"))
					new_window = new Intent(v.getContext(), mantra_list_tamil.class);
				else
					new_window = new Intent(v.getContext(), mantra_list_english.class);
				startActivity(new_window);
			}
		});
	}
}
