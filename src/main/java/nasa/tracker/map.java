package nasa.tracker;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import nasa.rndz.RendzMain;
import nasa.util.FormatString;

public class map extends Applet implements Runnable {

	volatile Thread	runThread;
	Color			footerBg =	new Color(243,243,243);
	Vector			satellites = new Vector();
	double			timeOffset;
	double			v_gmt;
	double			v_hst;
	double			v_mst;
	double			start_gmt;
	double			currentTime;
	double			startTime;
	String			phaseString;
	String			s_los = "Connecting";
	String 			info_url;
	URL				docBase;
	int				satSelected;
	boolean			realtimeData;

	LatLong			ll;
	Propagate		prop;

	Font			dataFont;
	Font			footerFont;

	int				imageWidth;			// Image width
	int				imageHeight;		// Image height

	MediaTracker	mediatracker;

	Image		    im_hires = null;
	Image			im_zoomed = null;
	Image			im_earth_b;			// Back image
	Image			im_earth_t;			// Top image
	Image			soundOffImage;		// Sound on/off button
	Image			headerImage;		// Top info frame
	Image			footerImage;		// Bottom data frame
	Image			sunImage;			// Sun glow image

	Image			backstore;			// Back buffer
	Image			backEarthstore;
	Graphics		backGC;				// Graphics context for back buffer
	Graphics		backEarthGC;

	Color			dayColor;
	int				sunCnt;				// Counter for slow sun moves
	int				sunXPos;
	int				sunYPos;

	SpacecraftHorizon sunh;				// For drawing day/nite line


	private String m_name;				// Identifier
	private String	m_vector1;			// Orbit parameters-1
	private String	m_vector2;			// Orbit parameters-2
	private final int orb_fl_mask = 1;
	private final int orb_fr_mask = 2;
	private final int orb_ff_mask = 4;
	private final int orb_al_mask = 8;
	private final int orb_ar_mask = 16;
	private final int orb_oms_mask = 32;
	private final int orb_plb_mask = 64;
	private final int tcs_mask = 128;
	private final int docked_mask = 256;
	private int	current_vector;
	private int	previous_vector;
	private boolean	isCart = false;
	private int		satOver = -1;
	private int		cur_x = 0;
	private int		cur_y = 0;
	Button				zibtn;			// Zoom buttons
	private Button		zobtn;
	private Button		rbtn;			// Rendezvous
	private Checkbox	sbtn;			// Sound on/off
	private double		leftDeg = -180;
	private double		topDeg = 90;
	private double		imDegWid = 360;
	private double		imDegHgt = 180;
	private int			zoomlevel = 0;
	private AudioClip	audio = null;
	private boolean		playSound = true;
	private boolean		doorsOpen = false;
	private boolean		jetsOn = false;
	private boolean		isDocked = false;

    private static final int FOOTEROFFSET = 329;
    private static final int MAPOFFSET = 30;
	static final int COL1 = 70;
	static final int COL2 = 220;
	static final int COL3	 = 390;
	static final double DTR = 0.017453277777777776;
	private static final double FEET2KM = 0.0003048;

    /* Lat/Long to x-y
     */
    int lat2y(double lat)
    {
		// Whole map at 300 px high: lat 0 maps to 150 and lat 45 to 75. Points outside return -1
		// above or 305 below.
		if (lat > topDeg)
			return -1;
		else if (lat < (topDeg - imDegHgt))
			return 305;
		else
        	return (int)((Math.abs(topDeg - lat)/imDegHgt) * imageHeight);
    }

    int long2x(double lon)
    {
		// Whole map at 600 px wide: lon 0 maps to 300 and lon 90 to 450. Points outside return -1
		// left or 605 right.
		if (lon < leftDeg)
			return -1;
		else if (lon > (leftDeg + imDegWid))
			return 605;
		else
        	return (int)((Math.abs(leftDeg - lon)/imDegWid) * imageWidth);
    }


	/**
	 * Zero insets let the null layout place components from the applet corner.
	 */
	public Insets insets() {
		return new Insets(0, 0, 0, 0);
	}


    /*
     * Setup buttons and applet size
     */
    public void init() {

		setLayout(null);

		docBase = getDocumentBase();

		setBackground(Color.white);

		// Init buttons
		Label	lbl = new Label("Zoom");
		zibtn = new Button("+");
		zobtn = new Button("-");
		rbtn = new Button("Rndz");

		lbl.reshape(540, 354, 35, 13);		
		zibtn.reshape(537, 368, 15, 20);
		zobtn.reshape(560, 368, 15, 20);
		// rbtn is not added here; loadRTFile adds and removes it with the TCS bit.
		rbtn.reshape(530, 389, 50, 20);
		rbtn.enable(true);

		// Zoom stays off until the high-resolution map is loaded.
		zibtn.enable(false);
		zobtn.enable(false);

		add(lbl);
		add(zibtn);
		add(zobtn);

		resize(600, 425);
		layout();

		startTime = System.currentTimeMillis();

	}


	public void loadConfigFiles() {

		loadConfig(docBase, "veh.config");
   		loadSVFile(docBase, "veh.sv");
		// Load up realtime file for first time to get data
		loadRTFile(docBase, "veh.data");

		for (int i = 0; i < satellites.size(); i++) {
			Satellite sat = (Satellite) satellites.elementAt(i);
			sat.satImage = loadImage(sat.imageFile);
			sat.lastRoll = sat.roll;
			sat.lastPitch = sat.pitch;
			sat.lastYaw = sat.yaw;
			// Check to see if doors are open
			if (sat.isShuttle && (sat.mask & orb_plb_mask) != 0)
				doorsOpen = true;
			if (sat.isShuttle && (sat.mask & docked_mask) != 0)
				isDocked = true;
		}
	}



