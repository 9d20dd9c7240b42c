// Readable alias of ExoPlayer's MediaSource (f3.a_2). An interface, as the progressive alias extends f3.s_2;
// every class that implements it is an f3.a_2.
package source;

public interface MediaStream {
}
