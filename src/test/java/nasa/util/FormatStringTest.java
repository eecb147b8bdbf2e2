/*
 * Checks FormatString.format, a printf-like formatter taking one to three arguments, with its own
 * conversions: T, H, M, D and mH for times, B for binary, and choice text picked by a number.
 */
package nasa.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FormatStringTest {

	@Test
	void formatsEachKindOfValue() {
		assertEquals("n=  42;", FormatString.format("n=%4d;", 42));
		assertEquals("7", FormatString.format("%i", 7));
		assertEquals("ff", FormatString.format("%x", 255));
		assertEquals("FF", FormatString.format("%X", 255));
		assertEquals("17", FormatString.format("%o", 15));
		assertEquals("42  |", FormatString.format("%-4d|", 42));
		assertEquals("0042", FormatString.format("%04d", 42));
		assertEquals("[  ab]", FormatString.format("[%4s]", "ab"));
		assertEquals("[x  ]", FormatString.format("[%-3c]", 'x'));
		// Decimals are cut, not rounded: 2.678 gives 2.67.
		assertEquals("2.67", FormatString.format("%.2f", 2.678));
		assertEquals("14.2", FormatString.format("%.1f", 14.2));
		// 351 * 24 + 12.5 hours is day 351 at 12:30:00.
		assertEquals("351/12:30:00", FormatString.format("%T", 351 * 24 + 12.5));
		assertEquals("00000101", FormatString.format("%8B", 5.0));
		// Text with no percent sign picks its first part for a nonzero value and its second for
		// zero.
		assertEquals("yes", FormatString.format("yes|no", 1.0));
		assertEquals("no", FormatString.format("yes|no", 0.0));
		assertEquals("5:07", FormatString.format("%d:%02d", 5, 7));
		assertEquals("a=3", FormatString.format("%s=%d", "a", 3));
		assertEquals("3 b", FormatString.format("%d %s", 3, "b"));
		assertEquals("a-b", FormatString.format("%s-%s", "a", "b"));
		assertEquals("1/2/3", FormatString.format("%d/%d/%d", 1, 2, 3));
	}

	@Test
	void integerWidthSignAndFlags() {
		assertEquals("12345", FormatString.format("%3d", 12345));
		assertEquals("  -42", FormatString.format("%5d", -42));
		assertEquals("-0042", FormatString.format("%05d", -42));
		assertEquals("-42  |", FormatString.format("%-5d|", -42));
		assertEquals("0", FormatString.format("%d", 0));
		assertEquals("100000000000000000000", FormatString.format("%o", 1L << 60));
		// Flags stay on for later specs of the same format.
		assertEquals("7  |7  ", FormatString.format("%-3d|%3d", 7));
		assertEquals("abc", FormatString.format("%2s", "abc"));
	}

	@Test
	void unknownConversionGivesQuestionMark() {
		assertEquals("?", FormatString.format("%q", 1));
		assertEquals("?", FormatString.format("%d", "s"));
		assertEquals("?", FormatString.format("%s", 'c'));
		// g is not among the conversions.
		assertEquals("?", FormatString.format("%.2g", 1.0));
	}

	@Test
	void doubleSignDecimalsTimeBinaryAndChoice() {
		assertEquals("-1.50", FormatString.format("%.2f", -1.5));
		// A width on f counts decimals, again cut: pi gives 3.141.
		assertEquals("3.141", FormatString.format("%3f", Math.PI));
		assertEquals("42", FormatString.format("%d", 42.9));
		// H wraps hours past 24, so 25.5 gives 01:30:00; M shows minutes and seconds only.
		assertEquals("01:30:00", FormatString.format("%H", 25.5));
		assertEquals("30:00", FormatString.format("%M", 25.5));
		// -1.5 hours prints a sign, day 000 and 01:30:00.
		assertEquals("-000/01:30:00", FormatString.format("%D", -1.5));
		// mH reads milliseconds: 5400000 is 1.5 hours.
		assertEquals("01:30:00", FormatString.format("%mH", 5400000.0));
		assertEquals("1", FormatString.format("%0B", 5.0));
		assertEquals("yes", FormatString.format("yes", 2.0));
	}
}
