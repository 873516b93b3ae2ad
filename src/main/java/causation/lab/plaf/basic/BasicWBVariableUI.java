package causation.lab.plaf.basic;

import causation.lab.WBVariable;
import causation.lab.plaf.WBVariableUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints a WBVariable as a box with two rows: the name (or name icon) on top, and the value with
 * an optional lock below. A horizontal line separates the two rows.
 */
public class BasicWBVariableUI extends WBVariableUI
{
    /** The default GUI properties. */
    private final static Color BACKGROUND = new Color( 153, 204, 153 );
    private final static Color HIGHLIGHT_BACKGROUND =
	                                      new Color( 255, 204, 102 );
    private final static Color BORDER =
		               new Color( 102, 102, 102, 102 );
    private final static Color ENABLED_TEXT = Color.black;
    private final static Color DISABLED_TEXT = new Color( 102, 102, 102 );
    /**
     * BORDER_WIDTH and INTERIOR_LINE_WIDTH are used both in sizing and as pixel loop counts in
     * paint, so both places must agree.
     */
    private final static int BORDER_WIDTH = 1;
    private final static int INTERIOR_LINE_WIDTH = 1;
    private final static int VALUE_LOCK_GAP = 5;    
    /**
     * One shared Insets instance across all variables; it is only read.
     */
    private final static Insets margin = new Insets( 3, 3, 3, 3 );

    /** The directory where the icons reside. */
    private final static String ICON_DIR = "icons/";
    /** The enabled lock icon. */
    private final static String ENABLED_LOCK_TRANSPARENT = "locktrans.gif";
    /** The disabled lock icon. */
    private final static String DISABLED_LOCK_TRANSPARENT = 
	                                             "locktransoff.gif";
    /** The size of the default lock icon. */
    private final static int DEFAULT_LOCK_SIZE = 16;


    /** The codebase for the WBVariable images. */
    private URL codebase = null;
    /** The variable's name icon. */
    private Icon nameIcon = null;
    /** The standard lock icon. */
    private ImageIcon enabledLockIcon = null;
    /** The disabled lock icon. */
    private ImageIcon disabledLockIcon = null;

    /**
     * Create a basic WBVariable.
     */
    public static ComponentUI createUI( JComponent c )
    {
	return new BasicWBVariableUI();

    } // end createUI( JComponent ) method.

    /**
     * Install the look and feel on the WBVariable.
     */
    public void installUI( JComponent c )
    {
	return;

    } // end installUI( JComponent ) method.

    /**
     * Uninstall the look and feel from the WBVariable.
     */
    public void uninstallUI( JComponent c )
    {
	return;

    } // end uninstallUI( JComponent ) method.

    /**
     * Get the name icon for the variable.
     */
    public Icon getNameIcon( )
    {
	return nameIcon;

    } // end getNameIcon() method.

    /**
     * Set the name icon for the variable.
     */
    public void setNameIcon( Icon newIcon )
    {
	if ( newIcon == nameIcon )
	{
	    return;
	} // end if.
	nameIcon = newIcon;

    } // end setNameIcon( Icon ) method.

    /**
     * Get a disabled lock icon.
     */
    public Icon getDisabledLockIcon( )
    {
	return disabledLockIcon;

    } // end getDisabledLockIcon() method.

