package com.lanlaza.emantra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

/**
 * One screen serves both languages; the image and the back target depend on whether the stored
 * code is exactly "TAM".
 */
public class lakshmi_narasimha_mantra extends Activity{
	
	//mediaplayer
    MediaPlayer mp;
    
    //integer to verify the display button status
    int mp_is_play=0;
    /**
     * 0/1 flags: mp_is_play means a player has been created and started, mp_is_pause means it is
     * paused within that play.
     */
    int mp_is_pause=0;
    /**
     * Toggled by the repeat button and read only when playback completes.
     */
    int repeat_on_off=0;
    
    //Tamil and English image resources
    //because this one single activity is used for both languages
    Integer[] img_row = {R.drawable.narashimhagayathri_tamil, R.drawable.narashimhagayathri_english};
    // Image Underlying Data Structure
    ImageView  img_to_screen;
    //Telephoney handling
    PhoneStateListener listener;
    TelephonyManager telephonyManager;
    /** Called when the activity is first created. */
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.gayathri_mantra);
       
	   //To open global variable
	   final global_declaration global_var = (global_declaration)getApplicationContext();
       
	   //The view displayed on the screen through image view
	   img_to_screen = (ImageView) findViewById(R.id.img_to_screen);
       
	   //If the global language value is TAM the Tamil format is displayed, otherwise the English format.
	   if(global_var.getLanguage_Name().equals("TAM"))
	   {
        // Calling Method to Image View
        img_to_screen.setImageResource(img_row[0]);
	   }
    else
	   {
	   // Calling Method to Image View
       img_to_screen.setImageResource(img_row[1]);
	   }
	   
       //Home Button Function Finish current load and call main activity
       final Button btn_home = (Button)findViewById(R.id.btn_home);
       btn_home.setOnClickListener(new View.OnClickListener() 
       {
         @Override
         public void onClick(View v) 
         {
            finish();   //Finish current activity
            Intent new_window = new Intent(v.getContext(),main.class);  //call new instance main activity
            startActivity(new_window);
         }
       });
       //Privious Button Function Finish the current load and based on the global variable value call previous activity
       final Button btn_previous = (Button)findViewById(R.id.btn_previous);
       btn_previous.setOnClickListener(new View.OnClickListener() 
       {
         @Override
         public void onClick(View v) 
         {
           finish();    
		   if(global_var.getLanguage_Name().equals("TAM"))
		   {
            Intent new_window = new Intent(v.getContext(),mantra_list_tamil.class);
            startActivity(new_window);
		   }
           else
		   {
            Intent new_window = new Intent(v.getContext(),mantra_list_english.class);
            startActivity(new_window);
           }
         }
       });
       //Play/Pause Button Handling
       final Button btn_play = (Button)findViewById(R.id.btn_play); 
       // Acts on ACTION_DOWN only and returns true, so the touch is consumed and no click event
       // follows.
       btn_play.setOnTouchListener(new View.OnTouchListener() 
       {
       @Override
       public boolean onTouch(View v, MotionEvent event) 
       {
         if(event.getAction() == MotionEvent.ACTION_DOWN) 
         {
          // A fresh MediaPlayer is created each time playback starts from stopped; the previous
          // instance is released first.
          if(mp_is_play==0)
          {
           if(mp!=null)
            mp.release();
           mp = MediaPlayer.create(getBaseContext(), R.raw.narasimha_gayathri);
           mp.start();
		   //set drawable in the play Button
           btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
			   getResources().getDrawable(R.drawable.pause_1), null, null);
           btn_play.setText("Pause");
           mp_is_play=1;
          }
          else
		  {
           // Only reached with mp_is_play==1, so mp is non-null here.
           if(mp_is_pause==0)   //Condition To check play list play or paused
		   {
            mp.pause();
            mp_is_pause=1;
            btn_play.setCompoundDrawablesWithIntrinsicBounds(null, 
                getResources().getDrawable(R.drawable.play_1), null, null);
            btn_play.setText("Play");
           }
           else
		   {
            mp.start();
            mp_is_pause = 0;
            btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.pause_1), null, null);
            btn_play.setText("Pause");
          }
         }
        // The completion listener is re-registered on every press; each call replaces the previous
        // one on the current player.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()   //Handling condition to set what after finishing song
        {
         @Override
         public void onCompletion(MediaPlayer mp) 
         {
           // With repeat on, the same player is restarted from the start and the flags stay in the
           // playing state.
           if(repeat_on_off==1)         //Play Button repeate function
		   {
         //When the current song completes, start it again
            mp.start();
            btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
			    getResources().getDrawable(R.drawable.pause_1), null, null);
            btn_play.setText("Pause");
            mp_is_play=1;
		   }
          else
		  {
           btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
		   getResources().getDrawable(R.drawable.play_1), null, null);
           btn_play.setText("Play");
           // After stop() the player cannot start again without prepare, which is why mp_is_play
           // is reset so the next press creates a new one.
           mp.stop();
           mp_is_play=0;
          }
         // Whether repeating or not, completion ends any paused state.
         mp_is_pause=0;
        }
       });
       }
       return true;
      }
    });
       //Stop Buttom Handling
       final Button btn_stop = (Button)findViewById(R.id.btn_stop);
       btn_stop.setOnTouchListener(new View.OnTouchListener() 
       {
         @Override
         public boolean onTouch(View v, MotionEvent event) 
         {
           if(event.getAction() == MotionEvent.ACTION_DOWN) 
           {
             // mp stays null until the first play press, so stop is ignored before that.
             if(mp!=null)        //Checking Media player is loaded or No
			 {
              // Resetting mp_is_play makes the next play press build a new player, since a stopped
              // one cannot simply be restarted.
              mp_is_play=0;
              mp_is_pause=0;
              mp.stop();
              btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
			    getResources().getDrawable(R.drawable.play_1), null, null);
              btn_play.setText("Play");
            }
          }
        return true;
      }
    });
       
      //Repeat Button Handling
      final Button btn_repeat = (Button)findViewById(R.id.btn_repeat);
      //Responce for user touch
      btn_repeat.setOnClickListener(new View.OnClickListener() 
      {
       @Override
       public void onClick(View v) 
       {
         if(repeat_on_off==0)
		 {
          btn_repeat.setCompoundDrawablesWithIntrinsicBounds(null,
			  getResources().getDrawable(R.drawable.repeat_on), null, null);
          repeat_on_off=1;
          }
         else
		 {
           repeat_on_off=0;
           btn_repeat.setCompoundDrawablesWithIntrinsicBounds(null,
			getResources().getDrawable(R.drawable.repeat_off), null, null);
         }
        }
      });
      //Stop playback when a call rings or is answered
      telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
      // Ringing and off-hook both stop playback the same way as the stop button; idle only logs.
      listener = new PhoneStateListener()
      {
       @Override
       public void onCallStateChanged(int state, String incomingNumber)
       {
         String stateString = "N/A";
         switch (state) 
         {
         case TelephonyManager.CALL_STATE_IDLE: //When Call on Idle
           stateString = "Idle";
           break;
         case TelephonyManager.CALL_STATE_OFFHOOK:  //When Call is Offhook
           stateString = "Off Hook";
           if(mp!=null)        //Checking Media player is loaded or No
		   {
            mp_is_play=0;
            mp_is_pause=0;
            mp.stop();
            btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
			  getResources().getDrawable(R.drawable.play_1), null, null);
            btn_play.setText("Play");
           }
           break;
         case TelephonyManager.CALL_STATE_RINGING:  //When there is call by Ringning
           stateString = "Ringing";
           if(mp!=null)        //Checking Media player is loaded or No
           {
            mp_is_play=0;
            mp_is_pause=0;
            mp.stop();
            btn_play.setCompoundDrawablesWithIntrinsicBounds(null,
			    getResources().getDrawable(R.drawable.play_1), null, null);
            btn_play.setText("Play");
           }
           break;
        }
        Log.i("state", stateString);
      }
    };
    // The listener is registered here and unregistered in onDestroy.
    telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
  }
 /**
  * When the activity finishes, background images, etc are unbound 
  */
 @Override
protected void onDestroy() {
    super.onDestroy();
    // mp is only set once play has been pressed.
    if (mp != null){
    	mp.stop();
    	mp.release();
    }
    telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    // Clearing both bitmap and drawable drops the image view's hold on the large mantra image.
    img_to_screen.setImageBitmap(null);
    img_to_screen.setImageDrawable(null);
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
    // Detaching the background callback stops the drawable from keeping a reference to the view
    // and so to this activity.
    if (view.getBackground() != null){
        view.getBackground().setCallback(null);
    }
    // Children are visited before removeAllViews, since the loop reads the child count while they
    // are still attached.
    if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            unbindDrawables(((ViewGroup) view).getChildAt(i));
        }
        ((ViewGroup) view).removeAllViews();
    }
}
}
