/*
 * Keeps properties as two parallel Vectors, in which index i of descriptors describes index i of
 * values. addEntry is the one place that appends to both, and add, addTyped and copy all go
 * through it, so the two Vectors stay the same length. Index-based accessors read by position.
 * getValueByName and equals look up by name with a linear scan, where the first matching name
 * wins.
 */
package app.serial;

import app.property.Container;
import app.property.PropertyDescriptor;
import app.property.PropertyType;

import java.util.Vector;

/**
 * Collection of named properties.
 */
public class PropertySet implements Container {
    String namespace;
    String rootTag;

    Vector descriptors = new Vector();
    Vector values = new Vector();

    public PropertySet(String namespace, String tag) {
        this.namespace = namespace;
        this.rootTag = tag;
    }

    /**
     * Matches each of this set's values to the value with the same name in the other set, so the
     * two sets may list properties in different orders. If the other set lacks a name,
     * getValueByName throws, and a null value here throws on equals; the catch turns both into
     * false.
     */
    public final boolean equals(Object anotherObject) {
        if (!(anotherObject instanceof PropertySet)) return false;
        PropertySet right = (PropertySet)anotherObject;

        int sz = values.size();
        if (sz != right.values.size()) return false;

        try {
            for (int i = 0; i < sz; i++) {
                Object lv = values.elementAt(i);
                Object rv = right.getValueByName(((PropertyDescriptor)descriptors.elementAt(i)).name);

                if (!lv.equals(rv)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final String getRootTag() {
        return rootTag;
    }

    public final String getNamespace() {
        return namespace;
    }

    public final Object getProperty(int idx) {
        return values.elementAt(idx);
    }

    /**
     * Throws rather than returning null when no descriptor has this name.
     */
    public final Object getValueByName(String name) {
        for (int i = 0; i < values.size(); i++) {
            PropertyDescriptor pdd = (PropertyDescriptor)descriptors.elementAt(i);
            if (name.equals(pdd.name)) {
                return values.elementAt(i);
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public final int getPropertyCount() {
        return values.size();
    }

    public final void getPropertyInfo(int idx, PropertyDescriptor pd) {
        PropertyDescriptor ourPd = (PropertyDescriptor)descriptors.elementAt(idx);

        pd.name = ourPd.name;
        pd.copyFrom(ourPd);
    }

    public final PropertySet copy() {
        PropertySet ret = new PropertySet(namespace, rootTag);

        // The copy gets new descriptors but holds the same value objects, not copies of them.
        for (int i = 0; i < values.size(); i++) {
            PropertyDescriptor pd = (PropertyDescriptor)descriptors.elementAt(i);
            ret.addTyped(pd.name, pd, values.elementAt(i));
        }
        return ret;
    }

    public final void setProperty(int idx, Object value) {
        values.setElementAt(value, idx);
    }

    public final PropertySet add(String name, Object value) {
        // A null value is typed OBJECT, and any other value is typed by its runtime class.
        PropertyDescriptor pd = new PropertyDescriptor(
                name,
                value == null ? PropertyType.OBJECT
                        : value.getClass());

        return addEntry(pd, value);
    }

    public final PropertySet addTyped(String name, PropertyType type, Object value) {
        PropertyDescriptor pd = new PropertyDescriptor();
        pd.setType(type);
        pd.name = name;
        return addEntry(pd, value);
    }

    public final PropertySet addEntry(PropertyDescriptor pd, Object value) {
        descriptors.addElement(pd);
        values.addElement(value);
        return this;
    }
}
