/*
 * Supplies the text of one attribute of the current parser element, chosen by the stored index.
 */
package unnamed;

public final class AttributeTextReader extends AttributeReader {
  public final int attributeIndex;

  public AttributeTextReader(ParserContext parserContext, NodeRef nodeRef, TextElement pathState,
      XmlLocation error, int attributeIndex, ParseCallback resultListener) {
    super(parserContext, nodeRef, pathState, error, resultListener);
    // getClass fails with NullPointerException when any of these three is null.
    nodeRef.getClass();
    pathState.getClass();
    resultListener.getClass();
    this.attributeIndex = attributeIndex;
  }

  @Override
  public final String getText() {
    return state.parser.getAttributeValue(this.attributeIndex);
  }
}
