package causation.lab;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Starts the lab as LabAppletHost does and works it as a user would: moving, locking and joining
 * variables with mouse events, and pressing its buttons.
 */
class LabDriver {
    final LabApplet lab;

    LabDriver(String... args) throws Exception {
        lab = LabAppletHost.start(args);
    }

    void close() throws Exception {
        onEdt(() -> SwingUtilities.getWindowAncestor(lab.desktop).dispose());
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    WBVariable variable(String name) {
        for (WBVariable v : lab.lp.getVariables()) {
            if (v.getName().equals(name)) return v;
        }
        throw new IllegalArgumentException(name);
    }

    private static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
    }

    /** Drops the variable at (x, y) of the workbench; a spot in the bin sends it back there. */
    void drop(String name, int x, int y) throws Exception {
        WBVariable v = variable(name);
        onEdt(() -> {
            mouse(v, MouseEvent.MOUSE_PRESSED, 5, 5);
            v.setLocation(x, y);
            mouse(v, MouseEvent.MOUSE_RELEASED, 5, 5);
        });
    }

    /** Picks the lock tool, clicks the variable and answers the lock dialog with the value. */
    void lock(String name, String value) throws Exception {
        answerDialog(value);
        useTool("LOCK", name);
    }

    /**
     * Picks the setup tool, unless it is still picked, and clicks the variable; the bar lets go of
     * the tool once the click does something.
     */
    void useTool(String tool, String name) throws Exception {
        WBVariable v = variable(name);
        onEdt(() -> {
            AbstractButton b = button(lab.lp.getSetupGatherBar(), tool);
            if (!b.isSelected()) b.doClick();
            try {
                lab.labIFrame.setSelected(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            mouse(v, MouseEvent.MOUSE_CLICKED, 5, 5);
        });
    }

    /**
     * Answers the next option dialog to open, in any window, with OK: its input value set to the
     * value and its text fields, in order, to the texts.
     */
    static void answerDialog(Object value, String... texts) {
        Timer t = new Timer(200, null);
        t.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (Window w : Window.getWindows()) {
                    for (JOptionPane pane : find(w, JOptionPane.class)) {
                        t.stop();
                        List<JTextField> fields = find(pane, JTextField.class);
                        for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
                        pane.setInputValue(value);
                        pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                        return;
                    }
                }
            }
        });
        t.start();
    }

    /** Draws an edge with the arrow tool, in hypothesis mode, from one bench variable to another. */
    void edge(String from, String to) throws Exception {
        WBVariable a = variable(from);
        WBVariable b = variable(to);
        onEdt(() -> {
            button(lab.lp.getHypothesizePredictBar(), "ARROW").doClick();
            mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5);
            Point end = new Point(b.getX() - a.getX() + 5, b.getY() - a.getY() + 5);
            mouse(a, MouseEvent.MOUSE_RELEASED, end.x, end.y);
        });
    }

    /** Presses DATA and answers its dialog with the name and the sample size. */
    void collect(String name, int size) throws Exception {
        onEdt(() -> {
            answerDialog(null, name, String.valueOf(size));
            button(lab.lp.getSetupGatherBar(), "DATA").doClick();
        });
    }

    void click(Container in, String command) throws Exception {
        onEdt(() -> button(in, command).doClick());
    }

    static AbstractButton button(Container in, String command) {
        for (AbstractButton b : find(in, AbstractButton.class)) {
            if (command.equals(b.getActionCommand())) return b;
        }
        throw new IllegalArgumentException(command);
    }

    static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
        }
        return found;
    }
}
