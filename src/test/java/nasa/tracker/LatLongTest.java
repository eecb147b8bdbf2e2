package nasa.tracker;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LatLongTest {

	// Day 36525.5 of the tracker's clock is 2000 Jan 1 12:00 UT, when GMST was 280.46062 deg.
	static final double J2000 = 36525.5;

	LatLong ll = new LatLong();

	@Test
	void siderealTimeAndSubsolarPointOnAKnownDate() {
		ll.getSiderealTime(J2000);
		assertEquals(280.46062, Math.toDegrees(ll.gmsTime), 1e-4);
		assertEquals(ll.gmsTime, ll.gasTime);
		// The sun stood at declination -23.03 and right ascension 281.28 deg.
		ll.getSunLatLong(J2000);
		assertEquals(-23.03, ll.latitude, 0.02);
		assertEquals(281.28 - 280.46, ll.longitude, 0.05);
	}

	@Test
	void subSatellitePointIsGeodetic() {
		ll.getSiderealTime(J2000);
		ll.getSubSatPoint(7000, 0, 0);
		assertEquals(0.0, ll.latitude);
		assertEquals(360 - 280.46062, ll.longitude, 1e-4);
		// 45 deg geocentric on the equatorial radius: tan(lat) = 1 + N e^2 sin(lat) / p.
		double p = 6378.137 * Math.sqrt(0.5);
		ll.getSubSatPoint(0, -p, p);
		assertEquals(45.192, ll.latitude, 0.001);
		assertEquals(-90 - 280.46062 + 360, ll.longitude, 1e-4);
	}
}
