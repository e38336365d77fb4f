/*
 * Tests SoapCall in both directions. It parses a response envelope into a typed result or a
 * SoapFault. It also writes an addEntries request with KXmlSerializer and parses that request back
 * with its values. The writing side needs its registry to know the classes of the nested objects,
 * while the reading side returns nested values as PropertySet trees.
 */
package app.serial;

import app.entry.LoginCredentials;
import app.entry.SportEntry;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Vector;

import org.junit.Test;
import org.kxml2.io.KXmlSerializer;

import static org.junit.Assert.assertEquals;

public class SoapCallTest {

    /**
     * String.format puts each test's body XML in at %s, so every test gets the same namespace
     * declarations.
     */
    private static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
            + "<SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    private static SoapCall read(String xml) throws Exception {
        SoapCall call = new SoapCall();
        // Each parse gets a new CodecRegistry, so nothing registered in one test reaches another.
        call.setRegistry(new CodecRegistry());
        call.parse(new StringReader(xml));
        return call;
    }

    @Test
    public void resultIsTheResponsesTypedReturn() throws Exception {
        SoapCall call = read(String.format(ENVELOPE, "<ns1:addEntriesResponse xmlns:ns1=\"urn:x\">\n"
                + "  <return xsi:type=\"xsd:int\">3</return>\n</ns1:addEntriesResponse>"));
        // The xsd:int return must come back as Integer 3, not as text, and the whitespace around
        // the element is ignored.
        assertEquals(new Integer(3), call.getResult());
    }

    @Test
    public void faultBodyIsASoapFault() throws Exception {
        SoapCall call = read(String.format(ENVELOPE, "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode>"
                + "<faultstring>no username</faultstring></SOAP-ENV:Fault>"));
        SoapFault fault = (SoapFault) call.getBody();
        assertEquals("SOAP-ENV:Client", fault.faultcode);
        assertEquals("no username", fault.getMessage());
    }

    @Test
    public void writtenRequestReadsBackWithItsTypes() throws Exception {
        CodecRegistry registry = new CodecRegistry();
        // Both classes are registered under the urn:types namespace with the XML names used when
        // writing them.
        registry.register("urn:types", "Login", LoginCredentials.class);
        registry.register("urn:types", "SportsEntry", SportEntry.class);
        SportEntry sport = new SportEntry();
        sport.timeStamp = new Date();
        sport.entryComment = "a < b";
        sport.duration = 45;
        sport.intensity = SportEntry.INTENSITY_LOW;
        Vector diary = new Vector();
        diary.addElement(sport);
        PropertySet payload = new PropertySet("urn:wsdl", "addEntries");
        payload.add("Login", new LoginCredentials("anna", "secret"));
        payload.add("DiaryEntries", diary);

        SoapCall request = new SoapCall();
        request.setRegistry(registry);
        request.setPayload(payload);
        StringWriter text = new StringWriter();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(text);
        request.writeTo(writer);
        // Flushing pushes output still held by the serializer into the StringWriter before its
        // text is parsed.
        writer.flush();

        PropertySet body = (PropertySet) read(text.toString()).getBody();
        assertEquals("addEntries", body.getRootTag());
        assertEquals("secret", ((PropertySet) body.getValueByName("Login")).getValueByName("password"));
        // The Vector's element comes back under the name "item"; the "a < b" remark checks that
        // the < is escaped when written and restored when read.
        PropertySet item = (PropertySet) ((PropertySet) body.getValueByName("DiaryEntries")).getValueByName("item");
        assertEquals("a < b", item.getValueByName("entryComment"));
        assertEquals("LOW", item.getValueByName("intensity"));
        // Duration returns as an Integer, while intensity returns as its text "LOW".
        assertEquals(new Integer(45), item.getValueByName("duration"));
    }
}
