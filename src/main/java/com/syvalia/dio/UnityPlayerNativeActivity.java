/*
 * Hosts the Unity player inside a native activity and connects it to Android. Lifecycle callbacks
 * and key, touch and motion events are forwarded to the player. The underscore-prefixed public
 * methods move dialogs, toasts, progress spinners and browser launches onto the UI thread, and
 * when a button is pressed they answer back through UnityPlayer.UnitySendMessage. onCreate sets up
 * the window and player, checks network state, starts a repeating alarm, scans running processes
 * and probes fixed file paths, in that order. The wake time set through _SetWakeTime is kept in a
 * static field that the quit dialog later reads to schedule a one-shot alarm, and the push
 * preference is saved as a one-character file in private storage.
 */
package com.syvalia.dio;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;

public class UnityPlayerNativeActivity extends NativeActivity {
	/**
	 * Created in onCreate and installed as the content view; every lifecycle and input override
	 * below forwards to it, so it must be assigned before any of them runs.
	 */
	protected UnityPlayer mUnityPlayer;
	
	/*Push*/
	public TelephonyManager tManager; //서비스 관련 매니저
    public int m_nClockCount=0;
    public Timer timer;
    private Boolean isback = false; 
    /**
     * Delay in seconds for the fish alarm. It is written on the UI thread by _SetWakeTime and read
     * by the quit dialog and ReturnTime. It stays 0 until set, and fishPUSH schedules nothing for
     * 0 or less.
     */
    public static long getWakeTime = 0;
    /**
     * External storage directory turned into a String once at class load; it prefixes every entry
     * of RootFilesPath.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory()+"";    
    public static final String ROOTING_PATH_1 = "/system/bin/su";
    public static final String ROOTING_PATH_2 = "/system/xbin/su";
    public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
    public static final String ROOTING_PATH_5 = "/system/xbin/who";
    public static final String ROOTING_PATH_6 = "/system/xbin/whoami";
    /**
     * Six paths probed once in onCreate through createFiles and checkRootingFiles; each is
     * ROOT_PATH followed by one of the constants above, in the same order.
     */
    public String[] RootFilesPath = {
        ROOT_PATH + ROOTING_PATH_1,
        ROOT_PATH + ROOTING_PATH_2,
        ROOT_PATH + ROOTING_PATH_3,
        ROOT_PATH + ROOTING_PATH_4,
        ROOT_PATH + ROOTING_PATH_5,
        ROOT_PATH + ROOTING_PATH_6,
    };
    
    public BroadcastReceiver receiver;
    /**
     * Set once in onCreate to whether any RootFilesPath entry exists as a regular file.
     */
    public boolean isRootingFlag;
    /**
     * Holds only the latest spinner from _Progress, so a second _Progress overwrites the reference
     * and only the newest dialog can be dismissed; _ProgressDismiss needs a prior _Progress call.
     */
    private ProgressDialog pd;
    
    
    /**
     * Maps each path string to a File at the same index; an empty array gives an empty array, and
     * a null array throws on length.
     */
    private File[] createFiles(String[] sfiles)
    {
        File[] rootingFiles = new File[sfiles.length];
        for(int i=0; i<sfiles.length; i++)
        {
            rootingFiles[i] = new File(sfiles[i]);
        }
        return rootingFiles;
    }

    /**
     * Returns true at the first entry that is non-null, exists and is a regular file, so
     * directories never count; if only the last of six paths is a file, the loop still ends with
     * true. With no arguments the loop never runs and the result is false.
     */
    private boolean checkRootingFiles(File ... file)
    {
        boolean result = false;
        for(File f : file)
        {
            if(f != null && f.exists() && f.isFile())
            {
                result = true;
                break;
            }
            else result = false;
        }
        return result;
    }
	
	
	
