/*
 * Sends a SOAP request over MIDP HTTP and parses the reply. The request call is serialized with
 * kXML into an in-memory buffer and posted with SOAP headers, and the reply is parsed into a
 * second call object. Both calls share the codec registry given to addTypeMapping, so that call
 * has to come before send or invoke. invoke sets the payload, sends, and then either throws a
 * fault body or returns the result. Connection objects live in fields that send fills and
 * disconnect closes and nulls.
 */
package soap;

import app.serial.CodecRegistry;
import app.serial.PropertySet;
import app.serial.SoapCall;
import app.serial.SoapFault;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlSerializer;

/**
 * Sends SOAP requests over HTTP and parses the responses.
 */
public class SoapClient {
	// endpoint and soap action
	String endpoint;
	/**
	 * Header value used by the no-argument constructor; the two-argument constructor replaces it
	 * with whatever it is given.
	 */
	String soapAction = "\"\"";

	// request and response
	SoapCall request = new SoapCall();
	/**
	 * Receives the parsed reply on every send, so its body and result always belong to the most
	 * recent call.
	 */
	SoapCall response = new SoapCall();

	// connection instances
	HttpConnection connection;
	OutputStream outputStream;
	InputStream inputStream;
	InputStreamReader inputReader;
	/**
	 * Only disconnect clears this flag, and send sets it before opening anything. If it is false
	 * when send reaches its finally block, disconnect ran during the call.
	 */
	private boolean connected = false;

	// debug output options
	public boolean readResponse = true;
	/**
	 * With readResponse true, these hold the raw request and reply text of the last exchange.
	 * Otherwise requestText is null, and responseText stays null unless the reply was captured.
	 */
	public String requestText, responseText;

	public SoapClient() {
	}

	public SoapClient(String endpoint, String soapAction) {
		this.endpoint = endpoint;
		this.soapAction = soapAction;
	}

	/**
	 * Gives request and response the same registry, so types written and types parsed map the same
	 * way.
	 */
	public final void addTypeMapping(CodecRegistry codecFactory) {
		request.setRegistry(codecFactory);
		response.setRegistry(codecFactory);
	}

	/**
	 * Sends the request and reads the response
	 */
	public final void send() throws IOException {
		// get serialized request stream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		KXmlSerializer xw = new KXmlSerializer();
		xw.setOutput(new OutputStreamWriter(baos));
		request.writeTo(xw);
		// Pushes characters buffered in the serializer and writer into baos; without it
		// toByteArray could miss the end of the envelope.
		xw.flush();
		// add CRLF
		baos.write('\r');
		// The trailing CRLF becomes part of the body and is counted in Content-Length.
		baos.write('\n');
		byte[] requestByte = baos.toByteArray();

		if (readResponse) {
			requestText = new String(requestByte);
		} else {
			requestText = null;
		}
		// Cleared up front so a failed call never leaves the previous reply's text behind.
		responseText = null;

		try {
			connected = true;
			// set up connection
			connection = (HttpConnection) Connector.open(endpoint, Connector.READ_WRITE, true);
			// http request headers
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Content-Type", "text/xml");
			// Counts encoded bytes, not characters. For example, a 300-byte envelope plus the CRLF
			// is sent as 302.
			connection.setRequestProperty("Content-Length", "" + requestByte.length);
			connection.setRequestProperty("User-Agent", "kSOAP/1.0");
			// request method and parameters
			connection.setRequestMethod(HttpConnection.POST);
			// output stream/opening conn
			outputStream = connection.openOutputStream();
			outputStream.write(requestByte, 0, requestByte.length);
			outputStream.close();

			inputStream = connection.openInputStream();

			if (readResponse) {
				// read in response
				InputStreamReader tempReader = new InputStreamReader(inputStream);
				StringBuffer tempBuffer = new StringBuffer(1024);
				int read = 0;
				// Reads one character at a time until -1. A read exception is treated as end of
				// stream, so a cut-off reply is parsed as far as it got.
				while (true) {
					try {
						read = tempReader.read();
					} catch (Exception e) {
						read = -1;
					}
					if (read == -1) {
						break;
					} else {
						tempBuffer.append((char) read);
					}
				}
				responseText = tempBuffer.toString();
				byte[] tempByte = responseText.getBytes();
				tempReader.close();
				// Re-encodes the captured text and wraps it, so the parser reads exactly what
				// responseText shows after the network reader is closed.
				inputStream = new ByteArrayInputStream(tempByte);
			}

			inputReader = new InputStreamReader(inputStream);

			// parse the response stream into the response call
			response.parse(inputReader);
		} finally {
			// A cleared flag turns the call into an InterruptedIOException, which replaces any
			// exception thrown in the try block.
			if (connected) {
				disconnect();
			} else {
				throw new InterruptedIOException();
			}
		}
	}

	/**
	 * Exceptions from send pass through unchanged; only a fault in the parsed body is turned into
	 * a thrown SoapFault.
	 */
	public final Object invoke(PropertySet payload) throws SoapFault, IOException {
		request.setPayload(payload);
		send();
		if (response.getBody() instanceof SoapFault) {
			throw (SoapFault) response.getBody();
		} else {
			return response.getResult();
		}
	}

	/**
	 * Closes the reader, stream and connection in that order, ignoring any Throwable. Each field
	 * is nulled, so a second call does nothing more.
	 */
	public final void disconnect() {
		connected = false;
		if (inputReader != null) {
			try {
				inputReader.close();
			} catch (Throwable ignore) {
			}
			inputReader = null;
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Throwable ignore) {
			}
			inputStream = null;
		}
		if (connection != null) {
			try {
				connection.close();
			} catch (Throwable ignore) {
			}
			connection = null;
		}
	}
}
