/*
 * Reads and writes the four XML Schema primitives registered in registerTypes. Element text
 * becomes a Boolean, Integer, Long or String, and values are written back as their toString text.
 */
package app.serial;

import app.property.PropertyType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Handles primitive values such as int, long, String and Boolean.
 *
 */
class PrimitiveCodec implements ValueCodec {

    /**
     * Calls next() once to reach the text event and once more to step past it.
     */
    public final Object readValue(ParseSource parser, String tag, String rawType, PropertyType type) throws IOException, XmlPullParserException {
        parser.reader.next();
        String v = parser.reader.getText();
        parser.reader.next();

        // Only the first letter of the raw type picks the conversion, so a raw type of "integer"
        // would parse the same as "int", and any other first letter throws. Malformed numbers
        // throw NumberFormatException.
        switch (rawType.charAt(0)) {
            case 'b':
                return new Boolean(Booleans.parse(v));
            case 'i':
                return new Integer(Integer.parseInt(v));
            case 'l':
                return new Long(Long.parseLong(v));
            case 's':
                return v;
            default:
                throw new RuntimeException();
        }
    }

    public final void writeValue(OutputSink writer, Object value) throws IOException {
        writer.writer.text(value.toString());
    }

    public final void registerTypes(CodecRegistry codecRegistry) {
        codecRegistry.register(codecRegistry.xsdNamespace, "int", PropertyType.INTEGER, this);
        codecRegistry.register(codecRegistry.xsdNamespace, "long", PropertyType.LONG, this);
        codecRegistry.register(codecRegistry.xsdNamespace, "string", PropertyType.STRING, this);
        codecRegistry.register(codecRegistry.xsdNamespace, "boolean", PropertyType.BOOLEAN, this);
    }
}
