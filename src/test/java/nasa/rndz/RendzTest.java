package nasa.rndz;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nasa.tracker.Host;

/** The Rendezvous window as the tracker's Rndz button opens it. */
class RendzTest {

	@TempDir
	Path dir;

	RendzMain rendz;

	RendzMain open(String rows) throws Exception {
		Host.gif(dir, "rndz-iss.gif", 628, 282, Color.gray);
		Host.gif(dir, "rndz-shuttle.gif", 823, 360, Color.green);
		Host.write(dir, "veh.rndz", rows);
		rendz = new RendzMain();
		rendz.init(dir.toUri().toURL());
		return rendz;
	}

	/** Stops the polling, so that veh.rndz is read by the test alone. */
	void read() throws Exception {
		RendzThread thread = rendz.rendzThread;
		thread.end();
		thread.interrupt();
		thread.join();
		rendz.readData();
	}

	void close() {
		Frame f = (Frame) rendz.getParent();
		f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
	}

	@AfterEach
	void closeWindow() {
		if (rendz != null && rendz.rendzThread != null)
			close();
	}

	@Test
	void rangeRateAzElFromTheLastRowWithFarAndCloseViews() throws Exception {
		open("200 -1 0 0\n105.1 -0.5 1.5 -0.25\n");
		read();
		assertEquals(100.0, rendz.range, 1e-9);
		assertEquals(-0.5, rendz.range_rate);
		assertEquals(1.5, rendz.az);
		assertEquals(-0.25, rendz.el);
		// Far view above 50 ft: the Shuttle at 1.2 px a foot below y 52.
		BufferedImage im = Host.paint(rendz, 650, 450);
		assertEquals(Color.green.getRGB(), im.getRGB(200, 180));
		assertNotEquals(Color.green.getRGB(), im.getRGB(100, 300));

		// Less than 5.1 ft clamps to 0 and stops the rate; the close view draws it at full size.
		Host.write(dir, "veh.rndz", "3.0 0.4 1 1\n");
		rendz.readData();
		assertEquals(0.0, rendz.range);
		assertEquals(0.0, rendz.range_rate);
		im = Host.paint(rendz, 650, 450);
		assertEquals(Color.green.getRGB(), im.getRGB(100, 300));
	}

	@Test
	void checkboxShowsAndHidesTheCorridor() throws Exception {
		open("105.1 0 0 0\n");
		read();
		assertTrue(Host.count(Host.paint(rendz, 650, 450), RendzMain.coneColor, 0, 0, 650, 450) > 0);
		Checkbox box = (Checkbox) rendz.getComponent(0);
		box.setState(false);
		assertTrue(rendz.handleEvent(new Event(box, Event.ACTION_EVENT, null)));
		assertEquals(0, Host.count(Host.paint(rendz, 650, 450), RendzMain.coneColor, 0, 0, 650, 450));
		assertFalse(rendz.handleEvent(new Event(rendz, Event.MOUSE_UP, null)));
	}

	@Test
	void closingTheWindowStopsThePolling() throws Exception {
		open("105.1 0 0 0\n");
		RendzThread thread = rendz.rendzThread;
		// The thread polls veh.rndz by itself.
		for (int i = 0; i < 50 && rendz.range != 100.0; i++)
			Thread.sleep(100);
		assertEquals(100.0, rendz.range, 1e-9);
		close();
		assertNull(rendz.rendzThread);
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertFalse(rendz.getParent().isDisplayable());
		// Closed before the thread first runs, it ends at once.
		thread = new RendzThread(rendz);
		thread.end();
		thread.run();
	}
}
