package app.serial;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * One side of a SOAP 1.1 call: the request envelope written from its payload, or the response
 * envelope read into its body.
 */
public class SoapCall {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private CodecRegistry registry;
    private PropertySet payload;
    private Object body;

    public final void setRegistry(CodecRegistry registry) {
        this.registry = registry;
    }

    public final void setPayload(PropertySet payload) {
        this.payload = payload;
    }

    /**
     * Writes the envelope with the payload as the Body's element, SOAP-encoded.
     */
    public final void writeTo(XmlSerializer writer) throws IOException {
        writer.startDocument(null, null);
        writer.setPrefix("SOAP-ENV", ENV);
        writer.setPrefix("SOAP-ENC", ENC);
        writer.setPrefix("xsi", XSI);
        writer.setPrefix("xsd", registry.xsdNamespace);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writer.attribute(ENV, "encodingStyle", ENC);
        new OutputSink(writer, registry).writeElement(payload.getNamespace(), payload.getRootTag(), payload);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    /**
     * Reads the response envelope with kxml2's namespace-aware parser. Parse errors are thrown as
     * IOException.
     */
    public final void parse(Reader reader) throws IOException {
        KXmlParser parser = new KXmlParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(reader);
            body = new ParseSource(parser, registry).readBody();
        } catch (XmlPullParserException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * The Body's element: a SoapFault, a PropertySet, or text.
     */
    public final Object getBody() {
        return body;
    }

    /**
     * The first value in the Body's element, e.g. the return of an RPC response.
     */
    public final Object getResult() {
        return ((PropertySet) body).getProperty(0);
    }
}