	public void loadUp() {

    	setLayout (null);

		im_earth_b = getImage(docBase, "map-b.gif");
		im_earth_t = getImage(docBase, "map-t.gif");
		headerImage = getImage(docBase, "top.gif");
		footerImage = getImage(docBase, "bottom.gif");
		sunImage = getImage(docBase, "sun.gif");
		try {
			audio = getAudioClip(new URL(docBase, "jet.au"));
		} catch (Exception e) {
			System.out.println("Error on audio file");
		}

		mediatracker = new MediaTracker(this);
		mediatracker.addImage(im_earth_b, 0);
		mediatracker.addImage(im_earth_t, 0);
		mediatracker.addImage(headerImage, 0);
		mediatracker.addImage(footerImage, 0);
		mediatracker.addImage(sunImage, 0);


		try {
			mediatracker.waitForAll();
		} catch (InterruptedException e) {
			System.out.println("Error image(s) not found ");
		}

		// implicit prefetch for previously nonexistent width/height
    	loadConfigFiles();

		// After waitForAll the size is known unless loading was interrupted. In that case it is -1
		// and imageUpdate creates the buffers later.
		imageWidth =  im_earth_b.getWidth(this);
		imageHeight =  im_earth_b.getHeight(this);
		if (imageWidth > 0 && imageHeight > 0) {
			// Create image buffer
			backstore =  createImage(imageWidth, MAPOFFSET+imageHeight+95);
			backEarthstore = createImage(imageWidth, MAPOFFSET+imageHeight+95);
			backEarthGC = backEarthstore.getGraphics();
			backGC = backstore.getGraphics();
			backGC.setColor(Color.white);				// Later, match to image - handle for gif?
			backEarthGC.setColor(Color.white);			// Later, match to image - handle for gif?
		}

		// Load the high resolution map in the background, then allow zooming
		Thread z_thread = new Thread() {
    		public void run() {
				try { Thread.sleep(10000); } catch (Exception e) {}
				loadZoomed();
				// Zooming needs im_hires, so the zoom-in button is enabled only after it has
				// loaded.
				zibtn.enable(true);
			}
		};
		z_thread.start();

		sunh = new SpacecraftHorizon((int)imDegWid, (int)imDegHgt, imageWidth, imageHeight, 0);

		resize(imageWidth, MAPOFFSET+imageHeight+95);
		layout();

    }


    public void run() {

		int interval = 5000;
		int main_cnt = 0;

        // On a restart after stop(), images are already loaded, so the count starts at 25 and
        // state vectors reload sooner.
        if (im_earth_b == null) {
            loadUp();
		} else
			main_cnt = 25;

        // The loop ends once stop() clears runThread, or start() replaces it.
        while (runThread == Thread.currentThread()) {

			// About every 62 passes (roughly five minutes at 5 s each), the state vectors are
			// re-read and realtime data is tried again.
			if(main_cnt > 60) {
				loadSVFile(docBase, "veh.sv");
				main_cnt = 0;
				realtimeData = true;			// Next time around
			}

			// If failed due to server getting updated, keep old data
			loadRTFile(docBase, "veh.data");

			// Image checks run every other pass.
			if ((main_cnt %2) == 0)
				checkSatImages();
			

			repaint();

			// While plumes show, 1500 ms plus the 3500 ms below keeps the 5 s cycle.
			if (jetsOn)
				interval = 1500;
			else
				interval = 5000;

            try {
				Thread.sleep(interval);
			} catch (Exception e) {}

			// Paint over jet flames
			if (jetsOn) {
				jetsOn = false;
				repaint();

            	try {
					Thread.sleep(3500);
				} catch (Exception e) {} 
			}

			main_cnt++;

        }

    }


    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {

    	/*
    	** Called normally with a non-zero w and h when the image is fully 
    	** loaded. Since we really don't need that, create backstore here.
		*/
		if ((img == im_earth_b) && (backstore == null)) {
			// This is the fallback when loadUp found no size. The buffer height is header, map and
			// a 95-pixel footer.
			imageWidth = w;
			imageHeight = h;
			backstore = createImage(w, MAPOFFSET+h+95);
			backGC = backstore.getGraphics();
			backGC.setColor(Color.white);				// Later, match to image - handle for gif?
			backEarthstore = createImage(w, MAPOFFSET+h+95);
			backEarthGC = backEarthstore.getGraphics();
		}

		// Always returning true keeps notifications coming. Component's default repaint on image
		// load is not invoked.
		return true;
    }

    private void drawBackground() {

		backEarthGC.drawImage(headerImage, 0, 0, this);


		// The map, night shading and sun are redrawn only every 21 paints; in between, the cached
		// backEarthstore is reused. doZoom sets the count to 21 to force a redraw on the next
		// paint.
		if (sunCnt > 20) {

			if (zoomlevel > 0) {
				backEarthGC.drawImage(im_zoomed, 0, MAPOFFSET, this);
			} else {

				ll.getSiderealTime(v_gmt/24);		// v_gmt in hours
				ll.getSunLatLong(v_gmt/24);
				sunh.CalcHorizon(ll.latitude, ll.longitude, Propagate.SUNSEMIMAJORAXIS, MAPOFFSET, this); 

				// Order matters: the shading is drawn between the back and top map images, so the
				// top layer stays over it.
				backEarthGC.drawImage(im_earth_b, 0, MAPOFFSET, this);
				backEarthGC.setColor(dayColor);
				sunh.drawHorizon(backEarthGC);
				backEarthGC.drawImage(im_earth_t, 0, MAPOFFSET, this);

				// Draw sun
				sunXPos = long2x(ll.longitude) - 17;
				sunYPos = lat2y(ll.latitude) - 17;
				backEarthGC.drawImage(sunImage, sunXPos, sunYPos + MAPOFFSET, this);
			}

			sunCnt = 0;
		}
		sunCnt++;
		
		backEarthGC.drawImage(footerImage, 0, MAPOFFSET + 300, this);

		// Draw back image
		backGC.drawImage(backEarthstore, 0, 0, this);

	}


	private void drawGTrack(Satellite sat, int maxgtrk) {
		if (sat.gtrack[0] != null) {
			backGC.setColor(sat.traceColor);
			// maxgtrk must not exceed 4, the number of segments calcGTrack creates.
			for (int i = 0; i < maxgtrk; i++) {
				// When zoomed, stop at the first point outside the map
				for (int j = 0; j < sat.gtrack[i].npoints-1 && (zoomlevel <= 0 || (sat.gtrack[i].xpoints[j] >= 0 &&
					    sat.gtrack[i].xpoints[j]<= 600 && sat.gtrack[i].ypoints[j] >= 0 &&
					    sat.gtrack[i].ypoints[j] <= 300)); j++) {
						// j stops one short of npoints because each step draws to point j+1.
						backGC.drawLine(sat.gtrack[i].xpoints[j], MAPOFFSET + sat.gtrack[i].ypoints[j],
							sat.gtrack[i].xpoints[j+1], MAPOFFSET + sat.gtrack[i].ypoints[j+1]);
				}
			}
		}
	}

