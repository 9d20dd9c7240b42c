// Stand-in for Volley's Response (obfuscated name d1.q): only its two listener types are used.
package d1;

public class q_2 {
    public interface b_2<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(t_2 error);
    }
}
