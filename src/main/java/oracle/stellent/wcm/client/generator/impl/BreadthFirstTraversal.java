package oracle.stellent.wcm.client.generator.impl;

import java.io.IOException;

import oracle.stellent.wcm.client.generator.GeneratorException;
import oracle.stellent.wcm.client.generator.GeneratorState;
import oracle.stellent.wcm.client.generator.SectionVisitor;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.core.project.structure.SectionTree;

/**
 * This class walks the section tree, visiting each node before its children.
 * This walk is done using the active section nodes.
 */
public class BreadthFirstTraversal
{
  /**
   * The section tree
   */
  public SectionTree m_sectionTree = null;

  /**
   * Constructs the traversal
   *
   * @param sectionTree the section tree to search through
   */
  public BreadthFirstTraversal(SectionTree sectionTree)
  {
    m_sectionTree = sectionTree;
  }

  /**
   * Runs a traversal over the tree starting at the root section
   *
   * @param visitor the visitor
   * @param state the generator state
   */
  public void traverse(SectionVisitor visitor, GeneratorState state)
    throws GeneratorException, IOException
  {
    // Starts at the root, so the root is always the first node visited.
    traverse(m_sectionTree.getRootSection(), visitor, state);
  }

  /**
   * Visits the given node, then recursively its active children
   *
   * @param sectionNode the section node to start from
   * @param visitor the visitor
   * @param state the generator state
   */
  protected void traverse(SectionNode sectionNode,
                          SectionVisitor visitor,
                          GeneratorState state)
    throws GeneratorException, IOException
  {
    // The node is visited before any child, and each child's whole subtree is finished before the
    // next sibling, so the order is pre-order rather than level by level.
    visitor.visit(sectionNode, state);

    // Only active children are followed, so an inactive node's subtree is never visited.
    for (SectionNode childSection : sectionNode.getActiveChildren())
    {
      traverse(childSection, visitor, state);
    }
  }

}
