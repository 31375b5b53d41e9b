/*
 * Keeps an undirected skeleton as a list of point-pair edges and cleans it up before it is turned
 * into a GraphModel. Neighbour lookups scan every edge, so the cleanup methods recompute degrees
 * after each change. removetranstions and removeDuplicates contract an edge by folding one
 * endpoint into the other and rewiring its neighbours, then restart iteration over the changed
 * list. removeSpikes drops short dangling edges in a single batch. calclastGenereatingPoint
 * records the junctions it finds in mainGeneratingPoints.
 */
package org.obvavik.graphprocessor;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

public class Graph 
{

	/**
	 * Each edge is counted as connecting both of its points; the direction of p1 and p2 is not
	 * significant for neighbour lookups.
	 */
	ArrayList<Edge> edges;
	ArrayList<Point> subGeneratingPoints;
	ArrayList<Point> mainGeneratingPoints;
	ArrayList<Point> mainbaranches;
	Point lastGenereatingPoint;

	public ArrayList<Edge> getEdges() {
		return edges;
	}
	
	public Edge getEdge(int i)
	{
		return edges.get(i);
	}
	
	public void clear()
	{
		edges.clear();
	}
	
	public Graph()
	{
		edges = new ArrayList<Edge>();
		subGeneratingPoints = new ArrayList<Point>();
		mainGeneratingPoints = new ArrayList<Point>();
		mainbaranches = new ArrayList<Point>();
	}
	
	/**
	 * True only when p has at least three neighbours and every one of those neighbours also has at
	 * least three.
	 */
	public boolean isGeneratingPoint(Point p)
	{
		ArrayList<Point> neighbors = this.getVertixNeighbors(p);
		if(neighbors.size()<3)
			return false;
		else
		{
			for(int i=0;i<neighbors.size();i++)
			{
				if(this.getVertixNeighbors(neighbors.get(i)).size()<3)
					return false;
			}
			return true;
		}
	}
	
	/**
	 * Only the second point of each edge is tested, and a point found as P2 of several edges is
	 * added to mainGeneratingPoints once per edge. With no junction found, the result is
	 * (Integer.MAX_VALUE, Integer.MAX_VALUE).
	 */
	public Point calclastGenereatingPoint()
	{
		Point point = new Point(Integer.MAX_VALUE,Integer.MAX_VALUE);
		int length = getLength();
		for(int i=0;i<length;i++)
		{			
			Point p = edges.get(i).getP2();
			if(this.isGeneratingPoint(p))
			{
				mainGeneratingPoints.add(p);
				// The strict comparison keeps the first point found among equal x values.
				if(p.x<point.x)
					point=p;
			}
		}
		this.lastGenereatingPoint = point;
		return point;
	}
		
	
	
	public ArrayList<Point> getVertixNeighbors(Point p)
	{
		ArrayList<Point> neighbors = new ArrayList<Point>();
		for(int i=0;i<edges.size();i++)
		{
			Edge e = edges.get(i);
			Point p1 = e.getP1();
			Point p2 = e.getP2();
			if(p1.equals(p))
				neighbors.add(p2);
			if(p2.equals(p))
				neighbors.add(p1);
		}
		
		return neighbors;
	}

	public void setEdges(ArrayList<Edge> edges) {
		this.edges = edges;
	}
	
	public boolean hasEdge(Edge e)
	{
		return edges.contains(e);
	}
	

	/**
	 * Rejects an edge already present (by Edge equality) and an edge whose endpoints coincide.
	 */
	public void addEdge(Edge e)
	{
		if(!hasEdge(e) && !e.p1.equals(e.p2))
			edges.add(e);
	}
	
	public boolean removeEdge(Edge e)
	{
		if(!hasEdge(e))
			return false;
		else
			edges.remove(e);
		return true;
	}
	
	public int getLength()
	{
		return edges.size();
	}

	public Point getLastGenereatingPoint() {
		return lastGenereatingPoint;
	}

	public ArrayList<Point> getMainGeneratingPoints() {
		return mainGeneratingPoints;
	}

	public ArrayList<Point> getMainbaranches() {
		return mainbaranches;
	}

	public ArrayList<Point> getSubGeneratingPoints() {
		return subGeneratingPoints;
	}
	
	
	/**
	 * Every endpoint of every edge is wrapped in a new Vertex of type Fly before being passed to
	 * the model.
	 */
	public GraphModel toGraphModel()
	{
		GraphModel gm = new GraphModel();
		int edgesize = edges.size();
		for(int i=0;i<edgesize;i++)
		{
			Edge e = edges.get(i);
			Point p1 = e.getP1();
			Point p2 = e.getP2();
			Vertex v1= new Vertex(p1,Vertex.VERTEX_TYPE.Fly);
			Vertex v2= new Vertex(p2,Vertex.VERTEX_TYPE.Fly);
			gm.addvetex(v1);
			gm.addvetex(v2);
			gm.addEdge(v1, v2);
		}
		return gm;
	}
	
	
	
