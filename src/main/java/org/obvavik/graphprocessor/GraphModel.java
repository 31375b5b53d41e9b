/*
 * Holds an undirected graph of typed, positioned vertices and its edges. The graph is loaded from
 * a DOM graph element or built in code, and toString writes it back as XML-like text. getNeighbors
 * matches edge ends to a vertex by coordinates, and every other query and step builds on it.
 * verfiyModel checks the graph, refineModel merges close vertices and fixPrimaryJunctions splits
 * Primary/Generating-to-End edges. makeDirected orients the graph through a depth-first walk that
 * shares visitedList across its recursive calls.
 */
package org.obvavik.graphprocessor;

import java.awt.Point;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

import javax.swing.JOptionPane;

import org.obvavik.configurationfilesprocessor.XMLConfigurationParser;
import org.obvavik.graphprocessor.Vertex.VERTEX_TYPE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GraphModel {

	/**
	 * The getters hand out these live lists, and the setters replace them with the caller's own
	 * lists.
	 */
	ArrayList<Vertex> vertices = new ArrayList<Vertex>();
	ArrayList<EdgeModel> edges = new ArrayList<EdgeModel>();
	ArrayList<Vertex> visitedList = new ArrayList<Vertex>();

	/**
	 * True when either orientation of the pair is present, as judged by EdgeModel's equals through
	 * contains; refineModel relies on this so that relinking adds no reversed copy of an existing
	 * edge.
	 */
	private boolean hasedge(Vertex v2, Vertex v1) {
		return edges.contains(new EdgeModel(v1, v2))
				|| edges.contains(new EdgeModel(v2, v1));
	}

	public static enum GraphErrors {
		NO_ERROR, NOTCONNECTED, NO_START_END_POINTS_FOUND, CYCLES_FOUND, EXTRA_NODE;
	};

	public GraphModel() {
		super();

	}

	public void clearall() {
		vertices.clear();
		edges.clear();
	}

	/**
	 * Duplicates are looked up only in the given orientation through EdgeModel's equals; unlike
	 * hasedge, the reversed pair is not checked.
	 */
	public void addEdge(Vertex vertex1, Vertex vertex2) {
		EdgeModel edgeModel = new EdgeModel(vertex1, vertex2);
		if (!edges.isEmpty() && edges.contains(edgeModel))
			return;
		edges.add(edgeModel);
	}

	public void removeEdge(EdgeModel em) {
		if (!edges.isEmpty() && edges.contains(em)) {
			edges.remove(em);
		}
	}

	/**
	 * Vertex inherits Point equality, so a second vertex at the same x and y is skipped even if
	 * its type differs.
	 */
	public void addvetex(Vertex vertex) {
		if (!vertices.isEmpty() && vertices.contains(vertex))
			return;

		vertices.add(vertex);
	}

	public void removeVertex(Vertex vertex) {
		if (!vertices.isEmpty() && vertices.contains(vertex)) {
			vertices.remove(vertex);
		}
	}

	/**
	 * Linear scan returning the first vertex with that id, or null when none matches; id must not
	 * be null because equals is called on it.
	 */
	public Vertex getvertexByid(String id) {
		int size = vertices.size();
		for (int i = 0; i < size; i++) {
			if (id.equals(vertices.get(i).getid()))
				return vertices.get(i);

		}
		return null;
	}

	@Override
	public String toString() {

		String xmlString = "<graph>";
		int vertices_length = vertices.size();
		int edges_length = edges.size();
		// Vertices are written before edges, one per tab-indented line using each element's own
		// toString; an empty graph still yields both empty sections.
		xmlString += "\n\t<vertices>";
		for (int i = 0; i < vertices_length; i++) {
			xmlString += "\n\t\t" + vertices.get(i).toString();
		}
		xmlString += "\n\t</vertices>";

		xmlString += "\n\t<edges>";
		for (int i = 0; i < edges_length; i++) {
			xmlString += "\n\t\t" + edges.get(i).toString();
		}
		xmlString += "\n\t</edges>";

		xmlString += "\n</graph>";

		return xmlString;
	}

	public GraphModel(InputStream xmlStream) {

		// When parsing yields no document the model stays empty.
		Document document = XMLConfigurationParser.getXMLDocument(xmlStream);
		if (document == null)
			return;
		Element graph = document.getDocumentElement();
		// getElementsByTagName searches all descendants, and vertices go straight into the list
		// without addvetex's duplicate check.
		NodeList verticeslist = graph.getElementsByTagName("vertex");
		if (verticeslist != null) {
			int size = verticeslist.getLength();
			for (int i = 0; i < size; i++) {
				vertices.add(new Vertex((Element) verticeslist.item(i)));
			}
		}

		NodeList edgeslist = graph.getElementsByTagName("edge");
		if (edgeslist != null) {
			int size = edgeslist.getLength();
			for (int i = 0; i < size; i++) {

				Element edgeElement = (Element) edgeslist.item(i);
				String vertex1_id = edgeElement.getAttribute("vertex1");
				String vertex2_id = edgeElement.getAttribute("vertex2");

				// A missing attribute reads as an empty string and ends construction here, so
				// later edges in document order are not loaded while every vertex already is.
				if (vertex1_id.equals("") || vertex2_id.equals(""))
					return;

				Vertex v1 = getvertexByid(vertex1_id);
				Vertex v2 = getvertexByid(vertex2_id);

				// An edge naming an unknown id is skipped without notice.
				if (v1 != null && v2 != null) {

					addEdge(v1, v2);
				}

			}
		}

	}

	public GraphModel(Element graph) {

		// Loads the same way as the stream constructor, from an element that is already parsed; a
		// null element leaves the model empty.
		if (graph == null)
			return;

		NodeList verticeslist = graph.getElementsByTagName("vertex");
		if (verticeslist != null) {
			int size = verticeslist.getLength();
			for (int i = 0; i < size; i++) {
				vertices.add(new Vertex((Element) verticeslist.item(i)));
			}
		}

		NodeList edgeslist = graph.getElementsByTagName("edge");
		if (edgeslist != null) {
			int size = edgeslist.getLength();
			for (int i = 0; i < size; i++) {

				Element edgeElement = (Element) edgeslist.item(i);
				String vertex1_id = edgeElement.getAttribute("vertex1");
				String vertex2_id = edgeElement.getAttribute("vertex2");

				if (vertex1_id.equals("") || vertex2_id.equals(""))
					return;

				Vertex v1 = getvertexByid(vertex1_id);
				Vertex v2 = getvertexByid(vertex2_id);

				if (v1 != null && v2 != null) {

					addEdge(v1, v2);
				}

			}
		}

	}

	public ArrayList<EdgeModel> getEdges() {
		return edges;
	}

	public void setEdges(ArrayList<EdgeModel> edges) {
		this.edges = edges;
	}

	public ArrayList<Vertex> getVertices() {
		return vertices;
	}

	public void setVertices(ArrayList<Vertex> vertices) {
		this.vertices = vertices;
	}

	/**
	 * True only for a two-vertex list holding one End vertex and one Primary or Generating vertex,
	 * in either order; a list of any other size gives false.
	 */
	public boolean isdummy(ArrayList<Vertex> vs) {
		if ((vs.size() == 2)
				&& ((vs.get(0).getType() == VERTEX_TYPE.End && (vs.get(1)
						.getType() == VERTEX_TYPE.Primary || vs.get(1)
						.getType() == VERTEX_TYPE.Generating)) || (vs.get(1)
						.getType() == VERTEX_TYPE.End && (vs.get(0).getType() == VERTEX_TYPE.Primary || vs
						.get(0).getType() == VERTEX_TYPE.Generating)))) {
			return true;
		}
		return false;

	}

	/**
	 * Collects the far end of every edge touching a vertex at the argument's coordinates; repeated
	 * edges give repeated neighbors, and an edge with both ends at those coordinates adds only its
	 * vertex2.
	 */
	public ArrayList<Vertex> getNeighbors(Vertex vertex) {
		ArrayList<Vertex> neighbors = new ArrayList<Vertex>();
		int size = edges.size();
		for (int i = 0; i < size; i++) {
			EdgeModel em = edges.get(i);
			if (em.getVertex1().getLocation().equals(vertex.getLocation())) {
				neighbors.add(em.getVertex2());
			} else if (em.getVertex2().getLocation()
					.equals(vertex.getLocation())) {
				neighbors.add(em.getVertex1());
			}
		}
		return neighbors;
	}

	/**
	 * Same scan as getNeighbors, keeping only far ends of the given type.
	 */
	public ArrayList<Vertex> getNeighbors(Vertex vertex, VERTEX_TYPE type) {
		ArrayList<Vertex> neighbors = new ArrayList<Vertex>();
		int size = edges.size();
		for (int i = 0; i < size; i++) {
			EdgeModel em = edges.get(i);
			if (em.getVertex1().getLocation().equals(vertex.getLocation())) {
				if (em.getVertex2().getType() == type)
					neighbors.add(em.getVertex2());
			} else if (em.getVertex2().getLocation()
					.equals(vertex.getLocation())) {
				if (em.getVertex1().getType() == type)
					neighbors.add(em.getVertex1());
			}
		}
		return neighbors;
	}

	/**
	 * Same scan again, keeping far ends of either given type.
	 */
	public ArrayList<Vertex> getNeighbors(Vertex vertex, VERTEX_TYPE type1,
			VERTEX_TYPE type2) {
		ArrayList<Vertex> neighbors = new ArrayList<Vertex>();
		int size = edges.size();
		for (int i = 0; i < size; i++) {
			EdgeModel em = edges.get(i);
			if (em.getVertex1().getLocation().equals(vertex.getLocation())) {
				if (em.getVertex2().getType() == type1
						|| em.getVertex2().getType() == type2)
					neighbors.add(em.getVertex2());
			} else if (em.getVertex2().getLocation()
					.equals(vertex.getLocation())) {
				if (em.getVertex1().getType() == type1
						|| em.getVertex1().getType() == type2)
					neighbors.add(em.getVertex1());
			}
		}
		return neighbors;
	}

	/**
	 * Branches come out in descending x, because sort returns Primary and Generating vertices in
	 * ascending x and this loop reads that list backwards.
	 */
	public ArrayList<BranchModel> getAllBranches() {
		ArrayList<BranchModel> branchModels = new ArrayList<BranchModel>();

		ArrayList<Vertex> genList = sort(getGeneratingVertices());

		for (int i = genList.size() - 1; i >= 0; i--) {
			BranchModel bm = new BranchModel(genList.get(i), null, this);
			branchModels.add(bm);
		}
		return branchModels;
	}

	/**
	 * Sums the distances between start vertices of consecutive branches in list order; starts at
	 * (0,0), (3,4) and (3,10) give 5 + 6 = 11, and fewer than two branches give 0.
	 */
	public double getRachisLength(ArrayList<BranchModel> branches) {
		
		double length=0;
		for (int i = 0; i < branches.size()-1; i++) {
			length+=branches.get(i).getStartVertex().distance(branches.get(i+1).getStartVertex());
		}
		return length;
		
	}

	/**
	 * Orders vertices by ascending x and keeps the input order among equal x values; for x values
	 * 5, 2, 5 it returns the second vertex, then the first and the third.
	 */
	private ArrayList<Vertex> sort(ArrayList<Vertex> vs) {
		int[] x = new int[vs.size()];
		for (int i = 0; i < vs.size(); i++) {
			x[i] = vs.get(i).x;
		}
		Arrays.sort(x);
		ArrayList<Vertex> sorted = new ArrayList<Vertex>();
		for (int i = 0; i < vs.size(); i++) {
			// vertices sharing an x value were all added at its first occurrence
			if (i > 0 && x[i] == x[i - 1])
				continue;
			for (int j = 0; j < vs.size(); j++) {
				if (x[i] == vs.get(j).x) {
					sorted.add(vs.get(j));
				}
			}
		}
		return sorted;
	}

	/**
	 * Gathers both Generating and Primary vertices, in list order.
	 */
	private ArrayList<Vertex> getGeneratingVertices() {
		ArrayList<Vertex> genvList = new ArrayList<Vertex>();
		int size = vertices.size();
		for (int i = 0; i < size; i++) {
			Vertex v = vertices.get(i);
			if (v.getType() == VERTEX_TYPE.Generating
					|| v.getType() == VERTEX_TYPE.Primary) {
				genvList.add(v);
			}
		}
		return genvList;
	}

	/**
	 * Only Generating vertices are taken here, and makeDirected starts its walk from the first of
	 * them.
	 */
	public ArrayList<Vertex> getfixedPoints() {
		ArrayList<Vertex> vs = new ArrayList<Vertex>();
		for (int i = 0; i < vertices.size(); i++) {
			Vertex v = vertices.get(i);
			if (v.getType() == VERTEX_TYPE.Generating)
				vs.add(v);
		}
		return vs;
	}

	/**
	 * Exactly two neighbors, as counted by getNeighbors, make a transition; a null vertex gives
	 * false.
	 */
	public boolean isTransition(Vertex vertex) {
		if (vertex == null)
			return false;
		ArrayList<Vertex> neigList = getNeighbors(vertex);
		if (neigList.size() == 2)
			return true;
		return false;
	}

	public boolean hasFlyingNodes() {
		int verticesSize = vertices.size();
		for (int i = 0; i < verticesSize; i++) {
			if (vertices.get(i).getType() == VERTEX_TYPE.Fly) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A graph with exactly one edge passes at once; otherwise exactly two Generating vertices are
	 * required, so one or three fail.
	 */
	public boolean hasTwoFixedNodes() {

		if (getEdges().size() == 1)
			return true;
		int verticesSize = vertices.size();
		int counter = 0;
		for (int i = 0; i < verticesSize; i++) {
			if (vertices.get(i).getType() == VERTEX_TYPE.Generating) {
				counter++;
			}
		}
		if (counter == 2)
			return true;

		return false;
	}

	/**
	 * Flags a Primary or Generating vertex that has at most two neighbors, all of them Primary or
	 * Generating. A vertex with no neighbors also counts, since the inner loop then leaves
	 * hasnochild true.
	 */
	public boolean hasChildlessNode() {
		ArrayList<Vertex> genvList = getGeneratingVertices();
		for (int i = 0; i < genvList.size(); i++) {
			ArrayList<Vertex> neighbors = getNeighbors(genvList.get(i));
			if (neighbors.size() <= 2) {
				boolean hasnochild = true;
				for (int j = 0; j < neighbors.size(); j++) {
					if (neighbors.get(j).getType() != VERTEX_TYPE.Generating
							&& neighbors.get(j).getType() != VERTEX_TYPE.Primary) {
						hasnochild = false;
						break;
					}
				}
				if (hasnochild) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * The checks run in this order and the first failure is returned, so Fly vertices report
	 * NOTCONNECTED even when start and end points are also missing; CYCLES_FOUND is never returned
	 * here.
	 */
	public GraphErrors verfiyModel() {
		if (hasFlyingNodes()) {
			return GraphErrors.NOTCONNECTED;
		}
		if (!hasTwoFixedNodes()) {
			return GraphErrors.NO_START_END_POINTS_FOUND;
		}
		if (hasChildlessNode()) {
			return GraphErrors.EXTRA_NODE;
		}

		return GraphErrors.NO_ERROR;
	}

	public void showError(GraphErrors errors) {

		String errorString = "";
		switch (errors) {
		case NOTCONNECTED:
			errorString = "Structure is not conntected!\n This may be caused by the existance of black cycles";
			break;
		case NO_START_END_POINTS_FOUND:
			errorString = "Please specify the start and end points";
			break;

		case CYCLES_FOUND:
			errorString = "Cycles were detected please remove them";
			break;
		case EXTRA_NODE:
			errorString = "A childless primary/generatin circle is found.\nPlease check that each white/yellow circles have childern (blue or red circles)";
			break;
		default:
			break;
		}

		// The dialog has no parent window; for NO_ERROR the switch falls to default and the dialog
		// shows an empty message.
		JOptionPane.showMessageDialog(null, errorString, "Structure Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Merges the ends of each edge no longer than distance by relinking v1's other neighbors to v2
	 * and then dropping v1 and its edges. For v1 at (0,0) and v2 at (3,4) the length is 5, so a
	 * distance of 5 merges them and 4 does not.
	 */
	public void refineModel(int distance) {
		Iterator<EdgeModel> it = edges.iterator();
		while (it.hasNext()) {
			EdgeModel edgeModel = it.next();
			Vertex v1 = edgeModel.getVertex1();
			Vertex v2 = edgeModel.getVertex2();
			if (v1.distance(v2) <= distance) {
				ArrayList<Vertex> v1_neighbors = getNeighbors(v1);
				int nSize = v1_neighbors.size();
				for (int i = 0; i < nSize; i++) {
					Vertex v1_j = v1_neighbors.get(i);
					if (v1_j != v2) {
						if (!hasedge(v2, v1_j))
							edges.add(new EdgeModel(v2, v1_j));
						// Both orientations are removed because the neighbor may sit at either end
						// of the stored edge.
						removeEdge(new EdgeModel(v1, v1_j));
						removeEdge(new EdgeModel(v1_j, v1));
					}
				}
				removeEdge(edgeModel);
				removeVertex(v1);
				// The list changed during iteration, so the scan restarts at the first edge; the
				// loop ends once a whole pass finds no edge within distance.
				it = edges.iterator();

			}
		}
	}

	/**
	 * Each edge between a Primary or Generating vertex and an End vertex is split by a new
	 * Seconday vertex placed 1 to 2 units from the Primary side on x and 0 to 2 on y. The
	 * replacement edges no longer join those types directly, so the loop ends.
	 */
	public void fixPrimaryJunctions() {
		Iterator<EdgeModel> it = edges.iterator();
		while (it.hasNext()) {
			EdgeModel edgeModel = it.next();
			Vertex v1 = edgeModel.getVertex1();
			Vertex v2 = edgeModel.getVertex2();
			if ((v1.getType() == VERTEX_TYPE.Primary || v1.getType() == VERTEX_TYPE.Generating)
					&& (v2.getType() == VERTEX_TYPE.End)) {
				Vertex v3 = new Vertex(new Point(v1.getLocation().x
						+ 1 + new Random().nextInt(2), v1.getLocation().y
						+ new Random().nextInt(3)), VERTEX_TYPE.Seconday);
				vertices.add(v3);
				edges.add(new EdgeModel(v1, v3));
				edges.add(new EdgeModel(v3, v2));
				edges.remove(edgeModel);
				// A fresh iterator is needed because edges was changed while it was being
				// iterated.
				it = edges.iterator();

			} else if ((v2.getType() == VERTEX_TYPE.Primary || v2.getType() == VERTEX_TYPE.Generating)
					&& (v1.getType() == VERTEX_TYPE.End)) {

				Vertex v3 = new Vertex(new Point(v2.getLocation().x
						+ 1 + new Random().nextInt(2), v2.getLocation().y
						+ new Random().nextInt(3)), VERTEX_TYPE.Seconday);
				vertices.add(v3);
				// The new pair always runs from the Primary or Generating side through v3 to the
				// End vertex, whichever end the old edge stored first.
				edges.add(new EdgeModel(v2, v3));
				edges.add(new EdgeModel(v3, v1));
				edges.remove(edgeModel);
				it = edges.iterator();
			}
		}
	}

	/**
	 * Depth-first walk that records an edge from currentVertex to each neighbor not yet visited,
	 * giving a spanning tree of the reachable part directed away from the start; edges that would
	 * close a cycle are dropped. visitedList.contains compares by coordinates through Point
	 * equality.
	 */
	private void traverse(Vertex currentVertex,
			ArrayList<EdgeModel> newMappingEdges) {
		ArrayList<Vertex> neighbors = getNeighbors(currentVertex);
		Iterator<Vertex> neighborsIterator = neighbors.iterator();
		visitedList.add(currentVertex);
		while (neighborsIterator.hasNext()) {
			Vertex neighbor = neighborsIterator.next();
			if (visitedList.contains(neighbor))
				continue;
			newMappingEdges.add(new EdgeModel(currentVertex, neighbor));
			visitedList.add(neighbor);
			traverse(neighbor, newMappingEdges);
		}

	}

	/**
	 * Replaces the edges with the tree grown from the first Generating vertex; vertices it cannot
	 * reach stay in the model but lose all their edges, and with no Generating vertex nothing
	 * changes.
	 */
	public void makeDirected() {
		if (this.getfixedPoints().isEmpty())
			return;
		// Emptied before the walk so an earlier run cannot hide vertices, and again afterwards.
		visitedList.clear();
		ArrayList<EdgeModel> newMappingEdges = new ArrayList<EdgeModel>();
		traverse(this.getfixedPoints().get(0), newMappingEdges);
		this.setEdges(newMappingEdges);
		visitedList.clear();
		System.gc();
	}

}
