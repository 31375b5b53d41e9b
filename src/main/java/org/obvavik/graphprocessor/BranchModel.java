/*
 * Builds, from a start vertex inside a GraphModel, the paths that run from that start through
 * secondary vertices to an end vertex, and splits side branches off such paths. Only the
 * three-argument constructor sets gm, and calcpath, calcStartandEndVertices and both branch
 * methods query it. calcpath fills start2endPath, and each call appends to that list rather than
 * replacing it.
 */
package org.obvavik.graphprocessor;

import java.util.ArrayList;
import java.util.LinkedList;

import org.obvavik.mathprocessor.BasicMath;

public class BranchModel 
{

	private Vertex startVertex;
	private Vertex endVertex;
	/**
	 * Paths collected by calcpath; each one begins with startVertex.
	 */
	private ArrayList<Path> start2endPath;
	
	
	
	private GraphModel gm;
	
	
	public BranchModel(Vertex startVertex,Vertex endVertex)
	{
		start2endPath = new ArrayList<Path>();
		this.startVertex = startVertex;
		this.endVertex= endVertex;
	}
	
	public BranchModel(Vertex startVertex,Vertex endVertex,GraphModel gm)
	{
		start2endPath = new ArrayList<Path>();
		this.startVertex = startVertex;
		this.endVertex= endVertex;
		this.gm = gm;
	}
	
	public BranchModel()
	{
		start2endPath = new ArrayList<Path>();	
	}
	
	public BranchModel(Vertex startv)
	{
		start2endPath = new ArrayList<Path>();		
		this.startVertex = startv;
	}

	public Vertex getEndVertex() {
		return endVertex;
	}

	public void setEndVertex(Vertex endVertex) {
		this.endVertex = endVertex;
	}
	
	/**
	 * Returns false and adds nothing unless both startVertex and gm are set; otherwise it adds one
	 * path per qualifying neighbour and returns true, even when no path was added.
	 */
	public boolean calcpath()
	{
		if(startVertex!=null && gm!=null)
		{
			ArrayList<Vertex> neighbors = gm.getNeighbors(startVertex,Vertex.VERTEX_TYPE.Seconday,Vertex.VERTEX_TYPE.End);
			for(int i=0;i<neighbors.size();i++)
			{
				if(neighbors.get(i).getType()!=Vertex.VERTEX_TYPE.Generating)
				{
					Path path = null;
					// A neighbour that is already an End vertex gives a two-vertex path; any other
					// neighbour is grown by calcStartandEndVertices and then has the start put in
					// front.
					if(neighbors.get(i).type==Vertex.VERTEX_TYPE.End)
					{
						path = new Path();
						path.add(startVertex);
						path.add(neighbors.get(i));
					}
					else
					{
						path = calcStartandEndVertices(neighbors.get(i));
						path.add(0,startVertex);
					}
					start2endPath.add(path);
					
				}				
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	public ArrayList<Path> getStart2endPath() {
		return start2endPath;
	}

	public void setStart2endPath(ArrayList<Path> start2endPath) {
		this.start2endPath = start2endPath;
	}

	public Vertex getStartVertex() {
		return startVertex;
	}

	public void setStartVertex(Vertex startVertex) {
		this.startVertex = startVertex;
	}

	
	/**
	 * Walks secondary neighbours outward from seed, then appends the End neighbour of the last
	 * collected vertex that lies farthest from it.
	 */
	public Path calcStartandEndVertices(Vertex seed)
	{
		LinkedList<Vertex> queue = new LinkedList<Vertex>();
		Path path = new Path();
		path.clear();
		path.add(seed);
		// addFirst with removeLast makes the list a first-in first-out queue, so vertices are
		// visited breadth-first.
		queue.addFirst(seed);
		while(!queue.isEmpty())
		{
			Vertex vertex = queue.removeLast();
			if(vertex.getType()==Vertex.VERTEX_TYPE.Seconday)
				path.add(vertex);
			ArrayList<Vertex> neighbors = gm.getNeighbors(vertex,Vertex.VERTEX_TYPE.Seconday);
			for(int i=0;i<neighbors.size();i++)
			{
				// The contains check skips vertices already on the path, so the walk does not loop
				// back over visited ones.
				if(!path.contains(neighbors.get(i)))
					queue.addFirst(neighbors.get(i));
			}			
		}
		// With no secondary vertex beyond the seed, the last point is the seed itself.
		Vertex lastpoint = path.get(path.size()-1);
		ArrayList<Vertex> neighbors = gm.getNeighbors(lastpoint);
		// bestindex stays -1, and nothing is added, unless an End neighbour is found at a distance
		// greater than 0.
		int bestindex=-1;
		double maxlength = 0;
		for(int i=0;i<neighbors.size();i++)
		{
			if(neighbors.get(i).type==Vertex.VERTEX_TYPE.End)
			{
				if(maxlength<lastpoint.distance(neighbors.get(i)))
				{
					maxlength=lastpoint.distance(neighbors.get(i));
					bestindex=i;
				}
			}
		}
		if(bestindex>=0)
			path.add(neighbors.get(bestindex));
		return path; 
	}
	
	
	/**
	 * Returns the straight-line distance between the two endpoints converted from pixels to
	 * centimetres, or -1 when either endpoint is unset.
	 */
	public double getLength()
	{
		if(startVertex!=null && endVertex!=null)
			return BasicMath.pixels2centimeter(startVertex.distance(endVertex));
		else
			return -1;
	}
	
	public ArrayList<BranchModel> getChildren(boolean generate)
	{
		ArrayList<BranchModel> children = new ArrayList<BranchModel>();
		return children;
	}
	

	/**
	 * For each secondary vertex on the path whose neighbours gm does not judge dummy, emits a
	 * branch that starts at that vertex followed by its neighbours that are not on the path.
	 */
	public ArrayList<Path> getSecondaryBranches(Path path)
	{
		ArrayList<Path> paths = new ArrayList<Path>();
		for(int i=0;i<path.size();i++)
		{
			Vertex vertex = path.get(i);
			if(vertex.type==Vertex.VERTEX_TYPE.Seconday)
			{
				ArrayList<Vertex> neighbors = gm.getNeighbors(vertex);
				if(!gm.isdummy(neighbors))
				{
					Path p = new Path();
					for(int j=0;j<neighbors.size();j++)
					{
						if(!path.contains(neighbors.get(j)))
							p.add(neighbors.get(j));
					}
					p.add(0,vertex);
					paths.add(p);
				}
				
			}
		}
		return paths;
	}
	/**
	 * Like getSecondaryBranches but for tertiary vertices, and without the dummy check.
	 */
	public ArrayList<Path> getTertiaryBranches(Path path)
	{
		ArrayList<Path> paths = new ArrayList<Path>();
		for(int i=0;i<path.size();i++)
		{
			Vertex vertex = path.get(i);
			if(vertex.type==Vertex.VERTEX_TYPE.Tertiary)
			{				
				Path p = new Path();
				ArrayList<Vertex> neighbors = gm.getNeighbors(vertex);
				for(int j=0;j<neighbors.size();j++)
				{
					if(!path.contains(neighbors.get(j)))
						p.add(neighbors.get(j));
				}
				p.add(0,vertex);
				paths.add(p);
			}
		}
		return paths;
	}
	
	
	
	
}
