/*
 * A single Function whose behavior is chosen by the kind byte fixed at construction. Kind 0 treats
 * the target as a config builder and the input as a payload, and rebuilds the config with that
 * payload. Kind 1 passes the input to a FunctionalOp transform, and every other kind passes it to
 * an Op's apply.
 */
package unnamed;

import java.util.List;
import java.util.function.Function;

public final class ByteSwitchFunction implements Function {
    public final byte kind;
    public final Object target;

    public ByteSwitchFunction(Object object, byte kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final Object apply(Object input) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ConfigBuilderBase base = (ConfigBuilderBase) target;
                Payload payload = (Payload) input;
                ConfigComposer composer = base.createComposer();
                ConfigSection configSection = base.configSection;
                ConfigPartBuilder partBuilder = configSection.createPartBuilder();
                ConfigPartData partData = configSection.data;
                List names = partData.names;
                Section section = partData.section;
                ExitInfoBase exitInfoBase = partData.exitInfo;
                Metadata metadata = partData.metadata;
                List binaries = partData.binaries;
                // binaries is the only part field checked here. When it is null, the error is
                // logged and the function returns null instead of a config.
                if (binaries == null) {
                    StringBuilder sb = new StringBuilder();
                    if (binaries == null) {
                        sb.append(" binaries");
                    }
                    Logger2.log(StringFormatter.format("Missing required properties:", sb));
                    return null;
                }
                // The new part copies every existing part field except the payload, which is
                // replaced by the input.
                partBuilder.partData = new ConfigPartData(names, section, exitInfoBase, payload, metadata, binaries);
                // The part must be built and set on the composer before composer.build runs, since
                // that call produces the returned value.
                composer.part = partBuilder.build();
                return composer.build();
            }
            case 1: {
                return ((FunctionalOp) target).transform(input);
            }
            case 2: {
                return ((Op) target).apply(input);
            }
            default: {
                return ((Op) target).apply(input);
            }
        }
    }
}