	private Image loadImage(String name)
	{
		Image img = null;
		// Only the first 5000 bytes are read. readFully throws EOFException for a shorter file,
		// leaving the bytes read followed by zeros, and the whole buffer is decoded.
		byte[] byteArray = new byte[5000];

		try
		{
			URL url = new URL(docBase, name);
			URLConnection urlConn = url.openConnection();  // Turn off cache on each attempt
			urlConn.setUseCaches(false);
			urlConn.setDefaultUseCaches(false);
			InputStream urlStream = url.openStream();
			DataInputStream din = new DataInputStream(urlStream);
			try {
				din.readFully(byteArray);
			} finally {
				din.close();
			}
			img = getToolkit().createImage(byteArray);
		}

		catch (EOFException eofexe)
		{
			// File shorter than the buffer
			img = getToolkit().createImage(byteArray);
		}
		catch (Exception exe)
		{
			System.out.println("loadImage exc:" + exe.getMessage());
		}

		// Check if image exists
		if (img != null)
			getToolkit().prepareImage(img, -1, -1, null);

		return img;
	}


	private void checkSatImages() {

		int k, dRoll, dPitch, dYaw;
		Image newImg = null;
		boolean reload;

		for (k = 0; k < satellites.size(); k++) {
			Satellite sat = (Satellite) satellites.elementAt(k);
			// Differences are truncated to int, so an axis must change by at least 11 degrees to
			// trigger a reload.
			dRoll = (int)(sat.roll - sat.lastRoll);
			dPitch = (int)(sat.pitch - sat.lastPitch);
			dYaw = (int)(sat.yaw - sat.lastYaw);

			if (Math.abs(dRoll)>10.0 || Math.abs(dPitch)>10.0 || Math.abs(dYaw)>10.0)
				reload = true;
			else
				reload = false;

			// If the payload bay doors are open, change the file to load
			if (sat.isShuttle && (sat.mask & orb_plb_mask) != 0 && !doorsOpen) {
				reload = true;
				doorsOpen = true;
			} else if (sat.isShuttle && (sat.mask & orb_plb_mask) == 0 && doorsOpen) {
				reload = true;
				doorsOpen = false;
			}

			// Failed due to server getting updated, keep old image
			if (reload) {
				// The baseline moves even if the load fails, so a failed image is not retried
				// until the next change.
				sat.lastRoll = sat.roll;
				sat.lastPitch = sat.pitch;
				sat.lastYaw = sat.yaw;
				newImg = loadImage(sat.imageFile);
				if (newImg != null)
					sat.satImage = newImg;
			}

			if (sat.isShuttle && (sat.mask & docked_mask) != 0 && !isDocked) {
				// loadConfigFiles replaces the satellites vector, so the loop must stop here.
				loadConfigFiles();
				isDocked = true;
				break;
			} else if (sat.isShuttle && (sat.mask & docked_mask) == 0 && isDocked) {
				loadConfigFiles();
				isDocked = false;
				break;
			}

		}

	}


	private void calcGTrack(Satellite sat) {

		StateVector v1;
		int old_x;
		int new_x;
		int new_y;
		int groundTrackIdx = 0;
		double elapsedTime_sec = 0;
		double dt = 120;		// seconds per calc - 2 minutes

		// Calculate state vector
		StateVector v0 = calcPosition(sat);

		// calcPosition returns null for a missing state vector or a pre-launch phase. In that case
		// the previous track is kept.
		if (v0 == null)
			return;

		for (int i=0;i<4;i++)
			sat.gtrack[i] = new Polygon();

		prop.psi = 0;			// Set psi equal to 0

		// Get first track point
		ll.getSiderealTime(v0.timetag/24);
		ll.getSubSatPoint(v0.position.x, v0.position.y, v0.position.z);
		old_x = long2x(ll.longitude);
		sat.gtrack[groundTrackIdx].addPoint(old_x, lat2y(ll.latitude));

		// 135 steps of 120 s cover 4.5 hours of track.
		for (int i=0;i<135;i++) {

			elapsedTime_sec += dt;

			v1 = prop.twobdy(v0, elapsedTime_sec);

			// Convert to feet
			v1.position.x /= FEET2KM;
			v1.position.y /= FEET2KM;
			v1.position.z /= FEET2KM;
			v1.velocity.x /= FEET2KM;
			v1.velocity.y /= FEET2KM;
			v1.velocity.z /= FEET2KM;

			// Sidereal time takes days, while timetag is in hours.
			ll.getSiderealTime( (v0.timetag + elapsedTime_sec/3600) /24);		// v_gmt in hours
			ll.getSubSatPoint(v1.position.x, v1.position.y, v1.position.z);
			new_x = long2x(ll.longitude);
			new_y = lat2y(ll.latitude);

			// Don't draw line if crossing past the right side of the map
			if (new_x < old_x) {
				sat.gtrack[groundTrackIdx].addPoint(imageWidth ,new_y);
				if (++groundTrackIdx > 3)
					break;
				sat.gtrack[groundTrackIdx].addPoint(0, new_y);
			}
			sat.gtrack[groundTrackIdx].addPoint(new_x, new_y);
			old_x = new_x;

		}
		
		// Tracks are recomputed once v_gmt passes 1.5 hours after this start.
		sat.nextPropagateTime = v0.timetag + 1.5;

	}


