// Stand-in for Volley's VolleyError (obfuscated name d1.t): the error a request delivers.
package d1;

public class t_2 extends Exception {
    public t_2(String message) {
        super(message);
    }

    public t_2(Throwable cause) {
        super(cause);
    }
}
