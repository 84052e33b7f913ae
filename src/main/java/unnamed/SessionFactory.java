package unnamed;

/**
 * Creates {@link SessionResult} instances.
 */
public interface SessionFactory {

    /**
     * Creates a {@link SessionResult} from the given {@link ParseState}.
     *
     * @param parseState the state to create the result from
     * @return the created result
     */
    SessionResult create(ParseState parseState);
}
