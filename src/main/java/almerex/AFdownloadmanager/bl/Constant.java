/*
 * Holds one static, mutable notification id that starts at zero.
 */
package almerex.AFdownloadmanager.bl;

public class Constant {
    public static int NOTIFICATION_ID = 0;
}
