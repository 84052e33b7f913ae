/*
 * Callback for XML content: text arrives as a string and elements as JsonInput.
 */
package unnamed;

public interface XmlEventSink {
    void handleText(String p1);

    void handleElement(JsonInput p1);
}
