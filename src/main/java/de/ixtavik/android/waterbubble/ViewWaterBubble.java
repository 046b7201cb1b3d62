/*
 * Draws a spirit level with three indicators: a vertical tube whose bubble shows pitch, a
 * horizontal tube whose bubble shows roll, and a round "fish eye" whose centre bubble shows both
 * at once. Callers push raw angles in degrees through UpdateView, and the tilt shown is each angle
 * plus its calibration offset. Once addBubbleMoveHandler is called, a Handler loop runs every 50
 * ms: moveBubbles moves each tube bubble halfway toward its target pixel and calls invalidate.
 * onDraw then places the tube bubbles from those eased positions and places the fish-eye bubble
 * straight from the current angles. All pixel geometry is computed in onSizeChanged, so the tube
 * bubbles have real rest positions only after the first layout.
 */
package de.ixtavik.android.waterbubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class ViewWaterBubble extends View 
{
	/**
	 * Fish-eye images; the shift fields are pixel offsets from the fish-eye centre, set by
	 * computeBubbleShift on every draw, and a positive Y shift moves the bubble up.
	 */
	private Bitmap myBitmapFishEye, myBitmapBubbleCenter;
	private int myBubblePositionShiftX, myBubblePositionShiftY;
	private Bitmap myBitmapTubeVertical, myBitmapBubbleVertical;
	private Bitmap myBitmapTubeHorizontal, myBitmapBubbleHorizontal;
	/**
	 * Destination rectangles for drawBitmap; computeGraphicValues builds them, and onDraw rewrites
	 * the moving edges of the three bubble rectangles before each draw.
	 */
	private Rect myBitmapTubeHorizontalPlace, myBitmapBubbleHorizontalPlace, 
				 myBitmapFishEyePlace, myBitmapTubeVerticalPlace, myBitmapBubbleVerticalPlace,
				 myBitmapBubbleCenterPlace;
	/**
	 * Thin ovals across each tube, one bubble length in from each end, drawn as two half arcs in
	 * two colours.
	 */
	private RectF myOvalVerticalTop, myOvalVerticalBottom;
	private RectF myOvalHorizontalLeft, myOvalHorizontalRight;
	/**
	 * Pixel centres of the roll and pitch travel ranges, which are the bubbles' rest positions.
	 */
	private int myXMitte, myYMitte, myBitmapBubbleCenterWidth;
	private int myBitmapBubbleVerticalHeight, myBitmapBubbleHorizontalWidth;
	/**
	 * Eased bubble positions in pixels: roll is offset by myRadius to give the bubble's left edge,
	 * and pitch is used directly as its top edge; only the pitch value is checked for -1.
	 */
	private float myRollPosition = -1; // -1 = undefiniert
	private float myPitchPosition = -1; // -1 = undefiniert
	/**
	 * Pixels per degree, equal to the level width divided by 90, so the ±45° clamp in
	 * getSensorValue reaches exactly half the level width on either side of the centre.
	 */
	private float myXStep, myYStep;
	private double myCalibrationRoll, myCalibrationPitch; 
	/**
	 * Latest raw angles from UpdateView; the handler loop and onDraw both read them.
	 */
	private double mySensorRoll, mySensorPitch;
	private Paint myPaint;
	private Paint myBubbleForeground, myBubbleBackground;
    private Handler myBubbleHandler;  // handler for moving the bubbles 
    /**
     * Inset of both tubes from the view's top-left corner; onDraw also subtracts it from the roll
     * position to get the bubble's left edge.
     */
    private int myRadius = 24;        // offset of the tubes and bubbles
	
	/**
	 * Constructor used when the view is inflated with attributes; all bitmaps are decoded here,
	 * before any layout.
	 */
	public ViewWaterBubble(Context context, AttributeSet attrs) 
	{
		super(context, attrs);   
		initialize();
	}

    /**
    * Initilize the local variables
    */  
    private void initialize() 
	{
		// ***** Allgemeine Eigenschaften *****
		myPaint = new Paint();
		// Shared by every bitmap draw and by both degree labels; onDraw sets its text alignment
		// before each label.
		myPaint.setAntiAlias(true);
		myPaint.setStrokeWidth(0);
		myPaint.setStyle(Paint.Style.FILL); 
		myPaint.setColor(Color.BLACK);
		myPaint.setTextSize(24);		
		
		// ***** Vordergrund der Wasserblase *****
		myBubbleForeground = new Paint();
		myBubbleForeground.setAntiAlias(true);
		myBubbleForeground.setStrokeWidth(0);
		myBubbleForeground.setStyle(Paint.Style.STROKE); 
		myBubbleForeground.setColor(Color.BLACK);
		
		// ***** Hintergrund der Wasserblase *****
		myBubbleBackground = new Paint();
		myBubbleBackground.setAntiAlias(true);
		myBubbleBackground.setStrokeWidth(0);
		myBubbleBackground.setStyle(Paint.Style.STROKE); 
		myBubbleBackground.setColor(Color.LTGRAY);
		// Handler() binds to the Looper of the constructing thread, so the bubble loop runs on
		// that thread.
		myBubbleHandler = new Handler();

		// ***** Wasserblasenröhre *****
		myBitmapTubeVertical = BitmapFactory.decodeResource(getResources(), R.drawable.tube_vertical);
		myBitmapTubeVerticalPlace = new Rect();
		myBitmapTubeHorizontal = BitmapFactory.decodeResource(getResources(), R.drawable.tube_horizontal);
		myBitmapTubeHorizontalPlace = new Rect();
		
		// ***** Pitch Wasserblase *****
		myBitmapBubbleVertical = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_vertical);
		// Cached bubble sizes are needed by the layout and by every draw.
		myBitmapBubbleVerticalHeight = myBitmapBubbleVertical.getHeight();
		myBitmapBubbleVerticalPlace = new Rect();
		
		// ***** Roll Wasserblase *****
		myBitmapBubbleHorizontal = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_horizontal);
		myBitmapBubbleHorizontalWidth = myBitmapBubbleHorizontal.getWidth();
		myBitmapBubbleHorizontalPlace = new Rect();
		myOvalVerticalTop = new RectF();
		myOvalVerticalBottom = new RectF();
		myOvalHorizontalLeft = new RectF();
		myOvalHorizontalRight = new RectF();
		
		// ***** Fischauge *****
		myBitmapFishEye = BitmapFactory.decodeResource(getResources(), R.drawable.fisheye);
		myBitmapFishEyePlace = new Rect();

		// ***** Wasserblase in der Mitte des "Fischauges" *****
		myBitmapBubbleCenter = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_center);
		myBitmapBubbleCenterPlace = new Rect();
	}
    
    /**
     * Add the handler to move the bubbles
     * Only one handler is used to move both bubbles
     */
    public void addBubbleMoveHandler()
	{
    	// Schedules one run of the bubble loop; because each run reposts itself, a single call
    	// keeps the loop going until removeBubbleMoveHandler.
    	myBubbleHandler.postDelayed(RunnableBubbleMove, 50);
	}
	
    // ***** Runnable to move the bubbles *****
	private Runnable RunnableBubbleMove = new Runnable() 
	{
		public void run() 
		{
			// Clears any other pending post of this runnable first, so extra calls to
			// addBubbleMoveHandler do not leave several loops running.
			removeBubbleMoveHandler();
        	
			// Neue Position berechnen
			moveBubbles();
			
			// Handler neu starten
			addBubbleMoveHandler();
		}
	};
	
    /**
     * Stop the handler to move the bubbles.
     */
    public void removeBubbleMoveHandler()
	{
		// Removes every pending post; when called on the handler's thread between ticks, the loop
		// stops because the next repost never happens.
		myBubbleHandler.removeCallbacks(RunnableBubbleMove);
	}
    
    // Setze die Kalibrierung aufgrund von Settings (Reset) oder aktuellen Sensorwerten
    public void setCalibration(boolean inResetCalibration)
    {
    	// A reset clears both offsets; otherwise the current reading is negated, so the present
    	// orientation reads 0°. For example, a pitch of 3.2 gives an offset of -3.2.
    	if (inResetCalibration)
    	{
    		myCalibrationPitch = 0;
    		myCalibrationRoll = 0;
    	}
    	else
    	{
    		// Uses the last values from UpdateView, so it needs at least one sensor update to be
    		// meaningful.
    		myCalibrationPitch = -mySensorPitch;
    		myCalibrationRoll = -mySensorRoll;
    	}
    }
    
    // Setze Kalibrierungswerte direkt
    public void setCalibrationRoll(double inCalibration)
    {
    	// Sets an offset directly, with no dependence on the current sensor reading.
    	myCalibrationRoll = inCalibration;
    }
    
    public void setCalibrationPitch(double inCalibration)
    {
    	myCalibrationPitch = inCalibration;
    }
    
    
    /*
     *  Graphische Eigenschaften berechnen
     */
    private void computeGraphicValues()
    {
    	// Tube thicknesses are fixed at 50 px whatever the screen size.
    	final int curTubeVerticalW = 50; // Breite
    	final int curTubeHorizontalH = 50; // Höhe
    	
    	// ***** Oberfläche in Anzeigebereiche teilen *****
    	final int curWidth = getMeasuredWidth();
    	// Measured sizes are valid here because this runs from onSizeChanged.
    	final int curHeight = getMeasuredHeight();
 
    	// *** x-Werte berechnen ***
    	final int curXLevelWidth = Math.round((curWidth / 100.0F) * 75); // 75% max Abweichung rollen
    	final int curXAbstand = Math.round((curWidth - curXLevelWidth)/2.0F);
    	myXMitte = Math.round(curXLevelWidth/2.0F) +  curXAbstand;
    	myXStep = (curXLevelWidth/180.0F) * 2;
    	// *** y-Werte berechnen ***
    	final int curYLevelWidth = Math.round((curHeight / 100.0F) * 65); // 65% max Abweichung pitch
    	final int curYAbstand = Math.round((curHeight - curYLevelWidth)/2.0F);
    	myYMitte = Math.round(curYLevelWidth/2.0F) + curYAbstand;
    	myYStep = (curYLevelWidth/180.0F) * 2;
    	
        // Mittlere Wasserblasenposition nur initialisieren, wenn nicht schon gesetzt!
        if (myPitchPosition == -1)
        {
        	// Only the first layout sets the rest positions; later size changes keep the eased
        	// positions, which then drift toward the new targets.
        	myPitchPosition = myYMitte;
        	myRollPosition = myXMitte;
        }
    	
    	// *** Pitch Anzeige definieren ***
    	final int curTubeVerticalX = myRadius;
    	final int curTubeVerticalY = myRadius;
    	
    	// Each tube spans the full travel range plus one bubble length and a small margin, so a
    	// bubble at either extreme still lies inside it. The roll tube is built the same way,
    	// shifted left by myRadius to match the roll bubble offset in onDraw.
    	myBitmapTubeVerticalPlace = 
    		new Rect (curTubeVerticalX, 
    		curYAbstand-1,
    		curTubeVerticalX + curTubeVerticalW, 
        	curYAbstand + curYLevelWidth + myBitmapBubbleVerticalHeight+2
        );

    	// *** Roll Anzeige definieren ***
    	myBitmapTubeHorizontalPlace = 
    	  	new Rect (curXAbstand-myRadius-1,
        	curTubeVerticalY, 
           	curXAbstand + curXLevelWidth - myRadius + myBitmapBubbleHorizontalWidth + 2,
           	curTubeVerticalY + curTubeHorizontalH); 
    	
    	
    	// *** Pitch Wasserblase definieren ***
    	myBitmapBubbleVerticalPlace =
    	  	new Rect ( 
    	   	Math.round((curTubeVerticalW - myBitmapBubbleVertical.getWidth())/2.0F) + curTubeVerticalX, 
    	   	1,
    	   	Math.round((curTubeVerticalW - myBitmapBubbleVertical.getWidth())/2.0F) + curTubeVerticalX + myBitmapBubbleVertical.getWidth(), 
    	   	myBitmapBubbleVerticalHeight);

    	// *** Roll Wasserblase definieren ***
    	myBitmapBubbleHorizontalPlace =
    	  	new Rect ( 
                   1, 
                   Math.round((curTubeHorizontalH - myBitmapBubbleHorizontal.getHeight())/2.0F) + curTubeVerticalY,
                   myBitmapBubbleHorizontalWidth, 
                   Math.round((curTubeHorizontalH - myBitmapBubbleHorizontal.getHeight())/2.0F) + curTubeVerticalY + myBitmapBubbleHorizontal.getHeight());
           
    	// *** Pitch Ovale definieren ***
    	myOvalVerticalTop.left = myBitmapTubeVerticalPlace.left;
    	// The bubble rectangles above only centre each bubble across its tube; their positions
    	// along the tube are overwritten in onDraw. Each oval is 15 px deep and sits one bubble
    	// length in from the tube end.
    	myOvalVerticalTop.right = myBitmapTubeVerticalPlace.right;
    	myOvalVerticalTop.top = myBitmapTubeVerticalPlace.top + myBitmapBubbleVerticalHeight;
    	myOvalVerticalTop.bottom = myOvalVerticalTop.top + 15;
    	myOvalVerticalBottom.left = myBitmapTubeVerticalPlace.left;
    	myOvalVerticalBottom.right = myBitmapTubeVerticalPlace.right;
    	myOvalVerticalBottom.top = myBitmapTubeVerticalPlace.bottom - myBitmapBubbleVerticalHeight - 15;
    	myOvalVerticalBottom.bottom = myOvalVerticalBottom.top + 15;
    	
    	// *** Roll Ovale definieren ***
    	myOvalHorizontalLeft.top = myBitmapTubeHorizontalPlace.top;
    	myOvalHorizontalLeft.bottom = myBitmapTubeHorizontalPlace.bottom;
    	myOvalHorizontalLeft.left = myBitmapTubeHorizontalPlace.left + myBitmapBubbleHorizontalWidth;
    	myOvalHorizontalLeft.right = myOvalHorizontalLeft.left + 15;
    	myOvalHorizontalRight.top = myBitmapTubeHorizontalPlace.top;
    	myOvalHorizontalRight.bottom = myBitmapTubeHorizontalPlace.bottom;
    	myOvalHorizontalRight.left = myBitmapTubeHorizontalPlace.right - myBitmapBubbleHorizontalWidth - 15;
    	myOvalHorizontalRight.right = myOvalHorizontalRight.left + 15;
    	
    	// *** Fischauge definieren ***
    	int curFishEyeWidth = Math.round((curWidth / 480.0F) * 300);    	
    	// The fish eye is a square 300/480 of the view width, right-aligned with a myRadius inset
    	// and bottom-aligned with the vertical tube. For example, a width of 480 gives a 300 px
    	// square with its left edge at 156.
    	myBitmapFishEyePlace.left = curWidth - curFishEyeWidth - curTubeVerticalX;
    	myBitmapFishEyePlace.right = myBitmapFishEyePlace.left + curFishEyeWidth;
    	myBitmapFishEyePlace.bottom = myBitmapTubeVerticalPlace.bottom;
    	myBitmapFishEyePlace.top = myBitmapFishEyePlace.bottom - curFishEyeWidth;
    	
    	// *** Wasserblase in der Mitte definieren ***
    	myBitmapBubbleCenterWidth = Math.round((curWidth / 480.0F) * 40);
    	myBitmapBubbleCenterPlace.left = myBitmapFishEyePlace.left;
	   	myBitmapBubbleCenterPlace.right = myBitmapBubbleCenterPlace.left + myBitmapBubbleCenterWidth;
	   	myBitmapBubbleCenterPlace.top = myBitmapFishEyePlace.top;
	   	myBitmapBubbleCenterPlace.bottom = myBitmapBubbleCenterPlace.top + myBitmapBubbleCenterWidth;
    }
    
    // ***** Wasserblase in neuer Position darstellen *****
	private void moveBubbles()
	{
	   	// Within ±20° the angle maps linearly to pixels; beyond that, getSensorValue triples the
	   	// excess so the bubble moves faster near the ends.
	   	int curBorder = 20;	
		// Roll Wasserblase 
		double curSensorRoll = normAngle(mySensorRoll + myCalibrationRoll);
		// Example for the roll angle: 25° becomes 35°, which with a step of 4 gives a target of
		// 240 + 140 = 380.
		if (curSensorRoll > curBorder) 
		{
			curSensorRoll = getSensorValue(curSensorRoll, curBorder, 3); 
		}
		if (curSensorRoll < -curBorder)
		{ 
			curSensorRoll = getSensorValue(curSensorRoll, -curBorder, 3);
		}
		// Example: a roll of 10° with step 4 and centre 240 gives a target of 280.
		float curRollPosition = myXMitte + Math.round(myXStep * curSensorRoll);
		myRollPosition = moveBubble(myRollPosition, curRollPosition);

		// Pitch Wasserblase 
		double curSensorPitch = normAngle(mySensorPitch + myCalibrationPitch);
		if (curSensorPitch > curBorder) 
		{
			curSensorPitch = getSensorValue(curSensorPitch, curBorder, 3);
		}
		if (curSensorPitch < -curBorder)
		{
			curSensorPitch = getSensorValue(curSensorPitch, -curBorder, 3);
		}
		// Pitch is negated so that a positive pitch gives a smaller y, moving the bubble up the
		// screen.
		float curPitchPosition = myYMitte + Math.round(-(curSensorPitch) * myYStep); 
		myPitchPosition = moveBubble(myPitchPosition, curPitchPosition);
		
		// Zeichne Wasserwaage neu
		invalidate();
	}
	
	/*
	 * Verstärke den Sensorwert jenseits der Grenze und begrenze ihn auf +- 45 Grad:
	 * - inValue ist der aktuelle Sensorwert, der übertragen wird
	 * - inBorder ist z.B. 20 bei 20 Grad rollen, etc.
	 * - inFactor wird verwendet, um die "Empfindlichkeit" der Blase zu steuern
	 */
	private double getSensorValue(double inValue, int inBorder, int inFactor)
	{
		// The result is continuous at the border. For example, 25 with border 20 gives 5*3+20 =
		// 35; 30 gives 50, clamped to 45; -25 with border -20 gives -35.
		return Math.max(Math.min(( (inValue - inBorder) * inFactor) + inBorder, 45), -45);
	}
	
	// Bewege Blase in Richtung ihrer Zielposition, indem die Bewegung gehalbiert wird
	private float moveBubble(float inBubblePosition, float inTargetPosition)
	{		
		// Easing toward a target of 380 from 240 gives 310, 345, 363, 372, 376, 378, 379 and then
		// 380, because Math.round rounds .5 up.
		return inBubblePosition +  Math.round((inTargetPosition - inBubblePosition)/2.0F);
	}
	
    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes all geometry on every size change, including the first layout.
		computeGraphicValues();
	}
	
	// Normalisiere den Winkel inAngle auf einen Wert zwischen +- 180 Grad:
	private double normAngle(double inAngle)
	{
		// Wraps only once, so results land in ±180 only for inputs within ±540; for example, 190
		// becomes -170.
		double result = inAngle;
		if (result < -180) result = result + 360;
		if (result > 180) result = result - 360;
		return result;
	}
	
	// Bestimme die Verschiebung der Wasserblase im "Fischauge" in Abhängigkeit von Pitch und Roll.
	// d.h. x- und y-Koordinate werden gesetzt
	private void computeBubbleShift()
	{
		// Bubble Radius vom Fischauge (abzüglich der Blase und des Rands)
    	int curFishEyeRadius = Math.round((myBitmapFishEyePlace.width() - myBitmapBubbleCenterWidth - 4) / 2.0F); 

		// Uses the raw sum without normAngle and clamps it to ±30°, the full deflection of the
		// fish eye. The radius above excludes the bubble and a 4 px rim; for example, 300 and 40
		// give 128.
		int curRoll = (int)Math.round(mySensorRoll + myCalibrationRoll);
		if (curRoll > 30) curRoll = 30;
		if (curRoll < -30) curRoll = -30;
		int curPitch = (int)Math.round(mySensorPitch + myCalibrationPitch);
		if (curPitch > 30) curPitch = 30;
		if (curPitch < -30) curPitch = -30;
		// Pitch, Roll in Prozentwerte umrechnen (30 Grad = 100%)
		int curProzent = Math.round((1/0.3f) * curRoll);
		// About 3.33 percent per degree, so 30° is 100%. For example, a roll of 15 gives 50%, and
		// a radius of 128 gives a shift of 64.
		myBubblePositionShiftX = Math.round(curFishEyeRadius / 100.0F * curProzent);
		curProzent = Math.round((1/0.3f) * curPitch);
		myBubblePositionShiftY = Math.round(curFishEyeRadius / 100.0F * curProzent); 
		
		// Abschneiden der Fischblase durch Normalisierung (wenn sie ausserhalb des Fischauges liegt)
		double curNewRadius = Math.sqrt(Math.pow(myBubblePositionShiftX, 2) + Math.pow(myBubblePositionShiftY, 2));
		// A diagonal tilt can exceed the circle, so the shift vector is scaled back onto the rim.
		// For example, 128 and 128 give a length of about 181, and both shifts become 91.
		if (curNewRadius > curFishEyeRadius)
		{
			double curKreisFaktor = myBubblePositionShiftX / curNewRadius;
			myBubblePositionShiftX = (int)Math.round(curFishEyeRadius * curKreisFaktor);
			curKreisFaktor = myBubblePositionShiftY / curNewRadius;
			myBubblePositionShiftY = (int)Math.round(curFishEyeRadius * curKreisFaktor);
		}
	}
	
	// ***** Zeichne alles neu *****
	@Override
	protected void onDraw(Canvas inCanvas)
	{
		// ** Pitch Anzeige zeichnen **
		// Pitch Röhre
		inCanvas.drawBitmap(myBitmapTubeVertical, null, myBitmapTubeVerticalPlace, myPaint);
		
		// ** Roll Anzeige zeichnen **
		// Roll Röhre
		inCanvas.drawBitmap(myBitmapTubeHorizontal, null, myBitmapTubeHorizontalPlace, myPaint);
		inCanvas.drawBitmap(myBitmapFishEye, null, myBitmapFishEyePlace, myPaint);
		
		// ** Hintergrund Ovale der Röhren zeichnen **
		inCanvas.drawArc(myOvalVerticalTop, 0, 180, false, myBubbleBackground);
		inCanvas.drawArc(myOvalVerticalBottom, 180, 180, false, myBubbleBackground);
		inCanvas.drawArc(myOvalHorizontalLeft, 270, 180, false, myBubbleBackground);
		inCanvas.drawArc(myOvalHorizontalRight, 90, 180, false, myBubbleBackground);

    	// ***** Ermittle aktuellen Wert von Bubble Horizontal (Roll) neu *****
    	myBitmapBubbleHorizontalPlace.left = Math.round(myRollPosition - myRadius);
    	// The bubble's left edge is the eased position minus myRadius, the same offset the tube
    	// rectangle uses.
    	myBitmapBubbleHorizontalPlace.right = Math.round(myRollPosition - myRadius + myBitmapBubbleHorizontalWidth);
    	
	    // ***** Zeichne Bubble Horizontal (Roll) neu *****
		inCanvas.drawBitmap(myBitmapBubbleHorizontal, null, myBitmapBubbleHorizontalPlace, myPaint);	

		// ***** Zeichne Gradanzeige neu für Roll *****
		double curDisplayedRoll = normAngle(mySensorRoll + myCalibrationRoll);
		myPaint.setTextAlign(Paint.Align.RIGHT); // nutze defaultmaessig Align.LEFT
		// Right-aligned at the roll tube's right edge, 30 px below it, and shown in degrees after
		// normalisation.
		inCanvas.drawText(String.valueOf(Math.round(curDisplayedRoll)) + "\u00B0", myBitmapTubeHorizontalPlace.right, myBitmapTubeHorizontalPlace.bottom+30, myPaint); // 30 unterhalb der Röhre

		// ***** Ermittle aktuellen Wert von Bubble Vertical (Pitch) neu *****
    	myBitmapBubbleVerticalPlace.top = Math.round(myPitchPosition);
    	// The eased pitch position is the bubble's top edge; its height stays the bitmap's own
    	// height.
    	myBitmapBubbleVerticalPlace.bottom = Math.round(myPitchPosition + myBitmapBubbleVerticalHeight);
		
	    // ***** Zeichne Bubble Vertical (Pitch) und Gradwert neu *****
		inCanvas.drawBitmap(myBitmapBubbleVertical, null, myBitmapBubbleVerticalPlace, myPaint); 	
		// Zeichne Gradanzeige neu für Pitch
		double curDisplayedPitch = normAngle(mySensorPitch + myCalibrationPitch);
		myPaint.setTextAlign(Paint.Align.LEFT);
		inCanvas.drawText(String.valueOf(Math.round(curDisplayedPitch)) + "\u00B0", myBitmapTubeVerticalPlace.right + 10, myBitmapTubeVerticalPlace.bottom, myPaint); // 10 rechts der Röhre

		// ***** Ermittle Verschiebung der Fischaugenblase *****
		computeBubbleShift();
    	// The fish-eye bubble comes straight from the current angles, without easing, so it
    	// follows tilt immediately while the tube bubbles lag. Half the bubble width is subtracted
    	// to centre it, and the Y shift is subtracted so that positive pitch moves it up.
    	myBitmapBubbleCenterPlace.left = -Math.round(myBitmapBubbleCenterWidth/2.0F) + myBitmapFishEyePlace.centerX() + myBubblePositionShiftX;  // Mitte abziehen (da Bubble quadratisch ist!)
	   	myBitmapBubbleCenterPlace.right = myBitmapBubbleCenterPlace.left + myBitmapBubbleCenterWidth;
    	myBitmapBubbleCenterPlace.top = -Math.round(myBitmapBubbleCenterWidth/2.0F) + myBitmapFishEyePlace.centerY() - myBubblePositionShiftY;  // Mitte abziehen (da Bubble quadratisch ist!)
	   	myBitmapBubbleCenterPlace.bottom = myBitmapBubbleCenterPlace.top + myBitmapBubbleCenterWidth;
		
		// ***** Zeichne Fischaugenblase neu *****
		inCanvas.drawBitmap(myBitmapBubbleCenter, null, myBitmapBubbleCenterPlace, myPaint);  
		
		// *****  Zeichne Gitterlinien neu  *****
		// Pitch 
		inCanvas.drawLine(myBitmapTubeVerticalPlace.left, 
			myBitmapTubeVerticalPlace.top + Math.round(myBitmapTubeVerticalPlace.height()/2.0F), 
			myBitmapTubeVerticalPlace.right, 
			myBitmapTubeVerticalPlace.top + Math.round(myBitmapTubeVerticalPlace.height()/2.0F), 
			myBubbleForeground);
		// These foreground halves complete the rings whose other halves were drawn in grey before
		// the bubbles.
		inCanvas.drawArc(myOvalVerticalTop, 180, 180, false, myBubbleForeground);
		inCanvas.drawArc(myOvalVerticalBottom, 0, 180, false, myBubbleForeground);
		
		// Roll
		inCanvas.drawLine(
      		myBitmapTubeHorizontalPlace.left + Math.round(myBitmapTubeHorizontalPlace.width()/2.0F), 
      		myBitmapTubeHorizontalPlace.top, 
      		myBitmapTubeHorizontalPlace.left + Math.round(myBitmapTubeHorizontalPlace.width()/2.0F), 
      		myBitmapTubeHorizontalPlace.bottom, 
      		myBubbleForeground);
		inCanvas.drawArc(myOvalHorizontalLeft, 90, 180, false, myBubbleForeground);
		inCanvas.drawArc(myOvalHorizontalRight, 270, 180, false, myBubbleForeground);

		// Fischauge
		inCanvas.drawCircle(myBitmapFishEyePlace.centerX(), 
			myBitmapFishEyePlace.centerY(), 
			myBitmapBubbleCenterPlace.width(), 
			myBubbleForeground);	
		// The grey guide circle has three bubble widths as its radius, around the inner black
		// circle of one bubble width.
		inCanvas.drawCircle(myBitmapFishEyePlace.centerX(), 
			myBitmapFishEyePlace.centerY(), 
			myBitmapBubbleCenterPlace.width()*3, 
			myBubbleBackground);	

		// The crosshair ticks run from each edge to within one bubble width of the centre. For
		// example, 300 and 40 give 110 px ticks and leave 40 px clear on each side.
		float curFishEyeLineLength = (myBitmapFishEyePlace.width() - myBitmapBubbleCenterPlace.width()*2)/2.0F;
		inCanvas.drawLine(myBitmapFishEyePlace.left, myBitmapFishEyePlace.centerY(), 
			myBitmapFishEyePlace.left + curFishEyeLineLength, myBitmapFishEyePlace.centerY(), 
			myBubbleForeground);	
		inCanvas.drawLine(myBitmapFishEyePlace.right, myBitmapFishEyePlace.centerY(), 
			myBitmapFishEyePlace.right - curFishEyeLineLength, myBitmapFishEyePlace.centerY(), 
			myBubbleForeground);	
		inCanvas.drawLine(myBitmapFishEyePlace.centerX(), myBitmapFishEyePlace.top, 
			myBitmapFishEyePlace.centerX(), myBitmapFishEyePlace.top + curFishEyeLineLength, 
			myBubbleForeground);	
		inCanvas.drawLine(myBitmapFishEyePlace.centerX(), myBitmapFishEyePlace.bottom, 
			myBitmapFishEyePlace.centerX(), myBitmapFishEyePlace.bottom - curFishEyeLineLength, 
			myBubbleForeground);	
	}
	
	/**
	 * Update the sensor data of the view.
	 */
	public void UpdateView(double inPitch, double inRoll)
	{	
		// Only stores the angles; nothing is redrawn until the next handler tick calls moveBubbles
		// or something else triggers a draw.
		mySensorPitch = inPitch;
		mySensorRoll = inRoll;		
	}
}
