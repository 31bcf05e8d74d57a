package app.optional.location;

import java.util.List;

/**
 * The cells the device sees: the serving one and every cell listed (the serving one included).
 */
public class CellInfo2 {
    public CellRecord primaryCell;
    public List<CellRecord> neighborCells;
}
