// Readable alias of OkHttp's OkHttpClient (v8.t_2) and its Builder (v8.t_2.b_2).
package http;

public class WebClient extends v8.t_2 {
    public WebClient(Builder builder) {
        super(builder);
    }

    public static class Builder extends v8.t_2.b_2 {
    }
}
