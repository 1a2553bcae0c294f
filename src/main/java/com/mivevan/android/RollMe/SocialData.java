/*
 * Runs one Facebook task per launch. The code arrives as a string in the EXTRA_SESSION_ID intent
 * extra, and ConnecterFb parses it. With a valid session the task runs at once. Without one,
 * LoginToFb authorizes first and its listener resumes the task through the shared state_button
 * field. The like task queries me/likes through mAsyncRunner, and every share or score task opens
 * the feed dialog in postToWall. Callers show pd before a request, and results reach the user
 * through showMsg.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs one Facebook task per launch, chosen by a task code in the launch intent; results
 * appear in a dialog whose OK or Back finishes the activity, and a task with nothing to show
 * finishes it at once.
 */
public class SocialData extends Activity implements View.OnClickListener{

	 /**
	  * Reset to 0 at the start of each ConnecterFb call; being static, the value is shared by all
	  * instances.
	  */
	 static int responcecounter=0;   							  
	 /**
	  * Codes arrive as decimal strings and are parsed in ConnecterFb. Codes 2, 4, 5, 6 and 7 all
	  * take the same feed-dialog path, and only 2 and 4 ask for appPermissions at login.
	  */
	 public static final int TASK_LOGIN=0;//login only
	 public static final int TASK_LIKEPAGE=1;//facebookPageLike
	 public static final int TASK_SHARELINK=2;
	 public static final int TASK_LOGOUT=3;
	 public static final int TASK_SHARESCORE=4;
	 public static final int TASK_SAVEUPDATE_SCORE=5;
	 public static final int TASK_GET_SCOREWITHFRINDS=6;
	 public static final int TASK_GET_SCOREGLOBAL=7;
	 
	 
	/**
	 * Failed_msg is the text each failure path passes to showMsg, under msg_title.
	 */
	final String Failed_title="Message";
	final String Failed_msg="Unable to process the request, please check WIFI or GPRS settings and try again later.";
	final String msg_title="Message"; 
	final String msg_liked="You already liked the page.";
	final String msg_share_done="Shared successfully on the facebook.";
	final String msg_score_share_done="Score shared successfully on the facebook.";
	final String msg_update="Score is successfully updated.";
	final String msg_scr_saved="Score is successfully saved.";
	final String msg_previous_higher="Previous score is higher than your current score.";
	/**
	 * Set to true by the YES button of the myexit dialog.
	 */
	Boolean isexit=false;
	final String AD_ID ="YOUR_AD_UNIT_ID";
	
	String currentscore="0";
	int maxlist=25;
	/**
	 * Holds the task code parsed by ConnecterFb, so that the authorize listener, which runs later,
	 * can resume the same task.
	 */
	int state_button;
	
	// Put here your page Id{uri object type="page"}
 	String fb_pagename = "ExampleStudioPage";
 	/**
 	 * The id is looked for as a substring of the me/likes response. Together with fb_pagename it
 	 * forms the page URL that is opened when no match is found.
 	 */
 	String fb_pageid = "YOUR_FACEBOOK_PAGE_ID";
 	
 	/**
 	 * Filled with the session's access token once authorization succeeds.
 	 */
 	String acc_tocan;
 	
 	/******************************************************************/
 	String post_link="https://play.google.com/store/apps/details?id=com.example.android.RollMe";
 	/**
 	 * post_link and post_msg become the link and description of the feed post built by postToWall
 	 * and postOnWall.
 	 */
 	String post_msg="I want to play Crystal Maze with you. Download the free app and let's play.";
	/******************************************************************/
	
	AlertDialog.Builder dlgAlert;
	
	/**
	 * Passed to fb.authorize only for TASK_SHARELINK and TASK_SHARESCORE; other tasks keep the
	 * default perms array from LoginToFb.
	 */
	String[] appPermissions = {"publish_actions"};
	String appId = "YOUR_FACEBOOK_APP_ID";
	Facebook fb = new Facebook(appId);
	/**
	 * Each activity instance gets its own Facebook object and runner. The runner performs Graph
	 * requests asynchronously and reports to its listener.
	 */
	private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(fb);
	private Activity context;
	/**
	 * Set in onCreate to the most recently created instance so that the static openURL and myexit
	 * can reach an activity; it is null before any onCreate.
	 */
	static SocialData m_pthis;
	/**
	 * Shown before a request and removed by showMsg, successRunnable or the not-liked branch of
	 * getLikedPages. It is not cancelable, so only those calls take it down.
	 */
	ProgressDialog pd;
	
