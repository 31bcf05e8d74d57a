/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): the service
 * that the push process offers to the others.
 */
package app.main;

public interface ProcessService {
}
