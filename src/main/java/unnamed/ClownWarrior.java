/*
 * Runs the MIDlet's lifecycle through an ad flow before the game. While VservManager.startMainApp
 * is false, startApp hands control to VservManager for the opening ad. Once that flag is set,
 * startMainApp starts IASDK and, on success, puts a GameShell splash on the display. Exit paths
 * (QuitApp and destroyApp) both end by asking VservManager for the closing ad.
 */
package unnamed;

import InnerActiveSDK.IASDK;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ClownWarrior extends MIDlet {




    public Display display;
    public GameShell screen;






    String contentNameStr;
    /**
     * Rebuilt as a new table with the same two entries before each VservManager call, so no call
     * sees entries left by an earlier one.
     */
    static Hashtable configHashTable;
    /**
     * Set once in startApp and never cleared here, so repeated startApp calls before the flag
     * flips do not create a second opening-ad VservManager.
     */
    static boolean isStartInstanceRunning = false;

    public ClownWarrior() {
        constructorMainApp();
    }

    /** Clears the screen and reads the content name property */
    public void constructorMainApp() {
        screen = null;
        contentNameStr = getAppProperty("IA-X-contentName");
    }

    protected void pauseMainApp() {
    }

    /** Shows the closing ad */
    protected void destroyMainApp(boolean unconditional) {

        configHashTable = new Hashtable();
        configHashTable.put("appId", "6000");
        configHashTable.put("viewMandatory", "true");
        new VservManager(this, configHashTable).showAtEnd();
    }

    /** Starts the ad SDK and, if it succeeds, shows the game splash screen */
    protected void startMainApp() {




        try {


            byte retVal= IASDK.start(this);
            System.out.println("Processing Ads");
            System.out.println("retVal : " + retVal);
            // On a nonzero result no GameShell is created and screen stays null, so a later
            // startApp reaches startMainApp again.
            if (retVal != 0) {
                configHashTable = new Hashtable();
                configHashTable.put("appId", "6000");
                configHashTable.put("viewMandatory", "true");
                new VservManager(this, configHashTable).showAtEnd();

            } else {

                display = Display.getDisplay(this);
                screen = new GameShell(this);
                screen.loadSplash();
                display.setCurrent(screen);

            }
        } catch (Throwable e) {
            System.out.println("Exception " + e.getMessage());
        }

    }

    public void QuitApp() {



        // The exit work runs 500 ms later on the Timer's thread, so QuitApp returns to its caller
        // at once.
        Timer t = new Timer();
        TimerTask exitTask = new TimerTask() {
            public void run() {

                try {

                    IASDK.exitApp();

                    // This local table shadows the static field, leaving configHashTable
                    // untouched.
                    Hashtable configHashTable = new Hashtable();
                    configHashTable.put("appId", "6000");
                    configHashTable.put("viewMandatory", "true");
                    new VservManager(ClownWarrior.this, configHashTable).showAtEnd();
                } catch (Throwable e) {
                    System.out.println("Error in IASDK.exitAPP " + e);
                }


            }
        };

        t.schedule(exitTask, 500);

    }



    public void exitMIDlet(){

        QuitApp();

    }
    protected void pauseApp() {

        // Pauses are ignored until the flag is set; pauseMainApp is empty either way.
        if(VservManager.startMainApp == false)
        {
            return;
        }
        pauseMainApp();

    }

    protected void destroyApp(boolean unconditional) {
        destroyMainApp(unconditional);
    }

    protected void startApp() {

        // Until VservManager.startMainApp is set, startApp shows the opening ad instead of the
        // game; afterwards it starts the game once, and a resume keeps the running game.
        if(VservManager.startMainApp == false)
        {
            if( isStartInstanceRunning == true)
            {
                return;
            }
            isStartInstanceRunning = true;

            configHashTable = new Hashtable();
            configHashTable.put("appId", "6000");
            configHashTable.put("viewMandatory", "true");
            new VservManager(this, configHashTable).showAtStart();


        }
        else if (screen == null)
        {


            startMainApp();
        }

    }


}
