/*
 * Holds one tracked craft's state and draws it: position, attitude and sensor values set by
 * callers, an icon drawn around a pixel centre, a tooltip, and a SpacecraftHorizon that outlines
 * the ground visible from the craft. The constructor sizes the horizon for a 360 by 180 degree map
 * at the given pixel size, and updateHorizon swaps in a 600 by 300 pixel one tied to the zoom
 * level. drawHorizon recomputes the outline from lat, lng and alt on every call. paint records the
 * icon size that isWithinBounds tests, and getToolTipVector measures the size that getWidth and
 * getHeight report, so each must run before its readers.
 */
package nasa.tracker;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.image.ImageObserver;
import java.util.Vector;

class Satellite {

    String name;
    String imageFile;
    Image satImage;
    int imageWid;
    int imageHgt;

    /**
     * lat and lng are in degrees and alt in kilometres above the earth radius the horizon uses;
     * drawHorizon reads these three.
     */
    double
        lat,
        lng,
        alt,
        spd,
        lastRoll,
        lastPitch,
        lastYaw,
        roll,
        pitch,
        yaw,
        temperature,
        humidity,
        air_press;

    int 
        mask,
        phase,
        signal,
        jet_mask,
        xpos,
        ypos;

    /**
     * A name starting with "Shutt" marks a shuttle. A null tooltipVector replaces the default
     * empty one and makes getToolTipVector return null.
     */
    public Satellite(String name, String imageFile, int pixelWid, int pixelHgt, Vector tooltipVector) {
        this.name = name;
        this.imageFile = imageFile;
        if(name.startsWith("Shutt"))
            isShuttle=true;
        sph = new SpacecraftHorizon(360, 180, pixelWid, pixelHgt, SpacecraftHorizon.SATARC);
        this.tooltipVector = tooltipVector;
    }
    
    public Vector getToolTipVector(Graphics g) {
    
        if(tooltipVector == null)
            return null;

        Font   font = new Font("Ariel", Font.PLAIN, 10);
        stringHeight = 0;
        stringWidth=0;
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics(font);
        int fontHeight = fm.getHeight();
        // Null entries add no width but still count toward the height: three entries at a 12 pixel
        // font height give 36.
        for(int i=0; i<tooltipVector.size(); i++) {
            String s = (String) tooltipVector.elementAt(i);
            if(s != null) {
                if(fm.stringWidth(s) > stringWidth)
                    stringWidth = fm.stringWidth(s);
            }
        }
        stringWidth+=10;
        stringHeight = fontHeight * tooltipVector.size();
        return(tooltipVector);
    }

    int getWidth() {
        return(stringWidth);
    }

    int getHeight() {
        return(stringHeight);
    }

    public void updateHorizon(int mapWidthD, int mapHeightD, int zoomlevel) {
        // With a positive zoomlevel, typeArc rises above SATARC, so drawLine clips to a 600x330 area
        // and all points go into polyA.
        sph = new SpacecraftHorizon(mapWidthD, mapHeightD, 600, 300, SpacecraftHorizon.SATARC+zoomlevel);
    }

    public void setPos(int xpos, int ypos) {
        this.xpos = xpos;
        this.ypos = ypos;
    }

    /**
     * Inclusive box around the centre set by setPos, using the size recorded by the last paint;
     * before any paint both sizes are 0 and only the centre pixel matches.
     */
    public boolean isWithinBounds(int x, int y) {
        return(
                x >= xpos - imageWid/2 &&
                x <= xpos + imageWid/2 &&
                y >= ypos - imageHgt/2 &&
                y <= ypos + imageHgt/2 );
    }

    public void drawHorizon(Graphics g, map map) {
        sph.CalcHorizon(lat, lng, alt, 30, map);
        g.setColor(Color.red);
        sph.drawHorizon(g);
    }
    
    public void paint(Graphics g, int detail, ImageObserver iobs) {
        imageWid = satImage.getWidth(iobs);
        imageHgt = satImage.getHeight(iobs);
        if(detail != 0) {
            g.drawImage(satImage,
                xpos-imageWid/2,
                ypos-imageHgt/2,
                iobs);
        }
        else {
            // Low detail draws at two thirds size, still centred: a 30 by 30 icon at (100, 100) is
            // drawn 20 by 20 from (90, 90).
            int left = xpos-(imageWid/3);
            int top = ypos-(imageHgt/3);
            g.drawImage(satImage, left, top, (int) (imageWid/1.5), (int) (imageHgt/1.5), iobs);
        }
    }
    
    boolean isShuttle = false;                                                      // true if this is a Shuttle 
    double nextPropagateTime;                                                       // time of next propagation
    Color traceColor;
    boolean extraData = false;                                                      // if true, we have additional info
    StateVector sv;                                                                 // state vector
    SpacecraftHorizon sph;                                                   // horizon object
    Polygon gtrack[] = new Polygon[4];                                              // ground track polygons
    Vector tooltipVector = new Vector();                                            // vector of strings (tooltip)
    int stringHeight;
    int stringWidth;
}
