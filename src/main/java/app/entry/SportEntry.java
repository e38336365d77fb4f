/*
 * Sport entry with a duration in minutes and an intensity code, stored at indexes 5 and 6 as
 * duration, then intensity. Its properties reverse that order, with intensity first.
 */
package app.entry;

import app.property.PropertyDescriptor;
import app.property.PropertyType;
import app.serial.XsdValue;

/**
 * An entry for a sport activity.
 */
public class SportEntry extends AbstractEntry {

    public static String INTENSITY_LOW = "LOW";
    public static String INTENSITY_MIDDLE = "MIDDLE";
    public static String INTENSITY_HIGH = "HIGH";
    public static String[] INTENSITIES =  {
            INTENSITY_LOW, INTENSITY_MIDDLE, INTENSITY_HIGH
    };

    public int duration;
    public String intensity;


    /**
     * Return the entry data (excluding id/timestamp) as string.
     * Implements subclass serialization to String.
     */
    public StringBuffer toRecordString() {
        StringBuffer buf = new StringBuffer();
	    buf.append(duration);
        buf.append(DELIM);
        buf.append(intensity);
	    return buf;
    }


    /**
     * Implements subclass deserialization
     */
    protected void readFields(String[] data) {
        // duration must be integer text, or parseInt throws and fromBytes returns null.
        duration = Integer.parseInt(data[5]);
        intensity = data[6];
    }


    protected void fillPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "intensity";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if(idx == 1) {
            pdesc.name = "duration";
            pdesc.type = new PropertyType(PropertyType.INTEGER);
        }
    }


    /**
     * The index order here must stay in step with fillPropertyInfo: 0 is intensity, 1 is duration.
     */
    protected Object getFieldValue(int fieldIdx) {
        if (fieldIdx == 0) {
            return new XsdValue("http://diary.example/ws/types", "IntensityType", intensity);
        } else if (fieldIdx == 1) {
            return new Integer(duration);
        } else
            return null;
    }


    protected int getFieldCount() {
        return 2;
    }


    /**
     * Shows, for example, 30Min. Sport after the base date and time.
     */
    public void appendDisplayText(StringBuffer buf) {
        super.appendDisplayText(buf);
        buf.append(duration);
        buf.append("Min. Sport");
    }


}
