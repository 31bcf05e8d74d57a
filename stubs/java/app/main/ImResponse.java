/* Stand-in for the IM SDK's HTTP response (not served; short package app.main), the answer of 014's IMHttpApi. */
package app.main;

public class ImResponse {
}
