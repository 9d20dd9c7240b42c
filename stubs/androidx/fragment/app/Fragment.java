// Stand-in for AndroidX Fragment under its readable name: m, whose platform lifecycle names subclasses override.
package androidx.fragment.app;

public class Fragment extends m {
}