	private void drawSatData(Satellite sat) {

		backGC.setColor(Color.blue);
		backGC.setFont(dataFont);
		backGC.drawString(sat.name, 16, FOOTEROFFSET+20);
		backGC.setFont(footerFont);
		backGC.setColor(Color.black);

		backGC.drawString(FormatString.format("%.1f", sat.lat), COL1+125, FOOTEROFFSET+20);
		backGC.drawString(FormatString.format("%.1f", sat.lng), COL1+230, FOOTEROFFSET+20);

		// Altitude is in km: /1.609344 gives statute miles and /1.852 nautical miles.
		backGC.drawString(FormatString.format("%.2f", sat.alt/1.609344), COL1, FOOTEROFFSET+50);
		backGC.drawString(FormatString.format("%.2f", sat.alt/1.852), COL1+57, FOOTEROFFSET+50);
		backGC.drawString(FormatString.format("%.2f", sat.alt), COL1+113, FOOTEROFFSET+50);

		// Speed is in m/s, so 7700 m/s shows as 17224 mph and 27720 km/h.
		backGC.drawString(FormatString.format("%.2f", sat.spd/1609.344*3600), COL1-5, FOOTEROFFSET+83);
		backGC.drawString(FormatString.format("%.2f", sat.spd/1000.0*3600), COL1+55, FOOTEROFFSET+83);
		backGC.drawString(FormatString.format("%.2f", sat.spd), COL1+113, FOOTEROFFSET+83);

		// If no data for this sat
		if (!sat.extraData) {
			backGC.drawString("Propagate", COL3+127, FOOTEROFFSET+20);
			backGC.drawString("On Orbit", COL2+180, FOOTEROFFSET+20);
			// Blank the attitude and environment fields left over from the previous frame.
			backGC.setColor(footerBg);
			backGC.fillRect(COL1+158,FOOTEROFFSET+24,365,70);
			return;
		}

		backGC.drawString(FormatString.format("%.1f", sat.roll), COL2+50, FOOTEROFFSET+50);
		backGC.drawString(FormatString.format("%.1f", sat.pitch), COL2+50, FOOTEROFFSET+67);
		backGC.drawString(FormatString.format("%.1f", sat.yaw), COL2+50, FOOTEROFFSET+85);

		int phase = sat.phase;
		// handle phase codes
		phaseString = "On Orbit";						// If no phase code, just say on orbit
		// phase is an int, so the comparison with 0.0 matches a phase of 0.
		if (phase == 901 || phase == 0.0)
			phaseString = "Pre-Launch";
		else if (phase == 101)
			phaseString = "Countdown";
		else if (phase == 102)
			phaseString = "1st Stage";
		else if (phase == 103)
			phaseString = "2nd Stage";
		else if (phase == 104)
			phaseString = "OMS 1";
		else if (phase == 105)
			phaseString = "OMS 2";
		else if (phase == 106)
			phaseString = "Coast phase";
		else if (phase == 201)
			phaseString = "Orbit Coast";
		else if (phase == 202)
			phaseString = "Maneuver";
		else if (phase == 801)
			phaseString = "FCS c/o";
		else if (phase == 301)
			phaseString = "DeOrbit";
		else if (phase == 302)
			phaseString = "DeOrbit Exec";
		else if (phase == 303)
			phaseString = "PreEntry";
		else if (phase == 304)
			phaseString = "Entry";
		else if (phase == 305)
			phaseString = "TAEM/Landing";
		else if (phase == 601)
			phaseString = "RTLS 2nd";
		else if (phase == 602)
			phaseString = "Glide RTLS 1";
		else if (phase == 603)
			phaseString = "Glide RTLS 2";

 		backGC.drawString(phaseString, COL2+180, FOOTEROFFSET+20);
		backGC.drawString(FormatString.format("%.1f", sat.temperature), COL2+180, FOOTEROFFSET+50);
		backGC.drawString(FormatString.format("%.1f", sat.temperature/3.06), COL2+235, FOOTEROFFSET+50);
		backGC.drawString(FormatString.format("%.1f", sat.humidity), COL2+180, FOOTEROFFSET+67);
		backGC.drawString(FormatString.format("%.1f", sat.air_press), COL2+180, FOOTEROFFSET+85);
		backGC.drawString("%", COL2+215, FOOTEROFFSET+67);
		backGC.drawString("psia", COL2+215, FOOTEROFFSET+85);

		if (sat.signal == 1) {
			backGC.setColor(Color.green.darker().darker());
			backGC.drawString("Acquired  ", COL3+127, FOOTEROFFSET+20);
		} else {
			backGC.setColor(Color.red);
			backGC.drawString("Lost         ", COL3+127, FOOTEROFFSET+20);
		}


	}


	public void drawTimes() {

		backGC.setColor(Color.black);
		backGC.setFont(dataFont);

		backGC.drawString( FormatString.format("%T",v_gmt), 38, 18);
		backGC.drawString( FormatString.format("%T", v_hst).substring(4),  206, 18);
		backGC.drawString( FormatString.format("%T", v_mst).substring(4), 350, 18);

	}


    /*
     * Paint image and locations
     */
    public void paint(Graphics g)
    {

		int i;
		Satellite sat;

		// Nothing is drawn until a back buffer exists and a clock value is set.
		if (backstore == null || v_gmt == 0.0) {
			g.drawString("Loading tracker, please wait...", 170, 100);
			return;
		}

		drawBackground();
		drawTimes();

		// Clip all drawing outside of backstore/map
		backGC.setClip(0,MAPOFFSET,600, 300);

		for (i = 0; i < satellites.size(); i++) {

			sat = (Satellite) satellites.elementAt(i);

			// When zoomed, only the selected vehicle and its track are drawn.
			if (zoomlevel > 0 && i != satSelected)
				continue;

			// Calculate and draw ground track
			if (sat.phase == 201 || sat.phase == 202) {
				if (v_gmt >= sat.nextPropagateTime)
					calcGTrack(sat);
				if (i == satSelected) {
					if (zoomlevel == 0)
						sat.traceColor = Color.blue;
					else
						sat.traceColor = Color.yellow;
					// Zoomed in, only the first track segment is drawn.
					drawGTrack(sat, zoomlevel == 0 ? 4 : 1);
				} else {
					sat.traceColor = Color.gray;
					drawGTrack(sat, 2);
				}
			}

			// Calculate current position
			calcPosition(sat);
			
			// If selected satellite, draw footprint (visibility circle) in
			// a grey
			if (i == satSelected) {
				
			    if (sat.phase == 201)
					sat.drawHorizon(backGC, this);

				// Set clip to none but must overlap footer since some drawing goes there
				backGC.setClip(0,0,600,425);
				drawSatData(sat);
			}

			// Outside earth map at high zoom
			if (zoomlevel > 0 && (sat.xpos < 0 || sat.xpos > 600 || sat.ypos < MAPOFFSET ||
								  sat.ypos > (MAPOFFSET+300))) {
				// Recentre on the selected vehicle and abandon this frame; doZoom requests a new
				// repaint.
				doZoom();
				return;
			}

			backGC.setClip(0,MAPOFFSET,600, 300);
			// Draw position
			sat.paint(backGC, zoomlevel, this);


			// Check thrusters
			if (sat.isShuttle && (sat.mask & 0x3f) != 0) {
				procThrusters(backGC, sat);
				// Check if OMS/RCS so run() can paint over the flames
				if ((sat.mask & 0x1f) != 0) {
					jetsOn = true;
					// Clearing the first five bits shows those plumes once per data load and lets
					// run() repaint without them. The OMS bit stays set until the next data file.
					sat.mask &= ~0x1f;
				}
			}

			// Clear clip
			backGC.setClip(0,0,600,425);

		}

		if (satOver != -1)
			drawToolTip(backGC, (Satellite) satellites.elementAt(satOver));


		g.drawImage(backstore, 0, 0, this);

  
    }


	
	public void drawToolTip(Graphics g, Satellite sat) {
		
		Font fnt = new Font("Ariel", Font.PLAIN, 10);
		g.setFont(fnt);
		FontMetrics fm = g.getFontMetrics(fnt);
		int txtHt = fm.getHeight();

		Vector v = sat.getToolTipVector(g);
		if (v == null)
			return;

		int bxWdth = sat.getWidth();
		int bxHt = sat.getHeight();
		int bx_x = cur_x;
		int bx_y = cur_y;

		g.setColor(Color.black);
		// Use cursor to force right side of box to wrap left of cursor, see if there's enough room
		// on right side first
		if ((600 - bx_x) >= bxWdth)
			bx_x +=8;
		else
			bx_x -= bxWdth;
		g.drawRect(bx_x, bx_y, bxWdth, bxHt);

		g.setColor(new Color(233, 230, 203));
		g.fillRect(bx_x+1, bx_y+1, bxWdth-1, bxHt-1);
		g.setColor(Color.black);

		// The first baseline sits one text height below the top, plus a 2-pixel margin.
		bx_y += 2;
		int divX = bx_x + 5;
		bx_y += txtHt;

		for (int i=0;i<v.size();i++) {

			String s = (String) v.elementAt(i);

			if (s == null)
				continue;

			g.drawString(s , divX, bx_y);
			bx_y += txtHt;
		}

	}

	

