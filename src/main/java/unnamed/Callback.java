/*
 * Contract with a resolve step taking a scope and a resume handle, plus a readiness check.
 */
package unnamed;

public interface Callback {
    Object resolve(ResolveScope scope, ResumeHandle continuation);

    boolean isReady();
}
