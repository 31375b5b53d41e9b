/*
 * A Point carrying a type, an id and a fixed flag, which toString writes as a vertex element that
 * the Element constructor reads back; equality comes from Point, so only x and y count.
 */
package org.obvavik.graphprocessor;

import java.awt.Point;

import org.w3c.dom.Element;

public class Vertex extends Point {

	public static enum VERTEX_TYPE {
		Fly, End, Seconday, Tertiary, Primary, Generating
	};

	VERTEX_TYPE type;
	private String id;
	boolean fixed;

	public Vertex() {
		super();
	}

	public Vertex(int x, int y, VERTEX_TYPE type) {
		super(x, y);
		this.type = type;
		// The id is built from the coordinates, so two vertices created at one point share an id.
		this.id = this.getLocation().toString();
	}

	public Vertex(Point point, VERTEX_TYPE type) {
		super(point);
		this.type = type;
		this.id = this.getLocation().toString();
	}

	public boolean isFixed() {
		return fixed;
	}

	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	public VERTEX_TYPE getType() {
		return type;
	}

	public void setType(VERTEX_TYPE type) {
		this.type = type;
	}

	public String getid() {
		return id;
	}

	@Override
	public String toString() {
		return "<vertex id=\"" + getid() + "\" x=\"" + x + "\" y=\"" + y
				+ "\" type=\"" + type + "\" fixed=\"" + fixed + "\"     />";
	}

	/**
	 * A missing or non-numeric x or y throws NumberFormatException and an unknown type throws
	 * IllegalArgumentException; fixed is true only for the text true in any letter case.
	 */
	public Vertex(Element xmlElement) {
		this.id = xmlElement.getAttribute("id");
		this.x = Integer.parseInt(xmlElement.getAttribute("x"));
		this.y = Integer.parseInt(xmlElement.getAttribute("y"));
		this.type = VERTEX_TYPE.valueOf(xmlElement.getAttribute("type"));
		this.fixed = Boolean.parseBoolean(xmlElement.getAttribute("fixed"));
	}
}
