/*
 * Tests that run ClownWarrior inside a headless MicroEmulator and check its start, pause, resume
 * and exit paths. Each test resets static flags and captures System.out, then starts the MIDlet
 * from a descriptor and waits until its game screen is current. Results are judged by counting
 * lines printed by the ad managers, with pattern counts asserted before and after host lifecycle
 * calls or the Exit command.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** The MIDlet's jobs, each run by the emulator as its host */
public class ClownWarriorTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void newMIDlet() {
        // Static fields outlive a test in the same JVM, so both flags are cleared to keep one
        // test's opening-ad state from leaking into the next.
        VservManager.startMainApp = false;
        ClownWarrior.isStartInstanceRunning = false;
        // Autoflush makes each println visible to count at once.
        System.setOut(new PrintStream(printed, true));
    }

    private void start(String jad) {
        // A non-empty jad argument ends with a space, so "--propertiesjad ClownWarrior.jad "
        // yields five tokens, while "" leaves only the class name after the loader options.
        Headless.main(("--appclassloader system " + jad + "unnamed.ClownWarrior").split(" "));
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private int count(String line) {
        // Limit -1 keeps trailing empty parts, so n matches give n+1 parts even when output ends
        // with the line; the text is used as a regex pattern.
        return printed.toString().split(line, -1).length - 1;
    }

    private ClownWarrior startGame() throws InterruptedException {
        start("--propertiesjad ClownWarrior.jad ");
        ClownWarrior midlet = (ClownWarrior) MIDletBridge.getCurrentMIDlet();
        await(() -> midlet.screen != null && Display.getDisplay(midlet).getCurrent() == midlet.screen);
        return midlet;
    }

    @Test
    public void startShowsOpeningAdThenGameScreen() throws Exception {
        ClownWarrior midlet = startGame();
        assertEquals("ClownWarrior", midlet.contentNameStr);
        assertEquals(1, count("Vserv ad at start, appId 6000"));
        assertEquals(1, count("Processing Ads"));
        assertEquals(1, count("retVal : 0"));
    }

    @Test
    public void startWithoutContentNameEndsMIDlet() {
        // With no descriptor the start status is 1 and the MIDlet is not left running.
        start("");
        assertEquals(1, count("retVal : 1"));
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof ClownWarrior);
    }

    @Test
    public void resumeKeepsGameWithoutOpeningAd() throws Exception {
        ClownWarrior midlet = startGame();
        GameShell first = midlet.screen;
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(first, Display.getDisplay(midlet).getCurrent());
        // Pause then start again must not repeat the opening ad, so both counts stay at 1.
        assertEquals(1, count("Vserv ad at start"));
        assertEquals(1, count("retVal : 0"));
    }

    @Test
    public void pauseKeepsGameScreen() throws Exception {
        ClownWarrior midlet = startGame();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertEquals(midlet.screen, Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void exitCommandEndsMIDletAfterClosingAd() throws Exception {
        ClownWarrior midlet = startGame();
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        Command exit = ((CommandUI) display.getCurrentUI().getCommandsUI().firstElement()).getCommand();
        assertEquals("Exit", exit.getLabel());
        // Cleared so the counts below see only output from the exit path.
        printed.reset();
        display.commandAction(exit, midlet.screen);
        // The closing ad is expected only after the command returns, hence the wait for the
        // context to clear.
        assertEquals(0, count("Vserv ad at end"));
        await(() -> MIDletBridge.getMIDletContext(midlet) == null);
        assertEquals(1, count("Vserv ad at end, appId 6000"));
    }

    @Test
    public void hostDestroyShowsClosingAdAndEndsMIDlet() throws Exception {
        ClownWarrior midlet = startGame();
        printed.reset();
        // Unlike the Exit command, a host destroy prints the closing ad and clears the context
        // before returning.
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        assertEquals(1, count("Vserv ad at end, appId 6000"));
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
