/*
 * Hosts the app. It loads the accepted-policies flag and the calibration offsets from private
 * shared preferences, then shows either the level fragment or the privacy fragment in a single
 * container. Accepting the policies saves the flag, swaps in the level fragment and loads the
 * advertising WebView, while the options menu pushes the info fragment onto the back stack.
 * Calibration is copied into each new level fragment before it is shown and read back from it on
 * Back and in onDestroy, then written to preferences. The activity is also the listener for the
 * info and privacy fragments.
 */
package de.ixtavik.android.waterbubble;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

public class MainActivity extends Activity implements FragmentInfo.OnClickedListener, FragmentPrivacy.OnAcceptPoliciesListener {
	
	/**
	 * Name of the shared preferences file read by loadPreferences and written by storePreferences.
	 */
	private String myPreferenceFile;
	private double myCalibrationPitch;
	private double myCalibrationRoll;
	private boolean myLeadBoltShow;
	private String myLeadBoltID;
	private boolean myPoliciesAccepted;
	private String myURLDonate;
	/**
	 * Holds the advertising flag while the privacy screen is shown, so onAcceptPolicies can
	 * restore it.
	 */
	private boolean myAdvertisingShowTemp;
	/**
	 * Kept so that onDestroy can still read the calibration after the fragment manager has dropped
	 * the fragment.
	 */
	private FragmentWaterBubble myFragmentWaterBubble;
	
