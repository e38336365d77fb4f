/*
 * Glucose reading with a hypo-symptom flag and a unit code, stored as glucose, flag, unit at
 * record indexes 5 to 7. Its properties put the unit first, then the value under the name sugar,
 * then the flag.
 */
package app.entry;

import app.property.PropertyDescriptor;
import app.property.PropertyType;
import app.serial.XsdValue;

import sync.EntrySyncer;

/**
 * Single entry for one glucose value.
 */
public class GlucoseHypoEntry extends AbstractEntry {

    public static String MG_DL = "MGDL";
    public static String MMOL_L = "MMOLL";
    public static String[] units = { MG_DL, MMOL_L };

    public String glucose;
    public boolean hypoSymptoms;
    public String unit;

    protected void readFields(String[] data) {
        glucose = data[5];
        // Only the exact text true sets the flag, which is what StringBuffer writes for a true
        // boolean; anything else, including TRUE, reads as false.
        if (data[6].equals("true"))
            hypoSymptoms = true;
        else hypoSymptoms = false;
        unit = data[7];
    }


    public StringBuffer toRecordString() {
        StringBuffer buf = new StringBuffer();
        buf.append(glucose);
        buf.append(DELIM);
        buf.append(hypoSymptoms);
        buf.append(DELIM);
        buf.append(unit);
        return buf;
    }


    /**
     * The glucose text is passed on as an xsd double without parsing; the flag is boxed as a
     * Boolean to match the BOOLEAN type in fillPropertyInfo.
     */
    protected Object getFieldValue(int fieldIdx) {
        if (fieldIdx == 0)        // unit is the first field
            return new XsdValue("http://diary.example/ws/types", "GlucoseUnitType", unit);
        if (fieldIdx == 1) {
            return new XsdValue(EntrySyncer.xsdNamespace, "double", glucose);
        } else if (fieldIdx == 2) {
            return new Boolean(hypoSymptoms);
        }  else
            return null;
    }

    protected int getFieldCount() {
        return 3;
    }

    protected void fillPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "unit";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 1) {
            pdesc.name = "sugar";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 2) {
            pdesc.name = "hypoSymptoms";
            pdesc.type = new PropertyType(PropertyType.BOOLEAN);
        }
    }


    /**
     * Value and unit code run together, as in 110MGDL, with HYPO added when the flag is set.
     */
    public void appendDisplayText(StringBuffer buf) {
        super.appendDisplayText(buf);
        buf.append(glucose);
        buf.append(unit);
        if (hypoSymptoms)
            buf.append(" HYPO");
    }



}
