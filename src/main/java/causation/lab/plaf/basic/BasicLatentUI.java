package causation.lab.plaf.basic;

import causation.lab.Latent;
import causation.lab.plaf.LatentUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints a Latent as a filled ellipse with a translucent border and its name; holds no
 * per-component state.
 */
public class BasicLatentUI extends LatentUI
{
    /** The default background color. */
    private final static Color BACKGROUND = new Color( 153, 204, 153 );
    /** The default background hightlight. */
    private final static Color HIGHLIGHT_BACKGROUND =
	                                      new Color( 255, 204, 102 );
    /** The default border color. */
    private final static Color BORDER =
		               new Color( 102, 102, 102, 102 );
    /** The default foreground color. */
    private final static Color TEXT = Color.black;

    /** The width of the border. */
    private final static float BORDER_WIDTH = 3.0f;

    /**
     * Create a basic latent.
     */
    public static ComponentUI createUI( JComponent c )
    {
	return new BasicLatentUI();

    } // end createUI( JComponent ) method.

    /**
     * Install the look and feel on the latent.
     */
    public void installUI( JComponent c )
    {
	// Nothing to install, because every color and stroke is a constant.
	return;

    } // end installUI( JComponent ) method.

    /**
     * Uninstall the look and feel from the latent.
     */
    public void uninstallUI( JComponent c )
    {
	return;

    } // end uninstallUI( JComponent ) method.

    /**
     * The main look and feel method for drawing a Latent component.
     */
    public void paint( Graphics g, JComponent c )
    {
	// Try to make Graphics into a Graphics2D area.
	if ( !( g instanceof Graphics2D ) )
	{
	    // Shapes and strokes need Graphics2D, so nothing is drawn without it.
	    return;
	} // end if.

	// Try to make the component into a latent to find the
	//   drawing information.
	if ( !( c instanceof Latent ) )
	{
	    // Paints only Latent components; anything else is left blank.
	    return;
	} // end if.

	// Cast the information to the proper types.
	Graphics2D g2 = ( Graphics2D ) g;
	// The fill comes before the border so the translucent border lies over the background. The
	// stroke is reset afterwards so later drawing uses the default width.
	Latent l = ( Latent ) c;

	// Get the location of the Latent.
	Ellipse2D e = l.getEllipse();

	// Draw the background of the latent and its text.
	//   Set the colors for the background.
	if ( l.isHighlight() )
	{
	    g2.setColor( HIGHLIGHT_BACKGROUND );
	} // end if.
	else
	{
	    g2.setColor( BACKGROUND );
	} // end else.
	//   Draw the ellipse of the latent.
	g2.fill( e );

	// Draw the border of the latent.
	//   Set the drawing colors.
	g2.setColor( BORDER );
	//   Change the drawing line width.
	g2.setStroke( new BasicStroke( BORDER_WIDTH ) );
	//   Draw the ellipse of the latent.
	g2.draw( e );
	//   Reset the drawing line width.
	g2.setStroke( new BasicStroke() );

	// Get the origin of the text.
	Point origin = l.getTextOrigin();
	// Pull out the name string.
	String name = l.getName();
	// Change the font of the graphics to the latent font.
	g2.setFont( l.getFont() );
	// Change the color.
	g2.setColor( TEXT );
	// Draw the string.
	g2.drawString( name, origin.x, origin.y );

    } // end paint( Graphics, JComponent ) method.

} // end BasicLatentUI class.
