package parser;

import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A namespace-aware pull parser over a response, through kxml2's parser. Parse errors are thrown
 * as IOException.
 */
public class SoapResponse {

	public final KXmlParser parser = new KXmlParser();

	public SoapResponse(Reader reader) throws IOException {
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(reader);
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * Moves to the next start tag, end tag, text or end of document and returns its event type.
	 */
	public final int next() throws IOException {
		try {
			return parser.next();
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}

	/**
	 * The text of the current text event.
	 */
	public final String text() {
		return parser.getText();
	}
}
