/*
 * Username and password pair exposed through the same indexed property interface as entries: index
 * 0 is the username and index 1 the password, both typed as strings.
 */
package app.entry;

import app.property.Container;
import app.property.PropertyDescriptor;
import app.property.PropertyType;

/**
 * Holds login/credentials
 */
public class LoginCredentials implements Container {

    public String username;
    public String password;


    public LoginCredentials(String username, String password) {
        this.password = password;
        this.username = username;
    }


    /**
     * Indexes other than 0 and 1 give null, and getPropertyInfo leaves the descriptor untouched
     * for them.
     */
    public Object getProperty(int fieldidx) {
        if (fieldidx == 0) {
            return username;
        } else if (fieldidx == 1) {
            return password;
        } else
            return null;
    }


    public int getPropertyCount() {
        return 2;
    }


    public void getPropertyInfo(int idx, PropertyDescriptor pdesc) {
        if (idx == 0) {
            pdesc.name = "username";
            pdesc.type = new PropertyType(PropertyType.STRING);
        } else if (idx == 1) {
            pdesc.name = "password";
            pdesc.type = new PropertyType(PropertyType.STRING);
        }
    }


    /**
     * Ignores the given value; the pair is set through the constructor or the public fields.
     */
    public void setProperty(int idx, Object value) {
    }
}