	//Airplane mode check
    public boolean isAirplaneModeOn() {
        // Reads airplane_mode_on from the legacy Settings.System table with a default of 0. Any
        // non-zero value counts as on, and any exception while reading is treated as off.
        boolean flag = false;
        try {
            if (Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) != 0)
                flag = true;
        } 
        catch (Exception e) {
        	flag = false;
        }
        return flag;
    }
    
    
    
    /**
     * requestWindowFeature has to come before setContentView or the framework rejects it. The
     * player has to exist before it is set as content. The two network dialogs do not stop
     * onCreate, so the alarm, process scan and file probe still run behind them.
     */
    protected void onCreate (Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Analytics logging is switched off before the agent is initialised with this activity and
		// its key string.
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		// Setup unity player.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// Asks for a 32-bit RGBX pixel format for the window the player draws into.
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer (this);
		// The player's hide_status_bar setting defaults to true, so fullscreen is applied unless
		// the setting says otherwise.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(mUnityPlayer);
		// Gives the player view input focus so that key events reach it.
		mUnityPlayer.requestFocus();
		
		
		
		//Connect Service
		tManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// The flag matches the onSignalStrengthsChanged override in phoneStateListener.
		tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		
		
		// Service off
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Airplane mode alone is not enough to block. Wi-Fi must also be disconnected and mobile
		// data, where the device has it, must not be connecting.
		if (isAirplaneModeOn() && (!mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) 
				&& (mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null
						|| !mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting())) 
		{
			// Case: airplane mode on, Wi-Fi off and no mobile network type at all. The dialog
			// cannot be cancelled; OK finishes the activity and ends the process.
			new AlertDialog.Builder(UnityPlayerNativeActivity.this)
		 	.setTitle("Ocean Day")
		 	.setIcon(android.R.drawable.ic_dialog_alert)
		 	.setCancelable(false)
			.setMessage("Connection failed!\n\nCheck your network")
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton) 
				{
					finish(); 
					System.exit(0);
				}
			})
			.show();
		}

		// No network connection
		if (mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
				&& (!mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting())
				&& (!mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())) 
		{
			// This check does not depend on airplane mode. It fires when a mobile network type
			// exists but is neither connected nor connecting and Wi-Fi is not connected. With
			// airplane mode on, an idle mobile radio and Wi-Fi off, both conditions hold and two
			// identical dialogs are stacked.
			new AlertDialog.Builder(UnityPlayerNativeActivity.this)
			.setTitle("Ocean Day")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setCancelable(false)
			.setMessage("Connection failed!\n\nCheck your network")
			.setPositiveButton("OK",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int whichButton) 
				{
					finish(); 
					System.exit(0);
				}
			}).show();
		}		 
		
		// PendingIntent.getBroadcast with the same component and request code matches the earlier
		// one, so each onCreate replaces the repeating alarm instead of adding another.
		registerPUSH(this);
		
		// Runs synchronously on the UI thread during onCreate, before the file probe.
		RunProcess();
		
		isRootingFlag = checkRootingFiles(createFiles(RootFilesPath));
		
		// Keeps the display on while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
	
	@Override protected void onStart()
	{
		super.onStart();
		
	}
	
	@Override protected void onStop ()
	{
		
		super.onStop();
		
	}


	/**
	 * Shuts the player down before the activity's own teardown, then ends the process outright.
	 */
	@Override protected void onDestroy ()
	{		
		mUnityPlayer.quit();
		super.onDestroy();
		System.exit(0);
	}

	/**
	 * Pauses the player after the framework pause; isback records that a pause has happened at
	 * least once.
	 */
	@Override protected void onPause()
	{
		super.onPause();
		isback = true;
		mUnityPlayer.pause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		// After a stop, onRestart runs first and then onResume, so the player receives resume
		// twice in a row.
		mUnityPlayer.resume();
	}
	
	@Override protected void onRestart()
	{
		super.onRestart();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * Only ACTION_MULTIPLE events, which carry repeated or character input, go straight to the
	 * player. Down and up events take normal dispatch and reach onKeyDown and onKeyUp, which
	 * forward them as well.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Every key release, including Back, goes to the player without calling super, so the
		// activity's default Back handling never runs; the player's return value decides whether
		// the event is consumed.
		return mUnityPlayer.injectEvent(event);
	}
	
	/**
	 * Quit confirmation built on the UI thread. "No" is the positive button and does nothing;
	 * "Yes" is the negative button and ends the game.
	 */
	public void _TouchBack(final String _push) {
	
	     runOnUiThread(new Runnable() {       
	    	  public void run() {    		  	

	    	  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
			  .setTitle("Ocean Day")
			  .setIcon(R.drawable.app_icon)
	    	  .setCancelable(false)
			  .setMessage("Are you quit Ocean Day?")
			  .setPositiveButton("No", new DialogInterface.OnClickListener() {
	    		  @Override
				  public void onClick(DialogInterface dialog, int id) {
			
				  }
	    	  })
			  .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
	    		  @Override
				  public void onClick(DialogInterface dialog, int id) {
					// On Yes, the player is told to release its service, and the fish alarm is
					// scheduled from the stored wake time before the activity finishes and the
					// process exits.
					UnityPlayer.UnitySendMessage("GooglePlay", "ReleaseService", "");
					fishPUSH(UnityPlayerNativeActivity.this, getWakeTime);
	                finish(); 
	    			System.exit(0);
	    	  	  }
	    	  })
	    	  .show();
	
	        }
	     });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
        // Every key press, including Back and volume keys, goes to the player instead of the
        // default activity handling.
        return mUnityPlayer.injectEvent(event);
    } 
	    
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
        return mUnityPlayer.injectEvent(event);
        
    }
	    
	    
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
        // Generic motion such as joystick or mouse input goes to the player unfiltered.
        return mUnityPlayer.injectEvent(event);
    }
	
	
	
	
	public void _SetWakeTime(final long wtime) {
		
	     // When this is called off the UI thread, the new value is stored only once the posted
	     // runnable runs, so a read right after the call may still see the old one.
	     runOnUiThread(new Runnable() {       
	    	  public void run() {
	    		  getWakeTime = wtime;
	    	  }
	     });
	}
	
	
	
	public void _PushSet(final String _YN) {
		
	     runOnUiThread(new Runnable() {       
	    	  public void run() {
    		  	
	    		// Only the exact, case-sensitive string "Y" stores Y; anything else, including "y"
	    		// or "yes", stores N. A null argument throws inside the runnable.
	    		if(_YN.equals("Y"))
	    		{
	    			try{
	    				// MODE_PRIVATE truncates push_service.cfg, so the file always holds just
	    				// the one byte of the latest choice.
	    				FileOutputStream fos = openFileOutput("push_service.cfg", Context.MODE_PRIVATE);
	    				String push_val = "Y";	    	
	    				fos.write(push_val.getBytes());
	    				fos.close();
	    			}
	    			catch(Exception e)
	    			{
	    				// A failed write is retried once with the same steps; only a second
	    				// failure shows a dialog with the exception text.
	    				try{
	    					FileOutputStream fos = openFileOutput("push_service.cfg", Context.MODE_PRIVATE);
	    					String push_val = "Y";	    	
	    					fos.write(push_val.getBytes());
	    					fos.close();
	    				}
	    				catch(Exception e2){
	    					new AlertDialog.Builder(UnityPlayerNativeActivity.this)
	    					.setTitle("Ocean Day")
	    					.setIcon(R.drawable.app_icon)
	    					.setCancelable(false)
	    					.setMessage("option save failed.\n\nPlease try again" + e2.toString())
	    					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int id) {

	    						}
	    					})
	    					.show();
	    				}
	    			}    			
	    		}
	    		else {
	    			try{
	    				FileOutputStream fos = openFileOutput("push_service.cfg", Context.MODE_PRIVATE);
	    				String push_val = "N";	    	
	    				fos.write(push_val.getBytes());
	    				fos.close();
	    			}
	    			catch(Exception e)
	    			{
	    				try{
	    					FileOutputStream fos = openFileOutput("push_service.cfg", Context.MODE_PRIVATE);
	    					String push_val = "N";	    	
	    					fos.write(push_val.getBytes());
	    					fos.close();
	    				}
	    				catch(Exception e2){
	    					new AlertDialog.Builder(UnityPlayerNativeActivity.this)
	    					.setTitle("Ocean Day")
	    					.setIcon(R.drawable.app_icon)
	    					.setCancelable(false)
	    					.setMessage("option save failed.\n\nPlease try again" + e2.toString())
	    					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    						@Override
	    						public void onClick(DialogInterface dialog, int id) {

	    						}
	    					})
	    					.show();
	    				}
	    			}
	    		}
	    	}
	    });
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	
	public void _Progress(final String _title, final String _message) {
		
		
		runOnUiThread(new Runnable() {
		    
		    public void run() {
		        
		         // ProgressDialog.show with only a title and message gives a dialog the user
		         // cannot cancel, so _ProgressDismiss is the only way to close it.
		         pd = ProgressDialog.show(UnityPlayerNativeActivity.this, _title, _message);
		         
		    }
		});
		
	}
	
	public void _ProgressDismiss() {		
		
		runOnUiThread(new Runnable() {
		    
		    public void run() {
		    	pd.dismiss();		         
		    }
		});
		
	}	

	
	
	public void _GetToken () {
		
		runOnUiThread(new Runnable() {
		    
		    public void run() {
		    }
		});
	     
	}

	
	public void _SuccessPurchase(String _pID) {	
			
		runOnUiThread(new Runnable() {       
	    	  public void run() {                          	
	    		  // Reports success to the player's GooglePlay object with an empty argument, so
	    		  // the receiver gets no product id.
	    		  UnityPlayer.UnitySendMessage("GooglePlay", "PurchaseSuccess", "");
	    	  }

	     });
		
		
	}
	
	
	/**
	 * Builds a Korean confirmation text for the product code, which is matched exactly and
	 * case-sensitively. The sale codes cash15, cash25, cash50_event, cash100_event and cash250
	 * state a fixed won price. An unrecognised code leaves msg empty and shows an error toast.
	 */
	public void _popPurchaseDlg(final String _pay)
	{
		
		runOnUiThread(new Runnable() {		    
		    public void run() {
			
				String msg = "";				
				
				if (_pay.equals("cash10")) {
					msg = "10 오션 아일랜드 캐시를 구매 합니다.\n" +
							"구글 정책이나 환율에 따라 가격에 오차가 있을 수도 있습니다.\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요";
				} else if (_pay.equals("cash30")) {
					msg = "32 오션 아일랜드 캐시를 구매 합니다.\n" +
							"구글 정책이나 환율에 따라 가격에 오차가 있을 수도 있습니다.\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요";
				} else if (_pay.equals("cash50")) {
					msg = "57 오션 아일랜드 캐시를 구매 합니다.\n" +
							"구글 정책이나 환율에 따라 가격에 오차가 있을 수도 있습니다.\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요";
				} else if (_pay.equals("cash100")) {
					msg = "115 오션 아일랜드 캐시를 구매 합니다.\n" +
							"구글 정책이나 환율에 따라 가격에 오차가 있을 수도 있습니다.\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요";
				} else if (_pay.equals("cash200")) {
					msg = "235 오션 아일랜드 캐시를 구매 합니다.\n" +
							"구글 정책이나 환율에 따라 가격에 오차가 있을 수도 있습니다.\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요";		
				} else if (_pay.equals("cash600")) {
					msg = "600 오션 아일랜드 캐시를 구매 합니다.\n" +
							"구글 정책이나 환율에 따라 가격에 오차가 있을 수도 있습니다.\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요";
				} else if (_pay.equals("cash15")) {
					msg = "32 오션 아일랜드 캐시를 구매 합니다.\n" +
							"가격: 1,500원\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요\n" +
							"\n" +
							"다른 상품을 구매하려면 취소를 누르세요";
				} else if (_pay.equals("cash25")) {
					msg = "57 오션 아일랜드 캐시를 구매 합니다.\n" +
							"가격: 2,500원\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요\n" +
							"\n" +
							"다른 상품을 구매하려면 취소를 누르세요";
				} else if (_pay.equals("cash50_event")) {
					msg = "115 오션 아일랜드 캐시를 구매 합니다.\n" +
							"가격: 5,000원\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요\n" +
							"\n" +
							"다른 상품을 구매하려면 취소를 누르세요";
				} else if (_pay.equals("cash100_event")) {
					msg = "235 오션 아일랜드 캐시를 구매 합니다.\n" +
							"가격: 10,000원\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요\n" +
							"\n" +
							"다른 상품을 구매하려면 취소를 누르세요";
				} else if (_pay.equals("cash250")) {
					msg = "600 오션 아일랜드 캐시를 구매 합니다.\n" +
							"가격: 25,000원\n" +
							"계속 진행하려면 구매 버튼을 눌러주세요\n" +
							"\n" +
							"다른 상품을 구매하려면 취소를 누르세요";
				} else {
					ShowToast(getApplicationContext(), "오류가 발생하였습니다.\n\n결제 정보를 확인할 수 없습니다.", Toast.LENGTH_LONG);
				}
				
	    		
				// Example: _pay = "cash50_event" shows the 5,000 won text; Buy sends CloseMe to
				// the sale panel and then PurchaseCall with "cash50_event".
				new AlertDialog.Builder(UnityPlayerNativeActivity.this)
				.setTitle("Ocean Day")
				.setIcon(R.drawable.app_icon)
				.setCancelable(false)
				.setMessage(msg)
				.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					// The labels are swapped on the builder: Cancel is the positive button and
					// clears the pending cash value in the player.
					public void onClick(DialogInterface dialog, int whichButton) {
						UnityPlayer.UnitySendMessage("GooglePlay", "ClearCashValue", "");
					}
				})
				.setNegativeButton("Buy", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only the sale codes close the sale panel first; for regular codes Buy
						// sends just PurchaseCall.
						if(_pay.equals("cash15") || _pay.equals("cash25")|| _pay.equals("cash50_event")|| _pay.equals("cash100_event")|| _pay.equals("cash250"))
						{
							UnityPlayer.UnitySendMessage("Warning_Panel_Purchase_forSale(Clone)", "CloseMe", "");
						}
						UnityPlayer.UnitySendMessage("GooglePlay", "PurchaseCall", _pay);
					}
				})
				.show();	
		    	
		    }
		});	

	}
	
	public void ShowToast(Context context, String str, int view_time)
	{
		Toast msgbox;
		// A positive view_time is passed straight through as the Toast duration, so callers pass
		// Toast length constants such as LENGTH_LONG. Zero or a negative value, such as
		// LENGTH_SHORT, falls back to LENGTH_LONG.
		if(view_time <= 0)
		{
			msgbox = Toast.makeText(context, str, Toast.LENGTH_LONG);
			msgbox.show();
		}
		else
		{
			msgbox = Toast.makeText(context, str, view_time);
			msgbox.show();
		}
	}
	
	
	public void _callWebpage(final String _url)
	{
		runOnUiThread(new Runnable() {		    
		    public void run() {		    	
				// Opens the URL in whatever app handles ACTION_VIEW; if none does, startActivity
				// throws ActivityNotFoundException, and it is not caught here.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
	            startActivity(intent);
		    }

		});		
	}
	
	public void _toast(final String _msg) {

		 runOnUiThread(new Runnable() {		    
		    public void run() {
		    	 
		    	 // The duration is always long.
		    	 ShowToast(getApplicationContext(),_msg, Toast.LENGTH_LONG);
		    } 
	     });
	}
	
	public void _notice(final String title, final String str,final String Button2ndWebsite)
	{
		runOnUiThread(new Runnable() {       
	    	  public void run() {
	    		  
	    		  // An empty string or the literal text "null" gives a single OK dialog; anything
	    		  // else adds a button that opens the value as a URL. A real null argument throws
	    		  // in equals.
	    		  if(Button2ndWebsite.equals("") || Button2ndWebsite.equals("null")) {
		    		  
  	    		  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
			        	.setTitle(title)
			            .setCancelable(false)
			        	.setIcon(R.drawable.app_icon)
			        .setMessage(str)			       
			        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only this variant resumes the player when the dialog closes; the
							// website variant leaves the player's state unchanged.
							mUnityPlayer.resume();
						}
					})
						.show();
	    		  }
	    		  else {

		    		  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
				        	.setTitle(title)
				            .setCancelable(false)
				        	.setIcon(R.drawable.app_icon)
				        .setMessage(str)
				        .setPositiveButton("Go WebSite", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Button2ndWebsite));
				            	startActivity(intent);
							}
						})
				        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						})
						.show();
		    	}
			  }
	     });
	}
	
	public void _eventClose()
	{
		runOnUiThread(new Runnable() {       
	    	  public void run() {
    		  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
		        	.setTitle("Close")
		            .setCancelable(false)
		        	.setIcon(R.drawable.app_icon)
		        .setMessage("If you close this popup, you don't buy 50% sales.\n\nAre you sure?")
		        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {						
						// Confirming Close tells the sale panel object to close; Cancel only
						// dismisses the dialog.
						UnityPlayer.UnitySendMessage("Warning_Panel_Purchase_forSale(Clone)", "CloseMe", "");
					}
				})
		        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
	    	  }
	     });
	}
	
	public void _burgerClose()
	{
		runOnUiThread(new Runnable() {       
	    	  public void run() {
	    		  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
			        	.setTitle("이벤트 참여 거절 확인")
			            .setCancelable(false)
			        	.setIcon(R.drawable.app_icon)
			        .setMessage("이벤트 참여 거절을 선택하셨습니다.\n정말로 이벤트 참여를 하지 않으시겠습니까?\n\n- 이벤트 참여 메시지는 더 이상 안내되지 않습니다.")
			        .setPositiveButton("참여 하지 않습니다.", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {							
							// Declining the event tells the Krezer_input object to close and not
							// ask again; the other button only dismisses the dialog.
							UnityPlayer.UnitySendMessage("Krezer_input(Clone)", "CloseKrezerNoAskMe", "");
						}
					})
			        .setNegativeButton("이벤트를 참여 합니다.", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					})
					.show();
	    	  }
	     });
	}
	
	public void _question(final String _title, final String _str, final String _gameObject, final String _methodName, final String _arg0)
	{
	
	     runOnUiThread(new Runnable() {       
	    	  public void run() {
	    		  // Yes sends the method name and argument chosen by the caller to the object
	    		  // chosen by the caller, so the player decides what a confirmation does. No sends
	    		  // nothing, so the caller gets no reply when the user refuses.
	    		  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
		        	.setTitle(_title)
		            .setCancelable(false)
		        	.setIcon(R.drawable.app_icon)
		        .setMessage(_str)
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						UnityPlayer.UnitySendMessage(_gameObject, _methodName, _arg0);
					}
				})
		        .setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
					}
				})
				.show();
	    	}
	     });
	}
	
	
	public void _message(final String _title, final String _str)
	{
	
	     runOnUiThread(new Runnable() {       
	    	  public void run() { 
		    		  
			    	  // Information only; OK dismisses the dialog and sends nothing back to the
			    	  // player.
			    	  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
			        	.setTitle(_title)
			            .setCancelable(false)
			        	.setIcon(R.drawable.app_icon)
			        .setMessage(_str)
			        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					})
					.show();
	    	}
	     });
	}
	
	
	
	public void _update(final boolean _isUpdate)
	{
		
	     runOnUiThread(new Runnable() {       
	    	  public void run() {
	    		  
	    		  // Both branches end the same way on OK: they open the store search page, quit
	    		  // the player and exit the process. Only the title and message differ between an
	    		  // update and server maintenance.
	    		  if(_isUpdate) {
	    		  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
			        	.setTitle("Update")
			            .setCancelable(false)
			        	.setIcon(R.drawable.app_icon)
			        .setMessage("Version Update.")
			        .setPositiveButton("Go Play Google", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							

			    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pname:com.yzgames.dio"));
			                startActivity (intent);
			                
			                mUnityPlayer.quit();
			                
			                System.exit(0);
						}
					})
					.show();
	    		  }
	    		  else {
	    			  new AlertDialog.Builder(UnityPlayerNativeActivity.this)
				        	.setTitle("Server maintenance")
				            .setCancelable(false)
				        	.setIcon(R.drawable.app_icon)
				        .setMessage("Server maintenance")
				        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {				

				    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pname:com.yzgames.dio"));
				                startActivity (intent);
				                
				                mUnityPlayer.quit();
				                
				                System.exit(0);
							}
						})
						.show();
	    		  }
	    	}
	     });
	}
	
	
    /**
     * Registered in onCreate for signal-strength updates. It reads the GSM strength in ASU or the
     * CDMA strength in dBm, and the two readings are in different units.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
    	
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
           int asu;
           if (signalStrength.isGsm()) {
               asu = signalStrength.getGsmSignalStrength();
           } else {
               asu = signalStrength.getCdmaDbm();
           }
        }
    };
    
    
	
	// Scans the running process list for known cheat tools.
	private void RunProcess ()
	{
		// Any failure to start ps or to read its output lands in the empty catch, and the scan
		// then simply finds nothing.
		try {
			Process ps = Runtime.getRuntime().exec("ps");
			
	        byte [] sbBuffer = new byte [128];
	        String sValue = "";	        	        

	        while (true) {
	            // Reads the whole standard output in 128-byte chunks until read returns 0 or -1.
	            // Each chunk is decoded on its own with the default charset before being appended.
	            int iRead = ps.getInputStream().read(sbBuffer);
	            if (iRead <= 0) break;
	            sValue += new String(sbBuffer, 0, iRead);
	        }
	        
	        // Matches by substring anywhere in the output, so the shorter prefix entries also
	        // catch any process whose name contains them; one hit is enough.
	        if (sValue.indexOf("com.cih.gamecih") != -1 ||
	        	sValue.indexOf("cn.maocai.gamekiller") != -1 ||
	        	sValue.indexOf("gamekiller") != -1 ||
	        	sValue.indexOf("gamecih") != -1 ||
	        	sValue.indexOf("com.cih.game_cih") != -1 ||
	        	sValue.indexOf("com.cih") != -1 ||
	        	sValue.indexOf("cn.maocai") != -1 ||
	        	sValue.indexOf("com.google.android.xyz") != -1 ||
	        	sValue.indexOf("com.google.android.kkk") != -1 ||
	        	sValue.indexOf("com.android.xxx") != -1 ||
	        	sValue.indexOf("cn.luomao.gamekiller") != -1 ||
	        	sValue.indexOf("gameki11er") != -1 ||
	        	sValue.indexOf("idv.aqua.bulldog") != -1 ||
	        	sValue.indexOf("idv.aqua") != -1) {
	        	
				// Pauses the player behind the dialog, which cannot be cancelled; OK quits the
				// player and ends the process.
				mUnityPlayer.pause();				
				new AlertDialog.Builder(UnityPlayerNativeActivity.this)
			        	.setTitle("Ocean Day")
			        	.setIcon(R.drawable.app_icon)
			            .setCancelable(false)
			        .setMessage("cheat program have been found. press ok button to exit game")
			        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							mUnityPlayer.quit();
							System.exit(0);
						}
					})
					.show();
					
				return;
	        }
	        
    	}
		catch (Exception ex){
		}
	}
	
	
	
	
	
	public static void registerPUSH(final Context context) {
		
	    // Static, so any Context can schedule it. Request code 0 and flags 0 make later calls with
	    // the same component replace this alarm. Example: a call at 50,000 ms of elapsed realtime
	    // fires at 60,000, 70,000 and so on, waking the device.
	    Intent intent = new Intent(context, NotificationReceiver.class);
	    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

	    // 알람 서비스 등록.
	    final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	    // 알람이 발생할 시간.
	    final long TIME = SystemClock.elapsedRealtime() + 10000;
	    
	    // 매 10초마다 알람이 발생하게 하기 위해서 setRepeating()를 이용.
	    manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, TIME, 10000, sender);
	}
	
	public static void fishPUSH(final Context context, final long wakeTime) {
		
		// Logs at warning level on every call, including calls that schedule nothing.
		Log.w("fishPUSH", "wakeTime: "+wakeTime);
		
		if(wakeTime > 0)
		{
			Log.w("fishPUSH", "wakeTime: "+"In Method");
			// The intent targets FishNotify rather than NotificationReceiver, so this alarm does
			// not replace the repeating one; a second fishPUSH does replace the first.
			Intent intent = new Intent(context, FishNotify.class);
		    PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
	
			// 알람 서비스 등록.	            	           
		    final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			
			
			// 알람이 발생할 시간.
	        final long DELAY = wakeTime * 1000;
		    // Worked example: wakeTime 3600 gives a one-shot broadcast 3,600,000 ms of elapsed
		    // realtime later, waking the device if it is asleep. Values above Long.MAX_VALUE /
		    // 1000 overflow the multiplication.
		    manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + DELAY, sender);		
		}
	}
	
	
	public static long ReturnTime() {

		// Static read of the stored delay in seconds; it is not synchronised with the UI-thread
		// write in _SetWakeTime.
		return getWakeTime;
		
	}  

	
}
