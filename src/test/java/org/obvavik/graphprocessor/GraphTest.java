/*
 * Tests the skeleton Graph of Point edges. It covers adding and removing edges, trimming short
 * leaf edges, collapsing transition points into single edges, merging nearby junctions, finding
 * the generating point and converting to a GraphModel.
 */
package org.obvavik.graphprocessor;

import static org.junit.Assert.*;

import java.awt.Point;
import java.util.Arrays;

import org.junit.Test;

public class GraphTest {

	static Point p(int x, int y) {
		return new Point(x, y);
	}

	@Test
	public void buildAndQuerySkipsRepeatedEdgesAndSelfLoops() {
		Graph g = new Graph();
		g.addEdge(new Edge(p(0, 0), p(1, 0)));
		// A repeated edge and a self-loop are both ignored, so the length below is 2.
		g.addEdge(new Edge(p(0, 0), p(1, 0)));
		g.addEdge(new Edge(p(2, 2), p(2, 2)));
		g.addEdge(new Edge(p(1, 0), p(5, 0)));
		assertEquals(2, g.getLength());
		assertEquals(p(5, 0), g.getEdge(1).getP2());
		assertTrue(g.hasEdge(new Edge(p(0, 0), p(1, 0))));
		// Neighbours of (1,0) come from both edges, whichever end it occupies.
		assertEquals(Arrays.asList(p(0, 0), p(5, 0)), g.getVertixNeighbors(p(1, 0)));
		assertTrue(g.removeEdge(new Edge(p(0, 0), p(1, 0))));
		// Removing an edge that is no longer present returns false.
		assertFalse(g.removeEdge(new Edge(p(0, 0), p(1, 0))));
		assertEquals(1, g.getEdges().size());
		g.clear();
		assertEquals(0, g.getLength());
	}

	@Test
	public void removeSpikesDropsShortLeafEdges() {
		Graph g = new Graph();
		g.addEdge(new Edge(p(0, 0), p(100, 0)));
		g.addEdge(new Edge(p(0, 0), p(0, 100)));
		g.addEdge(new Edge(p(0, 0), p(3, 4)));
		// The leaf edge to (3,4) has length exactly 5 and is still removed at limit 5; the
		// 100-long edges stay.
		assertEquals(1, g.removeSpikes(5));
		assertFalse(g.hasEdge(new Edge(p(0, 0), p(3, 4))));
		assertEquals(2, g.getLength());
	}

	@Test
	public void removetranstionsCollapsesEachChainToOneEdge() {
		Graph g = new Graph();
		g.addEdge(new Edge(p(0, 0), p(5, 0)));
		g.addEdge(new Edge(p(5, 0), p(10, 0)));
		g.addEdge(new Edge(p(5, 9), p(0, 9)));
		g.addEdge(new Edge(p(5, 9), p(10, 9)));
		// Each pair of edges meeting at a degree-two point becomes one edge between the outer
		// points, even when both edges start at the middle point (5,9).
		assertEquals(2, g.removetranstions());
		assertEquals(Arrays.asList(new Edge(p(0, 0), p(10, 0)), new Edge(p(0, 9), p(10, 9))),
				g.getEdges());
	}

	@Test
	public void removeDuplicatesMergesCloseJunctions() {
		Graph g = new Graph();
		Point a = p(0, 0), b = p(2, 0);
		g.addEdge(new Edge(a, b));
		g.addEdge(new Edge(a, p(-50, 50)));
		g.addEdge(new Edge(a, p(-50, -50)));
		g.addEdge(new Edge(b, p(50, 50)));
		g.addEdge(new Edge(b, p(50, -50)));
		// a and b are 2 apart, under 3; a's two outer edges move to b, leaving a with no
		// neighbours and b with four.
		assertEquals(1, g.removeDuplicates(3));
		assertTrue(g.getVertixNeighbors(a).isEmpty());
		assertEquals(4, g.getVertixNeighbors(b).size());
	}

	@Test
	public void generatingPointHasSmallestX() {
		Graph g = new Graph();
		// Four points joined pairwise form a complete graph, plus one separate edge elsewhere.
		Point[] k4 = { p(9, 0), p(4, 0), p(6, 3), p(6, -3) };
		for (int i = 0; i < 4; i++)
			for (int j = i + 1; j < 4; j++)
				g.addEdge(new Edge(k4[i], k4[j]));
		g.addEdge(new Edge(p(50, 50), p(1, 1)));
		assertTrue(g.isGeneratingPoint(p(4, 0)));
		assertFalse(g.isGeneratingPoint(p(1, 1)));
		// (4,0) has the smallest x of the complete graph and is taken as the generating point,
		// while (1,1) on the separate edge is not.
		assertEquals(p(4, 0), g.calclastGenereatingPoint());
		assertEquals(p(4, 0), g.getLastGenereatingPoint());
		assertEquals(6, g.getMainGeneratingPoints().size());
	}

	@Test
	public void toGraphModelGivesFlyVertexPerPointAndEdgePerEdge() {
		Graph g = new Graph();
		g.addEdge(new Edge(p(0, 0), p(1, 0)));
		g.addEdge(new Edge(p(1, 0), p(2, 0)));
		GraphModel gm = g.toGraphModel();
		assertEquals(3, gm.getVertices().size());
		assertEquals(2, gm.getEdges().size());
		assertTrue(gm.hasFlyingNodes());
		// Each vertex id is the Point's toString text, and converted vertices get type Fly.
		assertEquals(Vertex.VERTEX_TYPE.Fly, gm.getvertexByid(p(2, 0).toString()).getType());
	}
}
