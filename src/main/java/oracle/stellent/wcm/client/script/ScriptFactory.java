package oracle.stellent.wcm.client.script;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.wcm.client.ApplicationException;
import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.client.RequestContext;
import oracle.stellent.wcm.client.script.vm.VelocityScriptProvider;
import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

/**
 * A factory used to create scripts.
 */
public class ScriptFactory {
    private ILog m_log = LogFactory.getLog(getClass());

    private Map<String, ScriptProvider> m_providers = new HashMap<String, ScriptProvider>();

    /**
     * Creates a script factory
     *
     * @param clientApplication the associated application
     */
    public ScriptFactory(ClientApplication clientApplication) {
        // Catching Throwable also covers linkage errors, such as Velocity classes missing at run
        // time. The factory is still built, with no providers, so isScriptEnabled is false and
        // createTemplate returns null.
        try {
            VelocityScriptProvider provider = new VelocityScriptProvider(clientApplication);
            registerProvider(provider, "vm");
        } catch (Throwable exp) {
            if (m_log.isLogEnabled(ILog.Level.DEBUG))
                m_log.log("VelocityManager did not initialized, disabling Velocity support", exp, ILog.Level.DEBUG);
        }
    }

    /**
     * Registers a provider for the given set of file extensions.
     *
     * @param scriptProvider the provider
     * @param extensions the set of file extensions
     * @see #isSupportedExtension(String)
     */
    public void registerProvider(ScriptProvider scriptProvider, String... extensions) {
        // A later registration for the same extension replaces the earlier provider. Keys are
        // matched exactly, so they must have the form PathHelper.justExtension returns; "vm" is
        // registered without a dot.
        for (String extension : extensions)
            m_providers.put(extension, scriptProvider);
    }

    /**
     * Returns <code>true</code> if one or more scripting engines are available.
     *
     * @return <code>true</code> if one or more scripting engines are available
     */
    public boolean isScriptEnabled() {
        return !m_providers.isEmpty();
    }

    /**
     * Checks if a given file extension is supported by the scripting engine.
     *
     * @param extension the file extension to be checked
     * @return <code>true</code> if the file extension is supported, otherwise <code>false</code>.
     */
    public boolean isSupportedExtension(String extension) {
        return isScriptEnabled() && m_providers.containsKey(extension);
    }

    /**
     * Returns a script provider that handles a given extension
     *
     * @param extension the file extension for which a provider should be found
     * @return the script provider or <code>null</code>
     * @see #isSupportedExtension(String)
     */
    public ScriptProvider getScriptProvider(String extension) {
        return m_providers.get(extension);
    }

    /**
     * Creates a script template.
     *
     * @param requestContext the current request context
     * @param path the path to the template to create
     * @return a newly created template
     * @throws oracle.stellent.wcm.client.ApplicationException
     *          If the file extension is not supported
     * @see #isScriptEnabled()
     * @see #isSupportedExtension(String)
     */
    public ScriptTemplate createTemplate(RequestContext requestContext, String path) throws ApplicationException {
        // With no provider at all this returns null instead of throwing, so callers must check the
        // result for null.
        if (!isScriptEnabled())
            return null;
        String extension = PathHelper.justExtension(path);
        ScriptProvider provider = m_providers.get(extension);
        if (provider != null)
            return provider.createTemplate(requestContext, path);
        // Reached only when scripting is enabled but no provider matches this extension.
        throw new ScriptException(WCMMessages.javaee_template_no_provider(path), path);
    }

}
