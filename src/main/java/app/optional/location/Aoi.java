package app.optional.location;

/**
 * An area of interest around a fix. Nothing reads its fields; none is ever found on this build
 * (LocationRegistry.getAoiList).
 */
public class Aoi {
}
