/*
 * Turns a time and an Earth-centred vector into sub-point geodetic latitude and longitude in
 * degrees, stored in fields. getSubSatPoint subtracts the sidereal angle held in gasTime, so
 * getSiderealTime must run first for the same instant. getSunLatLong builds the Sun's position
 * from the same kind of day count and hands it to getSubSatPoint.
 */
package nasa.tracker;

public class LatLong
{
		/**
		 * EARTHFLAT is the flattening, about 1/298.257, and EARTHRADIUS is in km, so position
		 * vectors passed in must also be in km.
		 */
		static final  double EARTHFLAT    = 0.003352810682317694;
    static final  double EARTHRADIUS  = 6378.137;
    static final  double ONEPPM       = 0.000001;
    static final  double JULCENT      = 36525.0;
    static final  double JULDAT1900    =  2415020.0;
    static final  double JULDAT1950    =  2433282.423;
    static final  double JULDAT2000    =  2451545.000;
    static final  double SPD = (86400.0);
    static final  double PI = Math.PI;
    static final  double TWOPI = Math.PI*2.0;
    static final double EARTHSMA    = (149597892.0);
	double gmsTime;
	double gasTime;
    double longitude;
    double latitude;

    /*
     * Converts a day number to Greenwich sidereal time in radians.
     */
    void getSiderealTime(double jd)
    {
    	
       double fract;
       double v;
       double jdt;
       double t;

       // The whole-day part sets the sidereal time at the start of the day, and the fraction adds
       // elapsed time; for example, jd 100.25 gives fract 0.25.
       fract = jd - (int)jd; // fraction of the day
       jdt = jd + JULDAT1900 - 0.5;
       v = (jdt -  fract -  JULDAT2000)/JULCENT;
       t = v*v;
       gmsTime = 24110.54841 + 8640184.812866*v + 0.093104*t 
           - 6.2e-6*(v*t);
       v = (jdt -  JULDAT2000)/JULCENT;
       t = v*v;
       gmsTime +=  (1.002737909350795  
           + 5.9006e-11*v - 5.9e-15*t)*fract*SPD;
       // Sidereal seconds become radians here, at 2π per 86400 s.
       gmsTime *= TWOPI/SPD;
       gmsTime = Util.reduce(gmsTime,0.0,TWOPI);
       gasTime = gmsTime;
	return;
    }
	void getSubSatPoint(double x,double y,double z){
	Vec rVeq = new Vec();
	Vec rVs = new Vec();
	rVeq.x = x;
	rVeq.y = y;
	rVeq.z = z;
	Util.magnitude(rVeq);
	rVs.x = rVeq.x;
	rVs.y = rVeq.y;
	rVs.z = 0.0D;
	double a = Util.magnitude(rVs);
	rVs.x = rVs.x/a;
	rVs.y = rVs.y/a;
	// Longitude is the vector's right ascension minus the Greenwich angle from getSiderealTime, so
	// a stale gasTime shifts it directly.
	double longitude = Math.atan2(rVs.y,rVs.x) - gasTime;
	longitude = Util.reduce(longitude,-PI,PI);
	double p = rVeq.z;
	double r = a;
	double lat0 = Math.atan(p/r);
	// Eccentricity squared, e² = 2f − f².
	double esq = EARTHFLAT*2.0 - Util.sqr(EARTHFLAT);
    double latitude,a1,a2,prevLat,NofPhi;
    // iterate the geodetic latitude until it settles
    do {
		NofPhi = EARTHRADIUS*(1.0 / Math.sqrt(1 - esq*Util.sqr(Math.sin(lat0))));
		a1 = NofPhi*esq*Math.sin(lat0);
		a2 = p + a1;
		latitude = Math.atan(a2/r);
		prevLat = lat0;
		lat0 = latitude;
	} while (Util.fabs(prevLat - latitude) > ONEPPM);
	latitude = latitude*360.0/TWOPI;
	longitude = longitude*360.0/TWOPI;
    this.latitude = latitude;
    this.longitude = longitude;
	}
    public void getSunLatLong(double jd)
       {
       /* Computes the subsolar point from the apparent position of the Sun
   		* relative to the center of the Earth.
   		*/
      double tmp[];
      double v,t,distAU;
      int day;
      
      tmp = new double[2];

       day = (int)jd;
       v = (jd - day);
       jd = jd + JULDAT1900 - 0.5;
       // The value of v from the line above is replaced here. v counts days from the 2000 epoch,
       // and t counts centuries from the 1900 epoch, since the two epochs differ by exactly 36525
       // days.
       v  = jd - JULDAT2000; /* days since 2000 */
       t = v/JULCENT + 1.0; /* centuries */
       double ls = Util.reduce(0.779072 + 0.00273790931*v,-1.0,1.0);
       double ma = Util.reduce(0.993126 + 0.0027377785*v,-1.0,1.0);
       // ls and ma are fractions of a turn, scaled to radians for the series below.
       tmp[0] = TWOPI*Util.reduce(ls,0.0,1.0); /*Ls */
       tmp[1] = TWOPI*Util.reduce(ma,0.0,1.0); /*M */
       /* distance in astronomical units */
       distAU = 1.00014 - 0.01675*Math.cos(tmp[1]) 
			   - 0.00014*Math.cos(2.0*tmp[1]);
       double u = 1.0 - 0.03349*Math.cos(tmp[1]) - 0.00014*Math.cos(2.0*tmp[1])
		   + 0.00008*t*Math.cos(tmp[1]) - 0.00003*Math.sin(tmp[1]);
       double w = 0.39785*Math.sin(tmp[0]) 
		   - 0.01000*Math.sin(tmp[0]-tmp[1]) 
		   + 0.00333*Math.sin(tmp[0]+tmp[1]) 
		   - 0.00021*t*Math.sin(tmp[0]) 
		   + 0.00004*Math.sin(tmp[0] + 2.0*tmp[1])
		   - 0.00004*Math.cos(tmp[0]) - 0.00004*Math.sin(tmp[0]) 
		   + 0.00003*t*Math.sin(tmp[0]-tmp[1]);
       double sra = (-0.04129*Math.sin(2.0*tmp[0]) 
		   + 0.03211*Math.sin(tmp[1]) 
		   + 0.00104*Math.sin(2.0*tmp[0]-tmp[1]) 
		   - 0.00035*Math.sin(2.0*tmp[0]+tmp[1]) - 0.00010 
		   - 0.00008*t*Math.sin(tmp[1]) 
		   - 0.0000699*Math.sin(2.0*tmp[1])
		   + 0.00005*t * Math.sin(2.0*tmp[0]) + 0.00003 * Math.sin(tmp[0])
		   - 0.00002 * Math.cos(tmp[1]) + 0.00002 * Math.sin(4.0*tmp[1])
		   - 0.00002 * Math.sin(tmp[1]) - 0.00002 * Math.cos(2.0*tmp[1]))
		   / Math.sqrt(u - w*w);
       /* right ascension and declination */
       double ra = Util.reduce(tmp[0]+Math.atan (sra/Math.sqrt(1.0-sra*sra)),0.0,TWOPI);
       // sra and sdec are sines, and atan(s/√(1−s²)) recovers the angle, the same as asin(s).
       double sdec = w/Math.sqrt(u);
       double dec = Util.reduce(Math.atan (sdec/Math.sqrt(1.0-sdec*sdec)),-PI,PI);
       // EARTHSMA turns AU into km, so the Sun vector uses the same units as EARTHRADIUS in
       // getSubSatPoint.
       double dist = distAU*EARTHSMA;
		/* get subsolar point */
	   getSubSatPoint(dist*Math.cos(ra)*Math.cos(dec),dist*Math.sin(ra)*Math.cos(dec),dist*Math.sin(dec));

       }
}
