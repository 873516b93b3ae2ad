/*
 * Paints one setup image on a white background, inset by a fixed 10-pixel margin on every side.
 */
package causation.lab;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Shows the image of an experimental setup at the top of an independencies frame.
 */
public class ExpSetupDisplay extends JComponent
{
	private static final Color BACKGROUND = Color.white;
	private static final Insets MARGIN = new Insets(10, 10, 10, 10);

	private Image setup;

	public ExpSetupDisplay(Image expSetup)
	{
		setup = expSetup;
	}

	public Dimension getPreferredSize()
	{
		// The image plus both margins: a 200 by 100 image asks for 220 by 120. This component is
		// the image observer, so the size is only right once the image has loaded.
		return new Dimension(setup.getWidth(this) + MARGIN.left + MARGIN.right,
			setup.getHeight(this) + MARGIN.top + MARGIN.bottom);
	}

	public boolean isOpaque()
	{
		return true;
	}

	public void paintComponent(Graphics g)
	{
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(setup, MARGIN.left, MARGIN.top, this);
	}
}
