/*
 * Base of every diary entry kind: it turns an entry into a DELIM-separated byte record and back,
 * exposes its values as an indexed property list, and formats a short display line. toBytes writes
 * the class name, id, owner, timestamp millis and comment, then the subclass's toRecordString.
 * fromBytes splits the record, creates the named class by reflection, and lets readHeader fill
 * indexes 1 to 4 before readFields reads index 5 onward. Properties 0 to 4 are the shared header.
 * Higher indexes are shifted down by five and passed to the subclass hooks, so getFieldValue,
 * getFieldCount and fillPropertyInfo must keep one field order.
 */
package app.entry;

import app.property.Container;
import app.property.PropertyDescriptor;
import app.property.PropertyType;
import app.serial.XsdValue;
import app.util.StringSplitter;

import com.synenex.isolution.sugarpoint.midp.SugarPoint;

import java.util.Calendar;
import java.util.Date;

import sync.EntrySyncer;

/**
 * The common base class for all entries.
 * An entry may be serialized using the toBytes method.
 * In this case it will be identified using the qualified class name
 * so that an according object can be dynamically instanciated
 * during deserialization.
 * If additional parameters for deserialization are needed such additional
 * data should be included in such serialization.
 */
public abstract class AbstractEntry implements Container {

    /**
     * Separates record fields; a value containing this character would split into extra fields and
     * shift every later index read by readHeader and readFields.
     */
    protected static final String DELIM  = "\u00A7";

    public long id;
    public long owner;
    public java.util.Date timeStamp;
    public int recordId;
    public String entryComment;

    /**
     * Ordered from Sunday, so a Calendar.DAY_OF_WEEK value minus one indexes it.
     */
    public final static String[] weekdayNames =
            { "So", "Mo", "Di", "Mi", "Do", "Fr", "Sa" };


