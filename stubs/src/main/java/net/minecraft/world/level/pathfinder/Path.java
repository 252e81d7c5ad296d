// Stand-in for Minecraft: a path of nodes toward a target, followed node by node.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes; this.target = target; this.reached = reached;
    }

    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }
    public int getNodeCount() { return nodes.size(); }
    public Node getNode(int i) { return nodes.get(i); }
    @Nullable public Node getEndNode() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }
    public int getNextNodeIndex() { return nextNodeIndex; }
    public void setNextNodeIndex(int i) { nextNodeIndex = i; }
    public void advance() { nextNodeIndex++; }
    public boolean isDone() { return nextNodeIndex >= nodes.size(); }
    public Node getNextNode() { return nodes.get(nextNodeIndex); }
    public BlockPos getNextNodePos() { return getNextNode().asBlockPos(); }
    @Nullable public BlockPos getEndNodePos() { Node n = getEndNode(); return n == null ? null : n.asBlockPos(); }

    @Override public String toString() { return "Path(length=" + nodes.size() + ")"; }
}
