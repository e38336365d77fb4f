package app.serial;

/**
 * A SOAP Fault answered by the service; the message is its faultstring.
 */
public class SoapFault extends Exception {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
