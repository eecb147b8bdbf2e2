/*
 * Draws spacecraft and sun horizons with SpacecraftHorizon onto a blank 600 by 340 image and
 * checks where white pixels fall: the footprint's bounding box, its split at the date line, and
 * which pole the sun arc shades.
 */
package nasa.tracker;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class SpacecraftHorizonTest {

	map m = new map();

	BufferedImage draw(int type, double lat, double lon, double alt) {
		m.imageWidth = 600;
		m.imageHeight = 300;
		// 360 by 180 degrees over 600 by 300 px gives 5/3 px a degree.
		SpacecraftHorizon h = new SpacecraftHorizon(360, 180, 600, 300, type);
		h.CalcHorizon(lat, lon, alt, 30, m);
		BufferedImage im = new BufferedImage(600, 340, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.white);
		h.drawHorizon(g);
		return im;
	}

	@Test
	void footprintCircleAndItsSplitAtTheDateLine() {
		// 400 km up, the horizon lies acos(6378.137 / 6778.137) = 19.79 deg away: 33 px.
		BufferedImage im = draw(SpacecraftHorizon.SATARC, 0, 0, 400);
		int x0 = 600, x1 = 0, y0 = 340, y1 = 0;
		for (int x = 0; x < 600; x++)
			for (int y = 0; y < 340; y++)
				if (im.getRGB(x, y) == Color.white.getRGB()) {
					x0 = Math.min(x0, x);
					x1 = Math.max(x1, x);
					y0 = Math.min(y0, y);
					y1 = Math.max(y1, y);
				}
		// 33 px either side of x 300 and y 180, the point under the vehicle, with the map 30 px
		// below the top.
		assertEquals(267, x0, 1);
		assertEquals(333, x1, 1);
		assertEquals(147, y0, 1);
		assertEquals(213, y1, 1);
		// Across the date line the two halves are drawn apart, with no line over the map.
		im = draw(SpacecraftHorizon.SATARC, 0, 179, 400);
		assertEquals(0, Host.count(im, Color.white, 100, 0, 500, 340));
		assertTrue(Host.count(im, Color.white, 0, 0, 40, 340) > 0);
		assertTrue(Host.count(im, Color.white, 560, 0, 600, 340) > 0);
	}

	@Test
	void sunArcShadesThePoleAwayFromTheSun() {
		// At the sun's distance over 20 N, the far side at the map's edges and the south are
		// shaded; over 20 S the north is.
		BufferedImage im = draw(SpacecraftHorizon.SUNARC, 20, 0, 1.49598845e+8);
		assertEquals(Color.white.getRGB(), im.getRGB(300, 320));
		assertEquals(Color.white.getRGB(), im.getRGB(20, 180));
		assertNotEquals(Color.white.getRGB(), im.getRGB(300, 180));
		assertNotEquals(Color.white.getRGB(), im.getRGB(300, 40));
		im = draw(SpacecraftHorizon.SUNARC, -20, 0, 1.49598845e+8);
		assertEquals(Color.white.getRGB(), im.getRGB(300, 40));
		assertNotEquals(Color.white.getRGB(), im.getRGB(300, 320));
	}
}
