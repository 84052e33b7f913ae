/*
 * Tries a list of DateTimeParser alternatives at the same position and keeps the one that gets
 * furthest. Every attempt writes into the shared bucket. So the bucket's state is saved before the
 * loop and restored after each attempt, and the state cached for the best attempt is restored at
 * the end. Results follow the parser convention: a non-negative value is the new position, and a
 * negative value is the bitwise complement of the furthest failure position.
 */
package unnamed;

public final class CompositeParser implements DateTimeParser {
    public final DateTimeParser[] iParsers;
    public final int iEstimatedLength;

    public CompositeParser(DateTimeParser[] parsers) {
        super();
        iParsers = parsers;
        int estimate = 0;
        // The estimate is the largest among the non-null parsers; for example, estimates 4, null
        // and 10 give 10.
        for (int i=parsers.length; --i>=0; ) {
            DateTimeParser parser = parsers[i];
            if (parser != null) {
                int len = parser.getEstimatedLength();
                if (len > estimate) {
                    estimate = len;
                }
            }
        }

        iEstimatedLength = estimate;
    }

    @Override
    public final int getEstimatedLength() {
        return iEstimatedLength;
    }

    @Override
    public final int parseInto(DateTimeParserBucket bucket, String text, int position) {
        DateTimeParser[] parsers = this.iParsers;
        int length = parsers.length;

        // The state saved here is the baseline that every attempt is rolled back to.
        SavedState savedState1 = bucket.savedState;
        SavedState savedState = savedState1;
        if (savedState1 == null) {
            SavedState state = new SavedState(bucket);
            savedState = state;
            bucket.savedState = state;
        }

        SavedState savedState2 = null;
        int pos, bestValidPos = position;
        boolean isEquals = false;
        int bestInvalidPos = position;
        for (int index = 0; index < length; ++index) {
            DateTimeParser parser = parsers[index];
            if (parser == null) {
                // A null parser ends the list and makes the match optional
                if (bestValidPos <= position) {
                    return position;
                }
                isEquals = true;
                break;
            }

            int parsePos;
            // A result at or beyond position is a match; for example, position 3 returning 7 means
            // four characters were consumed.
            if ((parsePos = parser.parseInto(bucket, text, position)) >= position) {
                if (parsePos > bestValidPos) {
                    // A match that uses up the rest of the text cannot be beaten, so it is
                    // returned at once.
                    if (parsePos >= text.length()) {
                        return parsePos;
                    }

                    // When no further non-null alternative follows, this match is returned
                    // directly without a rollback.
                    if (index + 1 >= length || parsers[index + 1] == null) {
                        return parsePos;
                    }

                    SavedState cached;
                    if ((cached = bucket.savedState) == null) {
                        savedState2 = new SavedState(bucket);
                        bucket.savedState = savedState2;
                    } else {
                        savedState2 = cached;
                    }
                    bestValidPos = parsePos;

                }
            } else if (parsePos < 0) {
                // Failures come back as ~pos, so -6 decodes to position 5; the furthest failure is
                // kept for the error result.
                pos = ~parsePos;
                if (pos > bestInvalidPos) {
                    bestInvalidPos = pos;
                }
            }
            // Rolls back so that the next alternative starts from the same bucket state.
            bucket.restoreState(savedState);
        }

        // A match that advanced wins; otherwise the furthest failure is returned complemented, so
        // a furthest position of 5 gives -6.
        if ((bestValidPos > position) || ((bestValidPos == position) && isEquals)) {
            if (savedState2 != null) {
                bucket.restoreState(savedState2);
            }
            pos = bestValidPos;
        } else {
            pos = ~bestInvalidPos;
        }

        return pos;
    }
}
