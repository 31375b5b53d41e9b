/*
 * Tests GraphModel by building small models from chains of vertices. It checks adding, querying
 * and removing vertices and edges, the XML text written by toString and read back by both
 * constructors, each verfiyModel result, and the refine, junction-fixing and directing steps.
 */
package org.obvavik.graphprocessor;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.obvavik.configurationfilesprocessor.XMLConfigurationParser;
import org.obvavik.graphprocessor.GraphModel.GraphErrors;
import org.obvavik.graphprocessor.Vertex.VERTEX_TYPE;

public class GraphModelTest {

	static Vertex v(int x, int y, VERTEX_TYPE type) {
		return new Vertex(x, y, type);
	}

	/**
	 * Adds the vertices in order and links each to the one before it, so model(a, b, c) gives
	 * edges a-b and b-c.
	 */
	static GraphModel model(Vertex... chain) {
		GraphModel gm = new GraphModel();
		for (int i = 0; i < chain.length; i++) {
			gm.addvetex(chain[i]);
			if (i > 0)
				gm.addEdge(chain[i - 1], chain[i]);
		}
		return gm;
	}

	/**
	 * Encodes the text with the platform default charset.
	 */
	static InputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	public void buildAndQueryModel() {
		Vertex g = v(0, 0, VERTEX_TYPE.Generating), s = v(5, 0, VERTEX_TYPE.Seconday),
				e = v(9, 0, VERTEX_TYPE.End);
		GraphModel gm = model(g, s, e);
		// A second vertex at s's coordinates and a repeated edge g-s are added, yet the counts
		// below stay 3 and 2.
		gm.addvetex(v(5, 0, VERTEX_TYPE.End));
		gm.addEdge(g, s);
		assertEquals(3, gm.getVertices().size());
		assertEquals(2, gm.getEdges().size());
		assertSame(s, gm.getvertexByid(s.getid()));
		// Neighbours are found from both ends of an edge; the type-filter form keeps only the
		// listed types.
		assertEquals(Arrays.asList(g, e), gm.getNeighbors(s));
		assertEquals(Arrays.asList(e), gm.getNeighbors(s, VERTEX_TYPE.End));
		assertEquals(Arrays.asList(g, e), gm.getNeighbors(s, VERTEX_TYPE.End, VERTEX_TYPE.Generating));
		assertTrue(gm.isTransition(s));
		assertFalse(gm.isTransition(e));
		assertEquals(Arrays.asList(g), gm.getfixedPoints());
		gm.removeEdge(new EdgeModel(s, e));
		gm.removeVertex(e);
		assertEquals(1, gm.getEdges().size());
		assertNull(gm.getvertexByid(e.getid()));
		gm.clearall();
		assertTrue(gm.getVertices().isEmpty() && gm.getEdges().isEmpty());
	}

	@Test
	public void saveWritesVerticesAndEdgesById() {
		Vertex a = v(1, 2, VERTEX_TYPE.Primary), b = v(3, 4, VERTEX_TYPE.End);
		// Expected layout is vertices and then edges, each on its own tab-indented line, with
		// edges naming vertices by id.
		assertEquals("<graph>\n\t<vertices>\n\t\t" + a + "\n\t\t" + b
				+ "\n\t</vertices>\n\t<edges>\n\t\t<edge vertex1=\"" + a.getid()
				+ "\" vertex2=\"" + b.getid() + "\"     />\n\t</edges>\n</graph>",
				model(a, b).toString());
	}

	@Test
	public void loadGivesTheSavedModel() {
		Vertex a = v(1, 2, VERTEX_TYPE.Generating), b = v(3, 4, VERTEX_TYPE.Seconday),
				c = new Vertex(v(5, 6, VERTEX_TYPE.Seconday), VERTEX_TYPE.End);
		// The fixed flag set on a must survive the round trip, because the reloaded text is
		// compared whole.
		a.setFixed(true);
		String xml = model(a, b, c).toString();
		GraphModel fromStream = new GraphModel(stream(xml));
		GraphModel fromElement = new GraphModel(
				XMLConfigurationParser.getXMLDocument(stream(xml)).getDocumentElement());
		// Loading from a stream and from a parsed element must give the same text and the same
		// edges.
		for (GraphModel gm : Arrays.asList(fromStream, fromElement)) {
			assertEquals(xml, gm.toString());
			assertEquals(Arrays.asList(new EdgeModel(a, b), new EdgeModel(b, c)), gm.getEdges());
		}
	}

