package app.property;

/**
 * An object whose values are reached by index, each described by a PropertyDescriptor.
 */
public interface Container {

    Object getProperty(int idx);

    int getPropertyCount();

    void getPropertyInfo(int idx, PropertyDescriptor pdesc);

    void setProperty(int idx, Object value);
}
