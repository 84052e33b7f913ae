/*
 * Combines a list of predicates with logical AND. apply asks each element in list order and stops
 * at the first false, so later predicates are not run once one fails. Equality, hashing and the
 * text form all come from the wrapped list, so two instances over equal lists in the same order
 * count as equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class AndPredicate implements MetadataPredicate, Serializable {
    public final List predicates;

    public AndPredicate(final List predicates) {
        this.predicates = predicates;
    }

    @Override
    public boolean equals(final Object o) {
        // List.equals compares element by element in order, so the same predicates in a different
        // order are not equal.
        if (o instanceof AndPredicate) {
            final AndPredicate andPredicate = (AndPredicate) o;
            return this.predicates.equals(andPredicate.predicates);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hash comes from the same list that equals compares, so equal instances always hash
        // alike.
        return this.predicates.hashCode() + 306654252;
    }

    @Override
    public boolean apply(final Object o) {
        // An empty list never enters the loop and yields true; each element must be a
        // MetadataPredicate or the cast throws.
        for (int i = 0; i < predicates.size(); ++i) {
            if (!((MetadataPredicate) predicates.get(i)).apply(o)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        final StringBuilder append = new StringBuilder("Predicates.and(");
        // True only before the first element, so commas go between items only; two items a and b
        // give "Predicates.and(a,b)".
        boolean b = true;
        for (final Object next : predicates) {
            if (!b) {
                append.append(',');
            }
            append.append(next);
            b = false;
        }
        return append.append(')').toString();
    }
}