	@Test
	public void loadStopsOnUnreadableStreamAndOnEdgeWithoutVertex1() {
		// Unparsable text leaves an empty model rather than throwing.
		assertTrue(new GraphModel(stream("not xml")).getVertices().isEmpty());
		// Edge loading stops at the edge that lacks vertex1, so the valid a-b edge after it is not
		// added either.
		GraphModel gm = new GraphModel(stream("<graph><vertex id=\"a\" x=\"0\" y=\"0\" type=\"End\"/>"
				+ "<vertex id=\"b\" x=\"1\" y=\"0\" type=\"End\"/><edge vertex2=\"b\"/>"
				+ "<edge vertex1=\"a\" vertex2=\"b\"/></graph>"));
		assertEquals(2, gm.getVertices().size());
		assertTrue(gm.getEdges().isEmpty());
	}

	@Test
	public void verifyGivesEachResult() {
		Vertex g1 = v(0, 0, VERTEX_TYPE.Generating), g2 = v(20, 0, VERTEX_TYPE.Generating),
				e1 = v(0, 10, VERTEX_TYPE.End), e2 = v(20, 10, VERTEX_TYPE.End);
		assertEquals(GraphErrors.NO_ERROR, model(e1, g1, g2, e2).verfiyModel());
		assertEquals(GraphErrors.NOTCONNECTED, model(e1, g1, v(5, 5, VERTEX_TYPE.Fly)).verfiyModel());
		assertEquals(GraphErrors.NO_START_END_POINTS_FOUND, model(e1, g1, e2).verfiyModel());
		// The Primary vertex between g1 and g2 is counted as childless, which verfiyModel reports
		// as EXTRA_NODE.
		GraphModel childless = model(e1, g1, v(10, 0, VERTEX_TYPE.Primary), g2, e2);
		assertTrue(childless.hasChildlessNode());
		assertEquals(GraphErrors.EXTRA_NODE, childless.verfiyModel());
	}

	@Test
	public void refineMergesVerticesJoinedByShortEdge() {
		Vertex a = v(0, 0, VERTEX_TYPE.Seconday), b = v(1, 0, VERTEX_TYPE.Seconday),
				c = v(0, 50, VERTEX_TYPE.End);
		GraphModel gm = model(c, a, b);
		// With threshold 2, the edge a-b of length 1 merges a into b, and c's edge to a is moved
		// onto b.
		gm.refineModel(2);
		assertEquals(Arrays.asList(c, b), gm.getVertices());
		assertEquals(Arrays.asList(new EdgeModel(b, c)), gm.getEdges());
	}

	@Test
	public void fixPrimaryJunctionsInsertsSecondayVertexInEitherOrder() {
		Vertex p = v(10, 10, VERTEX_TYPE.Primary), e = v(10, 60, VERTEX_TYPE.End),
				g = v(90, 10, VERTEX_TYPE.Generating), e2 = v(90, 60, VERTEX_TYPE.End);
		GraphModel gm = model(e, p);
		gm.addEdge(g, e2);
		gm.fixPrimaryJunctions();
		// Indexes 2 and 3 are the two vertices inserted after e, p, g and e2, one on each edge.
		Vertex s = gm.getVertices().get(2), s2 = gm.getVertices().get(3);
		assertEquals(VERTEX_TYPE.Seconday, s.getType());
		assertEquals(VERTEX_TYPE.Seconday, s2.getType());
		// The inserted vertex lies at most 2 pixels right of and below p.
		assertTrue(s.x - p.x <= 2 && s.y - p.y <= 2 && s.x >= p.x && s.y >= p.y);
		assertEquals(Arrays.asList(new EdgeModel(p, s), new EdgeModel(s, e), new EdgeModel(g, s2),
				new EdgeModel(s2, e2)), gm.getEdges());
		// The split is repeated with p given first, and the new vertex must differ from p on every
		// run.
		for (int i = 0; i < 100; i++) {
			GraphModel split = model(p, e);
			split.fixPrimaryJunctions();
			assertNotEquals(p, split.getVertices().get(2));
		}
	}

	@Test
	public void makeDirectedKeepsTreeFromFirstGenerating() {
		Vertex g = v(0, 0, VERTEX_TYPE.Generating), s = v(5, 5, VERTEX_TYPE.Seconday),
				e = v(9, 9, VERTEX_TYPE.End);
		// The chain is stored as e-s-g; makeDirected is expected to orient edges from g outward
		// and drop the unconnected End-End edge.
		GraphModel gm = model(e, s, g);
		gm.addEdge(v(40, 40, VERTEX_TYPE.End), v(50, 50, VERTEX_TYPE.End));
		gm.makeDirected();
		assertEquals(Arrays.asList(new EdgeModel(g, s), new EdgeModel(s, e)), gm.getEdges());
	}
}
