/*
 * A mutable pair of points, from and to; both start at the origin by default.
 */
package causation.lab;

import java.awt.Point;

public class PointPair {

    public Point from;
    public Point to;

    public PointPair() {
	this(new Point(0, 0), new Point(0, 0));
    }

    public PointPair(Point p1, Point p2) {
	from = p1;
	to = p2;
    }

}
