/*
 * Shows the info screen: it inflates the info layout, fills in the installed app version and wires
 * two taps. A tap on the donate image is forwarded as the event "donate" to the hosting activity,
 * which onAttach keeps when it implements OnClickedListener. A tap on the info text builds a
 * mailto send intent and starts it only when some activity can handle it. On a configuration
 * change the same root view is emptied, re-inflated and passed through initialize again, so the
 * version text and both listeners are rebuilt each time.
 */
package de.ixtavik.android.waterbubble;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FragmentInfo extends Fragment {

	/**
	 * Set only in onAttach, and only when the activity implements the interface; otherwise it
	 * stays null.
	 */
	private OnClickedListener myListener;
	
	public interface OnClickedListener {
		void onClicked(String inEvent);
	}

	@Override
	public void onAttach(Activity inActivity){
		super.onAttach(inActivity);
		if (inActivity instanceof OnClickedListener){
			myListener = (OnClickedListener)inActivity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup curViewGroupRoot = (ViewGroup)inflater.inflate(R.layout.fragment_info, container, false);
		initialize(curViewGroupRoot);
        
        return curViewGroupRoot;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Inflate fragment layout according orientation
		LayoutInflater curLayoutInflater = LayoutInflater.from(getActivity());
		populateViewForOrientation(curLayoutInflater, (ViewGroup)getView());
	}

	private void populateViewForOrientation(LayoutInflater inLayoutInflater, ViewGroup inViewGroup) {
	    // Clearing first keeps the re-inflation from stacking a second copy of the layout inside
	    // the same root.
	    inViewGroup.removeAllViewsInLayout();
	    // With a root given and no attach flag, inflate adds the new children to inViewGroup
	    // itself, so initialize can find them from that root.
	    inLayoutInflater.inflate(R.layout.fragment_info, inViewGroup);
	    initialize(inViewGroup);
	}

	private void initialize(ViewGroup inViewGroupRoot)
	{
        String curVersion = "";
		try {
			// Flag 0 asks only for the basic package data, which includes versionName.
			PackageInfo curPackageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			curVersion = curPackageInfo.versionName;
	        TextView curTextView = (TextView)inViewGroupRoot.findViewById(R.id.tvInfoAppVersion);
	        curTextView.setText(curVersion);
		} 
		catch (PackageManager.NameNotFoundException e) {
		}
        
		ImageView curImageView = (ImageView)inViewGroupRoot.findViewById(R.id.ivInfoDonate);
		curImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				raiseClickEvent("donate");
			}}
        );

        TextView curTextView = (TextView)inViewGroupRoot.findViewById(R.id.tvInfoInfos);
		curTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    Intent curIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@waterbubble.example", null));
			    List<ResolveInfo> curList = getActivity().getPackageManager()
			            .queryIntentActivities(curIntent, 0);
			    // Starting only when at least one activity matches keeps startActivity from
			    // throwing ActivityNotFoundException on a device with no mail handler.
			    if (curList != null && curList.size() > 0) {
			        // it is possible to reply to the email
			    	getActivity().startActivity(curIntent);
			    }
			}}
        );
	}
	
	/**
	 * Hands the event text unchanged to the listener stored by onAttach.
	 */
	public void raiseClickEvent(String inEvent){
		myListener.onClicked(inEvent);
	}

}
