package causation.lab.plaf.basic;

import causation.lab.Randomizer;
import causation.lab.plaf.RandomizerUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints a Randomizer from one of three icons (selected, active, inactive). It falls back to a
 * drawn box with three dots when an icon is missing.
 */
public class BasicRandomizerUI extends RandomizerUI
{
    /** The default color for a unselected, active randomizer. */
    private final static Color DEFAULT = Color.black;
    /** The default color for a selected randomizer. */
    private final static Color SELECTED = new Color( 204, 0, 0 );
    /** The default color for an unselected, inactive randomizer. */
    private final static Color DISABLED = new Color( 204, 204, 204 );

    /** The directory where the icons reside. */
    private final static String ICON_DIR = "icons/";
    /** The randomizer icon. */
    private final static String RANDOMIZER_ICON = "randimage.gif";
    /** The inactive randomizer icon. */
    private final static String GRAY_RANDOMIZER_ICON = "randimagegray.gif";
    /** The selected randomizer icon. */
    private final static String RED_RANDOMIZER_ICON = "randimagered.gif";
    /** The default size of the icon. */
    private final static int DEFAULT_SIZE = 16;

    /** The codebase for the randomizer images. */
    private URL codebase = null;
    /** The standard randomizer icon. */
    private ImageIcon icon = null;
    /** The grayed out randomizer icon. */
    private ImageIcon dis_icon = null;
    /** The selected randomizer icon. */
    private ImageIcon sel_icon = null;

    /**
     * Create a basic randomizer.
     */
    public static ComponentUI createUI( JComponent c )
    {
	// Each component gets its own instance, since the codebase and loaded icons are fields.
	return new BasicRandomizerUI();

    } // end createUI( JComponent ) method.

    /**
     * Install the look and feel on the randomizer.
     */
    public void installUI( JComponent c )
    {
	return;

    } // end installUI( JComponent ) method.

    /**
     * Uninstall the look and feel from the randomizer.
     */
    public void uninstallUI( JComponent c )
    {
	return;

    } // end uninstallUI( JComponent ) method.

    /**
     * Get a disabled randomizer icon.
     */
    public Icon getDisabledRandomizerIcon()
    {
	return dis_icon;
    }
    
    /**
     * Get the codebase for the randomizer images.
     */
    public URL getCodebase( )
    {
	return codebase;

    } // end getCodebase() method.

    /**
     * Set the codebase to the particular URL.
     */
    public void setCodebase( URL newBase )
    {
	// Compared by identity, so only the same URL object skips a reload.
	if ( newBase == codebase )
	{
	    return;
	} // end if.
	codebase = newBase;
	// A null codebase keeps whatever icons were loaded before.
	if ( codebase == null )
	{
	    return;
	} // end if.

	// Try to load up the icons.
	try
	{
	    // The path is built by string concatenation, so the codebase text must end with a slash
	    // for "icons/" to become a subdirectory.
	    icon = new ImageIcon( new URL ( codebase + ICON_DIR +
					    RANDOMIZER_ICON ) );
	    dis_icon = new ImageIcon( new URL ( codebase + ICON_DIR + 
						GRAY_RANDOMIZER_ICON ) );
	    sel_icon = new ImageIcon( new URL ( codebase + ICON_DIR + 
						RED_RANDOMIZER_ICON ) );
	} // end try.
	catch ( MalformedURLException m )
	{
	    System.out.println( "Bad randomizer icon URL: " +
				                             m.toString() );
	    // Icons assigned before the failing URL keep their new values.
	    return;
	} // end catch.

	// Guard against bad images.
	if ( icon.getIconWidth() < 0 )
	{
	    // ImageIcon reports a negative width when the image failed to load. Nulling it makes
	    // painting and sizing use the fallback.
	    icon = null;
	} // end if.
	if ( sel_icon.getIconWidth() < 0 )
	{
	    sel_icon = null;
	} // end if.
	if ( dis_icon.getIconWidth() < 0 )
	{
	    dis_icon = null;
	} // end if.

    } // end setCodebase( URL ) method.