    /**
     * Get the codebase for the WBVariable images.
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
	// The old lock icons are cleared first, so a null codebase leaves no icons from an earlier
	// one.
	enabledLockIcon = null;
	disabledLockIcon = null;
	if ( codebase == null )
	{
	    return;
	} // end if.

	// Try to load the lock icons.
	try
	{
	    enabledLockIcon = new ImageIcon( new URL ( codebase + ICON_DIR +
					    ENABLED_LOCK_TRANSPARENT ) );
	    disabledLockIcon = new ImageIcon( new URL ( codebase + ICON_DIR +
					    DISABLED_LOCK_TRANSPARENT ) );
	} // end try.
	catch ( MalformedURLException m )
	{
	    System.out.println( "Bad lock icon URL: " + m.toString() );
	    return;
	} // end catch.

	// A negative width means the image failed to load. The lock then falls back to the drawn
	// default.
	if ( enabledLockIcon.getIconWidth() < 0 )
	{
	    enabledLockIcon = null;
	} // end if.
	if ( disabledLockIcon.getIconWidth() < 0 )
	{
	    disabledLockIcon = null;
	} // end if.

    } // end setCodebase( URL ) method.

    /**
     * Compute the preferred size of the WBVariable.
     */
    public Dimension getPreferredSize( WBVariable v )
    {
	// Compute the height.
	//   Get the font metrics for the current font of the variable.
	FontMetrics fm = v.getFontMetrics( v.getFont() );
	//   Get the height of the margins, the line thickness, the
	//     font height, and the border.
	int height = fm.getHeight() + margin.top + margin.bottom + 
		                                       2 * BORDER_WIDTH +
						       INTERIOR_LINE_WIDTH;
	//   Add the height of the name icon or the name string.
	if ( nameIcon == null )
	{
	    // Two rows of text height. For a font height of 15 with no icon and no lock: 15+3+3+2+1+15
	    // = 39.
	    height += fm.getHeight();
	} // end if.
	else
	{
	    height += nameIcon.getIconHeight();
	} // end else.

	// Compute the width.
	//   Add the margin widths and borders to the width.
	int width = margin.left + margin.right + 2 * BORDER_WIDTH;
	//   Add the width of the name icon or the string.
	if ( nameIcon == null )
	{
	    width += fm.stringWidth( v.getName() );
	} // end if.
	else
	{
	    width += nameIcon.getIconWidth();
	} // end else.

	// Calculate the width of the value string or "?".
	String value;
	if ( v.getActiveValue() == null )
	{
	    value = "?";
	} // end if.
	else
	{
	    value = v.getActiveValue();
	} // end else.
	//   Calculate the width of the lower level icons and lengths.
        int lowWidth = margin.left + margin.right +
	                            2 * BORDER_WIDTH;
	//   Add the width of the value string or "?" string.
	lowWidth += fm.stringWidth( value );
	//   Check if it has a lock.
	if ( v.isLocked() )
	{
	    // The lock row height grows only when the lock is taller than the font. With a font height
	    // of 12 and the default lock of 16, the height grows by 4.
	    lowWidth += VALUE_LOCK_GAP;
	    //   If it is enabled and has a transparent lock icon, 
	    //     use it.  Otherwise, calculate the size of the lock.
	    if ( v.isExperimenting() && enabledLockIcon != null )
	    {
		lowWidth += enabledLockIcon.getIconWidth();
		if ( fm.getHeight() < enabledLockIcon.getIconHeight() )
		{
		    height += enabledLockIcon.getIconHeight() -
			                               fm.getHeight();
		} // end if.
	    } // end if.
	    // Otherwise, if it is enabled.
	    else if ( v.isExperimenting() )
	    {
		// Without a loaded icon the lock is sized as the drawn 16-pixel default.
		lowWidth += DEFAULT_LOCK_SIZE;
		if ( fm.getHeight() < DEFAULT_LOCK_SIZE )
		{
		    height += DEFAULT_LOCK_SIZE - fm.getHeight();
		} // end if.
	    } // end if.
	    // Otherwise, if it is disabled and has a disabled lock icon,
	    //   use it.
	    else if ( !v.isExperimenting() && disabledLockIcon != null )
	    {
		lowWidth += disabledLockIcon.getIconWidth();
		if ( fm.getHeight() < disabledLockIcon.getIconHeight() )
		{
		    height += disabledLockIcon.getIconHeight() -
			                               fm.getHeight();
		} // end if.
	    } // end if.
	    // Otherwise, to use the default dimensions.
	    else if ( !v.isExperimenting() )
	    {
		lowWidth += DEFAULT_LOCK_SIZE;
		if ( fm.getHeight() < DEFAULT_LOCK_SIZE )
		{
		    height += DEFAULT_LOCK_SIZE - fm.getHeight();
		} // end if.
	    } // end else.
	} // end if.
	//   Take the maximum of the top and lower levels' width
        //     information.
	width = Math.max( width, lowWidth );

	// The width is the wider of the name row and the value-plus-lock row.
	return new Dimension( width, height );

    } // end getPreferredSize( WBVariable ) method.

