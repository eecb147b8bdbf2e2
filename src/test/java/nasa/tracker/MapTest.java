/*
 * Drives the tracker applet through Host: each test writes the folder's files, starts the map,
 * then paints it into an image, sends it AWT events or rewrites and reloads veh.data, and checks
 * fields and pixel colours. Pixel places rest on the map's scale of 600 px for 360 degrees, drawn
 * 30 px below the top, so the equator lies at y 180 and longitude 0 at x 300. Some state, such as
 * phaseString, ground tracks and the mask, is only checked after a paint, since the paint is what
 * sets it.
 */
package nasa.tracker;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tracker applet, driven as its host and its run() loop drive it. */
class MapTest {

	/**
	 * 876612 hours is day 36525.5, the J2000 instant; the other clocks sit 5 below and 3 above it.
	 * Each vehicle line gives name, signal flag, roll, pitch, yaw, temperature, humidity, air
	 * pressure, phase and, for the Shuttle, a mask.
	 */
	static final String DATA = "876612 876607 876615\n"
		+ "Shuttle 1 10 -5 2 72.5 45 14.7 201 128\n"
		+ "ISS 0 0 0 0 70 40 14.7 201\n";
	static final Color NIGHT = new Color(5, 5, 5);
	static final Color TIP = new Color(233, 230, 203);

	@TempDir
	Path dir;

	map start(String data) throws Exception {
		Host.files(dir, data);
		return Host.start(dir);
	}

	void data(map m, String data) throws Exception {
		Host.write(dir, "veh.data", data);
		m.loadRTFile(m.docBase, "veh.data");
	}

	Satellite sat(map m, int i) {
		return (Satellite) m.satellites.elementAt(i);
	}

	Button button(map m, String label) {
		for (Component c : m.getComponents())
			if (c instanceof Button && ((Button) c).getLabel().equals(label))
				return (Button) c;
		return null;
	}

	boolean event(map m, Object target, int id, int x, int y) {
		return m.handleEvent(new Event(target, 0, id, x, y, 0, 0));
	}

	/**
	 * checkSatImages is private, so reflection reaches it.
	 */
	void checkSatImages(map m) throws Exception {
		Method check = map.class.getDeclaredMethod("checkSatImages");
		check.setAccessible(true);
		check.invoke(m);
	}

	@Test
	void clockFromTheDataFileOrTheLocalClockWithNightAndSun() throws Exception {
		map m = start(DATA);
		assertEquals(876612.0, m.v_gmt);
		assertEquals(876607.0, m.v_hst);
		assertEquals(876615.0, m.v_mst);
		// 2000 Jan 1 12:00 UT: the sun stands near 23 S, 1 E, and the north is in the dark.
		BufferedImage im = Host.paint(m, 600, 425);
		// The sun at 23 S, 1 E lands near x 301, y 218, and its 34 px image covers 301, 210.
		assertEquals(Color.orange.getRGB(), im.getRGB(301, 210));
		assertEquals(NIGHT.getRGB(), im.getRGB(20, 60));
		assertEquals(Color.blue.getRGB(), im.getRGB(300, 100));

		// As if the data file had been read for two hours since init.
		m.startTime -= 2 * 3600000.0;
		// -1 in place of the clock line switches the map to the local UTC clock.
		data(m, "-1\n");
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		// Hours since the start of this UTC year, plus 24; the 0.05 tolerance allows 3 minutes.
		double hours = (now.getDayOfYear() - 1) * 24 + now.getHour() + now.getMinute() / 60.0 + 24;
		assertEquals(hours, m.v_gmt, 0.05);
		assertEquals(m.v_gmt - 5, m.v_hst);
		assertEquals(m.v_gmt + 3, m.v_mst);
		// The local clock goes on without reading the file again.
		data(m, DATA);
		assertEquals(hours, m.v_gmt, 0.05);
	}

