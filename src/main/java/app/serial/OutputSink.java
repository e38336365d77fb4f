package app.serial;

import app.property.Container;
import app.property.PropertyDescriptor;
import app.property.PropertyType;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes values as SOAP-encoded elements, each with its xsi:type.
 */
class OutputSink {
    final XmlSerializer writer;
    final CodecRegistry registry;

    OutputSink(XmlSerializer writer, CodecRegistry registry) {
        this.writer = writer;
        this.registry = registry;
    }

    /**
     * A Container is written as an element a property in getPropertyInfo order, a Vector as an
     * array of items, an XsdValue as its text, any other value through its kind's codec. A null
     * value is an empty element.
     */
    final void writeElement(String namespace, String name, Object value) throws IOException {
        String typeNamespace = null;
        String typeName = null;
        ValueCodec codec = null;
        if (value instanceof XsdValue) {
            typeNamespace = ((XsdValue) value).namespace;
            typeName = ((XsdValue) value).type;
        } else if (value instanceof Vector) {
            typeNamespace = SoapCall.ENC;
            typeName = "Array";
        } else if (value != null) {
            Object[] mapping = registry.lookup(value instanceof Container
                    ? value.getClass() : new Integer(kindOf(value)));
            if (mapping != null) {
                typeNamespace = (String) mapping[0];
                typeName = (String) mapping[1];
                codec = (ValueCodec) mapping[3];
            }
        }

        // A new prefix must be asked for before the start tag, which then declares it.
        String prefix = typeName == null ? null : writer.getPrefix(typeNamespace, true);
        writer.startTag(namespace, name);
        if (typeName != null) {
            writer.attribute(SoapCall.XSI, "type", prefix + ":" + typeName);
        }

        if (value instanceof Vector) {
            Vector items = (Vector) value;
            writer.attribute(SoapCall.ENC, "arrayType",
                    writer.getPrefix(registry.xsdNamespace, true) + ":anyType[" + items.size() + "]");
            for (int i = 0; i < items.size(); i++) {
                writeElement(null, "item", items.elementAt(i));
            }
        } else if (value instanceof Container) {
            Container container = (Container) value;
            PropertyDescriptor pd = new PropertyDescriptor();
            for (int i = 0; i < container.getPropertyCount(); i++) {
                container.getPropertyInfo(i, pd);
                writeElement(null, pd.name, container.getProperty(i));
            }
        } else if (value instanceof XsdValue) {
            writer.text(((XsdValue) value).value);
        } else if (codec != null) {
            codec.writeValue(this, value);
        }
        writer.endTag(namespace, name);
    }

    private static int kindOf(Object value) {
        if (value instanceof Integer) {
            return PropertyType.INTEGER;
        } else if (value instanceof Long) {
            return PropertyType.LONG;
        } else if (value instanceof Boolean) {
            return PropertyType.BOOLEAN;
        }
        return PropertyType.STRING;
    }
}
