/*
 * Holds the user's settings in one shared instance and mirrors them into a single record.
 * getInstance creates the instance and fills it from the record once. Each setter changes one
 * field and then rewrites the whole record through store. load and store handle the six fields as
 * UTF strings in the same fixed order, and that order is the record's format.
 */
package app.data;

import app.entry.GlucoseHypoEntry;
import app.entry.MealEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The user's settings, kept as one record of the "settings" record store. They are read on first
 * use and every setter stores them.
 */
public class AppSettings {
    private static final String STORE = "settings";
    private static AppSettings instance;

    private String username = "";
    private String password = "";
    private String glucoseUnit = GlucoseHypoEntry.MG_DL;
    private String mealUnit = new MealEntry().unit;
    private String uploadInterval = "";
    private String uploadUrl = "";

    /**
     * Synchronized so that two first callers can't each create and load their own instance.
     */
    public static final synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // On an empty store the field defaults stay. The record is read at id 1 because store
            // only ever adds one record, and the first record added to a store gets id 1.
            if (rs.getNumRecords() > 0) {
                // If a read runs out of bytes it throws: fields read before it keep their read
                // values, the rest keep their defaults, and the exception is only printed.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                username = in.readUTF();
                password = in.readUTF();
                glucoseUnit = in.readUTF();
                mealUnit = in.readUTF();
                uploadInterval = in.readUTF();
                uploadUrl = in.readUTF();
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void store() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // This write order must match the read order in load, so a new field has to be
            // appended in both.
            out.writeUTF(username);
            out.writeUTF(password);
            out.writeUTF(glucoseUnit);
            out.writeUTF(mealUnit);
            out.writeUTF(uploadInterval);
            out.writeUTF(uploadUrl);
            byte[] data = bytes.toByteArray();

            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            // The first store adds the record and later ones overwrite it, so the store holds at
            // most one record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        this.username = username;
        store();
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
        store();
    }

    public final String getGlucoseUnit() {
        return glucoseUnit;
    }

    public final void setGlucoseUnit(String glucoseUnit) {
        this.glucoseUnit = glucoseUnit;
        store();
    }

    public final String getMealUnit() {
        return mealUnit;
    }

    public final void setMealUnit(String mealUnit) {
        this.mealUnit = mealUnit;
        store();
    }

    public final String getUploadInterval() {
        return uploadInterval;
    }

    public final void setUploadInterval(String uploadInterval) {
        this.uploadInterval = uploadInterval;
        store();
    }

    public final String getUploadUrl() {
        return uploadUrl;
    }

    public final void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
        store();
    }

    /**
     * The number of stored entries at which saving offers an upload; an empty interval never
     * offers it.
     */
    public final int getUploadThreshold() {
        // An interval of "2" gives 2, and "" gives Integer.MAX_VALUE, a count never reached. Text
        // that isn't a decimal integer makes parseInt throw NumberFormatException.
        return uploadInterval.length() == 0 ? Integer.MAX_VALUE : Integer.parseInt(uploadInterval);
    }
}
