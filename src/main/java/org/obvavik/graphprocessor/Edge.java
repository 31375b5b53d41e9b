package org.obvavik.graphprocessor;

import java.awt.Point;

/**
 * An edge of the skeleton Graph; equal to another edge with the same two points in the same
 * order.
 */
public class Edge {

	Point p1;
	Point p2;

	public Edge(Point p1, Point p2) {
		this.p1 = p1;
		this.p2 = p2;
	}

	public Point getP1() {
		return p1;
	}

	public Point getP2() {
		return p2;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Edge))
			return false;
		Edge e = (Edge) obj;
		return p1.equals(e.p1) && p2.equals(e.p2);
	}

	@Override
	public int hashCode() {
		return 31 * p1.hashCode() + p2.hashCode();
	}
}
