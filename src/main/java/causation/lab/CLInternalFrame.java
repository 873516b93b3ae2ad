package causation.lab;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Extends JInternalFrame so that it provides a glass pane.
 * Then, whenever a frame is disabled, the root pane of the frame
 * is covered by the glass pane.  Clicking the glass pane hides it
 * and enables the frame again.
 */

public class CLInternalFrame extends JInternalFrame {

  /**
   * Calls JInternalFrame() and creates the glass pane.
   * @see javax.swing.JInternalFrame#JInternalFrame()
   */
  public CLInternalFrame() {
    super();
    addGlassPane();
  }

  /**
   * Calls JInternalFrame(String title) and creates the glass pane.
   * @param title String
   * @see javax.swing.JInternalFrame#JInternalFrame(String title)
   */
  public CLInternalFrame(String title) {
    super(title);
    addGlassPane();
  }

  /**
   * Calls JInternalFrame(String title, boolean resizeable) and
   * creates the glass pane.
   * @param title String
   * @param resizeable boolean
   * @see javax.swing.JInternalFrame#JInternalFrame(String title,
   * boolean resizeable)
   */
  public CLInternalFrame(String title, boolean resizeable) {
    super(title, resizeable);
    addGlassPane();
  }


  /**
   * Calls JInternalFrame(String title, boolean resizeable, boolean closeable)
   * and creates the glass pane.
   * @param title String
   * @param resizeable boolean
   * @param closeable boolean
   * @see javax.swing.JInternalFrame#JInternalFrame(String title,
   * boolean resizeable, boolean closeable)
   */
  public CLInternalFrame(String title, boolean resizeable, boolean closeable) {
    super(title, resizeable, closeable);
    addGlassPane();
  }


  /**
   * Calls JInternalFrame(String title, boolean resizeable, boolean closeable,
   * boolean maximizeable) and creates the glass pane.
   * @param title String
   * @param resizeable boolean
   * @param closeable boolean
   * @param maximizeable boolean
   * @see javax.swing.JInternalFrame#JInternalFrame(String title,
   * boolean resizeable, boolean closeable, boolean maximizeable)
   */
  public CLInternalFrame(String title, boolean resizeable, boolean closeable,
                      boolean maximizeable) {
    super(title, resizeable, closeable, maximizeable);
    addGlassPane();
  }


  /**
   * Calls JInternalFrame(String title, boolean resizeable, boolean closeable,
   * boolean maximizeable, boolean iconifiable) and creates the glass pane.
   * @param title String
   * @param resizeable boolean
   * @param closeable boolean
   * @param maximizeable boolean
   * @param iconifiable boolean
   * @see javax.swing.JInternalFrame#JInternalFrame(String title,
   * boolean resizeable, boolean closeable, boolean maximizeable,
   * boolean iconifiable)
   */
  public CLInternalFrame(String title, boolean resizeable, boolean closeable,
                      boolean maximizeable, boolean iconifiable) {
    super(title, resizeable, closeable, maximizeable, iconifiable);
    addGlassPane();
  }


  /**
   * Add the glass pane to the frame.  Clicking the glass pane hides it
   * and enables the frame.
   */
  private void addGlassPane() {
    // A registered mouse listener makes the glass pane receive mouse events over the frame's
    // content. While it is visible, clicks do not reach the components beneath.
    JPanel glass = new JPanel();
    glass.addMouseListener(new MouseAdapter() {
      // getGlassPane and setEnabled resolve to the enclosing frame, not the adapter. The pane is
      // hidden first, and then the frame is re-enabled.
      public void mouseClicked(MouseEvent e) {
        getGlassPane().setVisible(false);
        setEnabled(true);
      }
    });
    // rootPane is created by the JInternalFrame constructor, so every constructor here calls this
    // only after super.
    rootPane.setGlassPane(glass);
  }

  /**
   * Enables/disables the internal frame depending on b.
   * If the frame is being disabled, the glass pane is shown over it.
   * @param b boolean
   */
  public void setEnabled(boolean b) {
    // Enabling never hides the glass pane. Only a click on the pane removes it, so
    // setEnabled(true) alone leaves the frame covered.
    super.setEnabled(b);
    if (!b) {
      getGlassPane().setVisible(true);
    }
  }

}
