/*
 * An empty public class with no fields or methods, holding no behavior.
 */
package almerex.AFdownloadmanager;

public class AppManagedDownload{
	
}
