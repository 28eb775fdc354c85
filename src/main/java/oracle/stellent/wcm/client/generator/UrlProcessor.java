package oracle.stellent.wcm.client.generator;

import java.io.IOException;

/**
 * Classes implementing this interface can be used to process additional dependent URLs.
 */
public interface UrlProcessor
{
    /**
     * Called once per batch. Urls added to the state here are processed in the next batch.
     */
    public void processDependentUrls(GeneratorState state) throws GeneratorException, IOException;
}
