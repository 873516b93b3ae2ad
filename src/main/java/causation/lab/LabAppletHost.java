package causation.lab;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Stands in for the browser's applet host, which is not rebuilt here. It gives LabApplet an
 * AppletStub that serves the code base and the applet parameters, then calls init() and start()
 * on the Swing event thread. LabApplet opens its own desktop window.
 * <p/>
 * Arguments: an optional code base (a URL, or a folder; default: web/) and optional name=value
 * applet parameters, e.g. "Data directory=data/".
 */
public class LabAppletHost implements AppletStub {
    private URL codeBase;
    private Hashtable params = new Hashtable();

    public LabAppletHost(String[] args) throws Exception {
        String base = "web";
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            if (eq < 0) {
                base = args[i];
            } else {
                params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        try {
            codeBase = new URL(base);
        } catch (MalformedURLException notURL) {
            codeBase = new File(base).toURI().toURL();
        }
    }

    public static void main(String[] args) throws Exception {
        start(args);
    }

    /**
     * Starts the lab as a browser would, and returns it.
     */
    public static LabApplet start(String[] args) throws Exception {
        final LabApplet applet = new LabApplet();
        applet.setStub(new LabAppletHost(args));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                applet.init();
                applet.start();
            }
        });
        return applet;
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return codeBase;
    }

    public URL getCodeBase() {
        return codeBase;
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}
