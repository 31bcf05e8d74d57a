/*
 * Part of the stand-in for the push delivery SDK (not served; short package app.main): its
 * process service, registered in the push process.
 */
package app.main;

public class ProcessServiceImpl implements ProcessService {
}
