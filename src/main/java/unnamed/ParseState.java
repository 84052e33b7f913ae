package unnamed;

/**
 * What an entity inherits from the INSERTs it is drawn through: the layer and colour of the insert
 * (for entities on layer 0 or coloured "by block"), whether it is visible, and the block path
 * ("outer / inner", empty at the top of the drawing).
 */
public final class ParseState {
    public Object layerOverride;
    public Object colorOverride;
    public boolean applyLayerFlags;
    public Object blockName;

    public ParseState(byte kind) {
        switch (kind) {
            case 5:
                // The top of a DXF drawing: no block, nothing inherited, shown.
                blockName = "";
                applyLayerFlags = true;
                break;
        }
    }
}
