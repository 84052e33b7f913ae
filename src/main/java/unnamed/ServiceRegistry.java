/*
 * Holds one shared instance whose fields are taken from a CrashlyticsFiles built with byte 7. The
 * constructor casts each field to its typed form, so a mismatched type throws ClassCastException.
 */
package unnamed;

public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE;
    public final ServiceBinderProxy schemaA;
    public final SchemaHolder schemaB;
    public final SchemaProvider schemaC;
    public final qb3 listA;
    public final qb3 listB;
    public final ConfigHolder configD;
    public final ConfigProvider configE;

    static {
        CrashlyticsFiles crashlyticsFiles = new CrashlyticsFiles((byte) 7);
        INSTANCE = new ServiceRegistry(crashlyticsFiles);
    }

    public ServiceRegistry(CrashlyticsFiles crashlyticsFiles) {
        this.schemaA = (ServiceBinderProxy) crashlyticsFiles.schemaA;
        this.schemaB = (SchemaHolder) crashlyticsFiles.schemaB;
        this.schemaC = (SchemaProvider) crashlyticsFiles.schemaC;
        // The two list fields get new qb3 instances built from the source values instead of the
        // source objects themselves.
        this.listA = new qb3((qb3) crashlyticsFiles.listA);
        this.listB = new qb3((qb3) crashlyticsFiles.listB);
        this.configD = (ConfigHolder) crashlyticsFiles.configD;
        this.configE = (ConfigProvider) crashlyticsFiles.configE;
    }
}
