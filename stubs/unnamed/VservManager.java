/* Stand-in for the Vserv ad SDK: it shows no ad and reaches no server. */
package unnamed;

import java.util.Hashtable;

public class VservManager {

    /** False until the opening ad is done */
    static boolean startMainApp = false;

    private ClownWarrior midlet;
    private Hashtable config;

    public VservManager(ClownWarrior midlet, Hashtable config) {
        this.midlet = midlet;
        this.config = config;
    }

    public void showAtStart() {
        System.out.println("Vserv ad at start, appId " + config.get("appId"));
        startMainApp = true;
        midlet.startApp();
    }

    public void showAtEnd() {
        System.out.println("Vserv ad at end, appId " + config.get("appId"));
        midlet.notifyDestroyed();
    }
}
