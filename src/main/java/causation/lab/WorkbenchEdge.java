package causation.lab;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Represents an edge in the visual graph.
 *
 * Edges are defined by points which, for regular edges, are connected
 * drawn objects, and for "causation lab" edges, need not be.  Other
 * information needed for diplay purposes is specified here too.
 *
 * This does no check to ensure the rep invariant holds
 * (i.e. either toObject != null or endPoint != null).
 */
public class WorkbenchEdge {

  /**
   * Color used for drawing edges.
   */
  public static final Color DRAW_COLOR = new Color(102, 153, 204);

  /**
   * Color used for drawing selected edges.
   */
  public static final Color SELECTED_COLOR   = new Color(204, 0, 0);

  /**
   * Color used for drawing enabled, nonselected edges.
   */
  public static final Color ENABLED_COLOR   = Color.black;

  /**
   * Color used for drawing disabled, nonselected edges.
   */
  public static final Color DISABLED_COLOR  = new Color(204, 204, 204);

  /**
   * Has this edge been selected by the mouse?
   */
  private boolean selected = false;

  /**
   * Is this edge enabled?
   */
  private boolean enabled  = true;

  /**
   * Reference to the WorkbenchObject that this Edge goes from.
   */
  private WorkbenchObject fromObject;

  /**
   * Reference to the WorkbenchObject that this Edge goes to.
   */
  private WorkbenchObject    toObject;

  /**
   * Reference to a point at the end of this edge.  This location will
   * be used for the edge's endpoint if toObject is null.  Presumably
   * this is just where the cursor is as the edge is being drawn.
   */
  private Point           endPoint;

  /**
   * Creates a new WorkbenchEdge controlled by fromObj and toObj.
   * This is designed for ordinary fully-connected edges.
   *
   * @param fromObj What the edge is coming from.
   * @param toObj What the edge is going to.
   */

  public WorkbenchEdge(WorkbenchObject fromObj, WorkbenchObject toObj) {
    fromObject = fromObj;
    toObject   = toObj;
    endPoint   = null;
  }

  /**
   * Creates a new WorkbenchEdge controlled by fromObj and endPoint.
   * This is designed for dashed edges being drawn by the user.
   *
   * @param fromObj What the edge is coming from.
   * @param endPoint The Point that this edge ends at, probably just
   * current cursor location.
   */

  public WorkbenchEdge(WorkbenchObject fromObj, Point endPoint) {
    this.fromObject = fromObj;
    this.endPoint = endPoint;
  }


  /**
   * Calculates a Point pair that an edge connecting the two shapes
   * s1 and s2 should use.
   *
   * This basically takes the centers of s1 and s2 and moves them
   * towards each other until they're a certain distance away from
   * each other (two pixels, right now).
   *
   * @param s1 Edge LEAVES this shape, uses bounding box.
   * @param s2 Edge ENTERS this shape, uses bounding box.
   */

  public static PointPair calculateEdge(Shape s1, Shape s2) {
    // If the two centers are already within 2 pixels, neither loop runs and both ends of the
    // returned pair stay at the centers.
    PointPair edge = new PointPair();

    // Do it once for s1.
    Rectangle r1 = s1.getBounds();
    int xcenter1 = (int)(r1.x + r1.width/2.0);
    int ycenter1 = (int)(r1.y + r1.height/2.0);

    Rectangle r2 = s2.getBounds();
    int xcenter2 = (int)(r2.x + r2.width/2.0);
    int ycenter2 = (int)(r2.y + r2.height/2.0);

    // Traversal points.
    Point pFrom = new Point(xcenter1, ycenter1);
    Point pTo = new Point(xcenter2, ycenter2);
    Point pMid = pFrom;

    // Bisection toward s1's border, which relies on s1 containing its bounding-box center and not
    // s2's. pFrom stays inside s1 and pTo stays outside. Integer midpoints still make progress,
    // because a gap over 2 means some coordinate differs by at least 2. Example: s1 is a circle of
    // radius 20 at (0,0) and s2 is centered at (100,0). The midpoints are 50, 25, 12, 18, 21 and
    // 19, which leaves pMid at (19,0).
    while (dist(pFrom, pTo) > 2) {
      // set pMid using the traversal points.
      pMid = new Point((pFrom.x + pTo.x) / 2,
              (pFrom.y + pTo.y) / 2);

      // if s1 contains pMid, move pFrom to pMid, otherwise move pTo
      // to pMid
      if (s1.contains(pMid.x, pMid.y))
        pFrom = pMid;
      else
        pTo = pMid;
    }

    // Plug in found value.
    edge.from = pMid;

    // Do it for s2 now.  "From" and "to" have been reset.
    pFrom = new Point(xcenter1, ycenter1);
    pTo = new Point(xcenter2, ycenter2);
    pMid = pTo;

    // Mirror of the first search. Here pTo stays inside s2, so the result lands on s2's border on
    // the side facing s1.
    while (dist(pFrom, pTo) > 2) {
      pMid = new Point((pFrom.x + pTo.x) / 2,
              (pFrom.y + pTo.y) / 2);

      if (s2.contains(pMid.x, pMid.y))
        pTo = pMid;
      else
        pFrom = pMid;
    }

    // Plug in found vlaue.
    edge.to = pMid;

    return edge;
  }

  /**
   * Gets the Point pair that this edge should be drawn to.
   * @see #calculateEdge
   */

