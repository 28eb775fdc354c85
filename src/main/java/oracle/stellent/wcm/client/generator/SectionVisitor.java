package oracle.stellent.wcm.client.generator;

import java.io.IOException;

import oracle.stellent.wcm.core.project.structure.SectionNode;

/**
 * Interface used by the various SiteTraverser classes 
 */
public interface SectionVisitor
{
    /**
     * Method called for each section in the site.
     * @param section The current section.
     * @param state The current generator state.
     */
    public void visit(SectionNode section, GeneratorState state) throws GeneratorException, IOException;
}