	@Test
	void vehiclesPlacedFromCartesianAndTwoLineVectors() throws Exception {
		map m = start(DATA);
		BufferedImage im = Host.paint(m, 600, 425);
		// On the x axis at 6778.137 km: the equator at longitude -GMST, 400 km up, 7668.6 m/s.
		Satellite shuttle = sat(m, 0);
		assertEquals(0.0, shuttle.lat, 0.01);
		assertEquals(79.54, shuttle.lng, 0.01);
		assertEquals(400.0, shuttle.alt, 0.01);
		assertEquals(7668.6, shuttle.spd, 0.1);
		// 16 rev/day gives a = 331.25 * 90^(2/3) = 6652.49 km; at perigee 90 deg past the node
		// of a 30 deg orbit it stands at 30 N, 90 deg east of the x axis, at 7740.6 m/s.
		Satellite iss = sat(m, 1);
		assertEquals(30.0, iss.lat, 0.01);
		assertEquals(169.54, iss.lng, 0.01);
		// 6652.49 less the equatorial radius 6378.137 gives 274.35 km.
		assertEquals(274.35, iss.alt, 0.01);
		assertEquals(7740.6, iss.spd, 0.1);
		// 300 + 79.54 * 600 / 360 is 432.57, and the fraction is dropped.
		assertEquals(432, shuttle.xpos);
		assertEquals(180, shuttle.ypos);
		// The footer shows the selected vehicle's name in blue.
		assertTrue(Host.count(im, Color.blue, 10, 335, 80, 355) > 0);
	}

	@Test
	void telemetryShowsSignalAndPhase() throws Exception {
		map m = start(DATA);
		Satellite shuttle = sat(m, 0);
		assertEquals(10.0, shuttle.roll);
		assertEquals(-5.0, shuttle.pitch);
		assertEquals(2.0, shuttle.yaw);
		assertEquals(72.5, shuttle.temperature);
		assertEquals(45.0, shuttle.humidity);
		assertEquals(14.7, shuttle.air_press);
		assertTrue(shuttle.extraData);
		Color acquired = Color.green.darker().darker();
		BufferedImage im = Host.paint(m, 600, 425);
		assertEquals("Orbit Coast", m.phaseString);
		assertTrue(Host.count(im, acquired, 510, 335, 580, 355) > 0);

		// Without signal the footer says Propagate and On Orbit, and blanks the telemetry.
		m.satSelected = 1;
		assertFalse(sat(m, 1).extraData);
		im = Host.paint(m, 600, 425);
		assertEquals(0, Host.count(im, acquired, 510, 335, 580, 355));
		assertTrue(Host.count(im, Color.black, 510, 335, 580, 355) > 0);
		assertEquals(m.footerBg.getRGB(), im.getRGB(300, 380));

		// The phase string follows the next paint, not the load.
		data(m, DATA.replace("201 128", "304 128"));
		m.satSelected = 0;
		Host.paint(m, 600, 425);
		assertEquals("Entry", m.phaseString);
	}

	@Test
	void groundTracksOnlyInOrbitPhases() throws Exception {
		// The ISS starts in phase 304, which gives it no track.
		map m = start(DATA.replace("14.7 201\n", "14.7 304\n"));
		Host.paint(m, 600, 425);
		Satellite shuttle = sat(m, 0);
		int points = 0;
		// The track is kept as four polylines, cut where it crosses the map's edge; their points
		// are summed.
		for (int i = 0; i < 4; i++)
			points += shuttle.gtrack[i].npoints;
		// 135 steps of two minutes, plus the points at each crossing of the map's edge.
		assertTrue(points >= 136);
		assertEquals(Color.blue, shuttle.traceColor);
		assertNull(sat(m, 1).gtrack[0]);

		data(m, DATA.replace("14.7 201\n", "14.7 202\n"));
		Host.paint(m, 600, 425);
		assertNotNull(sat(m, 1).gtrack[0]);
		assertEquals(Color.gray, sat(m, 1).traceColor);
	}

	@Test
	void footprintOfTheSelectedVehicleInPhase201() throws Exception {
		map m = start(DATA);
		// 400 km up, the horizon lies 19.8 deg away: 33 px about the Shuttle at 432,180.
		BufferedImage im = Host.paint(m, 600, 425);
		// 19.8 degrees at 5/3 px a degree is 33 px, so the ring's left edge is near x 399 and its
		// inside stays clear.
		assertTrue(Host.count(im, Color.red, 396, 176, 402, 184) > 0);
		assertEquals(0, Host.count(im, Color.red, 410, 160, 455, 200));

		data(m, DATA.replace("201 128", "202 128"));
		im = Host.paint(m, 600, 425);
		assertEquals(0, Host.count(im, Color.red, 0, 30, 600, 330));
	}

	@Test
	void clickSelectsTheVehicleUnderIt() throws Exception {
		map m = start(DATA);
		Host.paint(m, 600, 425);
		Satellite iss = sat(m, 1);
		// 5 px off the ISS's position still hits it.
		event(m, m, Event.MOUSE_UP, iss.xpos + 5, iss.ypos - 5);
		assertEquals(1, m.satSelected);
		event(m, m, Event.MOUSE_UP, 100, 300);
		assertEquals(1, m.satSelected);
	}

