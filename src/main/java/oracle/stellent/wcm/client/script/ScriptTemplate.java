package oracle.stellent.wcm.client.script;

import java.io.IOException;
import java.util.Map;

import oracle.stellent.wcm.client.ApplicationException;

/**
 * Represents a scriptable template used to generate the content.
 */
public interface ScriptTemplate {

    /**
     * Sets the object(s) that provides the context
     * for generating the result page for the template.
     *
     * @param context a map that contains Objects to be added to the context.
     * @throws oracle.stellent.wcm.client.ApplicationException
     *          on errors
     */
    void setContext(Map<String, Object> context) throws ApplicationException;

    /**
     * Performs the execution of the script.
     *
     * @throws ScriptException if the exception occurred during the execution
     */
    void executeScript() throws ScriptException, IOException;
}
