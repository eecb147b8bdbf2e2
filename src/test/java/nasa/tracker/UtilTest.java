/*
 * Checks that Util.reduce shifts by whole turns of 360 into (-180, 180], so both ends give 180.
 */
package nasa.tracker;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void reduceShiftsIntoTheHalfOpenRange() {
		assertEquals(170.0, Util.reduce(-190, -180, 180));
		assertEquals(-170.0, Util.reduce(550, -180, 180));
		assertEquals(180.0, Util.reduce(-180, -180, 180));
		assertEquals(180.0, Util.reduce(180, -180, 180));
	}
}
