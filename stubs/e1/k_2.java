// Stand-in for Volley's StringRequest (obfuscated name e1.k): a d1.o_2 whose response is the body as a String.
package e1;

public class k_2 extends d1.o_2<String> {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public k_2(int method, String url, d1.q_2.b_2 listener, d1.q_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