    /*
    ** Create state vector based on input factors
    ** vector must be in kilometers!
    */
    public StateVector calcPosition(Satellite sat)
    {

		double elapsedTime_sec;
		StateVector v = null;

		// Phases 901 and 101 are drawn at a fixed ground position with zero altitude and speed,
		// and null is returned.
		if (sat.phase != 901 && sat.phase != 101) {

			/* Calculate time in seconds between sat.sv.timetag & current time */
			/* Get sidereal time from state vector epoch */
			ll.getSiderealTime(v_gmt/24);		// v_gmt in hours

			if (sat.sv == null) {
				System.out.println("Statevector for " + sat.name + " is null");
				return null;
			}

			// Hours since the vector's epoch, converted to seconds for twobdy.
			elapsedTime_sec = (v_gmt - sat.sv.timetag) * 3600;
			v = prop.twobdy(sat.sv, elapsedTime_sec);

			// pos,vel in kilometers
			sat.alt = Util.magnitude(v.position.x, v.position.y, v.position.z);
			// Altitude in km above a 6378.137 km equatorial radius (WGS-84).
			sat.alt -= 6378.137;
			sat.spd = Util.magnitude(v.velocity.x, v.velocity.y, v.velocity.z);
			// km/s to m/s, the unit drawSatData expects.
			sat.spd *= 1000;

			// Convert to feet
			v.position.x /= FEET2KM;
			v.position.y /= FEET2KM;
			v.position.z /= FEET2KM;
			v.velocity.x /= FEET2KM;
			v.velocity.y /= FEET2KM;
			v.velocity.z /= FEET2KM;

			// Calculate latitude and longitude from and int pos vector
			ll.getSubSatPoint(v.position.x, v.position.y, v.position.z);			// feet

			// convert back to kilometers
			v.position.x *= FEET2KM;
			v.position.y *= FEET2KM;
			v.position.z *= FEET2KM;
			v.velocity.x *= FEET2KM;
			v.velocity.y *= FEET2KM;
			v.velocity.z *= FEET2KM;

			v.timetag = v_gmt;

			sat.lng = ll.longitude;
			sat.lat = ll.latitude;
		
		} else {
			sat.lng = -79.3;
			sat.lat = 25.5;
			sat.alt = 0.0;
			sat.spd = 0.0;
		}

		sat.setPos(long2x(sat.lng), lat2y(sat.lat) + MAPOFFSET);

		return v;
    }


    public void update(Graphics g)
    {
    	// Skipping the default clear avoids flicker, since the back buffer covers the applet.
    	paint(g);
    }


	public void start() {
		runThread = new Thread(this);
        runThread.start();
	}


	public void stop() {
  		// run() exits at its next loop check; images and state are kept for a restart.
  		runThread = null;
	}


	public Dimension preferredSize()
	{
		return new Dimension(600, 450);
	}


   public void loadSVFile(URL base, String file)
    {

		String satName;
		Satellite sat;
		int k;

		try {
			URL url = new URL(base, file);
			URLConnection urlConn = url.openConnection();  // Turn off cache on each attempt
			urlConn.setUseCaches(false);
			urlConn.setDefaultUseCaches(false);
			InputStream urlStream = url.openStream();
			DataInputStream din = new DataInputStream(urlStream);
			try {
				while(true) {
					// The loop ends only by exception: at end of file readLine returns null and
					// trim throws, which closes the stream.
					String line = din.readLine().trim();
					satName = line;
					// if not blank
					if (!line.equals("")) {
						// The vector lines are consumed even when no vehicle matches, so the next
						// name line stays aligned.
						readVector(din);
						// See if match for each vehicle, continue once found
						for (k = 0; k < satellites.size(); k++) {
							sat = (Satellite) satellites.elementAt(k);
							// Prefix match: the first vehicle whose name starts with the line
							// takes the vector.
							if (!sat.name.startsWith(satName))
								continue;
	 						if (isCart)
								sat.sv = parseCartVector();
							else
								sat.sv = parseOrbitVector();
							break;
						}
					}

				}
			} catch (Exception exe) {
				urlStream.close();
			}
		}

		catch (Exception exe)
		{
			System.out.println("Could not process file " + file + " " + exe.getMessage());
		}
 
	}


	public void getLocalGMT() {

		if (start_gmt == 0.0) {
			Date now = new Date();
			Date midnight = new Date(now.getYear(), 0, 1);
			// getTimezoneOffset is in minutes, positive west of UTC. The January offset is used
			// all year, so daylight time is never applied.
			double tzDiff = new Date(now.getYear(), 0, 1).getTimezoneOffset()/60.0;
			v_gmt = (double)(now.getTime() - midnight.getTime())/3600000 + tzDiff;
			// This counts hours since local midnight of January 1, plus the January UTC offset.
			// The extra 24 makes 00:00 UTC on January 1 equal 24.0, the same scale as the epoch
			// day of year times 24 in parseOrbitVector. For example, 12:00 UTC on February 1 gives
			// 31*24+12+24 = 780.
			v_gmt += 24.0;				// Set 1 day forward
			start_gmt = v_gmt;
			startTime = now.getTime();

		} else {
			currentTime = System.currentTimeMillis();
			// Later calls advance from the first result by the wall-clock time elapsed since then.
			v_gmt = start_gmt + (currentTime - startTime)/3600000;
		}
	}
 

