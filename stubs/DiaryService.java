/*
 * Stand-in for the diary web service, for trying the upload on this machine. It is not the real
 * service: it keeps nothing and takes any non-empty username and password (sign-in isn't rebuilt).
 * It reads each SOAP addEntries request for real, prints every entry one line each, and answers
 * with the number of entries read; a request it can't read gets a SOAP Fault (HTTP 500).
 *
 * Start: java stubs/DiaryService.java [port]   (JDK 11 or later; port 8080 by default, 0 picks one)
 * URL for the MIDlet's settings: http://localhost:PORT/diary
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DiaryService {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String WSDL = "http://diary.example/ws/wsdl";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", DiaryService::handle);
        server.start();
        System.out.println("Diary service stand-in listening on http://localhost:" + server.getAddress().getPort() + "/diary");
    }

    static void handle(HttpExchange exchange) throws java.io.IOException {
        int status = 200;
        String body;
        try {
            body = "<ns1:addEntriesResponse xmlns:ns1=\"" + WSDL + "\"><return xsi:type=\"xsd:int\">"
                    + addEntries(exchange) + "</return></ns1:addEntriesResponse>";
        } catch (Exception e) {
            status = 500;
            System.out.println("fault: " + e);
            body = "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Client</faultcode><faultstring>"
                    + escape(String.valueOf(e.getMessage())) + "</faultstring></SOAP-ENV:Fault>";
        }
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV
                + "\" xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><SOAP-ENV:Body>"
                + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Reads the request's addEntries, prints its entries and returns how many it read. */
    static int addEntries(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
        Element call = firstChild(child(envelope, "Body"));
        if (call == null || !WSDL.equals(call.getNamespaceURI()) || !"addEntries".equals(call.getLocalName())) {
            throw new IllegalArgumentException("the body is not wsdl:addEntries");
        }
        Element login = child(call, "Login");
        if (child(login, "username").getTextContent().isEmpty() || child(login, "password").getTextContent().isEmpty()) {
            throw new IllegalArgumentException("no username or password");
        }
        int count = 0;
        for (Element item = firstChild(child(call, "DiaryEntries")); item != null; item = next(item)) {
            StringBuilder line = new StringBuilder(item.getAttributeNS(XSI, "type"));
            for (Element field = firstChild(item); field != null; field = next(field)) {
                line.append(' ').append(field.getLocalName()).append('=').append(field.getTextContent());
            }
            System.out.println(line);
            count++;
        }
        System.out.println(count + " entries from " + child(login, "username").getTextContent());
        return count;
    }

    static Element child(Element parent, String name) {
        for (Element e = firstChild(parent); e != null; e = next(e)) {
            if (name.equals(e.getLocalName())) {
                return e;
            }
        }
        throw new IllegalArgumentException("missing " + name);
    }

    static Element firstChild(Node parent) {
        Node n = parent.getFirstChild();
        return n == null || n instanceof Element ? (Element) n : next(n);
    }

    static Element next(Node node) {
        Node n = node.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }
}
