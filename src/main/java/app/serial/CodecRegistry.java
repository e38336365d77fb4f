package app.serial;

import java.util.Vector;

/**
 * Maps XML types to classes and primitive kinds, and the primitive kinds to their codecs.
 */
public class CodecRegistry {
    /**
     * The XML Schema namespace, under which the primitive types are registered.
     */
    public final String xsdNamespace = "http://www.w3.org/2001/XMLSchema";

    /**
     * Each mapping is { namespace, name, type, codec }: the type is a Class or a PropertyType kind
     * as Integer, and only kinds have a codec.
     */
    private final Vector mappings = new Vector();

    public CodecRegistry() {
        new PrimitiveCodec().registerTypes(this);
    }

    public final void register(String namespace, String name, Class type) {
        mappings.addElement(new Object[] { namespace, name, type, null });
    }

    public final void register(String namespace, String name, int kind, ValueCodec codec) {
        mappings.addElement(new Object[] { namespace, name, new Integer(kind), codec });
    }

    /**
     * The first mapping of the class or kind, or null.
     */
    final Object[] lookup(Object type) {
        for (int i = 0; i < mappings.size(); i++) {
            Object[] mapping = (Object[]) mappings.elementAt(i);
            if (mapping[2].equals(type)) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * The first mapping of the XML type namespace:name, or null.
     */
    final Object[] lookup(String namespace, String name) {
        for (int i = 0; i < mappings.size(); i++) {
            Object[] mapping = (Object[]) mappings.elementAt(i);
            if (mapping[0].equals(namespace) && mapping[1].equals(name)) {
                return mapping;
            }
        }
        return null;
    }
}
