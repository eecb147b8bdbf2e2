package nasa.tracker;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import javax.imageio.ImageIO;

/**
 * The applet host's part, for the tests: a document base in a folder, images, a sound that counts
 * its plays, and showDocument that records its URL.
 */
public class Host implements AppletStub, AppletContext {

	final Path dir;
	URL shown;
	int plays;

	Host(Path dir) {
		this.dir = dir;
	}

	/** A map as its host starts it, given the folder's files; run() is not started. */
	static map start(Path dir) throws Exception {
		map m = new map();
		m.setStub(new Host(dir));
		Frame f = new Frame();
		f.add(m);
		f.addNotify();
		m.init();
		m.loadUp();
		MediaTracker t = new MediaTracker(m);
		for (Object o : m.satellites)
			t.addImage(((Satellite) o).satImage, 0);
		t.waitForAll();
		return m;
	}

	/** The map's files: two vehicles at hand-worked places at GMST 280.46 degrees (J2000). */
	static void files(Path dir, String data) throws Exception {
		write(dir, "veh.config", "info.html\nShuttle shuttle.gif tip.txt\nISS iss.gif\n");
		// Shuttle: 6778.137 km on the x axis. ISS: i 30, argument of perigee 90, 16 rev/day.
		write(dir, "veh.sv", "Shuttle\nC 22237982.28 0 0 0 25159.4 0 876612.0\nISS\n"
			+ "1 99001U 98067A   0036525.500000  .00016717  00000-0  30270-3 0  9998\n"
			+ "2 99001  30.0000   0.0000 0000000  90.0000   0.0000 16.00000000 12341\n");
		write(dir, "veh.data", data);
		write(dir, "tip.txt", "Shuttle\nCrew 7\n");
		gif(dir, "map-b.gif", 600, 300, Color.blue);
		for (String s : new String[] { "map-t.gif", "top.gif", "bottom.gif" })
			gif(dir, s, 1, 1, Color.white);
		gif(dir, "sun.gif", 34, 34, Color.orange);
		gif(dir, "shuttle.gif", 30, 30, Color.white);
		gif(dir, "iss.gif", 30, 30, Color.cyan);
	}

	public static void write(Path dir, String name, String text) throws Exception {
		Files.createDirectories(dir.resolve(name).getParent());
		Files.writeString(dir.resolve(name), text);
	}

	public static void gif(Path dir, String name, int w, int h, Color c) throws Exception {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		Files.createDirectories(dir.resolve(name).getParent());
		ImageIO.write(im, "gif", dir.resolve(name).toFile());
	}

	/** What paint draws, as pixels; painted on the AWT event thread, as the host's own paints are. */
	public static BufferedImage paint(java.awt.Component c, int w, int h) throws Exception {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> {
			Graphics g = im.getGraphics();
			c.paint(g);
			g.dispose();
		});
		return im;
	}

	/** Counts the pixels of one colour in a rectangle. */
	public static int count(BufferedImage im, Color c, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((im.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff))
					n++;
		return n;
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { try { return dir.toUri().toURL(); } catch (Exception e) { throw new RuntimeException(e); } }
	public URL getCodeBase() { return getDocumentBase(); }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }
	public AudioClip getAudioClip(URL url) {
		return new AudioClip() {
			public void play() { plays++; }
			public void loop() { }
			public void stop() { }
		};
	}
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { shown = url; }
	public void showDocument(URL url, String target) { shown = url; }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
