package app.serial;

/**
 * A value sent as the text of an XML Schema or service type, e.g. xsd:double or a service enum.
 */
public class XsdValue {
    public String namespace;
    public String type;
    public String value;

    public XsdValue(String namespace, String type, String value) {
        this.namespace = namespace;
        this.type = type;
        this.value = value;
    }
}
