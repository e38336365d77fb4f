package app.serial;

/**
 * XML Schema booleans: "true" and "1" are true, anything else false.
 */
class Booleans {

    static boolean parse(String s) {
        return "true".equals(s) || "1".equals(s);
    }
}
