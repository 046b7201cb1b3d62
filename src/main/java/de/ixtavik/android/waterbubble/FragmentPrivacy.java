/*
 * Shows the privacy screen that the user answers before the level screen appears. It inflates the
 * privacy layout, titles it with the app name plus the installed version, and wires the accept and
 * decline taps. onAttach requires the host activity to implement OnAcceptPoliciesListener and
 * throws ClassCastException otherwise, so an attached fragment always has a receiver for accept.
 * Decline finishes the activity.
 */
package de.ixtavik.android.waterbubble;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FragmentPrivacy extends Fragment {

	/**
	 * Set in onCreateView and searched by initializeView; getView() returns this same root, so
	 * re-inflating in populateViewForOrientation fills the view that initializeView searches.
	 */
	private View myRootView;
	private OnAcceptPoliciesListener myAcceptPoliciesListener;
	
	public interface OnAcceptPoliciesListener {
		void onAcceptPolicies(String inEvent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inLayoutInflater, ViewGroup container, Bundle savedInstanceState) {
		myRootView = inLayoutInflater.inflate(R.layout.fragment_privacy, container, false);
		initializeView();
		
		return myRootView;
	}
	
	@Override
	public void onAttach(Activity inActivity){
		super.onAttach(inActivity);
		if (inActivity instanceof OnAcceptPoliciesListener){
			myAcceptPoliciesListener = (OnAcceptPoliciesListener)inActivity;
		}
		else {
			/* Activity does not implement the listener interface */
			throw new ClassCastException(inActivity.toString() + " must implements FragmentPrivacy.OnAcceptPoliciesListener");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Inflate fragment layout according orientation
		LayoutInflater curLayoutInflater = LayoutInflater.from(getActivity());
		populateViewForOrientation(curLayoutInflater, (ViewGroup)getView());
	}

	private void populateViewForOrientation(LayoutInflater inLayoutInflater, ViewGroup inViewGroup) {
	    inViewGroup.removeAllViewsInLayout();
	    inLayoutInflater.inflate(R.layout.fragment_privacy, inViewGroup);
	    initializeView();
	}

	private void initializeView() {
        PackageInfo curPackageInfo = null;
		Activity curActivity = getActivity();
    	// If the version lookup fails, the title shows the app name followed by a space and an
    	// empty version.
    	String curVersion = "";
		try {
			curPackageInfo = curActivity.getPackageManager().getPackageInfo(curActivity.getPackageName(), 0);
	        curVersion = curPackageInfo.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        
        TextView curTextView = (TextView)myRootView.findViewById(R.id.tvPrivacyAppname);
        curTextView.setText(curActivity.getString(R.string.app_name) + " " + curVersion);

		// The accept tap passes "donate" as the event text; MainActivity.onAcceptPolicies does not
		// read its argument.
		curTextView = (TextView)myRootView.findViewById(R.id.tvPrivacyAccept);
		curTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				raiseOnAcceptPoliciesEvent("donate");
			}}
		);

		curTextView = (TextView)myRootView.findViewById(R.id.tvPrivacyDecline);
		curTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Declining ends the hosting activity without setting the accepted flag, so this
				// screen is shown again on the next start.
				getActivity().finish();
			}}
		);
	} 
	
	public void raiseOnAcceptPoliciesEvent(String inEvent){
		myAcceptPoliciesListener.onAcceptPolicies(inEvent);
	}

}
