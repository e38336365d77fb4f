package app.serial;

import app.property.PropertyType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads and writes the text of values of the XML types it registers.
 */
interface ValueCodec {

    /**
     * Called at the element's start tag; returns with the parser at its end tag.
     */
    Object readValue(ParseSource parser, String tag, String rawType, PropertyType type) throws IOException, XmlPullParserException;

    void writeValue(OutputSink writer, Object value) throws IOException;

    void registerTypes(CodecRegistry codecRegistry);
}
