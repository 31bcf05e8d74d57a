/* Stand-in for the IM SDK's HTTP request body (not served; short package app.main), posted by 014's IMHttpApi. */
package app.main;

public class ImRequestBody {
}
