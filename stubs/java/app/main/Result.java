/* Part of the stand-in for the push delivery SDK (not served; short package app.main): what a request gave. */
package app.main;

public class Result {
}
