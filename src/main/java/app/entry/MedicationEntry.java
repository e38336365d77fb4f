/*
 * Medication entry with one free-text field, stored at record index 5 and exposed as one string
 * property.
 */
package app.entry;

import app.property.PropertyDescriptor;
import app.property.PropertyType;

/**
 * An entry for actual medication.
 */
public class MedicationEntry extends AbstractEntry {

    public String medication;


    /**
     * Return the entry data (excluding id/timestamp) as string.
     * Implements subclass serialization to String.
     */
    public StringBuffer toRecordString() {
        StringBuffer buf = new StringBuffer();
	    // The text is written as it is, so it must not contain DELIM, or it splits into extra
	    // fields when read.
	    buf.append(medication);
	    return buf;
    }


    /**
     * Implements subclass deserialization
     */
    protected void readFields(String[] data) {
        medication = data[5];
    }


    protected Object getFieldValue(int fieldIdx) {
        if (fieldIdx == 0) {
            return medication;
        } else
            return null;
    }

    protected int getFieldCount() {
        return 1;
    }


    protected void fillPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "medication";
            pdesc.type = new PropertyType(PropertyType.STRING);
        }
    }


    public void appendDisplayText(StringBuffer buf) {
        super.appendDisplayText(buf);
        // Texts longer than 12 characters show their first 11; a text of exactly 12 is shown
        // whole.
        if (medication.length() > 12)
            buf.append(medication.substring(0, 11));
        else buf.append(medication);
    }


}
