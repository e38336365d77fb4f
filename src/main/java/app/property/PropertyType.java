package app.property;

/**
 * The type of a property: a kind constant, a Class, or another PropertyType.
 */
public class PropertyType {

    public static final int OBJECT = 0;
    public static final int INTEGER = 1;
    public static final int LONG = 2;
    public static final int STRING = 3;
    public static final int BOOLEAN = 4;

    public Object type;

    public PropertyType() {
    }

    public PropertyType(int kind) {
        type = new Integer(kind);
    }
}
