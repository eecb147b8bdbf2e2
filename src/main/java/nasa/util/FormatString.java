/*
 * Formats one to three values into text with a small printf-like syntax. The long, String and char
 * overloads copy literal characters and expand every '%' specifier with the same value, returning
 * just "?" on a conversion they do not handle. The multi-value overloads cut the format at its
 * second and third '%' and pass each piece to a single-value overload. The double overload picks a
 * mode by searching fmt for letters: a two-way text choice, integer, binary, elapsed time or fixed
 * point. Flags such as '-' stay set for later specifiers in the same call.
 */
package nasa.util;

public class FormatString {

    static char lowerDigits[] = {
	'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f' };
    
    static char upperDigits[] = {
	'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
    

    private FormatString() { }

    /**
     * Appends lvalue in the radix of the conversion letter, or returns false with nothing appended
     * for a letter other than d, i, x, X or o; digits is the field width, sign included.
     */
    private static boolean intFormat(StringBuffer sb, int digits, boolean leftJustify, boolean leadingZeroes, int type, long lvalue) {
	char conversionChar = (char) type;
	char outputBuf[] = new char[21];		// 21 octal digits for the largest long
	boolean neg = false;
	char digitChars[] = lowerDigits;
	int radix, count=0;

	switch(conversionChar) {
	case 'd':
	case 'i':
	    radix = 10;
	    break;
	case 'x':
	    radix = 16;
	    break;
	case 'X':
	    radix = 16;
	    digitChars = upperDigits;
	    break;
	case 'o':
	    radix = 8;
	    break;
	default:
	    return(false);
	}

	// The sign takes one place of the width: -5 at width 4 leaves 3 for digits and gives "  -5".
	if(lvalue < 0) {
	    neg = true;
	    lvalue = -lvalue;
	    digits--;
	}

	while(lvalue > 0) {
	    long digitVal = lvalue % radix;
	    lvalue /= radix;
	    outputBuf[count++] = digitChars[(int) digitVal];
	}

	if(count == 0)
	    outputBuf[count++] = digitChars[0];
	
	// A value wider than the field is written whole, unpadded: 12345 at width 3 gives "12345".
	if(count > digits) {
	    if(neg)
		sb.append('-');
	    for(int i=count-1; i>=0; i--) 
		sb.append(outputBuf[i]);
	    return(true);
	 }

	if(leftJustify) {
	    if(neg)
		sb.append('-');
	    for(int i=count-1; i>=0; i--)
		sb.append(outputBuf[i]);
	    addChars(sb, digits-count, ' ');
	    return(true);
	}
	else if(leadingZeroes) {
	    // Zeros go between sign and digits: -5 with %05d gives "-0005".
	    if(neg)
		sb.append('-');
	    addChars(sb, digits-count, '0');
	}
	else {
	    addChars(sb,digits-count,' ');
	    if(neg)
		sb.append('-');
	}

	for(int i=count-1; i>=0; i--)
	    sb.append(outputBuf[i]);

	return(true);
    }


    
    /**
     * Integer to binary representation converter
     */
    private static String int2bin(String format, double dval, int size)  {

	// Writes exactly size low bits of the truncated value, most significant first: 5 with size 4
	// gives "0101", 18 gives "0010".
	StringBuffer sb = new StringBuffer();
	int val = (int) dval;

	if(size < 1)
	    size = 1;
	for(int i=size-1; i >=0; i--) {
		if(((val>>i) & 1) == 1)
		    sb.append('1');
		else
		    sb.append('0');
	    }
	return(sb.toString());
    }

    public static String format(String fmt, long lval) {

	int index=0;
	StringBuffer sb = new StringBuffer();
	boolean leadingZeros=false;
	boolean leftJustify=false;

	while(index < fmt.length()) {
	    char c = fmt.charAt(index++);
	    if(c == '%') {
		// Flags are read in fixed order, '-' then '0' then width, so "%0-5d" reaches intFormat
		// with '-' as its conversion and yields "?".
		c = fmt.charAt(index++);
		if(c == '-') {
		    leftJustify=true;
		    c = fmt.charAt(index++);
		}
		if(c == '0') {
		    leadingZeros=true;
		    c = fmt.charAt(index++);
		}
		int digits = 0;
		while(c >= '0' && c <= '9') {
		    digits = (digits*10) + (c-'0');
		    c = fmt.charAt(index++);
		}

		if(!intFormat(sb, digits, leftJustify, leadingZeros, c, lval))
		    return("?");
	    }
	    else
		sb.append(c);
	}
	return(sb.toString());
    }

    /**
     *  Formats a string with strings
     */
    public static String format(String fmt, String theString) {
	int index = 0;
	char c;
	char arg;
	StringBuffer sb = new StringBuffer();
	boolean leftJustify = false;

	while(index < fmt.length()) {
	    c = fmt.charAt(index++);
	    if(c == '%') {
		arg = fmt.charAt(index++);
		if(arg == '-') {
		    leftJustify = true;
		    arg = fmt.charAt(index++);
		}
		int digits = 0;
		while(arg >= '0' && arg <= '9') {
		    digits = (digits*10) + (arg-'0');
		    arg = fmt.charAt(index++);
		}
		if(arg != 's')
		    return("?");
		// Width only pads and never cuts: "%-6s|" with "ab" gives "ab    |".
		if(theString.length() > digits) {
		    sb.append(theString);
		    continue;
		}
		if(leftJustify) {
		    sb.append(theString);
		    addChars(sb, digits - theString.length(), ' ');
		}
		else {
		    addChars(sb, digits - theString.length(), ' ');
		    sb.append(theString);
		}
	    }
	    else
		sb.append(c);
	}
	return(sb.toString());
    }

    public static String format(String fmt, char theChar) {

	int index=0;
	char c, arg;
	StringBuffer sb = new StringBuffer();
	boolean leftJustify = false;

	while(index<fmt.length()) {
	    c = fmt.charAt(index++);
	    if(c == '%') {
		arg = fmt.charAt(index++);
		if(arg == '-') {
		    leftJustify = true;
	       	    arg = fmt.charAt(index++);
		}
		int len = 0;
		while(arg >= '0' && arg <= '9') {
		    len = (len*10) + (arg-'0');
		    arg = fmt.charAt(index++);
		}

		if(arg != 'c')
		    return("?");
		// Width counts the character itself, so widths 0 and 1 give the bare character.
		if(leftJustify) {
		    sb.append(theChar);
		    addChars(sb, len-1, ' ');
		}
		else {
		    addChars(sb, len-1,' ');
		    sb.append(theChar);
		}
	    }
	    else
		sb.append(c);
	}
	return(sb.toString());
    }

    public static String format(String fmt, double dval) {

	int index=0;
	StringBuffer sb = new StringBuffer();
	int digits = 0;
	int days = 0;
	int fract = 0;
	int hours = 0;
	int minutes = 0;
	int seconds = 0;
	boolean leftJustify = false;
	
	// With no '%', fmt is a choice of texts split by '|': "ON|OFF" gives "OFF" when the value
	// truncates to 0, as 0.4 does, and "ON" otherwise.
	if(fmt.indexOf('%') == -1) {                     //  f '|' t
	    int bar = fmt.indexOf('|');
	    if((int) dval == 0) {
		if(bar == -1)
		    bar = 0;
		return(fmt.substring(bar+1));
	    }
	    else {
		if(bar == -1)
		    bar = fmt.length();
		return(fmt.substring(0, bar));
	    }
	}

	// The letter tests scan the whole format, literal text included, so any 'd', 'x' or 'X' sends
	// the value, truncated toward zero, to the long overload.
	if(fmt.indexOf('d') != -1 || fmt.indexOf('X') != -1 || fmt.indexOf('x') != -1) {
	    return(format(fmt, (long) dval));
	}

	// binary format like '%8B'
	if(fmt.indexOf('%') != -1 && fmt.indexOf('B') != -1) {
	    // The width is read from index 1, so '%' must come first; a '-' there is skipped with no
	    // effect: "%8B" with 5 gives "00000101".
	    int size = 0;
	    int pos = 1;
	    char c = fmt.charAt(pos++);
	    if(c == '-') {
		c = fmt.charAt(pos++);
	    }
	    while(c >= '0' && c <= '9') {
		size = (size*10) + (c-'0');
		c = fmt.charAt(pos++);
	    }
	    return(int2bin(fmt, dval, size));
	}

	//  time format = 'T', 'D', 'H', 'M' or 'S'
	if(fmt.indexOf('T') != -1 || fmt.indexOf('D') != -1 || fmt.indexOf('H') != -1 || fmt.indexOf('M') != -1 || fmt.indexOf('S') != -1) {
	    StringBuffer out = new StringBuffer();
	    char tm = 'T';
	    double val = Math.abs(dval);
	    // A lowercase 'm' anywhere marks the value as milliseconds, turned into hours, and moves
	    // the mode letter from index 1 to 2; otherwise the value is hours.
	    if(fmt.indexOf('m') != -1) {
		val /= 3600000;
		tm = fmt.charAt(2);
	    }
	    else
		tm = fmt.charAt(1);
	    // 26.5 hours splits into 1 day, 2 hours, 30 minutes and 0 seconds; the sign of dval only
	    // adds a leading '-'.
	    days = (int) (val/24.0);
	    val -= (days*24.0);
	    hours = (int) val;
	    double frac = val-hours;
	    minutes = (int) (frac*60.0);
	    seconds = (int) ((frac-(minutes)/60.0)*3600.0);
	    if(dval < 0) 
		out.append("-");
	    // Cases fall through, so each letter prints its own field and every smaller one: 26.5 with
	    // 'T' gives "001/02:30:00", with 'H' "02:30:00", the whole day dropped.
	    switch(tm) {
	    case 'T':
	    case 'D':
		out.append(format("%03d/",days));
	    case 'H':
		out.append(format("%02d:",hours));
	    case 'M':
		out.append(format("%02d:", minutes));
	    case 'S':
		out.append(format("%02d", seconds));
		break;
	    default:
		break;
	    }
	    return(out.toString());
	}

	while(index < fmt.length()) {
	    char c = fmt.charAt(index++);
	    if(c == '%') {
		c = fmt.charAt(index++);
		if(c == '-') {
		    leftJustify = true;
		    c = fmt.charAt(index++);
		}
		while(c >= '0' && c <= '9') {
		    digits = (digits*10) + (c-'0');
		    c = fmt.charAt(index++);
		}
		if(c == '.') {
		    c = fmt.charAt(index++);
		    while(c >= '0' && c <= '9') {
			fract = (fract*10) + (c-'0');
			c = fmt.charAt(index++);
		    }
		}
		else {
		    // Without '.', the lone number is the decimal count, not the width: "%2f" means two
		    // decimals and no padding.
		    fract = digits;
		    digits = 0;
		}
		switch(c) {
		case 'f':
		    sb.append(doubleFormat(dval, digits, fract, leftJustify));
		    break;
		default:
		    return("?");
		}
	    }
	    else
		sb.append(c);
	}
	return(sb.toString());
    }

    /**
     * Decimals of the value as written in decimal are truncated, not rounded: 2.678 with %.2f
     * gives "2.67", and 14.2 with %.1f gives "14.2". digits is the width, padded with spaces on
     * the left, or on the right after '-'.
     */
    private static String doubleFormat(double dval, int digits, int fract, boolean leftJustify) {
	StringBuffer sb = new StringBuffer();

	// The sign is written apart from the digits and counts toward the width; the integer part is
	// the truncated absolute value.
	if(dval < 0)
	    sb.append("-");
	dval = Math.abs(dval);
	int i = (int) dval;

	sb.append(i);

	if(fract > 0) {
	    sb.append('.');
	    String val = java.math.BigDecimal.valueOf(dval).setScale(fract, java.math.RoundingMode.DOWN).toPlainString();
	    sb.append(val.substring(val.indexOf('.')+1));
	}
	while(sb.length() < digits)
	    sb.insert(leftJustify ? sb.length() : 0, ' ');
	return(sb.toString());
    }

    //
    //  Cint, Cint
    public static String format(String fmt, long lval1, long lval2) {

	// The first piece runs up to the second '%' and the rest goes with lval2: "%d:%02d" with 3 and
	// 7 gives "3:07". fmt needs two '%'; with one, indexOf gives -1 and substring throws
	// StringIndexOutOfBoundsException.
	StringBuffer sb = new StringBuffer();
	int index1 = 0;
	int index = fmt.indexOf('%');
	if(index < 0)
	    return(fmt);
	int index2 = fmt.indexOf('%', index+1);

	sb.append(format(fmt.substring(index1, index2), lval1));
	sb.append(format(fmt.substring(index2), lval2));
	
	return(sb.toString());
    }

    //
    // cString, cInt
    public static String format(String fmt, String theString, long lval) {

	StringBuffer sb = new StringBuffer();
	int index1 = 0;
	int index = fmt.indexOf('%');
	if(index < 0)
	    return(fmt);
	int index2 = fmt.indexOf('%', index+1);

	sb.append(format(fmt.substring(index1, index2), theString));
	sb.append(format(fmt.substring(index2), lval));
	
	return(sb.toString());
    }

    //
    // cInt, cString
    public static String format(String fmt, long lval, String theString) {

	StringBuffer sb = new StringBuffer();
	int index1 = 0;
	int index = fmt.indexOf('%');
	if(index < 0)
	    return(fmt);
	int index2 = fmt.indexOf('%', index+1);

	sb.append(format(fmt.substring(index1, index2), lval));
	sb.append(format(fmt.substring(index2), theString));
	
	return(sb.toString());
    }

    //
    // cString, cString
    public static String format(String fmt, String theString1, String theString2) {

	StringBuffer sb = new StringBuffer();
	int index1 = 0;
	int index = fmt.indexOf('%');
	if(index < 0)
	    return(fmt);
	int index2 = fmt.indexOf('%', index+1);

	sb.append(format(fmt.substring(index1, index2), theString1));
	sb.append(format(fmt.substring(index2), theString2));
	
	return(sb.toString());
    }

    //
    // cInt, cInt, cInt
    public static String format(String fmt, long lval1, long lval2, long lval3) {

	StringBuffer sb = new StringBuffer();
	int index1 = 0;
	int index = fmt.indexOf('%');
	if(index < 0)
	    return(fmt);
	int index2 = fmt.indexOf('%', index+1);

	// Three pieces, split at the second and third '%', so fmt needs three of them.
	sb.append(format(fmt.substring(index1, index2), lval1));
	index1 = index2;
	index2 = fmt.indexOf('%', index2+1);
	sb.append(format(fmt.substring(index1, index2), lval2));
	sb.append(format(fmt.substring(index2), lval3));
	
	return(sb.toString());
    }

    
    /**
     * A count of zero or less appends nothing, which lets a value wider than its field go
     * unpadded.
     */
    private static void addChars(StringBuffer sb, int count, char theChar) {

	for(int i=0; i<count; i++)
	    sb.append(theChar);
    }
   
}