    /**
     * Compute the preferred size of the randomizer.
     */
    public Dimension getPreferredSize( Randomizer r )
    {
	// Return the needed size depending on the selection state
	//   of the component.
	if ( r.isExperimenting() )
	{
	    // Selection matters only while experimenting. Otherwise the gray icon's size is used, even
	    // for a selected randomizer.
	    if ( r.isSelected() )
	    {
		if ( sel_icon != null )
		{
		    return new Dimension( sel_icon.getIconWidth(),
					  sel_icon.getIconHeight() );
		} // end if.
		else
		{
		    return new Dimension( DEFAULT_SIZE, DEFAULT_SIZE );
		} // end else.
	    } // end if.
	    else
	    {
		if ( icon != null )
		{
		    return new Dimension( icon.getIconWidth(),
					  icon.getIconHeight() );
		} // end if.
		else
		{
		    return new Dimension( DEFAULT_SIZE, DEFAULT_SIZE );
		} // end else.
	    } // end else.
	} // end if.
	else
	{
	    if ( dis_icon != null )
	    {
		return new Dimension( dis_icon.getIconWidth(),
				      dis_icon.getIconHeight() );
	    } // end if.
	    else
	    {
		return new Dimension( DEFAULT_SIZE, DEFAULT_SIZE );
	    } // end else.
	} // end else.

    } // end getPreferredSize( Randomizer ) method.

    /**
     * Compute the minimum size for the randomizer.
     */
    public Dimension getMinimumSize( Randomizer r )
    {
	// Minimum equals preferred, so layout never shrinks the icon.
	return getPreferredSize( r );

    } // end getMinimumSize( Randomizer ) method.

    /**
     * The main look and feel method for drawing a Randomizer component.
     */
    public void paint( Graphics g, JComponent c )
    {
	// Try to make the component into a randomizer to find the
	//   drawing information.
	if ( !( c instanceof Randomizer ) )
	{
	    return;
	} // end if.
	// Cast the information to the proper types.
	Randomizer rand = ( Randomizer ) c;

	// Choose the correct pre-loaded icon to paint.
	ImageIcon painticon = null;
	// Selection is checked first, so a selected randomizer is painted red even when not
	// experimenting.
	if ( rand.isSelected() )
	{
	    painticon = sel_icon;
	} // end if.
	else if ( rand.isExperimenting() )
	{
	    painticon = icon;
	} // end if.
	else
	{
	    painticon = dis_icon;
	} // end else.

	if ( painticon != null )
	{
	    // Paint the icon.
	    painticon.paintIcon( c, g, 0, 0 );
	} // end if.
	else
	{
	    // The fallback fills whatever size the component has, not DEFAULT_SIZE.
	    int w = rand.getWidth();
	    int h = rand.getHeight();

	    // Draw the randomizer differently depending on its selection
	    //   state.
	    if ( rand.isSelected() )
	    {
		g.setColor( SELECTED );
	    } // end if.
	    else if ( rand.isExperimenting() )
	    {
		g.setColor( DEFAULT );
	    } // end if.
	    else
	    {
		g.setColor( DISABLED );
	    } // end else.

	    // Draw an outlined rectangle with three dots along its
	    //   diagonal.
	    g.drawRect( 0, 0, w-1, h-1 );
	    // Equal endpoints plot one pixel. At 16x16 the dots fall at (4,4), (8,8) and (12,12).
	    g.drawLine( w/4, h/4, w/4, h/4 );
	    g.drawLine( w/2, h/2, w/2, h/2 );
	    g.drawLine( w*3/4, h*3/4, w*3/4, h*3/4 );
	} // end else.

    } // end paint( Graphics, JComponent ) method.

} // end BasicRandomizerUI class.
