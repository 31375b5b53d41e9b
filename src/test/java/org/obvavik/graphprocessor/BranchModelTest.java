/*
 * Tests BranchModel on a small plant graph built with GraphModelTest's helpers. It covers
 * splitting the model into branches, computing start-to-end paths, finding secondary and tertiary
 * side paths, and measuring path, rachis and branch lengths.
 */
package org.obvavik.graphprocessor;

import static org.junit.Assert.*;
import static org.obvavik.graphprocessor.GraphModelTest.model;
import static org.obvavik.graphprocessor.GraphModelTest.v;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.obvavik.graphprocessor.Vertex.VERTEX_TYPE;

public class BranchModelTest {

	Vertex g = v(0, 0, VERTEX_TYPE.Generating), p = v(100, 0, VERTEX_TYPE.Primary),
			s1 = v(10, 10, VERTEX_TYPE.Seconday), s2 = v(20, 20, VERTEX_TYPE.Seconday),
			e1 = v(30, 40, VERTEX_TYPE.End), e2 = v(100, 50, VERTEX_TYPE.End),
			e3 = v(0, 30, VERTEX_TYPE.End);

	/**
	 * Builds the chain e2-p-g-s1-s2-e1, then adds leaf e3 on s1, so s1 joins three vertices.
	 */
	GraphModel plant() {
		GraphModel gm = model(e2, p, g, s1, s2, e1);
		gm.addvetex(e3);
		gm.addEdge(s1, e3);
		return gm;
	}

	@Test
	public void branchesRunFromStartToEnd() {
		ArrayList<BranchModel> branches = plant().getAllBranches();
		assertEquals(2, branches.size());
		assertSame(p, branches.get(0).getStartVertex());
		assertTrue(branches.get(1).calcpath());
		assertTrue(branches.get(0).calcpath());
		assertEquals(Arrays.asList(p, e2), branches.get(0).getStart2endPath().get(0).getNodes());
		assertEquals(1, branches.get(1).getStart2endPath().size());
		assertEquals(Arrays.asList(g, s1, s2, e1), branches.get(1).getStart2endPath().get(0).getNodes());
		// With a null second vertex and no model, calcpath is expected to return false.
		assertFalse(new BranchModel(g, null).calcpath());
	}

	@Test
	public void secondaryAndTertiaryBranchesOfAPath() {
		GraphModel gm = plant();
		BranchModel bm = new BranchModel(g, null, gm);
		ArrayList<Path> secondary = bm.getSecondaryBranches(new Path(new ArrayList<Vertex>(
				Arrays.asList(g, s1, s2, e1))));
		assertEquals(Arrays.asList(s1, e3), secondary.get(0).getNodes());
		// s2 has no side edge, yet it still yields a one-vertex path.
		assertEquals(Arrays.asList(s2), secondary.get(1).getNodes());
		assertEquals(2, secondary.size());
		// t shares s1's coordinates but is Tertiary; the path expected from it ends at s1's leaf
		// e3.
		Vertex t = v(10, 10, VERTEX_TYPE.Tertiary);
		assertEquals(Arrays.asList(t, e3), bm.getTertiaryBranches(new Path(new ArrayList<Vertex>(
				Arrays.asList(g, t, s2)))).get(0).getNodes());
		assertTrue(gm.isdummy(new ArrayList<Vertex>(Arrays.asList(e2, p))));
		assertFalse(gm.isdummy(new ArrayList<Vertex>(Arrays.asList(e2, s1))));
	}

	@Test
	public void measureLengths() {
		Vertex a = v(0, 0, VERTEX_TYPE.Generating), b = v(3, 4, VERTEX_TYPE.Primary),
				c = v(3, 10, VERTEX_TYPE.End);
		// Segments (0,0)-(3,4) of length 5 and (3,4)-(3,10) of length 6 add up to 11; a null node
		// list gives -1 and a single vertex gives 0.
		assertEquals(11, new Path(new ArrayList<Vertex>(Arrays.asList(a, b, c))).getlength(), 1e-9);
		assertEquals(-1, new Path(null).getlength(), 0);
		assertEquals(0, new Path(new ArrayList<Vertex>(Arrays.asList(a))).getlength(), 0);
		ArrayList<BranchModel> branches = new ArrayList<BranchModel>(Arrays.asList(
				new BranchModel(a, null), new BranchModel(b, null), new BranchModel(c, null)));
		// The rachis through the three branch starts a, b and c measures the same 11.
		assertEquals(11, new GraphModel().getRachisLength(branches), 1e-9);
		// Distance 5 from a to b converted at 300 dpi: 5 / 300 * 2.54 ≈ 0.0423 cm.
		assertEquals(5 / 300.0 * 2.54, new BranchModel(a, b).getLength(), 1e-9);
		assertEquals(-1, new BranchModel(a, null).getLength(), 0);
	}
}