	/**
	 * Contracts pass-through points that have exactly two neighbours and returns how many edges
	 * were contracted.
	 */
	public int removetranstions()
	{
		int removed=0;
		for(Iterator<Edge> it =edges.iterator();it.hasNext();)
		{
			Edge e = it.next();
			Point p1 = e.getP1(); 
			Point p2 = e.getP2();
			ArrayList<Point> neighbors = getVertixNeighbors(p1);
			ArrayList<Point> p2_neighbors = getVertixNeighbors(p2);
			if(neighbors.size()==2)
			{
				{
					// Example: for the chain A-B-C and edge (B,C), B has neighbours A and C; (B,C)
					// is removed, (C,A) is added, and the edges from B to A and C are removed,
					// leaving A-C.
					edges.remove(e);
					removed++;
					for(int j=0;j<neighbors.size();j++)
					{
						if(!p2_neighbors.contains(neighbors.get(j)) && !neighbors.get(j).equals(p2))
									edges.add(new Edge(p2, neighbors.get(j)));
						edges.remove(new Edge(neighbors.get(j),p1));
						edges.remove(new Edge(p1,neighbors.get(j)));
					}
					// list changed, restart iteration
					it = edges.iterator();
					continue;
				}
			}
			neighbors = getVertixNeighbors(p2);
			ArrayList<Point> p1_neighbors = getVertixNeighbors(p1);
			if(neighbors.size()==2)
			{
				{
					edges.remove(e);
					
					removed++;
					for(int j=0;j<neighbors.size();j++)
					{
						if(!p1_neighbors.contains(neighbors.get(j)) && !neighbors.get(j).equals(p1))
								edges.add(new Edge(p1, neighbors.get(j)));
						edges.remove(new Edge(neighbors.get(j),p2));
						edges.remove(new Edge(p2,neighbors.get(j)));
					}
					it = edges.iterator();
					continue;
				}
			}
		}
		return removed;
	}
	
	
	
	/**
	 * Removes edges no longer than threshold that have an endpoint of degree one, and returns how
	 * many were removed.
	 */
	public int removeSpikes(int threshold)
	{
		int edgesSize = edges.size();
		// Collecting first and removing afterwards keeps every degree measured against the
		// unchanged list; a spike uncovered by a removal is left for the next call.
		ArrayList<Edge> toberemoved= new ArrayList<Edge>();
		for(int i=0;i<edgesSize;i++)
		{
			Edge e = edges.get(i);
			Point p1 = e.getP1();
			Point p2 = e.getP2();
			ArrayList<Point> neighbors = getVertixNeighbors(p1);
			ArrayList<Point> p2_neighbors = getVertixNeighbors(p2);
			if(neighbors.size()==1 || p2_neighbors.size()==1)
			{
				if(p1.distance(p2)<=threshold)
					toberemoved.add(e);
			}
		}
		
		for(int i=0;i<toberemoved.size();i++)
		{
			edges.remove(toberemoved.get(i));
		}
		
		return toberemoved.size();
	}

	
	/**
	 * Merges short edges between two junctions (both of degree above two) by folding p1 into p2.
	 */
	public int removeDuplicates(int threshold)
	{
		int removed =0;
		for(Iterator<Edge> it =edges.iterator();it.hasNext();)
		{
			Edge e = it.next();
			Point p1 = e.getP1(); 
			Point p2 = e.getP2();
			ArrayList<Point> neighbors = getVertixNeighbors(p1);
			ArrayList<Point> p2_neighbors = getVertixNeighbors(p2);
			// Example: with threshold 3, an edge from (0,0) to (2,2) has a length of about 2.83,
			// so it is merged when both ends have at least three neighbours.
			if(p1.distance(p2)<=threshold && neighbors.size()>2 && p2_neighbors.size()>2)
			{
				removed++;
				edges.remove(e);
				for(int i=0;i<neighbors.size();i++)
				{
					if(!p2_neighbors.contains(neighbors.get(i)) && !neighbors.get(i).equals(p2))
						edges.add(new Edge(p2, neighbors.get(i)));
					edges.remove(new Edge(p1,neighbors.get(i)));
					edges.remove(new Edge(neighbors.get(i),p1));
				}
				it = edges.iterator();
				
			}
			
			
		}
		return removed;
		
	}



}
