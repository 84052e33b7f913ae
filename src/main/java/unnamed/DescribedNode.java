/*
 * Expression node that holds a name, a type name and a namespace next to its location, and renders
 * them as one string.
 */
package unnamed;

public abstract class DescribedNode extends ExpressionNode {

    public final String name;
    public final String typeName;
    public final String namespace;

    public DescribedNode(XmlLocation jsonPath, String name, String inputValueDescribed, String namespace) {
        super(jsonPath);
        // Calling getClass() on each argument throws NullPointerException at once for a null name,
        // type name or namespace.
        name.getClass();
        inputValueDescribed.getClass();
        namespace.getClass();
        this.name = name;
        this.typeName = inputValueDescribed;
        this.namespace = namespace;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For example, label "Attr", name "id", namespace "ns" and type "int" give "Attr -
        // {id}ns:int (loc)"; a null location leaves the parentheses empty.
        return builder.append(this.getLabel()).append(" - {").append(this.name).append('}').append(this.namespace).append(':').append(this.typeName).append(" (").append(this.location != null ? this.location : "").append(')').toString();
    }
}
