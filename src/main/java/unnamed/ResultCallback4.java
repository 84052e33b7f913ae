package unnamed;

/**
 * Callback that is handed a ResultSource and a MultiRoleHandler together.
 */
public interface ResultCallback4 {
   void handle(ResultSource source, MultiRoleHandler handler);
}
