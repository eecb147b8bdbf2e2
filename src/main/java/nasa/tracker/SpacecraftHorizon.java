/*
 * Computes the outline of ground visible from a point above the earth and draws it on an
 * equirectangular map. CalcHorizon sweeps 72 points around the sub-point at the horizon's
 * earth-centred angle, turns each into latitude and longitude, then into pixels through the map's
 * long2x and lat2y, adding offset to y. A SUNARC result is kept as a closed point list sorted by x
 * for a filled polygon; other types go into two polylines split at the map's middle column, so an
 * outline crossing the map edge is not joined across it. CalcHorizon must run before drawHorizon,
 * since it allocates the arrays and polygons drawHorizon reads.
 */
package nasa.tracker;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class SpacecraftHorizon {

    public static final double EARTHRADIUS = 6378.137;
    public static final double HALFPI = Math.PI/2.0;
    public static final double TWOPI = 2.0*Math.PI;
    public static final int NSEGSVC = 72;
    public static final double CDR = (Math.PI/180.0);      // convert degrees to radians
    public static final double CRD = (180.0/Math.PI);      // convert radians to degrees

    public static final int SUNARC = 0;                        // horizon is sun arc
    public static final int SATARC = 1;                        // horizon is satellite GT

    int mapWidthD;                                  // map width in degrees of longitude
    int mapHeightD;                                 // map height in degrees of latitude
    int map_pixel_hgt;
    int map_pixel_wid;
    int midX;
    double gridScaleX;
    double gridScaleY;
    private int x[];
    private int y[];
    private Polygon polyA;
    private Polygon polyB;
    Point arc;
    int typeArc;

    /**
     * gridScaleX and gridScaleY are pixels per degree, such as 600/360, about 1.67; midX is the
     * column dividing polyA from polyB.
     */
    public SpacecraftHorizon(int mapWidthD, int mapHeightD, int map_pixel_wid, int map_pixel_hgt, int typeArc) {
        this.mapWidthD = mapWidthD;
        this.mapHeightD = mapHeightD;
        gridScaleX  = (double) map_pixel_wid / (double) this.mapWidthD;
        gridScaleY  = (double) map_pixel_hgt / (double) this.mapHeightD;
        midX = map_pixel_wid/2;
        this.map_pixel_hgt = map_pixel_hgt;
        this.map_pixel_wid = map_pixel_wid;
        this.typeArc = typeArc;
    }
    
    public void drawHorizon(Graphics g) {
        if(typeArc == SUNARC) {
            // The two edge points plus the NSEGSVC arc points.
            g.fillPolygon(x, y, NSEGSVC+2);
        }
        else {
            drawLine(g, polyA);
            if(typeArc == SATARC )
                drawLine(g, polyB);
        }    

    }
    
    public void drawLine(Graphics g, Polygon poly) {

        for(int i=0; i<poly.npoints-1; i++) {
            if(typeArc > SATARC) {
                // A segment is drawn only when its start lies within 0..600 by 0..330 and its
                // end's x within 0..600.
                if(poly.xpoints[i] >= 0 && poly.xpoints[i] <= 600 && 
                        poly.ypoints[i] >= 0 && poly.ypoints[i] <= 330 &&
		        poly.xpoints[i+1] >= 0 && poly.xpoints[i+1] <= 600)
            	    g.drawLine(poly.xpoints[i], poly.ypoints[i],
                       poly.xpoints[i+1], poly.ypoints[i+1]);
            }
            else    	 
                g.drawLine(poly.xpoints[i], poly.ypoints[i],
                       poly.xpoints[i+1], poly.ypoints[i+1]);
        }

    }	  

    public void CalcHorizon(double sunlat, double sunlon, double sat_alt, int offset, map map) {
        double delx;
        double dely;
        double delz;
        double b1,b2;
        double len;
        double ang = 0.0;
        double ang_step=0.0;
        double lat;
        double lon;
        double rot[][] = new double[3][3];
        double vz[] = new double[3];
        double v[] = new double[3];	
        int ptr = 0;

        // Colatitude and 90 degrees minus longitude; the rotation built from them carries the
        // local z axis onto the sub-point's unit vector.
        lat = HALFPI-(sunlat*CDR);
        lon = HALFPI-(sunlon*CDR);

        if(typeArc == SUNARC) {
            x = new int[NSEGSVC+2];
            y = new int[NSEGSVC+2];
            // The fill closes along the top when sunlat is negative, otherwise 30 pixels below the
            // bottom; the matching right-edge point follows the sweep.
            if(sunlat < 0.0) {
                x[ptr] = -3;
    	        y[ptr++] = offset;
            }
            else{
                x[ptr] = -3;
    	        y[ptr++] = map_pixel_hgt+30;
            }
        }
        else {
            polyA = new Polygon();
            polyB = new Polygon();
        }
    	
        delx = Math.cos(lon);
        dely = Math.sin(lon);
        delz = Math.cos(lat);
   
        b1 = Math.sin(lat);
    	
        rot[0][0]= dely*delz;
        rot[0][1]= -delx;
        rot[0][2]= dely*b1;

        rot[1][0]= delx*delz;
        rot[1][1]= dely;
        rot[1][2]= delx*b1;

        rot[2][0]= -b1;
        rot[2][1]= 0.0;
        rot[2][2]= delz;
        	
        // compute the angle of the horizon
        delx = EARTHRADIUS/(EARTHRADIUS + sat_alt);
        // A negative altitude makes the ratio exceed 1, where acos would give NaN; clamped, the
        // angle becomes 0.
        if(delx > 1.0) 
            delx = 1.0;
        if(delx < -1.0)
            delx = -1.0;
        // Earth-centred angle from sub-point to horizon: at alt 400 the ratio is about 0.941 and
        // the angle about 19.8 degrees.
        delx = Math.acos(delx);
        ang = HALFPI-delx;

        b1 = Math.cos(ang);
        b2 = Math.sin(ang);
        ang_step = 5.0;
    	
        for(int i=0; i<NSEGSVC; i++) {
            ang = ang_step*i*CDR;
            lon = Math.cos(ang);
            lat = Math.sin(ang);
            // vz lies at that horizon angle from the local z axis, at bearing ang around it, since
            // b1 and b2 are the sine and cosine of the horizon angle.
            vz[0] = lon*b1;
            vz[1] = lat*b1;
            vz[2] = b2;
            v = multMatVec(vz, rot);
            len = Util.magnitude(v);
            for(int k=0; k<=2; k++)
                v[k] /= len;
            // Rounding after normalising can push the z part slightly past 1, where asin would
            // give NaN.
            double sinLat =v[2];
            if(sinLat > 1.0) 
                sinLat = 1.0;
            if(sinLat < -1.0)
                sinLat = -1.0;
            lat = CRD*Math.asin(sinLat) ;                                   

            v[2] = 0.0;
            len = Util.magnitude(v);
            v[0] /= len;
            v[1] /= len;
            lon = CRD*Math.atan2(v[1], v[0]);
            // Wraps into the map's longitude span: with 360, 190 becomes 190 - 360 = -170.
            if(typeArc == SATARC)
                lon = Util.reduce(lon, -mapWidthD/2.0, mapWidthD/2.0);

            int xx = map.long2x(lon);
            int yy = map.lat2y(lat);

            if(typeArc == SUNARC) {
                x[ptr] = xx;                                         
                y[ptr++] = yy+(offset);
            }
            else {
                // Points are added in sweep order, so each polygon is a polyline; drawLine joins
                // consecutive points only and never closes the ring.
                if(xx >= midX && typeArc < SATARC+1)
                    polyB.addPoint(xx, yy+offset);
                else 
                    polyA.addPoint(xx, yy+offset);
            }
        }
        if(typeArc == SUNARC) {
            if(sunlat < 0.0) {
                x[ptr] = map_pixel_wid+3;
    	        y[ptr++] = offset;
            }
            else {
                x[ptr] = map_pixel_wid+3;
	        y[ptr++] = map_pixel_hgt+30;	    
            }
            // Each y moves with its x, so the fill runs left to right; the edge points at -3 and
            // width+3 sort to the ends while arc x values stay within the map.
            sort(x,y); 
        }

    }
    
    // multiply matrix and vector
    //
    private double[] multMatVec(double vec[], double mat[][]) {
        double v[] = new double[3];
        for(int i=0; i<=2; i++) {
            v[i] = mat[i][0]*vec[0] + mat[i][1]*vec[1] + mat[i][2]*vec[2];
        }
        return(v);
    }

    public void sort(int x[], int y[], int left, int right)
    {

        int i, j, t, v;

        i=left;
        j=right;

        if(i>=j)
            return;

        // Partition around the middle element's x; each swap moves the y pair too, so points stay
        // intact.
        v = x[(left+right)/2];

        while(i<=j) {
          
            while((i<right) && (x[i] < v))
		i+=1;

            while((j>left) && (x[j] > v))
		j-=1;

            if(i<=j)  {
                t=x[i];  x[i]=x[j];  x[j]=t;       
                t=y[i];  y[i]=y[j];  y[j]=t; 	    
                i=i+1;
                j=j-1;
            }
        }

        if(left < j)
	    sort(x, y, left, j);
        if(i<right)
	    sort(x, y, i, right);	
    }

    public void sort(int x[], int y[]) {

        sort(x, y, 0, x.length-1);
    }
}
