package com.lanlaza.emantra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Tamil mantra menu; same structure as the English menu, differing only in layout and the sixth
 * mantra's target.
 */
public class mantra_list_tamil extends Activity 
{
	 /** The view to show the ad. */
	 private AdView adView;

	/**
	 * Shared by the load in onCreate and each load in onStart.
	 */
	AdRequest adRequest = new AdRequest();
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.mantra_list_tamil);
        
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
        // Closes this screen before opening main, so back from main does not return here.
        btn_home.setOnClickListener(new View.OnClickListener() 
        {
          @Override
          public void onClick(View v) 
          {
           //Finish current activity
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
         // getLayout() is null until the button's text has been laid out; by click time it has
         // been, so these log the text layout size.
         Log.i("Width",Integer.toString(btn_mantra1.getLayout().getWidth()));
         Log.i("Height",Integer.toString(btn_mantra1.getLayout().getHeight()));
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
          Intent new_window = new Intent(v.getContext(),rajapada_tamil_mantra.class);
          startActivity(new_window);
          }
        });
      }
	/**
	 * Runs after onCreate as well, so the first show sends two ad loads; it also reloads when
	 * returning to this screen.
	 */
	@Override
	 protected void onStart() {
	  super.onStart();
	  // Repeats the testing flag on the same request object.
	  adRequest.setTesting(true);
	  // Initiate a generic request to load it with an ad
	  adView.loadAd(adRequest);
	 }
	/**
	 * When the activity finishes, background images, etc are unbound 
	 */
	@Override
	protected void onDestroy() {
	    // Unbinding starts at the RootView id, so the layout must define that id or findViewById
	    // returns null here.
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
	    // Removing the background callback breaks the drawable-to-view link that would keep this
	    // activity alive.
	    if (view.getBackground() != null){
	        view.getBackground().setCallback(null);
	    }
	    // Children are handled before removeAllViews so the loop still sees them.
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}
}
