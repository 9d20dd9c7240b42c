// Readable alias of ExoPlayer's DefaultExtractorsFactory (o2.e_2): create = a.
package extractor;

public class ExtractorSet extends o2.e_2 {
    public void create() {
        a();
    }
}
