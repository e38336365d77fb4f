package app.serial;

import java.io.IOException;

import parser.SoapResponse;
import writer.XmlWriter;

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
    public final void writeTo(XmlWriter writer) throws IOException {
        writer.startDocument(null, null);
        writer.setPrefix("SOAP-ENV", ENV);
        writer.setPrefix("SOAP-ENC", ENC);
        writer.setPrefix("xsi", XSI);
        writer.setPrefix("xsd", registry.codecs);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writer.attribute(ENV, "encodingStyle", ENC);
        new OutputSink(writer, registry).writeElement(payload.getRootName(), payload.getRootTag(), payload);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    /**
     * Reads the response envelope.
     */
    public final void setHandler(SoapResponse response) throws IOException {
        body = new ParseSource(response, registry).readBody();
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
