/*
 * Draws a rendezvous display: a station image, a shuttle image placed by range and elevation, a
 * range scale, numeric readouts and an optional corridor outline. The constructor opens the frame
 * and starts a thread that calls readData over and over. readData reads a text file found relative
 * to the URL given to init, then repaints. paint draws nothing until init has loaded both images
 * and made the off-screen buffer.
 */
package nasa.rndz;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import nasa.util.FormatString;

public class RendzMain extends Panel {
    RendzThread rendzThread;
	public RendzMain() {
		RendzFrame f = new RendzFrame(this);
		f.resize(WIDTH,HEIGHT+60);
		setForeground(Color.white);
		setBackground(bkColor);
		f.setTitle("Rendezvous");
		f.add("Center",this);
		setLayout(null);
		tbtn = new Checkbox("Toggle Rendz Cooridor",true);
		tbtn.reshape(WIDTH-170,15,160,18);
		this.add(tbtn);
		f.addNotify();
		f.show();
		// The thread may call readData before init runs; readData returns early while dataUrl is
		// still null.
		rendzThread = new RendzThread(this);
		rendzThread.start();
		}
	public void init(URL codeBase)
		{
		URL iss_url = null;
		try {
			iss_url = new URL(codeBase,"rndz-iss.gif");
			}
		catch (Exception e)
			{
			System.out.println("could not load rndz-iss.gif");
			return;
			}
		iss_im = getToolkit().getImage(iss_url);
		URL sht_url = null;
		try {
			sht_url = new URL(codeBase,"rndz-shuttle.gif");
			}
		catch (Exception e)
			{
			System.out.println("could not load rndz-shuttle.gif");
			return;
			}
		dataUrl = codeBase;
		sht_im = getToolkit().getImage(sht_url);
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(iss_im, 0);
		tracker.addImage(sht_im, 0);
		try {
			tracker.waitForAll();
			} catch (InterruptedException e) {
				System.out.println("Error image(s) not found ");
			}
		backIm = createImage(WIDTH,HEIGHT);
		backGC = backIm.getGraphics();
		}
	public void update(Graphics g)
		{
		paint(g);
		}
	public void paint(Graphics g) { 
		int cnt = 0;
		if(backGC != null && iss_im != null && sht_im != null){
			backGC.setColor(bkColor);
			backGC.fillRect(0,0,WIDTH,HEIGHT);
			int x = 0;
			int y = 0;
			int sub = RANGE_BREAK;
			// source size of the station image
			int im_w = 628;
			int im_h = 282;
			// lateral offset of the shuttle from elevation and range
			int az_o =  (int) (Math.tan(el*(Math.PI/180)) * range);
			// Above RANGE_BREAK (50 ft) the whole station is drawn at half size. Otherwise an
			// enlarged crop of it is drawn, and the scale step drops to 10.
			if(range > RANGE_BREAK){
				x = 150;
				backGC.drawImage(iss_im, x,y,x+im_w/2,y+im_h/2,0,0,im_w,im_h,this);
				sub = RANGE_BREAK;
				} else {
				x = 90;
				backGC.drawImage(iss_im, x,y,im_w,im_h-134,im_w/3,im_h/3+90,im_w,im_h,this);
				sub = 10;
				}
			if(range > RANGE_BREAK){
				// The far view uses 1.2 px per foot plus 52, so range 100 ft puts the shuttle's
				// top at y 172. The image is drawn at 1/2.5 of 823x360.
				y = (int) (range * 1.2);
				y += 52;
				x = 192 + (int) (az_o * 1.2);
				int shx = 823;
				int shy = 360;
				double scale2 = 2.5;
				backGC.drawImage(sht_im, x, y,(int)(shx/scale2),(int)(shy/scale2),this);
				} else {
				int scale = 6;
				// The near view uses 6 px per foot, shifted up 8, so range 20 ft gives y 112. x
				// comes from the lateral offset alone.
				y =  (int) (range * scale);
				x =  (int) ((double) az_o * (double) scale);
				y -= 8;
				backGC.drawImage(sht_im, x, y,this);
				}
			cnt = 0;
			y = 140;
			backGC.setColor(numColor);
			backGC.drawLine(5,y,5,HEIGHT);

			// Ticks fall every 60 px from y 140 up to 450, at 140, 200 … 440. That gives six
			// labels: 0' to 250' at the far step, or 0' to 50' at the near step.
			for(int h=y;h<HEIGHT;h+=60){
				backGC.drawLine(5,h,15,h);
				backGC.drawString(""+cnt+"'",20,h+5);
				cnt += sub;
				}
			String txt;
			int stx = 10;
			int sty = 25;
			backGC.drawString("Range",stx,sty);
			txt=": "+FormatString.format("%.2f",range)+" ft";
			backGC.drawString(txt, stx+45,sty);
			sty+= 15;
			backGC.drawString("Rate",stx,sty);
			txt=": "+FormatString.format("%.2f",range_rate)+" ft/sec";
			backGC.drawString(txt, stx+45,sty);
			sty+= 15;
			backGC.drawString("Az",stx,sty);
			txt=": "+FormatString.format("%.2f",az)+" deg";
			backGC.drawString(txt, stx+45,sty);
			sty+= 15;
			backGC.drawString("Elev",stx,sty);
			txt=": "+FormatString.format("%.2f",el)+" deg";
			backGC.drawString(txt, stx+45,sty);
			if (showCone){
			backGC.setColor(coneColor);
			int ix,iy,x2;
			int w,h,d,d2,d3,d4;
			// The corridor is three stacked trapezoids. ix and x2 span the top edge, each
			// (widening, height) pair shapes one segment, and each view has its own set.
			if(range > RANGE_BREAK){
				ix=290;
				x2=303;
				w=0;
				h=4;
				d=32;
				d2=3;
				d3=266;
				d4=44;
				} else {
				ix=182;
				x2=218;
				w=6;
				h=18;
				d=162;
				d2=85;
				d3=120;
				d4=86;
				}
			iy=y;
			int xpt[] = new int[4];
			int ypt[] = new int[4];
			xpt[0] = ix;
			ypt[0] = iy;
			xpt[1] = ix-w;
			ypt[1] = iy+h;
			xpt[2] = x2+w;
			ypt[2] = iy+h;
			xpt[3] = x2;
			ypt[3] = iy;
			// Each trapezoid starts at the previous one's bottom edge. The far view spans y 140 to
			// 140+4+32+266 = 442; the near view ends at 440.
			backGC.drawPolygon(xpt,ypt,4);
			xpt[0] = ix-w;
			ypt[0] = iy+h;
			xpt[1] = ix-w-d2;
			ypt[1] = iy+h+d;
			xpt[2] = x2+w+d2;
			ypt[2] = iy+h+d;
			xpt[3] = x2+w;
			ypt[3] = iy+h;
			backGC.drawPolygon(xpt,ypt,4);
			xpt[0] = ix-w-d2;
			ypt[0] = iy+h+d;
			xpt[1] = ix-w-d2-d4;
			ypt[1] = iy+h+d+d3;
			xpt[2] = x2+w+d2+d4;
			ypt[2] = iy+h+d+d3;
			xpt[3] = x2+w+d2;
			ypt[3] = iy+h+d;
			backGC.drawPolygon(xpt,ypt,4);
			}
		g.drawImage(backIm, 0, 0,this);
		}
	}
	public void readData()
		{
		if (dataUrl == null) return;
		try{
			URL url = new URL(dataUrl,"veh.rndz");
			URLConnection c = url.openConnection();
			c.setUseCaches(false);
			c.setDefaultUseCaches(false);
			InputStream ins = url.openStream();
			DataInputStream dins = new DataInputStream(ins);
			while(true){// rows
				// A null line at end of input makes the tokenizer throw, and so does any bad
				// token; either one ends the loop. Values parsed before the failure stay set, so
				// the last line read wins.
				try{
					String str = dins.readLine();
					StringTokenizer st = new StringTokenizer(str);
					range = Double.valueOf(st.nextToken()).doubleValue();
					// A fixed 5.1 ft is subtracted. A negative result is clamped, so a reading of
					// 3.0 shows 0.00 ft and also zeroes the rate.
					range -= 5.1;
					range_rate = Double.valueOf(st.nextToken()).doubleValue();
					if(range < 0){
						range = 0.0;
						range_rate = 0.0;
						}
					az = Double.valueOf(st.nextToken()).doubleValue();
					el = Double.valueOf(st.nextToken()).doubleValue();
					} catch (Exception e) {break;}
				}
				ins.close();
			}catch (Exception e){System.out.println("Could not process file veh.rndz:"+e.getMessage());}
		repaint();
		}
	public boolean handleEvent(Event evt){
		Object target = evt.target;
		boolean retval = false;
		// This repaints only when the checkbox state differs from showCone. Events from the
		// checkbox report handled; all others return false.
		if(target == tbtn){
			boolean state = tbtn.getState();
			if(state != showCone) {
				showCone = state;
				repaint();
				}
// toggle cone
			retval = true;
			} else {
			retval = false;
			}
		return retval;
		} // handleEvent
	public boolean showCone = true;
	public double range,range_rate,az,el;
	private Graphics backGC = null;
	private Image backIm = null;
	private Image iss_im = null;
	private Image sht_im = null;
	private Checkbox tbtn;
	private URL dataUrl = null;
	static final Color bkColor = new Color(30,30,90);
	static final Color coneColor = new Color(230,30,30);
	static final int WIDTH = 650;
	static final int HEIGHT = 450;
	static final int RANGE_BREAK = 50;
	static final Color numColor = new Color(210,210,210);
	}
