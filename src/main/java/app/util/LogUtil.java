/*
 * log accepts a message and does nothing with it.
 */
package app.util;

public class LogUtil {

    public static void log(String log){
    }

}
