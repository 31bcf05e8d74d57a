/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): its
 * default global provider.
 */
package app.main;

public class GlobalProviderImpl extends GlobalProvider {
}