    /**
     * Serialize object to byte array.
     */
    public byte[] toBytes() {
        // timeStamp must be set before calling, since getTime is read from it. For a blood
        // pressure entry the layout is class name, id, owner, millis, comment, 120, 80, joined by
        // DELIM, so the subclass fields land at split indexes 5 and 6.
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getName());
        buf.append(DELIM);
        buf.append(id);
        buf.append(DELIM);
        buf.append(owner);
        buf.append(DELIM);
        buf.append(timeStamp.getTime());
        buf.append(DELIM);
        // A null comment is written as the text null and reads back as that four-letter string,
        // not as null.
        buf.append(entryComment);
        buf.append(DELIM);
        buf.append(toRecordString().toString());
        // Encodes with the platform default charset, as new String(data) in fromBytes decodes, so
        // both sides need the same default.
        return buf.toString().getBytes();
    }


    /**
     * Implements hooks to read out common fields.
     */
    protected void readHeader(String[] data) {
        Date timestamp = new Date();
        // Indexes 1 to 4 mirror the order toBytes writes; index 0 is the class name, already used
        // by fromBytes. Non-numeric text makes parseInt throw, which fromBytes turns into a null
        // result.
        id = Integer.parseInt(data[1]);
        owner = Integer.parseInt(data[2]);
        timestamp.setTime(Long.parseLong(data[3]));
        this.timeStamp = timestamp;
        entryComment = data[4];
        // Runs last, so the subclass reads from index 5 after the header is set.
        readFields(data);
    }


    protected abstract void readFields(String[] data);


    /**
     * Deserialize object from byte array.
     */
    public static AbstractEntry fromBytes(byte[] data) {
        String[] entryString = StringSplitter.split(new String(data), DELIM);
        AbstractEntry res = null;
        // A record that can't be read, by an unknown class or a malformed field, gives null and
        // never a partly filled entry.
        try {
            // The named class needs a public no-argument constructor for newInstance; a class that
            // isn't an AbstractEntry fails the cast and also yields null.
            Class c = Class.forName(entryString[0]);
            res = (AbstractEntry)c.newInstance();
            res.readHeader(entryString);
        } catch (Exception e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

    public abstract StringBuffer toRecordString();


    /**
     * This method is called when a text representation for this object
     * is needed. Subclasses may overload this method to facilitate a
     * customized text output.
     */
    public void appendDisplayText(StringBuffer buf) {
        // Writes the date, then the time, as two-digit fields with a trailing space, so subclasses
        // append their values straight after. For the en locale the order is month.day, otherwise
        // day.month; hour 9 and minute 5 give 09:05.
        Calendar c = Calendar.getInstance();
        c.setTime(timeStamp);

        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        if (SugarPoint.getLocale().equals("en")){
          appendPadded(buf, month);
          buf.append(".");
          appendPadded(buf, day);
        }else{
        appendPadded(buf, day);
        buf.append(".");
        appendPadded(buf, month);
        }
        buf.append(" ");

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        appendPadded(buf, hour);
        buf.append(":");
        appendPadded(buf, minutes);
        buf.append(" ");
    }


    protected final void appendPadded(StringBuffer buf, int d) {
        if (d < 10)
            buf.append("0");
        buf.append(d);
    }


    /**
     * Indexes 0 to 4 are the shared header, in the order getPropertyInfo names them. Higher
     * indexes go to getFieldValue shifted by five, so property 6 of a blood pressure entry is
     * field 1, diastolic.
     */
    public Object getProperty(int fieldidx) {
        if (fieldidx == 0) {
            return new Long(id);
        } else if (fieldidx == 1) {
            StringBuffer buf = new StringBuffer();

            // Builds xsd:dateTime text of the form year-MM-DDThh:mm:ss from the device calendar's
            // local fields and appends a fixed +01:00 offset. MONTH counts from zero, so a stored
            // 2 becomes 03.
            Calendar cal = java.util.Calendar.getInstance();
            cal.setTime(timeStamp);

            // ---- date portion
            int year = cal.get(java.util.Calendar.YEAR);
            buf.append(year);
            buf.append("-");

            int month = 1 + cal.get(java.util.Calendar.MONTH);
            padTwoDigits(month, buf);
            buf.append(month);
            buf.append("-");

            int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
            padTwoDigits(day, buf);
            buf.append(day);
            buf.append("T");

            // ---- Time portion
            int hours = cal.get(java.util.Calendar.HOUR_OF_DAY);
            padTwoDigits(hours, buf);
            buf.append(hours);
            buf.append(":");

            int minutes = cal.get(java.util.Calendar.MINUTE);
            padTwoDigits(minutes, buf);
            buf.append(minutes);
            buf.append(":");

            int seconds = cal.get(java.util.Calendar.SECOND);
            padTwoDigits(seconds, buf);
            buf.append(seconds);

            buf.append("+01:00");

            return new XsdValue(EntrySyncer.xsdNamespace, "dateTime", buf.toString());

        } else if (fieldidx == 2) {
            return new Long(owner);
        } else if (fieldidx == 3) {
            return entryComment;
        } else if (fieldidx == 4) {
            // The day section is always sent as an empty value, whatever the entry holds.
            return new XsdValue("http://diary.example/ws/types", "DaySectionType", "");
        } else {
            return getFieldValue(fieldidx - 5);
        }
    }


    /**
     * Writes only the leading zero; the caller appends the number itself, so 7 becomes 07 and 12
     * stays 12.
     */
    private void padTwoDigits(int n, StringBuffer buf) {
        if (n < 10) buf.append(0);
    }


    protected abstract Object getFieldValue(int fieldIdx);


    /**
     * Five header properties plus the subclass's own, for example 7 for a blood pressure entry.
     */
    public int getPropertyCount() {
        return 5 + getFieldCount();
    }


    protected abstract int getFieldCount();


    public void getPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "id";
            pdesc.type = new PropertyType(PropertyType.LONG);
        } else if (idx == 1) {
            pdesc.name = "timeStamp";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else if (idx == 2) {
            pdesc.name = "owner";
            pdesc.type = new PropertyType(PropertyType.LONG);
        } else if (idx == 3) {
            pdesc.name = "entryComment";
            pdesc.type = new PropertyType(PropertyType.STRING);
        } else if (idx == 4) {
            pdesc.name = "daySection";
            pdesc.type = new PropertyType(PropertyType.OBJECT);
        } else {
            fillPropertyInfo(idx - 5, pdesc);
        }
    }


    protected abstract void fillPropertyInfo(int idx, PropertyDescriptor pdesc);


    /**
     * Does nothing with the given value.
     */
    public void setProperty(int idx, Object value) {

    }

}
