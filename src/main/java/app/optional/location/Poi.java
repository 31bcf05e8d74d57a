package app.optional.location;

/**
 * A point of interest near a fix. Nothing reads its fields; none is ever found on this build
 * (LocationRegistry.getPoiList).
 */
public class Poi {
}
