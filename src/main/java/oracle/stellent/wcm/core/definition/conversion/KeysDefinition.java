package oracle.stellent.wcm.core.definition.conversion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;

/**
 * KeysDefinition class keeps all defined conversion rules together with their keys.
 * <p>
 * Note: in the case when there are multiple rules with same key - only the last one will show up in the results
 */
public class KeysDefinition {

    /**
     * Keyed by conversion rule key, for example "r~news" or "f~main~page"; blank keys are never
     * stored.
     */
    private Map<String, ConversionRule> m_rules = new LinkedHashMap<String, ConversionRule>();
    protected ILog                      m_log   = LogFactory.getLog(this.getClass());

    /**
     * Adds a conversion rule to this definition object. If another rule with the same key is already defined - it will be replaced by this rule.
     * 
     * @param rule
     *            the {@link ConversionRule} to add to this definition.
     */
    public void addConversionRule(ConversionRule rule) {
        if (rule != null) {
            String key = rule.getKey();
            // Replacing an existing key keeps that key's original position in iteration order.
            if (!WCMCommonUtils.isBlankOrNull(key)) m_rules.put(key, rule);
        }
    }

    /**
     * Gets the {@link ConversionRule} for a given rule key.
     * 
     * @param key
     *            the key of the rule to get.
     * @return the specified {@link ConversionRule} object or <code>null</code> if not found.
     */
    public ConversionRule getConversionRule(String key) {
        if (WCMCommonUtils.isBlankOrNull(key)) return null;
        return m_rules.get(key);
    }

    public boolean isEmpty() {
        return m_rules.isEmpty();
    }

    public List<ConversionRule> getAllRules() {
        // Returns a copy, so merge can iterate it even when kdef is this object.
        return new ArrayList<ConversionRule>(m_rules.values());
    }

    /**
     * Rules from kdef override rules here that have the same key; a null kdef is ignored.
     */
    public void merge(KeysDefinition kdef) {
        if (kdef == null) return;
        for (ConversionRule rule : kdef.getAllRules()) {
            String key = rule.getKey();
            if (!WCMCommonUtils.isBlankOrNull(key)) this.addConversionRule(rule);
        }
    }
}
