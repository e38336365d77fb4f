package validation;

/**
 * Thrown when an entry screen's input can't be stored. Kind 0 is missing input, kind 1 a wrong
 * number format; the message names the fields.
 */
public class ValidationException extends Exception {

    public int kind;

    public ValidationException(String message) {
        this(message, 0);
    }

    public ValidationException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