    /**
     * Compute the minimum size for the WBVariable.
     */
    public Dimension getMinimumSize( WBVariable v )
    {
	// Minimum equals preferred, so layout never squeezes the text.
	return getPreferredSize( v );

    } // end getMinimumSize( WBVariable ) method.

    /**
     * The main look and feel method for drawing a WBVariable component.
     */
    public void paint( Graphics g, JComponent c )
    {
	// Try to make the component into a WBVariable to find the
	//   drawing information.
	if ( !( c instanceof WBVariable ) )
	{
	    return;
	} // end if.
	// Cast the information to the proper types.
	WBVariable v = ( WBVariable ) c;

	// Draw the background.
	if ( v.isHighlight() )
	{
	    // The background is sized from the actual component size, which may exceed the preferred
	    // size.
	    g.setColor( HIGHLIGHT_BACKGROUND );
	} // end if.
	else
	{
	    g.setColor( BACKGROUND );
	} // end else.
	//   Make the background big enough to not touch the 
	//     border, but also fill the current assigned drawing area
	//     as it is possible for the component's size to 
	//     get bigger than its preferred size.
	g.fillRect( BORDER_WIDTH, BORDER_WIDTH,
	            c.getWidth() - 2 * BORDER_WIDTH,
		    c.getHeight() - 2 * BORDER_WIDTH );

        // Get the font metrics of the drawing font.
	FontMetrics fm = v.getFontMetrics( v.getFont() );
        // Set the initial drawing color.
	g.setColor( ENABLED_TEXT );
        // Keep track of the current offset at which drawing is occurring.
	int yOffset = margin.top + BORDER_WIDTH;

	// Draw the name or its icon.
	if ( nameIcon == null )
	{
	    // Calculate the inset value from the center.
	    int inset = c.getWidth() - 2 * BORDER_WIDTH - margin.left - 
		                   margin.right - fm.stringWidth( v.getName() );
	    // Half the spare width centers the name. With a component width of 100 and a name width of
	    // 60, the spare width is 100-2-3-3-60 = 32, so the name is drawn at x = 3+1+16 = 20. A
	    // name wider than the space gives a negative inset.
	    inset = inset / 2;

	    // Draw the string.
	    g.drawString( v.getName(), margin.left + BORDER_WIDTH + inset,
	              fm.getAscent() + yOffset );
	} // end if.
	else
	{
	    // Calculate the inset value from the center.
	    int inset = c.getWidth() - 2 * BORDER_WIDTH - margin.left - 
			                  margin.right - 
			                    nameIcon.getIconWidth();
	    inset = inset / 2;

	    // Draw the icon.
	    nameIcon.paintIcon( c, g, margin.left + BORDER_WIDTH + inset, 
		                yOffset );
	} // end else.

	// Draw the line.
	yOffset += ( nameIcon == null ) ? fm.getHeight() : nameIcon.getIconHeight();
	// One-pixel rows stacked downward give a line INTERIOR_LINE_WIDTH thick.
	for ( int i = 0; i < INTERIOR_LINE_WIDTH; i++ )
	{
	    g.drawLine( BORDER_WIDTH, yOffset + i,
		        c.getWidth() - BORDER_WIDTH - INTERIOR_LINE_WIDTH,
		        yOffset + i );
	} // end for.
	// yOffset now marks the top of the value row.
	yOffset += INTERIOR_LINE_WIDTH;

	// Change the color to be displayed based on the experimenting
	//   status.
        if ( !v.isExperimenting() )
	{
	    // The gray color applies to the value and to a drawn default lock. The border sets its own
	    // color later.
	    g.setColor( DISABLED_TEXT );
	} // end if.

	// Get the string to be used.  Use "?" if the value is not
	//   active.
	String value;
	if ( v.getActiveValue() == null )
	{
	    value = "?";
	} // end if.
	else
	{
	    value = v.getActiveValue();
	} // end else.

	// Calculate the inset value from the center.
	int inset = c.getWidth() - 2 * BORDER_WIDTH - margin.left - 
		                   margin.right - fm.stringWidth( value );
	ImageIcon lock = null;
	// Consider room for a possible lock on the right.
	if ( v.isLocked() )
	{
	    // Choose which lock is going to be used.
	    if ( v.isExperimenting() )
	    {
		lock = enabledLockIcon;
	    } // end if.
	    else
	    {
		lock = disabledLockIcon;
	    } // end else.
	    // The gap and lock width are taken out before halving, so the value and lock are centered
	    // together as a unit.
	    inset -= VALUE_LOCK_GAP;
	    //   Leave room for the chosen lock icon, or for the default
	    //     lock if there is no icon.
	    if ( lock != null )
	    {
		inset -= lock.getIconWidth();
	    } // end if.
	    else
	    {
		inset -= DEFAULT_LOCK_SIZE;
	    } // end else.
	} // end if.
	inset = inset / 2;
	// Adjust the height for lock icons that are taller than the
	//   font.
	int yAdjust = 0;
	if ( v.isLocked() )
	{
	    if ( lock != null &&
		 lock.getIconHeight() > fm.getHeight() )
	    {
		// Shifts the text down to center it beside a lock taller than the font. For a 20-pixel
		// lock and a 12-pixel font height, the shift is 4.
		yAdjust = ( lock.getIconHeight() - fm.getHeight() ) / 2;
	    } // end if.
	    else if ( lock == null &&
		      fm.getHeight() < DEFAULT_LOCK_SIZE )
	    {
                // Same centering against the 16-pixel drawn default lock.
                yAdjust = ( DEFAULT_LOCK_SIZE - fm.getHeight() ) / 2;
	    } // end else if.
	} // end if.
	// Write the value string.
	g.drawString( value, margin.left + BORDER_WIDTH + inset,
	              yOffset + yAdjust + fm.getAscent() );

	// Draw the lock if there is one.
	if ( v.isLocked() )
	{
	    // The lock starts right after the value text plus the gap, matching the width reserved
	    // above.
	    int x = margin.left + BORDER_WIDTH + inset +
		    fm.stringWidth( value ) + VALUE_LOCK_GAP;
	    int y = yOffset;
	    // A zero yAdjust means the lock is no taller than the font, so the lock is centered within
	    // the text row instead. Otherwise its top stays at the row top.
	    if ( yAdjust == 0 )
	    {
		if ( lock != null )
		{
		    y += ( fm.getHeight() - lock.getIconHeight() ) / 2;
		} // end if.
		else
		{
		    y += ( fm.getHeight() - DEFAULT_LOCK_SIZE ) / 2;
		} // end else.
	    } // end if.

	    // Draw the appropriate lock icon or a default one.
	    if ( lock != null )
	    {
		lock.paintIcon( v, g, x, y );
	    } // end if.
	    else
	    {
		// The default lock is a box on the lower half with an arc shackle above it, within roughly
		// 16x16.
		g.drawRect( x, y + 8, DEFAULT_LOCK_SIZE, 8 );
		g.drawArc( x + 4, y, 8, 16, 0, 180 );
	    } // end else.

	} // end if.

	// Draw the border on the outside.
	g.setColor( BORDER );
	// Drawn last so it overlays the background. Each pass draws a rectangle one pixel further in.
	for ( int i = 0; i < BORDER_WIDTH; i++ )
	{
	    g.drawRect( i, i, c.getWidth() - i*2 - 1, c.getHeight() - i*2 - 1 );
	} // end for.

    } // end paint( Graphics, JComponent ) method.

} // end BasicWBVariableUI class.
