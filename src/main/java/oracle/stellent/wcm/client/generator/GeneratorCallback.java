package oracle.stellent.wcm.client.generator;

import java.net.URI;

/**
 * Hooks the generator calls during a run; each returns an Action that SiteGenerator reads at that
 * point to decide whether the site, batch or url goes ahead.
 */
public interface GeneratorCallback
{
    /**
     * Proceed lets the run carry on unchanged at every hook.
     */
    public static enum Action
    {
        Proceed,
        Skip,
        Stop,
    }
    
    /**
     * Method invoked before a site is traversed.
     * @param siteID The site id of the traversal.
     * @return Returns the action to perform.
     */
    public Action startSite(String siteID);
    
    /**
     * Method invoked just before the next batch of dependent Urls are processed.
     * @param state The current generator state.
     * @return Returns the action to perform.
     */
    public Action beforeProcessUrls(GeneratorState state);
    
    /**
     * Method invoked before individual Url is processed
     * @param state The current generator state.
     * @param url The url to be processed.
     * @return Returns the action to perform.
     */
    public Action beforeProcessUrl(GeneratorState state, URI url);

    /**
     * Method invoked after the current batch of dependent Urls are processed.
     * @param state The current generator state.
     * @return Returns the action to perform.
     */
    public Action afterProcessUrls(GeneratorState state);
}