	public void loadRTFile(URL base, String file)
    {

		String satName;
		String data;
		Satellite sat;
		StringTokenizer strTok;
		int k;

		// Put in fake time
		if (!realtimeData) {
			// GMT is local time plus number of hours since January 1st
			getLocalGMT();
			v_hst = v_gmt - 5;							// EST
			v_mst = v_gmt + 3;							// CET - ESA time
			return;
		}

		try {
			URL url = new URL(base, file);
			URLConnection urlConn = url.openConnection();  // Turn off cache on each attempt
			urlConn.setUseCaches(false);
			urlConn.setDefaultUseCaches(false);
			InputStream urlStream = url.openStream();
			DataInputStream din = new DataInputStream(urlStream);

			try {
				// Load time data
				data = din.readLine();
				strTok = new StringTokenizer(data);
				v_gmt = (new Double(strTok.nextToken())).doubleValue();
				// -1 in the time field means no live data, so use the local clock until the next
				// retry.
				if (v_gmt == -1.0) {
					getLocalGMT();
					v_hst = v_gmt - 5;							// EST
					v_mst = v_gmt + 3;							// CET - ESA time
					realtimeData = false;								// Clear for next time
				} else {
					v_hst = (new Double(strTok.nextToken())).doubleValue();		// EST
					v_mst = (new Double(strTok.nextToken())).doubleValue();		// CET
				}
	
				while(true) {
						data = din.readLine();
						// Keep reading until get to soft limits
						if (data.length() < 2 || data.startsWith("  "))
							continue;
						strTok = new StringTokenizer(data);			// New tokenizer for this line

						satName = strTok.nextToken().trim();

						// See if match for each vehicle, then get data if it is, else continue
						for (k = 0; k < satellites.size(); k++) {
							sat = (Satellite) satellites.elementAt(k);
							if (!sat.name.startsWith(satName))
								continue;

							try {
								// Get the data
								sat.signal = Integer.parseInt(strTok.nextToken());
								sat.roll = (new Double(strTok.nextToken())).doubleValue();
								sat.pitch = (new Double(strTok.nextToken())).doubleValue();
								sat.yaw = (new Double(strTok.nextToken())).doubleValue();
								sat.temperature = (new Double(strTok.nextToken())).doubleValue();
								sat.humidity = (new Double(strTok.nextToken())).doubleValue();
								sat.air_press = (new Double(strTok.nextToken())).doubleValue();
								sat.phase = Integer.parseInt(strTok.nextToken());

								if (sat.signal == 1)
									sat.extraData = true;
								else
									sat.extraData = false;

								// Non-shuttle vehicles never show plumes, payload-bay or docked
								// states.
								sat.mask = 0;								// Orbiter data
								if (sat.name.startsWith("Shuttle")) {
									sat.mask = Integer.parseInt(strTok.nextToken());
									// Check if TCS on
									if ((sat.mask & tcs_mask) == tcs_mask)
										add(rbtn);
									else
										remove(rbtn);
								}

							}	

							catch (Exception exe)
							{
								System.out.println("" + exe.getMessage());
							}
						}

				}
			} catch (Exception exe) {
				urlStream.close();
			}
		}

		catch(Exception exe)
		{
			System.out.println("Could not process file " + file + " " + exe.getMessage());
		}

	}
 

    public void loadConfig(URL base, String file)
    {
		String infoURL;
		String line;
		String satName;
		String satImage;
		String satToolTip;
		Vector toolTip;

		try {
			URL url = new URL(base, file);
			InputStream urlStream = url.openStream();
			DataInputStream din = new DataInputStream(urlStream);

			// The first token of the first line is the info page, opened by a click on the
			// header's right corner.
			infoURL = din.readLine();
			StringTokenizer strTok = new StringTokenizer(infoURL);
			info_url = strTok.nextToken();
			// A new vector replaces all vehicles, so state vectors and telemetry must be reloaded
			// afterwards, as loadConfigFiles does.
			satellites = new Vector();
			try {
				while(true) {
						line = din.readLine();
						// Each line holds a name, an image file and an optional tooltip file. A
						// blank line or end of file ends the list.
						strTok = new StringTokenizer(line);
						satName = strTok.nextToken();
						satImage = strTok.nextToken();
						// Safe-bet here
						try { 
							satToolTip = strTok.nextToken();
						} catch (Exception e) { satToolTip = null; }
						if (satToolTip != null)
							// load tool tip
							toolTip = loadToolTip(docBase, satToolTip);
						else
							toolTip = null;
						Satellite sat = new Satellite(satName, satImage, 600, 300, toolTip); // set map width, height
						satellites.addElement(sat); 	// Save in satellite vector
				}
			} catch (Exception exe) {
				urlStream.close();
			}
		}

		catch(Exception exe)
		{
			System.out.println("Could not process file " + file + " " + exe.getMessage());
		}

    }


	public Vector loadToolTip(URL base, String file) {

		String toolTip;
		Vector tips = null;
		boolean createdOnly = false;

		try {
			URL url = new URL(base, file);
			InputStream urlStream = url.openStream();
			DataInputStream din = new DataInputStream(urlStream);

			tips = new Vector();
			try {
				while(true) {
					toolTip = din.readLine();
					// The null returned at end of file is stored before the loop ends, so the
					// vector ends with a null entry, which drawToolTip skips.
					tips.addElement(toolTip);
					if (toolTip == null)
						break;
				}
			} catch (Exception e) {
				urlStream.close();
				createdOnly = true;
			}

			if (!createdOnly && tips != null)
				urlStream.close();

		}

		catch(Exception exe)
		{
			System.out.println("Could not process file " + file + " " + exe.getMessage());
		}

		return tips;
	}


    /* Reads a state vector from a stream */
    public void readVector(DataInputStream is)
    throws IOException {

		m_vector1 = new String(is.readLine());

		// A line starting with "C" is a one-line cartesian vector; anything else is a two-line
		// element set.
		if (m_vector1.substring(0,1).equals("C")) {
			isCart = true;
			return;
		}
		isCart = false;
		m_vector2 = new String(is.readLine());

    }


   /**
    * Parses a cartesian format state vector.
    * <p>Positions and velocities are read in feet and stored in kilometers.</p>
    */
    public StateVector parseCartVector() {

		StateVector sv = new StateVector();
		String info = m_vector1;

		StringTokenizer token = new StringTokenizer(info);
		// Skip the leading "C" marker.
		token.nextToken();

		sv.position.x = (new Double(token.nextToken())).doubleValue();
		sv.position.y = (new Double(token.nextToken())).doubleValue();
		sv.position.z = (new Double(token.nextToken())).doubleValue();
		sv.velocity.x = (new Double(token.nextToken())).doubleValue();
		sv.velocity.y = (new Double(token.nextToken())).doubleValue();
		sv.velocity.z = (new Double(token.nextToken())).doubleValue();

		sv.timetag = (new Double(token.nextToken())).doubleValue();

		// convert to km
		sv.position.x *= FEET2KM;
		sv.position.y *= FEET2KM;
		sv.position.z *= FEET2KM;
		sv.velocity.x *= FEET2KM;
		sv.velocity.y *= FEET2KM;
		sv.velocity.z *= FEET2KM;

		return sv;

    }


