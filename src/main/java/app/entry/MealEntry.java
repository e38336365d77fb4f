/*
 * Meal entry holding an amount as text and a unit code, stored at record indexes 5 and 6 and sent
 * as an xsd double plus a MealUnitType value.
 */
package app.entry;

import app.property.PropertyDescriptor;
import app.property.PropertyType;
import app.serial.XsdValue;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import sync.EntrySyncer;

/**
 * An entry for a meal.
 */
public class MealEntry extends AbstractEntry {

    public static String BE_UNIT = "BE";
    public static String KHE_UNIT = "KHE";
    public static String KH_UNIT = "KH";
    public static String[] mealUnits = { BE_UNIT, KHE_UNIT, KH_UNIT };

    public String meal;
    public String unit;


    /**
     * The default unit depends on the locale: de gets BE, every other locale KH. fromBytes runs
     * this constructor through newInstance, and readFields then overwrites the unit from the
     * record.
     */
    public MealEntry() {
        if (SugarPoint.getLocale().equals("de"))
            unit = BE_UNIT;
        else
            unit = KH_UNIT;
    }


    /**
     * Return the entry data (excluding id/timestamp) as string.
     * Implements subclass serialization to String.
     */
    public StringBuffer toRecordString() {
        StringBuffer buf = new StringBuffer();
	    buf.append(meal);
	    buf.append(DELIM);
        buf.append(unit);
	    return buf;
    }


    /**
     * Implements subclass deserialization.
     */
    protected void readFields(String[] data) {
        meal = data[5];
        unit = data[6];
    }


    protected Object getFieldValue(int fieldIdx) {
        if (fieldIdx == 0) {
            return new XsdValue(EntrySyncer.xsdNamespace, "double", meal);


        } else if (fieldIdx == 1) {
            return new XsdValue("http://diary.example/ws/types", "MealUnitType", unit);

        } else
            return null;
    }

    protected int getFieldCount() {
        return 2;
    }


    protected void fillPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "meal";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 1) {
            pdesc.name = "unit";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        }
    }


    public void appendDisplayText(StringBuffer buf) {
        super.appendDisplayText(buf);
        buf.append(meal);
        // The unit code becomes display text through the localization key opt. plus the code, for
        // example opt.KH.
        buf.append(SugarPoint.localize("opt." + unit));
    }

}