  public PointPair getPointPair() {
    // A pending edge targets a 1x1 rectangle at the cursor. For non-negative coordinates its
    // truncated center is endPoint itself, so that end lands on the cursor within the 2-pixel
    // tolerance.
    if (endPoint != null)
      return calculateEdge(fromObject.getPerimeter(),
              new Rectangle(endPoint.x, endPoint.y, 1, 1));
    else
      return calculateEdge(fromObject.getPerimeter(), toObject.getPerimeter());
  }

  /**
   * Hit-test area for mouse selection, recomputed from the current end points on every call.
   */
  public Polygon getSleeve() {
    return calcSleeve(this.getPointPair());
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Specified the color this edge should be drawn to, based on
   * whether it is selected and/or enabled.
   */

  public Color getColor() {
    // An edge still being drawn always uses DRAW_COLOR, whatever its flags. A selected but
    // disabled edge gets DISABLED_COLOR.
    if (endPoint != null)
      return DRAW_COLOR;
    if (selected && enabled)
      return SELECTED_COLOR;
    else if (enabled)
      return ENABLED_COLOR;
    else
      return DISABLED_COLOR;
  }

  public WorkbenchObject getFromObject() {
    return fromObject;
  }

  public WorkbenchObject getToObject() {
    return toObject;
  }

  public Point getEndPoint() {
    return endPoint;
  }

  /**
   * Null is ignored. Attaching a target clears endPoint, so the edge stops being treated as
   * pending.
   */
  public void setToObject(WorkbenchObject newToObj) {
    if (newToObj == null)
      return;
    this.toObject = newToObj;
    this.endPoint = null;
  }

  /**
   * Null is ignored. Otherwise toObject is cleared, so getPointPair and getColor treat the edge as
   * pending.
   */
  public void setEndPoint(Point p) {
    if (p == null)
      return;
    this.endPoint = p;
    this.toObject = null;
  }

  public void setEndPoint(int x, int y) {
    setEndPoint(new Point(x,y));
  }

  /**
   * Helper method.
   *
   * Calculates a "sleeve" around the edge so that the mouse can
   * easier select the edge.  This is basically a rectangle around the
   * edge.  If the edge is pretty much horizontal, then this method
   * returns a rectangle of width 2d and length equal to the length of
   * the edge.
   *
   * @see #getHorizSleeve
   */

  private static Polygon calcSleeve(PointPair pp) {
    // This is the distance from the center to a side.
    int d = 7;

    // If pp.from.y - pp.to.y <= 3, it's close enough to horizontal.
    if (Math.abs(pp.from.y - pp.to.y) <= 3)
      return getHorizSleeve(pp, d);

    // OK, it's not horizontal.

    // Make an unfilled sleeve
    int[] xpoints = new int[4];
    int[] ypoints = new int[4];

    // (sx, sy) is perpendicular to (qx, qy) with length d, since qx*sx + qy*sy = 0. qy is nonzero
    // here because the vertical spread exceeds 3.
    double qx = pp.to.x - pp.from.x;
    double qy = pp.to.y - pp.from.y;
    double sx = (d*d) / ( 1 + (qx*qx)/(qy*qy) );
    sx = Math.pow(sx, 0.5);
    double sy = -(qx/qy) * sx;

    // Only the positive root is taken; the -t corners below supply the other side. Example: from
    // (10,10) to (10,20) gives sx=7 and sy=0, and after the +1 shift and truncation t=(8,1).
    sx += pp.from.x + 1.0;
    sy += pp.from.y + 1.0;

    Point t = new Point((int)sx - pp.from.x, (int)sy - pp.from.y);

    // only one solution from vector magnitude quadratic equation??
    xpoints[0] = pp.from.x + t.x;
    xpoints[1] = pp.to.x + t.x;
    xpoints[2] = pp.to.x - t.x;
    xpoints[3] = pp.from.x - t.x;

    ypoints[0] = pp.from.y + t.y;
    ypoints[1] = pp.to.y + t.y;
    ypoints[2] = pp.to.y - t.y;
    ypoints[3] = pp.from.y - t.y;

    return new Polygon(xpoints, ypoints, 4);

  }

  /**
   * Helper method.
   *
   * @see #calcSleeve
   */

  private static Polygon getHorizSleeve(PointPair pp, int d) {
    // Make an unfilled sleeve
    int[] xpoints = new int[4];
    int[] ypoints = new int[4];

    // Pretty simple, really.
    xpoints[0] = pp.from.x;
    xpoints[1] = pp.from.x;
    xpoints[2] = pp.to.x;
    xpoints[3] = pp.to.x;

    ypoints[0] = pp.from.y + d;
    ypoints[1] = pp.from.y - d;
    ypoints[2] = pp.to.y - d;
    ypoints[3] = pp.to.y + d;

    return new Polygon(xpoints, ypoints, 4);
  }

  /**
   * Helper method.  Returns distance between two Points.
   */

  private static double dist(Point p1, Point p2) {
    double d = 0.0;
    d = (p1.x - p2.x) * (p1.x - p2.x);
    d += (p1.y - p2.y) * (p1.y - p2.y);
    d = Math.sqrt(d);
    return d;
  }

  /**
   * Clones this edge.  This actually returns a new edge!  It doesn't
   * clone() the objects it connects, as it shares references to them
   * anyway.
   */

  public Object clone() {
    // The copy starts unselected and enabled, since those flags are not carried over. An edge with
    // neither toObject nor endPoint is copied through the endPoint branch.
    if (toObject != null)
      return new WorkbenchEdge(fromObject, toObject);
    else
      return new WorkbenchEdge(fromObject, endPoint);
  }
}
