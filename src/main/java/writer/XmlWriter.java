package writer;

import java.io.IOException;
import java.io.Writer;

import org.kxml2.io.KXmlSerializer;

/**
 * Writes XML to a Writer through kxml2's serializer.
 */
public class XmlWriter extends KXmlSerializer {

	public XmlWriter(Writer writer) {
		setOutput(writer);
	}

	/**
	 * Writes text content, escaped.
	 */
	public final void write(String text) throws IOException {
		text(text);
	}
}