	@Test
	void hoverShowsTheTooltip() throws Exception {
		map m = start(DATA);
		BufferedImage im = Host.paint(m, 600, 425);
		assertEquals(0, Host.count(im, TIP, 0, 0, 600, 425));
		Satellite shuttle = sat(m, 0);
		event(m, m, Event.MOUSE_MOVE, shuttle.xpos, shuttle.ypos);
		im = Host.paint(m, 600, 425);
		// The tooltip box covers the point 12 px right of and 5 px below the hovered vehicle.
		assertEquals(TIP.getRGB(), im.getRGB(shuttle.xpos + 12, shuttle.ypos + 5));
		event(m, m, Event.MOUSE_MOVE, 10, 300);
		assertEquals(0, Host.count(Host.paint(m, 600, 425), TIP, 0, 0, 600, 425));
		// The ISS has no tooltip file.
		Satellite iss = sat(m, 1);
		// The ISS line in veh.config has no third field.
		event(m, m, Event.MOUSE_MOVE, iss.xpos, iss.ypos);
		assertEquals(0, Host.count(Host.paint(m, 600, 425), TIP, 0, 0, 600, 425));
	}

	@Test
	void zoomInAndOutOnTheHighResolutionMap() throws Exception {
		map m = start(DATA);
		Host.gif(dir, "images/earth-hires.jpg", 3600, 1200, Color.green);
		Host.paint(m, 600, 425);
		m.loadZoomed();
		Button in = button(m, "+"), out = button(m, "-");
		assertFalse(out.isEnabled());
		// Zoomed in, the view centres on the selected Shuttle at 0 N 79.54 E: 60 by 120 degrees.
		assertTrue(event(m, in, Event.ACTION_EVENT, 0, 0));
		// At the first zoom 30 degrees span 150 px, so the 600 px view covers 120 degrees about
		// 79.54 E.
		assertEquals(300, m.long2x(79.54));
		assertEquals(150, m.lat2y(0));
		assertEquals(450, m.long2x(109.54));
		BufferedImage im = Host.paint(m, 600, 425);
		assertEquals(Color.green.getRGB(), im.getRGB(100, 100));
		assertTrue(out.isEnabled());
		event(m, in, Event.ACTION_EVENT, 0, 0);
		event(m, in, Event.ACTION_EVENT, 0, 0);
		assertFalse(in.isEnabled());
		// 87.04 is 7.5 degrees past the centre at x 450: 20 px a degree, a 30 degree view at the
		// deepest zoom.
		assertEquals(450, m.long2x(87.04));
		for (int i = 0; i < 3; i++)
			event(m, out, Event.ACTION_EVENT, 0, 0);
		assertEquals(300, m.long2x(0));
		assertEquals(75, m.lat2y(45));
		assertFalse(out.isEnabled());
		// Near the map's edge the view stops at 180 E and 60 N.
		m.satSelected = 1;
		// Centred on 169.54 E, the 120 degree view would reach 229.54 E, so it is held with 180 E
		// at its right edge.
		event(m, in, Event.ACTION_EVENT, 0, 0);
		assertEquals(600, m.long2x(180));
		assertEquals(0, m.lat2y(60));
	}

	@Test
	void thrusterPlumesShowOncePerDataLoad() throws Exception {
		// 161 is 128 + 32 + 1.
		map m = start(DATA.replace("201 128", "201 161"));
		Host host = (Host) m.getAppletContext();
		Satellite shuttle = sat(m, 0);
		BufferedImage im = Host.paint(m, 600, 425);
		assertTrue(Host.count(im, Color.yellow, shuttle.xpos - 60, shuttle.ypos - 60, shuttle.xpos + 60, shuttle.ypos + 60) > 0);
		// Bit 1 draws one plume, the OMS bit 32 two, each with the jet sound.
		assertEquals(3, host.plays);
		// The first paint clears bit 1, leaving 160, so the second paint adds only the two OMS
		// plays.
		assertEquals(160, shuttle.mask);
		Host.paint(m, 600, 425);
		assertEquals(5, host.plays);
		// The ISS carries no mask.
		data(m, DATA.replace("14.7 201\n", "14.7 201 1\n"));
		assertEquals(0, sat(m, 1).mask);
	}

