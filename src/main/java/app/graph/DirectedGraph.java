/*
 * Keeps a directed graph as a map from each node to a pooled list of the nodes it points to, or
 * null while it has no outgoing edges. Nodes must be added with addNode before addEdge can link
 * them. Edge lists are taken from mListPool through obtainList, and clear hands them back through
 * recycleList. topologicalSort runs the depth-first visit from each node in map order and fills
 * the shared mSortResult, so each node appears after every node its edges point to.
 */
package app.graph;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A directed graph
 */
public final class DirectedGraph {

    public final Pools.Pool mListPool = new Pools.SimplePool(10);
    /**
     * Keys are nodes; a value stays null until the first edge from that node is added, which saves
     * a list for leaf nodes.
     */
    public final SimpleArrayMap mNodes = new SimpleArrayMap();
    /**
     * Reused by every topologicalSort call, so a result list held by a caller is overwritten on
     * the next sort.
     */
    public final ArrayList mSortResult = new ArrayList();
    public final HashSet mSortTmpVisited = new HashSet();

    public DirectedGraph() {
    }

    public void addEdge(final Object node, final Object edge) {
        if (!mNodes.containsKey(node) || !mNodes.containsKey(edge)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before" +
                    " being added as an edge");
        }

        ArrayList edges = (ArrayList) mNodes.get(node);
        if (edges == null) {
            edges = obtainList();
            mNodes.put(node, edges);
        }

        // Duplicates are not filtered; adding an edge from A to B twice stores B twice.
        edges.add(edge);
    }

    public void addNode(final Object node) {
        // Re-adding an existing node keeps its edge list instead of resetting it to null.
        if (!mNodes.containsKey(node)) {
            mNodes.put(node, null);
        }
    }

    public void clear() {
        for (int i = 0, size = mNodes.size(); i < size; i++) {
            final ArrayList edges = (ArrayList) mNodes.valueAt(i);
            if (edges != null) {
                // The pool holds at most 10 lists, so lists released beyond that are simply
                // dropped.
                recycleList(edges);
            }
        }
        mNodes.clear();
    }

    public boolean containsNode(final Object node) {
        return mNodes.containsKey(node);
    }

    // Depth-first visit; throws when a node is reached again while still being visited
    public final void visit(final Object node, final ArrayList sortResult,
                       final HashSet tmpVisited) {
        if (sortResult.contains(node)) {
            return;
        }
        if (tmpVisited.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        tmpVisited.add(node);
        final ArrayList outgoingEdges = (ArrayList) mNodes.get(node);
        if (outgoingEdges != null) {
            for (int i = 0, size = outgoingEdges.size(); i < size; i++) {
                final Object edge = outgoingEdges.get(i);
                visit(edge, sortResult, tmpVisited);
            }
        }
        // Removing the node here lets another path reach it later without being mistaken for a
        // cycle; that later visit returns early at the sortResult check.
        tmpVisited.remove(node);
        // Post-order append: edges A to B and B to C give the result [C, B, A].
        sortResult.add(node);
    }

    public final ArrayList obtainList() {
        ArrayList list = (ArrayList) mListPool.acquire();
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    public final void recycleList(ArrayList list) {
        list.clear();
        mListPool.release(list);
    }

    public List getPredecessors(final Object node) {
        final int size = mNodes.size();
        ArrayList predecessors = null;
        for (int i = 0; i < size; i++) {
            final ArrayList edges = (ArrayList) mNodes.valueAt(i);
            final boolean contains = edges != null && edges.contains(node);
            if (contains) {
                if (predecessors == null) {
                    predecessors = new ArrayList();
                }
                predecessors.add(mNodes.keyAt(i));
            }
        }
        // Returns null, not an empty list, when no node has an edge to the given node.
        return predecessors;
    }

    public ArrayList topologicalSort() {
        // Both are cleared first because a cycle exception leaves nodes behind in mSortTmpVisited
        // and a partial result in mSortResult.
        mSortResult.clear();
        mSortTmpVisited.clear();
        for (int i = 0, size = mNodes.size(); i < size; i++) {
            final Object node = mNodes.keyAt(i);
            visit(node, mSortResult, mSortTmpVisited);
        }
        return mSortResult;
    }

    /**
     * Linear scan of every edge list, costing time proportional to the total edge count.
     */
    public boolean hasIncomingEdge(final Object node) {
        final int size = mNodes.size();
        for (int i = 0; i < size; i++) {
            final ArrayList edges = (ArrayList) mNodes.valueAt(i);
            final boolean contains = edges != null && edges.contains(node);
            if (contains) {
                return true;
            }
        }
        return false;
    }

}
