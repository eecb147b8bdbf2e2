package nasa.tracker;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PropagateTest {

	Propagate prop = new Propagate();

	void assertVec(double x, double y, double z, Vec v, double delta) {
		assertEquals(x, v.x, delta);
		assertEquals(y, v.y, delta);
		assertEquals(z, v.z, delta);
	}

	@Test
	void keplerToCartesianAtPerigee() {
		// Perigee of a = 7000 km, e = 0.1 on a polar orbit whose node lies on the y axis:
		// r = a(1 - e) along y, v = sqrt(mu/a (1 + e)/(1 - e)) along z.
		StateVector sv = prop.Kepler2Cart(7000, 0.1, 90, 90, 0, 0);
		assertVec(0, 6300, 0, sv.position, 1e-6);
		assertVec(0, 0, 8.342480, sv.velocity, 1e-6);
		// Only elliptic orbits are accepted.
		assertNull(prop.Kepler2Cart(7000, 1.0, 0, 0, 0, 0));
		assertNull(prop.Kepler2Cart(-7000, 0.1, 0, 0, 0, 0));
	}

	@Test
	void solveKeplerMeetsKeplersEquation() {
		double e = prop.SolveKepler(60, 60, 0.3, 10, 1e-12) * Math.PI / 180;
		assertEquals(Math.PI / 3, e - 0.3 * Math.sin(e), 1e-12);
		// nieq 0 allows one Newton step from E = M: M + e sin M / (1 - e cos M).
		double m = Math.PI / 3;
		assertEquals(Math.toDegrees(m + 0.3 * Math.sin(m) / (1 - 0.3 * Math.cos(m))), prop.SolveKepler(60, 60, 0.3, 0, 1e-12), 1e-9);
	}

	@Test
	void twoBodyOverQuarterAndWholePeriodsBothWays() {
		StateVector sv = new StateVector();
		double r = 7000, v = Math.sqrt(Propagate.mu / r);
		double period = 2 * Math.PI * Math.sqrt(r * r * r / Propagate.mu);
		sv.position.x = r;
		sv.velocity.y = v;
		assertVec(0, r, 0, prop.twobdy(sv, period / 4).position, 1e-3);
		assertVec(-v, 0, 0, prop.twobdy(sv, period / 4).velocity, 1e-6);
		assertVec(r, 0, 0, prop.twobdy(sv, period).position, 1e-3);
		assertVec(0, -r, 0, prop.twobdy(sv, -period / 4).position, 1e-3);
		assertVec(r, 0, 0, prop.twobdy(sv, 0).position, 0);
	}
}
