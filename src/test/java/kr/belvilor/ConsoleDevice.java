/*
 * Reads console commands one per line and plays each on a Robolectric-run copy of the app through
 * Device. run() picks its input (the file or FIFO in device.input, else standard input), may sign
 * the install in and set the account the Google sign-in returns, then launches the app and loops.
 * Each command line is echoed, split into a verb and the rest, and handed to a Device method.
 * After each command come 600 ms of drawn frames and a pump, so the app settles before the next
 * line. startIntent turns the arguments of "start" into an explicit intent with typed extras.
 */
package kr.belvilor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The console device: runs the app as a Korean phone (ko-rKR) would, under Robolectric, on commands read one a line
 * from the file or FIFO named by -Ddevice.input (standard input when it is unset). It launches the
 * launcher intent resolved from the manifest; {@link Device} does the device's part. Not a test:
 * surefire runs it only when asked (mvn test -Dtest=ConsoleDevice); start.sh does that.
 *
 * Commands: screen | tap &lt;id-name or text&gt; | type &lt;id-name&gt; &lt;text&gt; | pull &lt;id-name&gt; (drag down) | back | grant |
 * wait &lt;ms&gt; | shot &lt;file.png&gt; | scroll &lt;list id-name&gt; &lt;dy px&gt; | cell &lt;list id-name&gt; &lt;n&gt; (taps the cell at position n) | start &lt;activity class&gt; [--es|--ei|--ez key value]... (as "adb shell am start -n": a screen
 * by its own intent) | home (to the background) | notification [text] (lists, or taps the one with the text) | quit
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ko-rKR-w360dp-h640dp-xhdpi")
public class ConsoleDevice {

    @Test
    public void run() throws Exception {
        String input = System.getProperty("device.input");
        // An empty property counts as unset, so standard input is read.
        BufferedReader reader = new BufferedReader(input == null || input.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(input));
        Device device = new Device(System.out);
        // -Ddevice.user=N: the install is signed in as the server's user N (Splash logs in again)
        String user = System.getProperty("device.user", "");
        // Done before launch() so Splash already finds a saved user; a value that is not a number
        // throws NumberFormatException and the whole run stops.
        if (!user.isEmpty()) Device.signIn(Integer.parseInt(user));
        // -Ddevice.account=E: the Google sign-in screen signs in E instead of the string google_account
        com.google.android.gms.auth.api.signin.GoogleSignIn.setAccountForTest(System.getProperty("device.account"));
        device.launch();
        System.out.println("device> ready");
        String line;
        // The loop ends at end of input (a closed FIFO or EOF) as well as on quit.
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("device> " + line);
            // The split limit of 2 keeps the argument whole with its inner spaces: "type msg hello
            // there" gives the verb type and the arg "msg hello there".
            String[] parts = line.split("\\s+", 2);
            String arg = parts.length > 1 ? parts[1] : "";
            // A failing command only prints its exception, and the loop goes on with the next
            // line.
            try {
                switch (parts[0]) {
                    case "screen": device.screen(); break;
                    case "tap": device.tap(arg); break;
                    case "type": device.type(arg); break;
                    case "back": device.back(); break;
                    case "scroll": device.scroll(arg); break;
                    case "pull": device.pull(arg); break;
                    case "cell": device.cell(arg); break;
                    case "grant": device.grant(); break;
                    case "home": device.home(); break;
                    case "notification": device.notification(arg); break;
                    // wait with no argument waits 1000 ms.
                    case "wait": device.waitFor(Long.parseLong(arg.isEmpty() ? "1000" : arg)); break;
                    case "shot": device.shot(arg); break;
                    // -1 means no result is expected back from a screen started this way.
                    case "start": device.start(startIntent(arg), -1); break;
                    // quit returns at once, skipping the frames and the pump.
                    case "quit": return;
                    default: System.out.println("unknown command: " + parts[0]);
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            // a person's next input comes some frames later: sliding panels (the drawer) settle meanwhile
            device.frames(600);
            device.pump();
        }
    }

    /** "class [--es|--ei|--ez key value]...": the screen's intent with extras, as am start takes them. */
    static android.content.Intent startIntent(String arg) {
        // The first word is the class name, then triples of flag, key and value.
        String[] words = arg.split("\\s+");
        android.content.Intent intent = new android.content.Intent().setClassName(
                org.robolectric.RuntimeEnvironment.getApplication(), words[0]);
        // i + 2 < words.length takes only complete triples: for "A --ei n 3 --es k" (6 words) i=1
        // is read and i=4 stops, since 6 < 6 fails. Any flag other than --ei or --ez, --es
        // included, puts its value as a string.
        for (int i = 1; i + 2 < words.length; i += 3) {
            if (words[i].equals("--ei")) intent.putExtra(words[i + 1], Integer.parseInt(words[i + 2]));
            else if (words[i].equals("--ez")) intent.putExtra(words[i + 1], Boolean.parseBoolean(words[i + 2]));
            else intent.putExtra(words[i + 1], words[i + 2]);
        }
        return intent;
    }
}