    /**
     * Parses a keplarian orbit element format state vector.
     * <p>Creates a state vector from keplarian elements.  Creates primary
     * velocity and position vectors in km/s and km, respectively, and sets
     * the time tag in hours.</p>
     */
    public StateVector parseOrbitVector() {

		StateVector sv;

		double sve = 0;
		double svi = 0;
		double svN = 0;
		double svdwp = 0;
		double m = 0;
		double mjd = 0.0;

		if (m_vector1 == null)
			return null;

		// Get TLE vector
		String line = m_vector1;
	
		double n = 0.0;
		double a = 0;
		
		if (line != null) { 
			// Only the epoch time is used from the first line
			Double.valueOf(line.substring(18,20)).doubleValue();

			mjd = Double.valueOf(line.substring(20,32)).doubleValue();
	
			// The remaining first-line fields are parsed but their values are dropped. A malformed
			// one still throws, which ends the read loop in loadSVFile.
			Double.valueOf(line.substring(33,43)).doubleValue();
	
			Double.valueOf( (new StringBuffer("0.").append( (line.substring(45,50)) )).toString() ).doubleValue();
				
			Double.valueOf(line.substring(50,52)).doubleValue();
	
			if (line.substring(53,54) != "-")
				Double.valueOf((new StringBuffer("0.").append(line.substring(54,59).trim())).toString()).doubleValue();
			else 
				Double.valueOf((new StringBuffer("-0.").append(line.substring(54,59).trim())).toString()).doubleValue();
	
			Double.valueOf( (new StringBuffer("-").append(line.substring(60,61))).toString() ).doubleValue();
		
		}

		
		// Get second line of TLE, containing eccentricity
		line = m_vector2;
		if (line != null) {
			// These are fixed TLE columns on the second line, read in column order and passed to
			// Kepler2Cart in that order.
			svi = Double.valueOf(line.substring(8,16)).doubleValue();
			svN = Double.valueOf(line.substring(17,25)).doubleValue();
			// Insert decimal point
			sve = Double.valueOf( (new StringBuffer("0.").append(line.substring(26,33)).toString()) ).doubleValue();
			svdwp = Double.valueOf(line.substring(34,42)).doubleValue();
			m = Double.valueOf(line.substring(43,51)).doubleValue();
			n = Double.valueOf(line.substring(52,63)).doubleValue();
		}
	
		// Semi-major axis from mean motion
		a = 331.25 * Math.exp( (2*Math.log(1440/n))/3);
	
		// Calculate the keplerian vector
		sv = prop.Kepler2Cart(a,sve,svi,svN,svdwp,m);
	
		// Columns 21-32 of the first line hold, in the TLE layout, the fractional day of the year.
		// Times 24 it matches the hour scale of v_gmt.
		sv.timetag = mjd * 24; // Set time tag in hours

		return sv;

	}


	private void doZoom() {

		// A projection change invalidates every stored ground track; -1 makes paint recompute them
		// all.
		for (int k = 0; k < satellites.size(); k++)
			((Satellite) satellites.elementAt(k)).nextPropagateTime = -1;

		Satellite sat = (Satellite) satellites.elementAt(satSelected);

		// Zoomed out
		if (zoomlevel == 0) {
			leftDeg = -180;
			topDeg = 90;
			imDegHgt = 180;
			imDegWid = 360;
			sat.updateHorizon((int)imDegWid, (int)imDegHgt, zoomlevel);
			// Forces the background redraw on the next paint.
			sunCnt = 21;
			repaint();
			return;
		}

		// Zoomed in 3x
		if (zoomlevel == 3) {
			imDegHgt = 15;
			imDegWid = 30;
		}

		// Zoomed in 2x
		if (zoomlevel == 2) {
			imDegHgt = 30;
			imDegWid = 60;
		}

		else if (zoomlevel == 1) {
    	// Zoomed in 1x
			imDegHgt = 60;
			imDegWid = 120;
		}

		leftDeg = sat.lng - (imDegWid/2);
		topDeg = sat.lat + (imDegHgt/2);
		// Clamp the view so it stays inside the latitude band and longitude range that the
		// high-resolution map covers.
		if (topDeg > 60.0)
			topDeg = 60.0;
		if (topDeg < (-60.0 + imDegHgt))
			topDeg = (-60.0 + imDegHgt);
		if (leftDeg < -180.0)
			leftDeg = -180.0;
		if (leftDeg > (180.0 - imDegWid))
			leftDeg = 180.0 - imDegWid;

		// The high-resolution map is addressed at 10 pixels per degree, spanning longitude
		// -180..180 and latitude 60..-60. At zoom 1 centred on 0,0 this gives leftDeg -60 and
		// topDeg 30, so sx is 1200 and sy is 300, and a 1200x600 source is scaled into the 600x300
		// view.
		int sx = (int)(((leftDeg + 180.0)/360.0) * 3600.0);
		// The source size must equal the view span times 10: 1200, 600 and 300 wide for zoom 1, 2
		// and 3. That is why the divisor is 4 at zoom 3.
		int ex = 1200/(zoomlevel == 3 ? 4 : zoomlevel);
		int sy = (int)( ((120.0 - (topDeg + 60.0) ) / 120.0) * 1200.0);
		int ey = 600/(zoomlevel == 3 ? 4 : zoomlevel);

		sat.updateHorizon((int)imDegWid, (int)imDegHgt, zoomlevel);
		if (im_zoomed == null)
			im_zoomed = createImage(600,300);
		Graphics gg = im_zoomed.getGraphics();
		gg.drawImage(im_hires, 0, 0, 600, 300, sx, sy, sx+ex, sy+ey, this);

		sunCnt = 21;
		repaint();

	}


	public void loadZoomed() {
		im_hires = getImage(docBase, "images/earth-hires.jpg");
		mediatracker.addImage(im_hires, 0);
		try {		
			mediatracker.waitForAll();
		} catch (InterruptedException e) {}
	}

