/*
 * Canvas that draws the splash image from its top-left corner and passes any command it receives,
 * of which only Exit is added, to the MIDlet's exitMIDlet.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameShell extends Canvas implements CommandListener {

    private ClownWarrior midlet;
    private Image splash;

    public GameShell(ClownWarrior midlet) {
        this.midlet = midlet;
        addCommand(new Command("Exit", Command.EXIT, 1));
        setCommandListener(this);
    }

    /**
     * Must run before the canvas is first painted, since paint draws whatever splash holds.
     */
    public void loadSplash() throws IOException {
        splash = Image.createImage("/splash.png");
    }

    protected void paint(Graphics g) {
        g.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void commandAction(Command c, Displayable d) {
        midlet.exitMIDlet();
    }
}
