/*
 * Insulin entry with basal and normal doses kept as text, stored at record indexes 5 and 6 and
 * offered as two xsd double properties. Its display line appends each non-empty dose with a
 * localized suffix.
 */
package app.entry;

import app.property.PropertyDescriptor;
import app.property.PropertyType;
import app.serial.XsdValue;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import sync.EntrySyncer;

/**
 * A single entry for an insulin value.
 */
public class InsulinEntry extends AbstractEntry {


    public String basal;
    public String normal;


    protected void readFields(String[] data) {
        basal = data[5];
        normal = data[6];
    }

    public StringBuffer toRecordString() {
        StringBuffer buf = new StringBuffer();
        buf.append(basal);
        buf.append(DELIM);
        buf.append(normal);
        return buf;
    }

    /**
     * Reading a property rewrites a null or empty dose field to 0 on the entry itself, so later
     * toBytes and display calls see 0 instead of an empty value.
     */
    protected Object getFieldValue(int fieldIdx) {
        if (fieldIdx == 0)  {
            if (basal == null || basal.equals(""))
                basal = "0";
            return new XsdValue(EntrySyncer.xsdNamespace, "double", basal);
        } else if (fieldIdx == 1) {
            if (normal == null || normal.equals(""))
                normal = "0";
            return new XsdValue(EntrySyncer.xsdNamespace, "double", normal);
        } else
            return null;
    }

    protected int getFieldCount() {
        return 2;
    }


    protected void fillPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "basal";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 1) {
            pdesc.name = "normal";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        }
    }

    public void appendDisplayText(StringBuffer buf) {
        super.appendDisplayText(buf);

        // An empty dose is skipped; the fields must not be null here, since length is called on
        // them.
        if (basal.length() > 0) {
            buf.append(basal);
            buf.append(SugarPoint.localize("msg.sbasal") + " ");
        }

        if (normal.length() > 0) {
            buf.append(normal);
            buf.append(SugarPoint.localize("msg.snormal") + " ");
        }
    }


}
