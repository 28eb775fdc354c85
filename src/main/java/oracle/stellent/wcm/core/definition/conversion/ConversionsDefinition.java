package oracle.stellent.wcm.core.definition.conversion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oracle.stellent.wcm.common.log.ILog;
import oracle.stellent.wcm.common.log.LogFactory;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.definition.conversion.model.ConversionRuleType;
import oracle.stellent.wcm.core.definition.conversion.model.ConversionRulesType;

/**
 * ConversionsDefinition class wraps the {@link ConversionRulesType} object and allows easy access to individual conversion rules.
 */
public class ConversionsDefinition {

    /**
     * Keyed by rule name; insertion order follows the model list.
     */
    private Map<String, ConversionRule> m_conversionRules = new LinkedHashMap<String, ConversionRule>();
    protected ILog                      m_log             = LogFactory.getLog(this.getClass());
    private ConversionRulesType         m_model           = null;

    /**
     * Creates an empty ConversionsDefinition object.
     */
    public ConversionsDefinition() {
        this(new ConversionRulesType());
    }

    /**
     * Wraps the {@link ConversionRulesType} object in this definition wrapper object.
     * 
     * @param model
     *            the {@link ConversionRulesType} object to wrap.
     */
    public ConversionsDefinition(ConversionRulesType model) {
        m_model = model;
        // With duplicate names in the model, the later rule wins in the map while both stay in the
        // model list.
        for (ConversionRuleType ruleType : m_model.getConversion()) {
            m_conversionRules.put(ruleType.getName(), new ConversionRule(ruleType));
        }
    }

    /**
     * Gets a reference to the wrapped model object.
     * 
     * @return the wrapped {@link ConversionRulesType} object.
     */
    public ConversionRulesType getModel() {
        return m_model;
    }

    /**
     * Gets the {@link ConversionRule} for a given rule name.
     * 
     * @param name
     *            the name of the rule to get.
     * @return the specified {@link ConversionRule} object or <code>null</code> if not found.
     */
    public ConversionRule getConversionRule(String name) {
        return m_conversionRules.get(name);
    }
    
    /**
     * Rebuilds the key index on every call, so each lookup costs a pass over all rules.
     */
    public ConversionRule getConversionRuleByKey(String key){
        return getRulesByKey().getConversionRule(key);
    }

    /**
     * Adds a conversion rule to this definition object. If another rule with the same name exists, that rule will be replaced with this rule.
     * 
     * @param rule
     *            the {@link ConversionRule} to add to this definition.
     */
    public void addConversionRule(ConversionRule rule) {
        // A replaced rule keeps its old position in this map, but its model is removed and the new
        // one appended at the end of the model list.
        ConversionRule oldRule = m_conversionRules.put(rule.getName(), rule);
        if (oldRule != null) {
            getModel().getConversion().remove(oldRule.getModel());
        }
        getModel().getConversion().add(rule.getModel());
    }

    /**
     * Gets the list of all rule names that are defined in this object.
     * 
     * @return a {@link Set} of {@link String}s of rule names defined in this object.
     */
    public Set<String> getRuleNames() {
        // Live view of the map; removing from it does not remove the model from the model list.
        return m_conversionRules.keySet();
    }

    /**
     * Removes a rule from this definition object.
     * 
     * @param name
     *            the name of the rule to remove.
     */
    public void removeConversionRule(String name) {
        ConversionRule rule = m_conversionRules.remove(name);
        if (rule != null) {
            getModel().getConversion().remove(rule.getModel());
        }
    }

    /**
     * Parses current definition and returns keysDefinition object with rules index by conversion rule key.
     * 
     * Note: in the case when there are multiple rules with same key - only the last one will show up in the results
     * 
     * @return {@link KeysDefinition} model of current conversions
     */
    public KeysDefinition getRulesByKey() {
        KeysDefinition krules = new KeysDefinition();
        // Iterates in map order, so when two rules share a key the one inserted later in this map
        // replaces the earlier one.
        for (ConversionRule rule : m_conversionRules.values()) {
            String key = rule.getKey();
            if (!WCMCommonUtils.isBlankOrNull(key)) krules.addConversionRule(rule);
        }
        return krules;
    }
}
