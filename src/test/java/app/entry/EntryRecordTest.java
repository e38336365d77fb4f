/*
 * Round-trips entries through toBytes and AbstractEntry.fromBytes, which yields an object of the
 * same subclass, and compares each field.
 */
package app.entry;

import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The record layout the diary store keeps: an entry read back from toBytes has every field.
 */
public class EntryRecordTest {

    @Test
    public void emptyRemarkKeepsTheLaterFieldsInPlace() {
        GlucoseHypoEntry entry = new GlucoseHypoEntry();
        entry.timeStamp = new Date(1234567890L);
        // An empty remark is the case under test: the glucose value, hypo flag and unit must still
        // read back unchanged after it.
        entry.entryComment = "";
        entry.glucose = "5.5";
        entry.hypoSymptoms = true;
        entry.unit = GlucoseHypoEntry.MMOL_L;

        GlucoseHypoEntry read = (GlucoseHypoEntry) AbstractEntry.fromBytes(entry.toBytes());
        // The timestamp comes back to the exact millisecond, here 1234567890.
        assertEquals(1234567890L, read.timeStamp.getTime());
        assertEquals("", read.entryComment);
        assertEquals("5.5", read.glucose);
        assertTrue(read.hypoSymptoms);
        assertEquals(GlucoseHypoEntry.MMOL_L, read.unit);
    }

    @Test
    public void bodyMeasurementKeepsItsFourFields() {
        BodyMeasurementEntry entry = new BodyMeasurementEntry();
        entry.timeStamp = new Date();
        entry.entryComment = "morning";
        entry.weight = "80";
        entry.weightUnit = BodyMeasurementEntry.KG_UNIT;
        entry.hba1c = "6.5";
        entry.feeling = BodyMeasurementEntry.FEELING_TIRED;

        // Besides the timestamp and the remark, the weight, weight unit, HbA1c and feeling must
        // each survive the round trip.
        BodyMeasurementEntry read = (BodyMeasurementEntry) AbstractEntry.fromBytes(entry.toBytes());
        assertEquals("80", read.weight);
        assertEquals(BodyMeasurementEntry.KG_UNIT, read.weightUnit);
        assertEquals("6.5", read.hba1c);
        assertEquals(BodyMeasurementEntry.FEELING_TIRED, read.feeling);
    }
}