	public MainActivity(){
		myPreferenceFile = "de.ixtavik.android.waterbubble";
		myLeadBoltShow = true;
		myLeadBoltID = "YOUR_LEADBOLT_SECTION_ID";
		myURLDonate = "http://www.waterbubble.example/donate.html";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initialize();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Reload the advertising after the configuration changed
		initLeadBolt();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		FragmentManager curFragmentManager = getFragmentManager();
		// The menu is withheld while a fragment tagged "INFO" is shown, which covers both the info
		// and the privacy screens because both use that tag; showFragment never uses the tag
		// "SETTINGS".
		if (curFragmentManager.findFragmentByTag("INFO") == null &&
			curFragmentManager.findFragmentByTag("SETTINGS") == null)
			return super.onPrepareOptionsMenu(menu);
		else
			return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		  case R.id.menuInfo:
			  showFragment(1, true);
			  break;
		  case R.id.menuDonate:
				startDonation();	
			  break;
		  default:
			break;
		}
        // Every item is reported as handled, unknown ids included.
        return true;
	}
	
	@Override
	public void onDestroy() {
		// The fragments are already destroyed and untagged here, so the calibration is read back
		// from the level fragment kept by showFragment.
		if (myFragmentWaterBubble != null) {
	        myCalibrationPitch = myFragmentWaterBubble.getCalibrationPitch();
	        myCalibrationRoll = myFragmentWaterBubble.getCalibrationRoll();
		}
		// The saved values come from the last level fragment created, or from the loaded
		// preferences if none was created.
		storePreferences();
		super.onDestroy();
	}	

	private void initialize(){
		
		loadPreferences();
		
		// Without accepted policies the privacy screen takes the place of the level screen, and
		// the advertising view stays hidden until the user accepts.
		if (myPoliciesAccepted) {
			showFragment(0, false);
			initLeadBolt();
		}	
		else {
			myAdvertisingShowTemp = myLeadBoltShow;
			myLeadBoltShow = false;
	        showFragment(2, false);
	        findViewById(R.id.wvLeadBolt).setVisibility(View.GONE);
		}		
	}
	
	private void loadPreferences(){
		SharedPreferences curSharedPreferences = getSharedPreferences(myPreferenceFile, Context.MODE_PRIVATE);
		myPoliciesAccepted = curSharedPreferences.getBoolean("PoliciesAccepted", false);
		// Stored as float, so the double offsets are narrowed on each save; a missing key gives 0,
		// which means no calibration.
		myCalibrationPitch = curSharedPreferences.getFloat("Pitch", 0);
		myCalibrationRoll = curSharedPreferences.getFloat("Roll", 0);
	}
	
	private void storePreferences(){
		SharedPreferences curSharedPreferences = getSharedPreferences(myPreferenceFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor curEditor = curSharedPreferences.edit();
		curEditor.putBoolean("PoliciesAccepted", myPoliciesAccepted);
		curEditor.putFloat("Pitch", (float)myCalibrationPitch);
		curEditor.putFloat("Roll", (float)myCalibrationRoll);
		// commit writes synchronously and returns whether it succeeded; the result is not checked.
		curEditor.commit();
	}
	
	private void startDonation(){
        //Opening URL
        Uri curUri = Uri.parse(myURLDonate);
		Intent intent = new Intent(Intent.ACTION_VIEW, curUri);            
		startActivity(intent);    
	}
	
	/**
	 * 0, or any unknown value, shows the level fragment with the current calibration; 1 shows the
	 * info screen and 2 the privacy screen. inAsPopUp also adds the change to the back stack, so
	 * Back returns to the previous fragment.
	 */
	private void showFragment(int inFragment, boolean inAsPopUp){
		Fragment curFragment;
		String curTag;
		
		switch (inFragment) {
		case 1:
			curTag = "INFO";
			showSettingsButton(View.GONE);
			curFragment = new FragmentInfo();
			break;
		case 2:
			curTag = "INFO";
			showSettingsButton(View.GONE);
			curFragment = new FragmentPrivacy();
			break;
		case 0:
		default:
			curTag = "MAIN";
			showSettingsButton(View.VISIBLE);
			FragmentWaterBubble curFragmentWaterBubble = new FragmentWaterBubble();
			curFragmentWaterBubble.setCalibrationPitch(myCalibrationPitch);
			curFragmentWaterBubble.setCalibrationRoll(myCalibrationRoll);
			curFragment = curFragmentWaterBubble;
			myFragmentWaterBubble = curFragmentWaterBubble;
			break;
		}
		
		FragmentManager curFragmentManager = getFragmentManager();
		FragmentTransaction curFragmentTransaction = curFragmentManager.beginTransaction();
		// The four fades cover enter, exit and the pop-enter and pop-exit used when the back stack
		// is popped.
		curFragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
				android.R.animator.fade_in, android.R.animator.fade_out );
		if (!inAsPopUp){
			curFragmentTransaction.replace(R.id.llMainFragmentContainer, curFragment, curTag);
		} else {
			curFragmentTransaction.replace(R.id.llMainFragmentContainer, curFragment, curTag);
			curFragmentTransaction.addToBackStack(null);
		}
        curFragmentTransaction.commit();
	}
	
	private void showSettingsButton(int inVisibility){
        // The view may be absent from the current layout, so a null lookup is skipped.
        ImageView curImageView = (ImageView)findViewById(R.id.llWaterBubbleCalibration);
        if (curImageView != null) {
        	curImageView.setVisibility(inVisibility);
        }
	}
	
	@Override
	public void onClicked(String inEvent){
		// Compares by reference; the literal "donate" sent by FragmentInfo matches because Java
		// interns string literals.
		if (inEvent == "donate"){
			startDonation();
		}
	}    
	
    public void cmdSettings(View inView) {
    	this.openOptionsMenu();
    }

	@Override
	public void onBackPressed() {
		FragmentManager curFragmentManager = getFragmentManager();
		if (curFragmentManager != null) {
			// Reads the calibration only when the level fragment is present, and saves before
			// super pops the back stack or finishes the activity.
			FragmentWaterBubble curFragmentWaterBubble = (FragmentWaterBubble)curFragmentManager.findFragmentByTag("MAIN");
			if (curFragmentWaterBubble != null) {
		        myCalibrationPitch = curFragmentWaterBubble.getCalibrationPitch();
		        myCalibrationRoll = curFragmentWaterBubble.getCalibrationRoll();
			}
		}
		storePreferences();
        showSettingsButton(View.VISIBLE);
		super.onBackPressed();
	}

	@Override
	public void onAcceptPolicies(String inEvent){
		// The argument is not used; the flag is saved at once so the privacy screen is skipped on
		// the next start.
		myPoliciesAccepted = true;
		storePreferences();
		myLeadBoltShow = myAdvertisingShowTemp;
		showFragment(0, false);
        findViewById(R.id.wvLeadBolt).setVisibility(View.VISIBLE);
		initLeadBolt();
	}
	
	private void initLeadBolt(){
		// Does nothing while the flag is off, e.g. before the policies are accepted. Otherwise it
		// enables JavaScript and loads inline HTML whose remote script URL carries the section id
		// as a query parameter.
		if (myLeadBoltShow){
	        WebView curWebView = (WebView)findViewById(R.id.wvLeadBolt);
	        curWebView.getSettings().setJavaScriptEnabled(true);
		    curWebView.setBackgroundColor(Color.TRANSPARENT);
			String html = "<html><body style='margin:0;padding:0;'><center><script type='text/javascript' src='https://ad.leadboltads.net/show_app_ad.js?section_id="
			+myLeadBoltID+"'></script></center></body></html>";
			curWebView.loadData(html, "text/html", "utf-8" );
		}		
	}

}
