package com.lanlaza.emantra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * English mantra menu; each button closes this screen and opens one mantra screen, and home
 * returns to main.
 */
public class mantra_list_english extends Activity
{
	 /** The view to show the ad. */
	 private AdView adView;

	/**
	 * One request object is reused for the load in onCreate and every load in onStart.
	 */
	AdRequest adRequest = new AdRequest();
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mantra_list_english);
        
        //Creating the adView
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        //Lookup your Linear Layout Assuming it's been given the attribute android:id = "@+id/mainLayout"
        LinearLayout  parent = (LinearLayout)findViewById(R.id.mainLayout);
        //Add the adView to Parent
        parent.addView(adView);
        // Marks the request as a test request for the ad library.
        adRequest.setTesting(true);
        //Initiate a generic request to load it with an ad
        adView.loadAd(adRequest);
       
     //Home Button Function Finish current load and call main activity
      final Button btn_home = (Button)findViewById(R.id.btn_home);
      btn_home.setOnClickListener(new View.OnClickListener() 
      {
         @Override
         public void onClick(View v) 
         {
        	 // finish() before startActivity keeps only one screen in the back stack; back from
        	 // the next screen does not return here.
        	 finish();    
        //call new instance main activity
        	 Intent new_window = new Intent(v.getContext(),main.class);
             startActivity(new_window);
         }
       });
      //This Id will help to move to Mantra1 
      final Button btn_mantra1 = (Button)findViewById(R.id.btn_mantra_1);
      btn_mantra1.setOnClickListener(new View.OnClickListener() 
      {
         @Override
         public void onClick(View v) 
         {
         //Finish current activity
           finish();
         //call new instance of the mantra activity
           Intent new_window = new Intent(v.getContext(),gayathri_mantra.class);
           startActivity(new_window);
         }
      });
      //This Id will help to move to Mantra2
      final Button btn_mantra2 = (Button)findViewById(R.id.btn_mantra_2);
      btn_mantra2.setOnClickListener(new View.OnClickListener() 
      {
       @Override
       public void onClick(View v) 
       {
         //Finish current activity
         finish();
         //call new instance of the mantra activity
         Intent new_window = new Intent(v.getContext(),ganapathi_mantra.class);
         startActivity(new_window);
        }
      });
      //This Id will help to move to Mantra3 
      final Button btn_mantra3 = (Button)findViewById(R.id.btn_mantra_3);
      btn_mantra3.setOnClickListener(new View.OnClickListener() 
      {
         @Override
         public void onClick(View v) 
         {
          //Finish current activity
           finish();
         //call new instance of the mantra activity
           Intent new_window = new Intent(v.getContext(),narayana_gayathri_mantra.class);
           startActivity(new_window);
         }
      });
      //This Id will help to move to Mantra4 
      final Button btn_mantra4 = (Button)findViewById(R.id.btn_mantra_4);
      btn_mantra4.setOnClickListener(new View.OnClickListener() 
      {
        @Override
        public void onClick(View v) 
        {
         //Finish current activity
         finish();
         //call new instance of the mantra activity
         Intent new_window = new Intent(v.getContext(),lakshmi_narasimha_mantra.class);
         startActivity(new_window);
        }
      });
      //This Id will help to move to Mantra5
      final Button btn_mantra5 = (Button)findViewById(R.id.btn_mantra_5);
      btn_mantra5.setOnClickListener(new View.OnClickListener() 
      {
         @Override
         public void onClick(View v) 
         {
           //Finish current activity
           finish();
           //call new instance of the mantra activity
           Intent new_window = new Intent(v.getContext(),narasimha_moola_mantra.class);
           startActivity(new_window);
          }
         });
      //This Id will help to move to Mantra6
      final Button btn_mantra6 = (Button)findViewById(R.id.btn_mantra_6);
      btn_mantra6.setOnClickListener(new View.OnClickListener() 
      {
       @Override
       public void onClick(View v) 
       {
     //Finish current activity
        finish();
       //call new instance of the mantra activity
        Intent new_window = new Intent(v.getContext(),rajapada_english_mantra.class);
        startActivity(new_window);
        }
      });
    }
	
	/**
	 * onStart also runs right after onCreate, so the first appearance issues two loads; later ones
	 * reload when the screen becomes visible again.
	 */
	@Override
	 protected void onStart() {
	  super.onStart();

	  // Testing is set again though the same request object already carries it from onCreate.
	  adRequest.setTesting(true);
	  // Initiate a generic request to load it with an ad
	  adView.loadAd(adRequest);
	 }
	 /**
	  * When the activity finishes, background images, etc are unbound 
	  */
	 @Override
	protected void onDestroy() {
	    super.onDestroy();
	    adView.destroy();
	    //unbind any other bitmaps/drawing resources
	    unbindDrawables(findViewById(R.id.RootView));
	    //clean up memory
	    System.gc();
	}
	 
	 /**
	  * Recursively unbind images and drawables 
	  * @param view root view of the XML layout file
	  */
	private void unbindDrawables(View view) {
	    // Clearing the background callback lets the activity be collected while drawables are
	    // still cached.
	    if (view.getBackground() != null){
	        view.getBackground().setCallback(null);
	    }
	    // Recurses into every child before removing them so nested backgrounds are detached too.
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
