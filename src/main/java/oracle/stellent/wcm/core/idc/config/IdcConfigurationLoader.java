package oracle.stellent.wcm.core.idc.config;

import javax.servlet.ServletConfig;

import oracle.stellent.wcm.core.config.IdcConfiguration;

/**
 * Hooks for adapting Ridc configuration to environment (e.g. WLS, ADF, sandbox)
 */
public interface IdcConfigurationLoader {

    // must be called as a first statement of loadConfiguration method in extending classes!!
    public void loadConfiguration(IdcConfiguration idcConfiguration, ServletConfig servletConfig) throws Exception;

}
