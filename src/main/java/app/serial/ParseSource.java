package app.serial;

import app.property.PropertyType;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a response body into objects: typed primitives through their codec, a SOAP Fault into a
 * SoapFault, any other element into a PropertySet of its children, or into its text where it has
 * none.
 */
class ParseSource {
    final XmlPullParser reader;
    final CodecRegistry registry;

    ParseSource(XmlPullParser reader, CodecRegistry registry) {
        this.reader = reader;
        this.registry = registry;
    }

    /**
     * Reads the first element in the envelope's Body.
     */
    final Object readBody() throws IOException, XmlPullParserException {
        nextTag(); // Envelope
        nextTag(); // Body
        nextTag();
        return read();
    }

    private void nextTag() throws IOException, XmlPullParserException {
        while (reader.next() == XmlPullParser.TEXT) {
        }
    }

    /**
     * Called at the element's start tag; returns with the parser at its end tag.
     */
    final Object read() throws IOException, XmlPullParserException {
        String namespace = reader.getNamespace();
        String tag = reader.getName();

        String type = reader.getAttributeValue(SoapCall.XSI, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            Object[] mapping = registry.lookup(reader.getNamespace(type.substring(0, Math.max(colon, 0))),
                    type.substring(colon + 1));
            if (mapping != null && mapping[3] != null) {
                PropertyType propertyType = new PropertyType();
                propertyType.type = mapping[2];
                return ((ValueCodec) mapping[3]).readValue(this, tag, (String) mapping[1], propertyType);
            }
        }

        PropertySet children = new PropertySet(namespace, tag);
        String text = null;
        int event;
        while ((event = reader.next()) == XmlPullParser.START_TAG || event == XmlPullParser.TEXT) {
            if (event == XmlPullParser.TEXT) {
                text = reader.getText();
            } else {
                children.add(reader.getName(), read());
            }
        }

        if (SoapCall.ENV.equals(namespace) && "Fault".equals(tag)) {
            return new SoapFault((String) children.getValueByName("faultcode"),
                    (String) children.getValueByName("faultstring"));
        }
        return children.getPropertyCount() == 0 ? text : children;
    }
}
