package app.serial;

import app.property.PropertyType;

import java.io.IOException;

/**
 * Reads and writes the text of values of the XML types it registers.
 */
interface ValueCodec {

    /**
     * Called at the element's start tag; returns with the parser at its end tag.
     */
    Object readValue(ParseSource parser, String tag, String rawType, PropertyType type) throws IOException;

    void writeValue(OutputSink writer, Object value) throws IOException;

    void registerTypes(CodecRegistry codecRegistry);
}
