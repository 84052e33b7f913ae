/*
 * Builds load data for one of three model types chosen by a byte kind. Kind 0 takes byte arrays
 * with a Serializer2, kind 1 takes strings with an AdRequestFactory, and any other kind takes
 * Files with a FileSerializer. Each result pairs a yi2 built from the model with a second object
 * built from the model and the factory.
 */
package unnamed;

import java.io.File;

public final class MultiTypeModelLoader implements ViewAdapter {
    public final byte kind;
    public final Object factory;

    public MultiTypeModelLoader(Object factory, byte kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final boolean handles(Object obj) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                // Only kind 1 filters models. "data:image/png;base64,..." passes, while
                // "photo.png" is rejected.
                return obj.toString().startsWith("data:image");
            default:
                return true;
        }
    }

    @Override
    public final EngineKeyHolder buildLoadData(Object model, int width, int height, ResolveRequest options) {
        byte kind = this.kind;
        Object factory = this.factory;
        switch (kind) {
            case 0:
                byte[] bArr = (byte[]) model;
                return new EngineKeyHolder(new yi2(bArr), new ya2(bArr, (Serializer2) factory, (byte) 1));
            case 1:
                String obj = model.toString();
                return new EngineKeyHolder(new yi2(model), new ya2(obj, (AdRequestFactory) factory));
            default:
                File file = (File) model;
                return new EngineKeyHolder(new yi2(file), new d41((byte) 0, file, (FileSerializer) factory));
        }
    }
}
