/*
 * Drives the level screen. It reads the accelerometer and the magnetometer, turns each pair of
 * readings into pitch and roll in whole degrees, and hands them to the ViewWaterBubble in the
 * layout. Sensors are registered in onResume when the hold state is on and unregistered in
 * onPause, and the screen is kept on only while the fragment is resumed. The calibrate, reset and
 * hold buttons all go through onClicked: calibrate stores the negated current angles as the
 * offset, reset clears it, and hold toggles sensor registration and the button icon. The activity
 * sets the calibration offsets before the view is created and reads them back to save them.
 */
package de.ixtavik.android.waterbubble;

import android.app.Fragment;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FragmentWaterBubble extends Fragment {
	
	/**
	 * Static, so the sensor manager and both sensors are shared by every instance of this fragment
	 * and are reassigned on each onCreate.
	 */
	private static SensorManager mySensorManager = null;
	private boolean myIsSensorOn;
	private static Sensor myAccelerometer = null;
	private static Sensor myMagnetometer = null;
	private ViewWaterBubble myViewWaterBubble;
	
	/**
	 * Hold the values arrays of the latest accelerometer and magnetometer events; both must be
	 * non-null before any angle is computed.
	 */
	private float[] myGravity;
	private float[] myGeomagnetic;
	
	/* true while the accelerometer's Z value is negative (display facing down) */
	private boolean myIsDisplayFaceDown;
	
	private ViewGroup myRootViewGroup;
	
	/**
	 * Last published angles in degrees, already rounded and sign-flipped by onSensorChanged;
	 * calibrate copies their negatives.
	 */
	private double mySensorPitch;
	private double mySensorRoll;
	
	/**
	 * Offsets in degrees; 0 for both means no calibration and hides the calibration texts.
	 */
	private double myCalibrationPitch;
	private double myCalibrationRoll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initialize();
	}

	private void initialize() {
		// Sensors start in the on state; onResume then tries to register them.
		myIsSensorOn = true;
		myIsDisplayFaceDown = false;
		
		mySensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
		if (mySensorManager != null){
			myAccelerometer = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			myMagnetometer = mySensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Example to inflate the Fragments layout per code
		myRootViewGroup = (ViewGroup)inflater.inflate(R.layout.fragment_waterbubble, container, false);
        initializeView();
        
        return myRootViewGroup;
	}
	
	private void initializeView() {
		myViewWaterBubble = (ViewWaterBubble)myRootViewGroup.findViewById(R.id.wbvWaterBubble);
		ImageView curImageView = (ImageView)myRootViewGroup.findViewById(R.id.ivWaterBubbleCalibrate);
		curImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View inView) {
				onClicked(inView);
			}}
		);

		curImageView = (ImageView)myRootViewGroup.findViewById(R.id.ivWaterBubbleReset);
		curImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View inView) {
				onClicked(inView);
			}}
		);

		curImageView = (ImageView)myRootViewGroup.findViewById(R.id.ivWaterBubbleHold);
		curImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View inView) {
				onClicked(inView);
			}}
		);

		if (myIsSensorOn){
			curImageView.setImageResource(R.drawable.button_pause);
		}
		else {
			curImageView.setImageResource(R.drawable.button_start);
		}

		// Must run after myViewWaterBubble is looked up above, because it writes the offsets that
		// the activity set before onCreateView into that view.
		initCalibration();
		refreshWaterBubbleView();
		setCalibrationTextView();
	}
	
	public void setCalibrationPitch(double inCalibration) {
		this.myCalibrationPitch = inCalibration;
	}
	
	public double getCalibrationPitch() {
		return myCalibrationPitch;
	}

	public void setCalibrationRoll(double inCalibration) {
		this.myCalibrationRoll = inCalibration;
	}
	
	public double getCalibrationRoll() {
		return myCalibrationRoll;
	}
	
	/**
	 * All three buttons share this handler, which picks the action by view id.
	 */
	private void onClicked(View inView) {
		switch (inView.getId()) {
		case R.id.ivWaterBubbleCalibrate:
			setCalibration(false);
			break;
		case R.id.ivWaterBubbleReset:
			setCalibration(true);
			break;
		case R.id.ivWaterBubbleHold:
			if (myIsSensorOn){
				pauseSensors();
			}
			else {
				startSensors();
			}
			break;

		default:
			break;
		}
	}
	
	private void startSensors(){
		// The state and the icon switch to on only when both sensors registered; otherwise the
		// toasts from initSensors are the only feedback.
		if (initSensors()){
	        ImageView curImageView = (ImageView)getActivity().findViewById(R.id.ivWaterBubbleHold);
	        curImageView.setImageResource(R.drawable.button_pause);
	        myIsSensorOn = true;
		}
	}
	
	private void pauseSensors(){
		releaseSensors();
        ImageView curImageView = (ImageView)getActivity().findViewById(R.id.ivWaterBubbleHold);
        curImageView.setImageResource(R.drawable.button_start);
        myIsSensorOn = false;
	}
	
	/**
	 * While the sensors are off the stored angles are not updated, so calibration is refused with
	 * a toast.
	 */
	private void setCalibration(boolean inResetCalibration) {
		if (myIsSensorOn) {
			myViewWaterBubble.setCalibration(inResetCalibration);
			
			if (inResetCalibration) {
				myCalibrationPitch = 0.0d;
				myCalibrationRoll = 0.0d;
				Toast.makeText(getActivity(),getString(R.string.msgCalibrationClear), Toast.LENGTH_SHORT).show();
			} else {
				// Example: a current pitch of 3 and roll of -2 give offsets of -3 and 2.
				myCalibrationPitch = - mySensorPitch;
				myCalibrationRoll = - mySensorRoll;
				Toast.makeText(getActivity(),getString(R.string.msgCalibrationSet), Toast.LENGTH_SHORT).show();
			}
			setCalibrationTextView();
		} else {
			Toast.makeText(getActivity(),getString(R.string.msgSensorIsOff), Toast.LENGTH_SHORT).show();
		}
	}

	private void setCalibrationTextView() {
		ImageView curImageView = (ImageView)myRootViewGroup.findViewById(R.id.imageView1);
		LinearLayout curLinearLayout = (LinearLayout)myRootViewGroup.findViewById(R.id.llWaterBubbleCalibrationTexts);
		// An exact comparison with 0.0 matches here because reset writes literal zeros and the
		// saved preference defaults to 0.
		if (myCalibrationPitch == 0.0d && myCalibrationRoll == 0.0d) {
			curLinearLayout.setVisibility(View.GONE);
			curImageView.setVisibility(View.VISIBLE);
		}
		else {
			curLinearLayout.setVisibility(View.VISIBLE);
			TextView curTextView = (TextView)myRootViewGroup.findViewById(R.id.tvWaterBubbleCalibrationPitch);
			// Math.round gives a whole number, e.g. an offset of -2.6 shows as "Pitch: -3°".
			curTextView.setText("Pitch: " + String.valueOf(Math.round(myCalibrationPitch)) + "\u00b0");
			curTextView = (TextView)myRootViewGroup.findViewById(R.id.tvWaterBubbleCalibrationRoll);
			curTextView.setText("Roll: " + String.valueOf(Math.round(myCalibrationRoll)) + "\u00b0");
			curImageView.setVisibility(View.GONE);
		}
	}

	private void initCalibration() {
		myViewWaterBubble.setCalibrationPitch(myCalibrationPitch);
		myViewWaterBubble.setCalibrationRoll(myCalibrationRoll);
	}
	
	@Override
	public void onResume() {
		if (myIsSensorOn) {
			// If either sensor is missing the on state drops to false, so the next tap on the hold
			// button calls startSensors again.
			myIsSensorOn = initSensors();
		}	
		// The screen is kept on only while this fragment is in the foreground; onPause clears the
		// flag.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();
	}

	@Override
	public void onPause() {
		releaseSensors();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();
	}
	
    /**
     * Registers each available sensor at the UI delay rate and shows a toast for each missing one.
     * It returns true, and starts the bubble movement, only when both sensors were registered.
     */
    private boolean initSensors(){

    	boolean curResult = false;
    	int curSuccessfullSensorChecks = 0;
    	
		if (mySensorManager != null){
	    	if(myAccelerometer != null) {
	    		mySensorManager.registerListener(mySensorEventListener, myAccelerometer, SensorManager.SENSOR_DELAY_UI);
	    		++curSuccessfullSensorChecks;
	    	}
	    	else {
				Toast.makeText(getActivity(),
						getString(R.string.msgAccelarationSensorUnavailable),
						Toast.LENGTH_SHORT).show();
			}
	    	
	    	if(myMagnetometer != null) {
	    		mySensorManager.registerListener(mySensorEventListener, myMagnetometer, SensorManager.SENSOR_DELAY_UI);
	    		++curSuccessfullSensorChecks;
	    	}
	    	else {
				Toast.makeText(getActivity(),
						getString(R.string.msgMagneticFieldSensorUnavailable),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.msgSensorManagerUnavailable),Toast.LENGTH_SHORT).show();
		}
		
		if (curSuccessfullSensorChecks == 2){
			curResult = true;
			activateWaterBubbleMove(true);
		}
		
		return curResult;
    }
	
	private void releaseSensors(){
		// Stops the bubble movement first; unregisterListener with only the listener removes it
		// from every sensor it was registered for.
		activateWaterBubbleMove(false);
		if (mySensorManager != null){
    		mySensorManager.unregisterListener(mySensorEventListener);
    	}
	}
	
	private SensorEventListener mySensorEventListener = new SensorEventListener(){
   		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			// Accuracy changes are ignored.
			return;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// New arrays on each event: getRotationMatrix fills the rotation and inclination
			// matrices, and getOrientation writes azimuth, pitch and roll in radians.
			float curRotationMatrix[] = new float[9];
			float curInclinationMatrix[] = new float[9];
			float curOrientiations[] = new float[3];
			
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
				myGravity = event.values;
				// A negative Z acceleration marks the display as facing down, which later mirrors
				// the pitch.
				if (event.values[2] >= 0) {
					myIsDisplayFaceDown = false;
				} 
				else {
					myIsDisplayFaceDown = true;
				}
			}
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
				myGeomagnetic = event.values;
			}
            
			// Angles are computed only after both sensors have delivered at least one reading;
			// when getRotationMatrix cannot build a matrix it returns false and the event is
			// skipped.
			if (myGravity != null && myGeomagnetic != null) {
				boolean curMatrixComputed = SensorManager.getRotationMatrix(curRotationMatrix, curInclinationMatrix, myGravity,
						myGeomagnetic);
				if (curMatrixComputed) {
					SensorManager.getOrientation(curRotationMatrix, curOrientiations);
					double curPitch = Math.round(Math.toDegrees(curOrientiations[1]));
					double curRoll = Math.round(Math.toDegrees(curOrientiations[2]));
					if (curPitch != mySensorPitch || curRoll != mySensorRoll) {
						// Face down, the pitch is mirrored around ±180 and then negated below: a
						// raw 30 becomes 150 and is stored as -150, and a raw -30 becomes -150 and
						// is stored as 150.
						if (myIsDisplayFaceDown) {
							if (curPitch > 0) {
								curPitch = 180 - curPitch;
							}
							else {
								curPitch = -180 - curPitch;
							}
						}
						// Both angles are negated before being stored and shown; e.g. a raw
						// face-up pitch of 10 is stored as -10.
						curPitch = -curPitch;
						curRoll = -curRoll;

						mySensorPitch = curPitch;
						mySensorRoll = curRoll;
						refreshWaterBubbleView();
					}
				}
			}
		}
	};
	
	/**
	 * Pushes the current angles to the view; called once when the view is built and after each
	 * accepted reading.
	 */
	private void refreshWaterBubbleView(){
		myViewWaterBubble.UpdateView(mySensorPitch, mySensorRoll);
	}
	
	/**
	 * true starts and false stops the view's bubble movement handler.
	 */
	private void activateWaterBubbleMove(boolean inActivateRunnable){
		if (inActivateRunnable){
			myViewWaterBubble.addBubbleMoveHandler();
		}
		else {
			myViewWaterBubble.removeBubbleMoveHandler();
		}
	}

}
