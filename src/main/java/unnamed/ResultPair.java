/*
 * Holds a ResultDetails and a FeatureGroupRequest together in final fields set once by the
 * constructor.
 */
package unnamed;

public final class ResultPair {
    public final ResultDetails details;
    public final FeatureGroupRequest params;

    public ResultPair(ResultDetails resultDetails, FeatureGroupRequest featureGroupRequest) {
        this.details = resultDetails;
        this.params = featureGroupRequest;
    }
}
