package unnamed;

import java.util.ArrayList;

/** A block of a DXF file's BLOCKS section: its name, base point and entities, drawn wherever an INSERT names it. */
public final class BlockDefinition {
    public String name;
    public ArrayList entities;
    public double baseX;
    public double baseY;
    public double baseZ;
}
