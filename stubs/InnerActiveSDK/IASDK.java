/* Stand-in for the InnerActive ad SDK: it shows no ad and reaches no server. */
package InnerActiveSDK;

import javax.microedition.midlet.MIDlet;

public class IASDK {

    /** 0 when the descriptor names the content (IA-X-contentName), else 1 */
    public static byte start(MIDlet midlet) {
        return (byte) (midlet.getAppProperty("IA-X-contentName") == null ? 1 : 0);
    }

    /** Nothing to release */
    public static void exitApp() {
    }
}
