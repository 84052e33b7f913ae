package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What DxfParser gathers while it reads one DXF file: the layers of the TABLES section (name to
 * LayerInfo), the blocks of the BLOCKS section (name to BlockDefinition), the shapes found so far
 * (EntityRecord) and the options the file is read with.
 */
public final class DxfContext {
    public HashMap layers;
    public HashMap blocks;
    public ArrayList records;
    public DxfOptions options;
}