	String _scoretxt="Score";
	Integer _room=0;
	Integer _level=0;
	Float _score=0f;
	
	AdView mAdView;
	InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// postOnWall's worker thread uses context to post successRunnable back to the UI thread.
    	context=this;
    	m_pthis=this;
    
        pd = new ProgressDialog(this);
        
        pd.setTitle("Processing...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
    	
    	// getStringExtra returns null when the extra is absent, so such an intent takes the logout
    	// path.
    	String data = getIntent().getStringExtra("EXTRA_SESSION_ID");
    	ConnecterFb(data);
    	
    }
    /**
     * Static entry point that opens a URL with ACTION_VIEW through m_pthis, so it needs onCreate
     * to have run at least once.
     */
    public static void openURL(String url) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        m_pthis.startActivity(i);

    }
    /**
     * Runs the chosen task on the UI thread. A code outside 0..7 only finishes.
     */
    public void ConnecterFb(String taskCode) {
    	responcecounter=0;
    	// Called from onCreate on the UI thread, runOnUiThread runs the body immediately; from any
    	// other thread the body is queued.
    	runOnUiThread(new Runnable() 
        { 
    		public void run() {
    			
    			// Kept when taskCode is null or not a number, so such input falls through to
    			// TASK_LOGOUT.
    			int action_id=TASK_LOGOUT;
    			
    			try{
    				action_id = Integer.parseInt(taskCode);
    				
           	     }
           	     catch(Exception e)
           	     {
           	    	Log.e("ConnecterFb", e.toString());
           	     }
    			
    			// Must be set before LoginToFb runs, because the login listener branches on this
    			// field, not on the action argument.
    			state_button=action_id;
    			
    			
    			 // Example: an extra of "4" parses to TASK_SHARESCORE. With a valid session it
    			 // opens the feed dialog at once; otherwise it logs in with publish_actions, and
    			 // the listener then calls postToWall.
    			 switch (action_id) {
    			 	case TASK_LOGIN:
    			 		Log.e("TASK_LOGIN", "");
    			 		// With a session already open, a plain login has nothing left to do but finish.
    			 		if (fb.isSessionValid()==true){
        		    	finish();
        		    }else{
        		    LoginToFb(action_id);	
        		    }
    			 		break;
    			 	
    			 		
		    	    case TASK_LIKEPAGE: 
		    	    	Log.e("TASK_LIKEPAGE", "");
		    	    	// Without a session, the login listener calls getLikedPages after
		    	    	// authorization succeeds.
		    	    	if (fb.isSessionValid()==true){
		            	
		            	  getLikedPages();	
		            	  
		            }else{
		            LoginToFb(action_id);	
		            }
	    	    
		    	    	break;
    			 		
    			 		
    			 	case TASK_SHARELINK:
    			 	case TASK_SHARESCORE:	
    			 	case TASK_SAVEUPDATE_SCORE:
    			 	case TASK_GET_SCOREWITHFRINDS:
    			 	case TASK_GET_SCOREGLOBAL:
    			 		Log.e("TASK_SHARELINK", "");	
    			 		if (fb.isSessionValid()==true){
        		    	
        		    	  postToWall();	
	
        		    }else{
        		       LoginToFb(action_id);	
        		    }
        		    break;
        		    
        		    
    			 	case TASK_LOGOUT:
    			 		if (fb.isSessionValid()==true){
        		    	
        		    	 // Closes the session and clears its token information; logout finishes
        		    	 // whether or not a session was open.
        		    	 fb.getSession().closeAndClearTokenInformation();
        		    
        		    }
        		    finish();
        		    break;	
	    		   	
    			 	default:
    			 		finish();
    			 }
    	    
    	    }
        });		
    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }

	public void onClick(DialogInterface dialog, int which) {
		
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Request code 1 matches the activity code that LoginToFb passes to fb.authorize.
	    // Forwarding the result lets the Facebook object finish the login and call its listener.
	    fb.authorizeCallback(requestCode, resultCode, data);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	/**
	 * errorMsg must be non-null, since toString is called on it after the failure dialog is
	 * queued.
	 */
	void onFbError(String errorMsg) {
	    showMsg(msg_title,Failed_msg);
	    Log.e("onFbError",errorMsg.toString());
		
	}
	/**
	 * Picks permissions by action, then authorizes. On success the listener dispatches on
	 * state_button; failure, error and cancel each show Failed_msg, whose OK finishes the
	 * activity.
	 */
	private void LoginToFb(int action) {
		String[] perms={""};
		switch(action){
		case TASK_SHARELINK:
		case TASK_SHARESCORE: perms =appPermissions;Log.e("DP","chk");break;
		default: Log.e("DP","chk1"); break;
		}
	    fb.authorize(this, perms,1, new Facebook.DialogListener() {

	  

			@Override
	        public void onComplete( Bundle values) {
	      
				Log.e("DP","onComplete()");
				if (fb.isSessionValid()) {
					
					

				    acc_tocan=fb.getAccessToken();
					   Log.e("MyLog", "access token received");
					 fb.setShouldAutoPublishInstall(true);
				    
				    switch (state_button)
				    {
				    	// A login-only task needs no further request.
				    	case TASK_LOGIN:
				    		break;
				    	case TASK_LIKEPAGE: 
				    		getLikedPages();
				    		break;
				    			
				    	case TASK_SHARELINK: 
				    				
				    	case TASK_SHARESCORE:		
				    	case TASK_SAVEUPDATE_SCORE:
				    	case TASK_GET_SCOREWITHFRINDS:
		    			case TASK_GET_SCOREGLOBAL:
				    			postToWall();
				    			
				    			break;
				    			
				    		
			    	    default: showMsg(msg_title,Failed_msg); 
			    	    
			    	} 
				    Log.e("DP","onComplete()22222");
				    
				   
				} else {
					// notice failure
					showMsg(msg_title,Failed_msg); 
				}
	        }

	        @Override
	        public void onFacebookError(FacebookError e) {
	            showMsg(msg_title,Failed_msg); 
	            Log.e("onFacebookError", e.toString());
	        }

	        @Override
	        public void onError(DialogError e) {
	        	showMsg(msg_title,Failed_msg); 
	            Log.e("onError", e.toString());
	        }

	        @Override
	        public void onCancel() {
	             showMsg(msg_title,Failed_msg); 
	             Log.e("onFacebookError", "onCancel()");
	        }

	    });
	}


	/**
	 * Shows progress, fetches me/likes, and tests whether the response text contains fb_pageid. A
	 * match shows msg_liked. Otherwise the activity finishes and the page URL is opened in
	 * whatever app handles it.
	 */
	public void getLikedPages() {
		
		pd.show();
		mAsyncRunner.request("me/likes", new AsyncFacebookRunner.RequestListener() {
			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				try {
					JSONObject profile = new JSONObject(response);
					
			
					// Serializing the parsed object back to text lets a plain substring test find
					// the id anywhere in the response.
					String likedpages=profile.toString();
					
					if (likedpages.contains(fb_pageid)) {
						 showMsg(msg_title, msg_liked);
					
					} else {
						
						// finish only requests closing, so the startActivity calls below still
						// launch from this instance.
						finish();
						pd.dismiss();
						// The touch URL, pages/<fb_pagename>/<fb_pageid>, is tried first; if
						// starting it throws, the same path on the www host is opened instead.
						try {

				            startActivity(new Intent(Intent.ACTION_VIEW, Uri
				                    .parse("http://touch.facebook.com/pages/" + fb_pagename
				                            + "/" + fb_pageid)));

				        } catch (Exception e) {
				            startActivity(new Intent(
				                    Intent.ACTION_VIEW,
				                    Uri.parse("https://www.facebook.com/pages/"
				                            + fb_pagename + "/"+ fb_pageid)));
				        }

				
					}

				} catch (JSONException e) {
					// A response that is not valid JSON ends in the failure dialog.
					showMsg(msg_title,Failed_msg); 
					e.printStackTrace();
				}
			}

		

			// Each transport or API error shows the same failure dialog, which also dismisses pd.
			@Override
			public void onIOException(IOException e, Object state) {
				showMsg(msg_title,Failed_msg); 
				
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
				showMsg(msg_title,Failed_msg); 
				
			}

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
				showMsg(msg_title,Failed_msg); 
				
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
				showMsg(msg_title,Failed_msg); 
			}
		});
		
	}
	
	
	/**
	 * Dismisses pd, then builds the alert on the UI thread, because request listeners may call
	 * this from elsewhere. OK finishes the activity; Back finishes it through the key listener.
	 */
	private void showMsg(String title,String msg){
		
		 pd.dismiss();
		runOnUiThread(new Runnable() 
		 { 
				public void run() {			 
					dlgAlert = new AlertDialog.Builder(SocialData.this);
					dlgAlert.setTitle(title);
					dlgAlert.setMessage(msg);
					dlgAlert.setCancelable(true);
					dlgAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						    // Returning true consumes every key, so Back closes the activity
						    // rather than only the dialog.
						    if (keyCode == KeyEvent.KEYCODE_BACK ) {
						    	finish();
						    }
						    return true;
						 }
					});
					dlgAlert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
									finish();
							}
						});

					dlgAlert.create().show();
			} 
			});		 
		
	}
	public void onClick(View v) {
		
    }
	/**
	 * Static, so it acts on m_pthis. YES shows the progress dialog and sets isexit; NO only closes
	 * the dialog.
	 */
	public static void myexit(String temp){
		m_pthis.runOnUiThread(new Runnable(){
			public void run(){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_pthis);		 
		        alertDialog.setTitle("Confirm Exit...");
		        alertDialog.setMessage("Are you sure you want to exit");
		        alertDialog.setIcon(R.drawable.ball_puzzle_icon);
		        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	m_pthis.pd.show();
		            	m_pthis.isexit=true;
		            }
		        });
		        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        });
		        alertDialog.show();
			}
		});
	}
    /**
     * Opens the feed dialog with fixed name and message, post_link and post_msg. Only a result
     * carrying post_id shows msg_share_done; a result without it, or a cancel, finishes silently.
     */
    private void postToWall(){
    	Bundle parameters = new Bundle();
    	parameters.putString("message", "Crystal Maze");
        parameters.putString("name", "Crystal Maze");
        parameters.putString("link", post_link);
        parameters.putString("display", "page");

  	    parameters.putString("description", post_msg);
	    
	    parameters.putString("app_id", appId);
		
        fb.dialog(this, "feed", parameters, new Facebook.DialogListener(){
			
			@Override
			public void onFacebookError(FacebookError e) {
				showMsg(msg_title,Failed_msg); 
							
			}
			
			@Override
			public void onError(DialogError e) {
				showMsg(msg_title,Failed_msg); 
				
			}
			
			@Override
			public void onComplete(Bundle values) {
				Log.e("onComplete",values.toString());
				// A completed dialog without post_id finishes without a message.
				if(values.getString("post_id")==null){
					
					finish();
					
				}else{
				
					showMsg(msg_title,msg_share_done);
					}
		
			}
			
			@Override
			public void onCancel() {
				Log.e("onCancel","While loading");
				
				finish();
			
			}
		});

    	
    }

    /**
     * Posts the same feed fields directly with fb.request on a new thread, because that call waits
     * for the network reply. A non-empty response is then sorted into success or failure.
     */
    public void postOnWall() { 
    	pd.show();
        new Thread() { 
            @Override public void run() {
           	 							
					try {
						
						Bundle parameters = new Bundle();
				    	parameters.putString("message", "Crystal Maze");
				        parameters.putString("name", "Crystal Maze");
				        parameters.putString("link", post_link);
				        parameters.putString("display", "page");
				        
				  	    parameters.putString("description", post_msg);
				  	    
				  	    String response = fb.request("feed", parameters, "POST");
					    
						

						if (!response.equals("")) {
							Log.e("postOnWall","try if11111");
					        // Success is judged by the absence of the text error anywhere in the
					        // response.
					        if (!response.contains("error")) {
					        	context.runOnUiThread(successRunnable);
					        } else {
					            Log.e("Facebook error:", response);
					            showMsg(msg_title,Failed_msg); 
					        }
					    }
						
					} catch (Exception e) {
						e.printStackTrace();
						 showMsg(msg_title,Failed_msg); 
						 Log.e("postOnWall","try if444444444"+e.toString());
					}
			
            } 
        }.start(); 
    } 
 
    /**
     * Posted to the UI thread by postOnWall; it dismisses pd before showing the shared message.
     */
    private Runnable successRunnable = new Runnable() {
        public void run() {
        	Log.e("postOnWall","success");
        	
        	pd.dismiss();
        	showMsg(msg_title,msg_share_done);
           
        }
    };
    
}