	public void procThrustPoints(Satellite sat, Graphics g, int startIdx) {

		double x0,y0,z0,x1,y1,z1,x2,y2;
		int[] x = new int[3];
		int[] y = new int[3];
		int idx = 0;
		int size = 3;

		// Each plume is a triangle made from three consecutive thrusterPoints rows starting at
		// startIdx.
		for (int i = startIdx; i < (startIdx+size); i++) {

			x0 = thrusterPoints[i][0];
			y0 = thrusterPoints[i][1];
			z0 = thrusterPoints[i][2];

			/* Pitch */
			x1 = (x0 * Math.cos(sat.pitch*DTR)) - (y0 * Math.sin(sat.pitch*DTR));
			y1 = (x0 * Math.sin(sat.pitch*DTR))  + (y0 * Math.cos(sat.pitch*DTR));

			/* Yaw */
			x2 = (z0 * Math.cos(-sat.yaw*DTR)) - (x1 * Math.sin(-sat.yaw*DTR));
			y2 = (z0 * Math.sin(-sat.yaw*DTR))  + (x1 * Math.cos(-sat.yaw*DTR));

			/* Roll */
			x1 = (y1 * Math.cos(-sat.roll*DTR)) - (x2 * Math.sin(-sat.roll*DTR));
  			z1 = (y1 * Math.sin(-sat.roll*DTR)) + (x2 * Math.cos(-sat.roll*DTR));


			if (zoomlevel == 0)
				y2 = y2/1.5;			// Correct CAD model measurements to match image
			// Depth is added as an oblique projection: a quarter of z at 30 degrees.
			x[idx] = (int)(y2 + z1 * (0.25 * Math.cos(30.0 * DTR))) + sat.xpos;
			y[idx] = (int)(x1 + z1 * (0.25 * Math.sin(30.0 * DTR))) + sat.ypos;

			idx++;

		}

		g.setColor(Color.yellow);
		g.fillPolygon(x, y, size);
		// The clip plays once per plume drawn.
		if (audio != null && playSound)
			audio.play();

	} 

	public void procThrusters(Graphics g, Satellite sat) {

		// Bits 1, 2, 4, 8 and 16 select the triangles at rows 0, 3, 6, 9 and 12.
		if ((sat.mask & orb_fl_mask) != 0) {
			procThrustPoints(sat, g, 0);
		}

		if ((sat.mask & orb_fr_mask) != 0) {
			procThrustPoints(sat, g, 3);
		}

		if ((sat.mask & orb_ff_mask) != 0) {
			procThrustPoints(sat, g, 6);
		}

		if ((sat.mask & orb_al_mask) != 0) {
			procThrustPoints(sat, g, 9);
		}

		if ((sat.mask & orb_ar_mask) != 0) {
			procThrustPoints(sat, g, 12);
		}

		// The OMS bit draws two triangles, rows 15 to 20.
		if ((sat.mask & orb_oms_mask) != 0) {
			procThrustPoints(sat, g, 15);
			procThrustPoints(sat, g, 18);
		}

	}


     public boolean handleEvent(Event evt) {

		int		i;
		Satellite sat;

		// Check if button
		if (evt.target == rbtn && evt.id == Event.ACTION_EVENT) {
			new RendzMain().init(getDocumentBase());
			return true;
		} else if (evt.target == zibtn && evt.id == Event.ACTION_EVENT) {
			// The buttons keep zoomlevel between 0 and 3.
			zoomlevel++;
			if (zoomlevel == 3)
				zibtn.enable(false);
			zobtn.enable(true);
			doZoom();
			return true;
		} else if (evt.target == zobtn && evt.id == Event.ACTION_EVENT) {
			zoomlevel--;
			if (zoomlevel == 0)
				zobtn.enable(false);
			zibtn.enable(true);
			doZoom();
			return true;
		}

		// Check for events
		switch(evt.id) {

			// Button
			case Event.ACTION_EVENT:
				break;

			case Event.MOUSE_UP: 
				// The top-right 55x20 pixels of the header open the info page.
				if (evt.x > 545 && evt.x < 600 && evt.y < 20) {
					try {
						getAppletContext().showDocument(new URL(docBase, info_url));
					} catch (Exception exe) {
						System.out.println("showDocument " + exe.getMessage());
					}
				} else { // If clicked on a vehicle, switch display to that
					for (i = 0; i < satellites.size(); i++) {
						sat = (Satellite)satellites.elementAt(i);
						if (sat.isWithinBounds(evt.x, evt.y) && satSelected != i) {
							satSelected = i;
							repaint();
							break;
						}
					}
				}
				break;

			case Event.MOUSE_MOVE:
				// If within any bounds of any vehicle, check to see if it's the same one of
				// stored for display, erase if moved out of bounds or update once if different
				boolean foundSat = false;
				for (i = 0; i < satellites.size(); i++) {
					sat = (Satellite) satellites.elementAt(i);
					if (sat.isWithinBounds(evt.x, evt.y)) {
						// The cursor position is stored only when the hovered vehicle changes, so
						// the tooltip stays where the vehicle was first entered.
						if (satOver == -1 || satOver != i) {
							cur_x = evt.x;
							cur_y = evt.y;
							satOver = i;
							repaint();
						}
						foundSat = true;
						break;
					}
				}
				if (satOver != -1 && !foundSat) {
					satOver = -1;
					repaint();
				}
				break;

			default:
				return false;
		}

       return false;

    }


    public map()
    {
        satellites = new Vector();
		v_gmt = 1.0;
		s_los = "Connecting";
		// True so that the first loadRTFile reads the file.
		realtimeData = true;			// True for 1st time around
 
		// Declare classes
        ll = new LatLong();
		prop = new Propagate();

		dataFont = new Font ("Ariel", Font.BOLD, 12);
		footerFont = new Font ("Ariel", Font.BOLD, 10);

		dayColor = new Color(5,5,5);				// Darker for internet
		// Above 20 so that the first paint draws the full background.
		sunCnt = 170;
    }

	/**
	 * 21 rows make 7 triangles of x, y, z; each of bits 1 to 16 uses one, and bit 32 uses the last
	 * two.
	 */
	int		thrusterPoints[][] = {
									{ 50,0,-7},{45,10,-40},{55,0,-40},{53,0,0},{80,10,-5},{80,0, 5},{50,0,7},{45,10,40},{55,0,40},	// Front pack
									{-30,0,-10},{-35,10,-50}, {-25,0,-50}, {-30,0,10}, {-35,10,50}, {-25,0,50},			  			// L OMS
									{-35,0,-5},{-70,5,-15},{-70,-5,-5},{-35,0,5},{-70,5,15},{-70,-5,5}};			  				// L Foward
}
