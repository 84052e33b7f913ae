/*
 * Builds a triangulation on a quad-edge structure, where rot turns an edge and rot.rot reverses
 * it. The constructor places the bounds inside one large triangle and links its three edges into a
 * closed loop. Every edge goes into the shared edges list, and each traversal starts from
 * startEdge, using a stack and a visited set. getEdges returns the edges that avoid the three
 * outer vertices. visitTriangles passes each face to a visitor and skips faces that touch the
 * outer triangle unless asked not to. buildPolygons turns the visited triangles into projected
 * polygons.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

public final class DelaunayTriangulation {
   public final double tolerance;
   public final ArrayList edges = new ArrayList();
   public final Vertex[] superVertices = new Vertex[3];
   public final HalfEdge startEdge;
   public MapController locator = null;
   public final CurveState helper = new CurveState();
   public final HalfEdge[] scratchEdges = new HalfEdge[3];

   public DelaunayTriangulation(Envelope bounds) {
      this.tolerance = 0.0D;
      // The outer triangle sits 100 times the larger bounds dimension beyond the bounds. For
      // example, bounds 10 wide and 4 high give an offset of 1000: the apex is 1000 above maxY and
      // the base corners are 1000 out to each side and below minY.
      double offset = Math.max(bounds.width(), bounds.height()) * 100.0D;
      double maxX = bounds.maxX;
      double minX = bounds.minX;
      double maxY = bounds.maxY;
      double minY = bounds.minY;
      this.superVertices[0] = new Vertex((maxX + minX) / 2.0D, maxY + offset);
      this.superVertices[1] = new Vertex(minX - offset, minY - offset);
      this.superVertices[2] = new Vertex(maxX + offset, minY - offset);
      Envelope frame = new Envelope(this.superVertices[0].point, this.superVertices[1].point);
      GeoPoint corner = this.superVertices[2].point;
      frame.expandToInclude(corner.x, corner.y);
      HalfEdge first = HalfEdge.makeEdge(this.superVertices[0], this.superVertices[1]);
      this.edges.add(first);
      HalfEdge second = HalfEdge.makeEdge(this.superVertices[1], this.superVertices[2]);
      this.edges.add(second);
      // rot.rot is the reversed edge; splicing it with the next edge joins the two at their shared
      // vertex, and after all three splices the edges close into a triangle.
      HalfEdge.splice(first.rot.rot, second);
      HalfEdge third = HalfEdge.makeEdge(this.superVertices[2], this.superVertices[0]);
      this.edges.add(third);
      HalfEdge.splice(second.rot.rot, third);
      HalfEdge.splice(third.rot.rot, first);
      this.startEdge = first;
      this.locator = new MapController(this);
   }

   /**
    * Follows nextLeft twice from edge to fill the three slots. A fourth step that does not return
    * to the first edge means the face is not a triangle, and an illegal argument is raised through
    * MarginInsetsApplier.
    */
   public static void collectTriangle(HalfEdge edge, HalfEdge[] triangle) {
      triangle[0] = edge;
      edge = edge.nextLeft();
      triangle[1] = edge;
      edge = edge.nextLeft();
      triangle[2] = edge;
      if (edge.nextLeft() != triangle[0]) {
         MarginInsetsApplier.throwIllegalArgument("Edges do not form a triangle");
      }

   }

   /**
    * Splices the edge out of its origin ring and its reverse out of the destination ring. It then
    * removes all four rotations from the edges list and nulls their rot links, so the detached
    * edges no longer reach each other.
    */
   public final void removeTriangle(HalfEdge edge) {
      HalfEdge.splice(edge, edge.prevOrigin());
      HalfEdge current = edge.rot.rot;
      HalfEdge.splice(current, current.prevOrigin());
      current = edge.rot;
      HalfEdge symmetric = current.rot;
      HalfEdge inverse = symmetric.rot;
      ArrayList allEdges = this.edges;
      allEdges.remove(edge);
      allEdges.remove(symmetric);
      allEdges.remove(current);
      allEdges.remove(inverse);
      edge.rot = null;
      symmetric.rot = null;
      current.rot = null;
      inverse.rot = null;
   }

   /**
    * Depth-first walk over every edge reachable from startEdge. Each edge and its reverse are
    * marked visited together, so each undirected edge is handled once.
    */
   public final ArrayList getEdges() {
      ArrayList result = new ArrayList();
      Stack pending = new Stack();
      pending.push(this.startEdge);
      HashSet visited = new HashSet();

      while(!pending.empty()) {
         HalfEdge edge = (HalfEdge)pending.pop();
         if (!visited.contains(edge)) {
            HalfEdge oriented;
            // Picks the direction whose origin compares no greater than its destination, giving
            // one canonical orientation per edge.
            if (edge.origin.point.compareTo(edge.destination().point) <= 0) {
               oriented = edge;
            } else {
               oriented = edge.rot.rot;
            }

            // Edges that reach an outer-triangle vertex belong to the enclosing frame and are left
            // out of the result.
            if (!this.touchesSuperVertex(oriented)) {
               result.add(oriented);
            }

            pending.push(edge.next);
            pending.push(edge.rot.rot.next);
            visited.add(edge);
            visited.add(edge.rot.rot);
         }
      }

      return result;
   }

   /**
    * The visitor gets a coordinate deduper and an empty list, and visitTriangles excludes frame
    * faces. Afterwards each list entry is cast to a GeoPoint ring, and each ring becomes one
    * polygon through the projection.
    */
   public final GeometryCollection buildPolygons(MapProjection projection) {
      SessionRequest visitor = new SessionRequest((byte)29, false);
      CoordinateDeduper deduper = new CoordinateDeduper();
      int index = 0;
      visitor.coordinates = deduper;
      ArrayList triangles = new ArrayList();
      visitor.triangles = triangles;
      this.visitTriangles(visitor, false);
      PolygonGeometry[] polygons = new PolygonGeometry[triangles.size()];
      Iterator iterator = triangles.iterator();

      while(iterator.hasNext()) {
         GeoPoint[] ring = (GeoPoint[])iterator.next();
         polygons[index] = projection.createPolygon(projection.createRing(ring));
         ++index;
      }

      projection.getClass();
      return new GeometryCollection(polygons, projection);
   }

   public final boolean touchesSuperVertex(HalfEdge edge) {
      return this.isSuperVertex(edge.origin) || this.isSuperVertex(edge.destination());
   }

   /**
    * Compares with sameAs rather than by reference, checking the three outer vertices in order.
    */
   public final boolean isSuperVertex(Vertex vertex) {
      Vertex[] vertices = this.superVertices;
      if (vertex.sameAs(vertices[0])) {
         return true;
      } else if (vertex.sameAs(vertices[1])) {
         return true;
      } else {
         return vertex.sameAs(vertices[2]);
      }
   }

   /**
    * Each popped, unvisited edge starts a walk around its face by nextLeft. The walk records the
    * face's edges in scratchEdges and marks them visited. It also pushes unvisited reversed edges,
    * so neighbouring faces get queued.
    */
   public final void visitTriangles(TriangleVisitor visitor, boolean includeFrame) {
      Stack pending = new Stack();
      pending.push(this.startEdge);
      HashSet visited = new HashSet();

      while(!pending.empty()) {
         HalfEdge start = (HalfEdge)pending.pop();
         if (!visited.contains(start)) {
            HalfEdge edge = start;
            int count = 0;

            boolean touchesFrame = false;
            int next;
            do {
               next = count + 1;
               // scratchEdges has only three slots, so every face reached must have at most three
               // edges; a fourth would throw ArrayIndexOutOfBoundsException.
               this.scratchEdges[count] = edge;
               if (this.touchesSuperVertex(edge)) {
                  touchesFrame = true;
               }

               HalfEdge symmetric = edge.rot.rot;
               if (!visited.contains(symmetric)) {
                  pending.push(symmetric);
               }

               visited.add(edge);
               edge = edge.nextLeft();
               count = next;
            } while(edge != start);

            HalfEdge[] triangle;
            // Every visit call receives the same scratchEdges array, so a visitor must copy any
            // edges it wants to keep past the call.
            if (touchesFrame && !includeFrame) {
               triangle = null;
            } else {
               triangle = this.scratchEdges;
            }

            if (triangle != null) {
               visitor.visit(triangle);
            }
         }
      }

   }
}
