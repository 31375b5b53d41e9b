/*
 * Ordered vertex list whose length sums the straight-line distances between consecutive nodes;
 * both add methods skip a vertex equal by coordinates to one already held.
 */
package org.obvavik.graphprocessor;

import java.util.ArrayList;

public class Path {
	ArrayList<Vertex> nodes = new ArrayList<Vertex>();

	public Path() {

	}

	public Path(ArrayList<Vertex> nodes) {

		// Keeps the caller's list itself, so later changes on either side are shared.
		this.nodes = nodes;
	}

	public ArrayList<Vertex> getNodes() {
		return nodes;
	}

	public void setNodes(ArrayList<Vertex> nodes) {
		this.nodes = nodes;
	}

	/**
	 * Gives -1 for a null list and 0 for an empty or single-node list; (0,0), (3,4), (6,8) give 5
	 * + 5 = 10.
	 */
	public double getlength() {

		double length = 0;
		if (nodes == null)
			return -1;
		if (nodes.isEmpty())
			return 0;

		for (int i = 1; i < nodes.size(); i++) {
			length += nodes.get(i).distance(nodes.get(i - 1));
		}

		return length;

	}

	public void clear() {
		nodes.clear();
	}

	public void add(Vertex vertex) {
		if (!nodes.contains(vertex)) {
			nodes.add(vertex);
		}
	}
	
	public void add(int index,Vertex vertex) {
		if (!nodes.contains(vertex)) {
			nodes.add(index,vertex);
		}
	}

	public boolean contains(Vertex v) {
		return nodes.contains(v);
	}

	public int size() {
		return nodes.size();
	}

	public Vertex get(int index) {

		return nodes.get(index);
	}

}
