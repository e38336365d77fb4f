/*
 * Adds a name to PropertyType. setType and copyFrom copy only the other's type object and leave
 * this name unchanged.
 */
package app.property;

/**
 * Names and types one property of a Container.
 */
public class PropertyDescriptor extends PropertyType {

    public String name;

    public PropertyDescriptor() {
    }

    public PropertyDescriptor(String name, Object type) {
        this.name = name;
        this.type = type;
    }

    public void setType(PropertyType t) {
        type = t.type;
    }

    public void copyFrom(PropertyDescriptor pd) {
        setType(pd);
    }
}
