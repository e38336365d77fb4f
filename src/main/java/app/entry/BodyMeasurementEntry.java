/*
 * Body measurement entry holding weight, its unit, an HbA1c value and a feeling code, all as text.
 * The record order is weight, unit, hba1c, feeling at indexes 5 to 8. The property order differs:
 * hba1c, feeling, weight, weightUnit, each sent as a typed XsdValue. Its display line replaces the
 * base version and shows only day and month.
 */
package app.entry;

import app.property.PropertyDescriptor;
import app.property.PropertyType;
import app.serial.XsdValue;

import java.util.Calendar;

import sync.EntrySyncer;

/**
 * Body measurements.
 */
public class BodyMeasurementEntry extends AbstractEntry {

    public static String KG_UNIT = "KG";
    public static String LB_UNIT = "LB";
    /**
     * Known unit codes; weightUnit itself is free text and is not checked against this list.
     */
    public static String[] weightUnits = { KG_UNIT, LB_UNIT };


    public static String FEELING_OK = "OK";
    public static String FEELING_SIC = "SIC";
    public static String FEELING_STRESS = "STRESS";
    public static String FEELING_TIRED = "TIRED";
    public static String[] FEELINGS = {
            FEELING_OK, FEELING_SIC, FEELING_STRESS, FEELING_TIRED
    };

    String weight;
    String weightUnit;
    String hba1c;
    String feeling;


    /**
     * Values are taken as text without parsing, so no record fails here on content; a field
     * written from null reads back as the text null.
     */
    protected void readFields(String[] data) {
        weight = data[5];
        weightUnit = data[6];
        hba1c = data[7];
        feeling = data[8];
    }


    public StringBuffer toRecordString() {
        StringBuffer buf = new StringBuffer();
        buf.append(weight);
        buf.append(DELIM);
        buf.append(weightUnit);
        buf.append(DELIM);
        buf.append(hba1c);
        buf.append(DELIM);
        buf.append(feeling);
        return buf;
    }


    /**
     * The property order differs from the record order in readFields. fillPropertyInfo uses this
     * same order, so a change must be made in both.
     */
    protected Object getFieldValue(int fieldIdx) {
        if (fieldIdx == 0) {
            return new XsdValue(EntrySyncer.xsdNamespace, "double", hba1c);
        } else if (fieldIdx == 1) {
            return new XsdValue("http://diary.example/ws/types", "FeelingType", feeling);
        } else if (fieldIdx == 2) {
            return new XsdValue(EntrySyncer.xsdNamespace, "double", weight);
        } else if (fieldIdx == 3) {
            return new XsdValue("http://diary.example/ws/types", "WeightUnitType", weightUnit);
        } else
            return null;
    }

    protected int getFieldCount() {
        return 4;
    }


    protected void fillPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "hba1c";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 1) {
            pdesc.name = "feeling";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 2) {
            pdesc.name = "weight";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 3) {
            pdesc.name = "weightUnit";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        }
    }


    /**
     * Does not call the base method, so no time is shown; day 5 of month 3 gives 05.03, followed
     * by weight with unit, hba1c with HB, and the feeling code, such as 72KG 6.1HB OK.
     */
    public void appendDisplayText(StringBuffer buf) {
        Calendar c = Calendar.getInstance();
        c.setTime(timeStamp);

        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        appendPadded(buf, day);
        buf.append(".");
        appendPadded(buf, month);
        buf.append(" ");

        buf.append(weight);
        buf.append(weightUnit);
        buf.append(" ");
        buf.append(hba1c);
        buf.append("HB ");
        buf.append(feeling);
    }


}
