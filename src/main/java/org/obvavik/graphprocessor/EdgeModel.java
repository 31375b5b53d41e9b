package org.obvavik.graphprocessor;

/**
 * An edge of the GraphModel; equal to another edge with the same two vertices in the same order.
 */
public class EdgeModel {

	Vertex vertex1;
	Vertex vertex2;

	public EdgeModel(Vertex vertex1, Vertex vertex2) {
		this.vertex1 = vertex1;
		this.vertex2 = vertex2;
	}

	public Vertex getVertex1() {
		return vertex1;
	}

	public Vertex getVertex2() {
		return vertex2;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EdgeModel))
			return false;
		EdgeModel em = (EdgeModel) obj;
		return vertex1.equals(em.vertex1) && vertex2.equals(em.vertex2);
	}

	@Override
	public int hashCode() {
		return 31 * vertex1.hashCode() + vertex2.hashCode();
	}

	/**
	 * Names the two vertices by id, the attributes the GraphModel parsers read back.
	 */
	@Override
	public String toString() {
		return "<edge vertex1=\"" + vertex1.getid() + "\" vertex2=\""
				+ vertex2.getid() + "\"     />";
	}
}