	@Test
	void iconsReloadOnAttitudeAndVehiclesOnDocking() throws Exception {
		map m = start(DATA);
		Satellite shuttle = sat(m, 0);
		Image icon = shuttle.satImage;
		data(m, DATA.replace("1 10 -5", "1 20 -5"));
		// A roll change of 10 degrees keeps the icon, one of 15 reloads it.
		checkSatImages(m);
		assertSame(icon, shuttle.satImage);
		data(m, DATA.replace("1 10 -5", "1 25 -5"));
		checkSatImages(m);
		assertNotSame(icon, shuttle.satImage);
		assertEquals(25.0, shuttle.lastRoll);
		icon = shuttle.satImage;
		// Adding bit 64 to the mask reloads the icon too.
		data(m, DATA.replace("1 10 -5", "1 25 -5").replace("201 128", "201 192"));
		checkSatImages(m);
		assertNotSame(icon, shuttle.satImage);

		Vector vehicles = m.satellites;
		// Setting bit 256 rebuilds the vehicle list, and clearing it rebuilds it again.
		data(m, DATA.replace("201 128", "201 384"));
		checkSatImages(m);
		assertNotSame(vehicles, m.satellites);
		assertEquals(2, m.satellites.size());
		vehicles = m.satellites;
		data(m, DATA);
		checkSatImages(m);
		assertNotSame(vehicles, m.satellites);
	}

	@Test
	void headerCornerShowsTheInfoPage() throws Exception {
		map m = start(DATA);
		Host host = (Host) m.getAppletContext();
		// Only the header's right corner answers, opening the first line of veh.config.
		event(m, m, Event.MOUSE_UP, 540, 10);
		assertNull(host.shown);
		event(m, m, Event.MOUSE_UP, 570, 10);
		assertEquals(new URL(m.docBase, "info.html"), host.shown);
	}

	@Test
	void rendezvousButtonFollowsTheTcsBitAndOpensTheWindow() throws Exception {
		map m = start(DATA);
		// The button shows while the Shuttle's mask has bit 128 and goes when the mask is 0.
		Button rndz = button(m, "Rndz");
		assertNotNull(rndz);
		data(m, DATA.replace("201 128", "201 0"));
		assertNull(button(m, "Rndz"));
		data(m, DATA);
		// The Button found before the reload still handles the event.
		assertTrue(event(m, rndz, Event.ACTION_EVENT, 0, 0));
		Frame opened = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && "Rendezvous".equals(f.getTitle()))
				opened = f;
		assertNotNull(opened);
		opened.dispatchEvent(new WindowEvent(opened, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	void stateVectorsMatchByNamePrefixAndKeepTheirLinesAligned() throws Exception {
		map m = start(DATA);
		// Shut matches Shuttle by prefix; the blank line and Mir's unmatched two-line set are
		// stepped over whole, so the ISS still gets its own vector.
		Host.write(dir, "veh.sv", "Shut\nC 22237982.28 0 0 0 25159.4 0 12.0\n\nMir\n"
			+ "1 99002U 98067A   0036000.000000  .00016717  00000-0  30270-3 0  9998\n"
			+ "2 99002  30.0000   0.0000 0000000  90.0000   0.0000 16.00000000 12341\n"
			+ "ISS\nC 22237982.28 0 0 0 25159.4 0 24.0\n");
		m.loadSVFile(m.docBase, "veh.sv");
		assertEquals(12.0, sat(m, 0).sv.timetag);
		assertEquals(24.0, sat(m, 1).sv.timetag);
		assertEquals(6778.137, sat(m, 1).sv.position.x, 1e-3);
		// A vector whose name matches no vehicle changes nothing.
		Host.write(dir, "veh.sv", "Station\nC 1 0 0 0 1 0 48.0\n");
		m.loadSVFile(m.docBase, "veh.sv");
		assertEquals(24.0, sat(m, 1).sv.timetag);
	}

	@Test
	void dataLinesThatAreShortIndentedOrUnknownAreSkipped() throws Exception {
		map m = start(DATA);
		// The blank and indented lines are skipped, keeping roll 10 and mask 128, and Mir matches
		// no vehicle.
		data(m, "876613 1 2\n \n  Shuttle 1 90 90 90 0 0 0 201 0\nMir 1 90 90 90 0 0 0 201 0\n"
			+ "ISS 1 3 4 5 6 7 8 301\n");
		assertEquals(876613.0, m.v_gmt);
		assertEquals(10.0, sat(m, 0).roll);
		assertEquals(128, sat(m, 0).mask);
		assertEquals(3.0, sat(m, 1).roll);
		assertEquals(301, sat(m, 1).phase);
		assertTrue(sat(m, 1).extraData);
	}
}
