package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** The MIDlet's jobs, each run by the emulator as its host */
public class ClownWarriorTest {

    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void newMIDlet() {
        VservManager.startMainApp = false;
        ClownWarrior.isStartInstanceRunning = false;
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    private MIDlet start(String jad) {
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad, "unnamed.ClownWarrior"});
        return MIDletBridge.getCurrentMIDlet();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(printed.toString(), condition.getAsBoolean());
    }

    private int count(String line) {
        return printed.toString().split(line, -1).length - 1;
    }

    private ClownWarrior startGame() throws InterruptedException {
        ClownWarrior midlet = (ClownWarrior) start("ClownWarrior.jad");
        await(() -> midlet.screen != null && Display.getDisplay(midlet).getCurrent() == midlet.screen);
        return midlet;
    }

    @Test
    public void startShowsOpeningAdThenGameScreen() throws Exception {
        ClownWarrior midlet = startGame();
        assertEquals("ClownWarrior", midlet.contentNameStr);
        assertEquals(1, count("Vserv ad at start, appId 6000"));
        assertTrue(printed.toString().contains("Processing Ads"));
        assertEquals(1, count("retVal : 0"));
    }

    @Test
    public void startWithoutContentNameEndsMIDlet() throws Exception {
        File jad = File.createTempFile("NoContentName", ".jad");
        Files.write(jad.toPath(), "MIDlet-1: ClownWarrior, , unnamed.ClownWarrior\nMIDlet-Name: ClownWarrior\nMIDlet-Version: 1.0\n".getBytes());
        assertFalse(start(jad.getPath()) instanceof ClownWarrior);
        assertEquals(1, count("retVal : 1"));
        assertEquals(0, count("retVal : 0"));
        assertTrue(printed.toString().contains("Vserv ad at end"));
    }

    @Test
    public void resumeStartsGameAgainWithoutOpeningAd() throws Exception {
        ClownWarrior midlet = startGame();
        GameShell first = midlet.screen;
        MIDletBridge.getMIDletAccess(midlet).startApp();
        await(() -> midlet.screen != first && Display.getDisplay(midlet).getCurrent() == midlet.screen);
        assertEquals(1, count("Vserv ad at start"));
        assertEquals(2, count("retVal : 0"));
    }

    @Test
    public void pauseKeepsGameScreen() throws Exception {
        ClownWarrior midlet = startGame();
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        Thread.sleep(300);
        assertEquals(midlet.screen, Display.getDisplay(midlet).getCurrent());
    }

    @Test
    public void exitCommandEndsMIDletAfterClosingAd() throws Exception {
        ClownWarrior midlet = startGame();
        DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        Command exit = ((CommandUI) display.getCurrentUI().getCommandsUI().firstElement()).getCommand();
        assertEquals("Exit", exit.getLabel());
        printed.reset();
        display.commandAction(exit, midlet.screen);
        assertEquals(0, count("Vserv ad at end"));
        await(() -> count("Vserv ad at end, appId 6000") == 2);
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }

    @Test
    public void hostDestroyShowsClosingAdAndEndsMIDlet() throws Exception {
        ClownWarrior midlet = startGame();
        printed.reset();
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        assertEquals(1, count("Vserv ad at end, appId 6000"));
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
