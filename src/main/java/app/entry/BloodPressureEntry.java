/*
 * Blood pressure reading kept as two integers, written after the shared header as systolic, then
 * diastolic, and read back from indexes 5 and 6.
 */
package app.entry;

import app.property.PropertyDescriptor;
import app.property.PropertyType;

/**
 * An entry for blood pressure values.
 */
public class BloodPressureEntry extends AbstractEntry {

    public int systolic;
    public int diastolic;

    /**
     * Both values must be integer text, or Integer.parseInt throws NumberFormatException.
     * fromBytes then returns null.
     */
    protected void readFields(String[] data) {
        systolic = Integer.parseInt(data[5]);
        diastolic = Integer.parseInt(data[6]);
    }


    /**
     * The order here must match readFields: systolic at 5, diastolic at 6.
     */
    public StringBuffer toRecordString() {
        StringBuffer buf = new StringBuffer();
        buf.append(systolic);
        buf.append(DELIM);
        buf.append(diastolic);
        return buf;
    }


    /**
     * Field 0 is systolic and field 1 is diastolic, matching fillPropertyInfo; any other index
     * gives null.
     */
    protected Object getFieldValue(int fieldIdx) {
        if (fieldIdx == 0)
            return new Integer(systolic);
        if (fieldIdx == 1) {
            return new Integer(diastolic);
        } else
            return null;
    }

    protected int getFieldCount() {
        return 2;
    }


    protected void fillPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "systolic";
            pdesc.type = new PropertyType(PropertyType.INTEGER);
        } else if (idx == 1) {
            pdesc.name = "diastolic";
            pdesc.type = new PropertyType(PropertyType.INTEGER);
        }
    }


    /**
     * Adds the reading after the base date and time, for example 120/80.
     */
    public void appendDisplayText(StringBuffer buf) {
        super.appendDisplayText(buf);
        buf.append(systolic);
        buf.append("/");
        buf.append(diastolic);
    }

}
