package app.optional.location;

/**
 * The location server's GIS answer for a point, parsed as it comes; nothing reads its fields.
 */
public class GisResult {
}
