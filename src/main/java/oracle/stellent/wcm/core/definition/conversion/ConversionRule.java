/*
 * Wraps a ConversionRuleType model so a conversion rule can be read and set through plain
 * accessors, and converts between the rule and its short tilde-separated key. The key is either
 * parsed from a string by one constructor or computed in newConversionRule from the type, rule
 * name, layout and template once they are set. The wrapped model holds all of the rule's state.
 */
package oracle.stellent.wcm.core.definition.conversion;

import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.WCMConversionRuleType;
import oracle.stellent.wcm.core.definition.conversion.model.ConversionRuleType;
import oracle.stellent.wcm.core.definition.conversion.model.ConversionRuleTypeEnum;

public class ConversionRule {
    /**
     * ConversionsDefinition adds this same object to, and removes it from, its model's rule list
     * through getModel.
     */
    private ConversionRuleType     m_model       = null;

    protected ConversionRuleType getModel() {
        return m_model;
    }

    public ConversionRule() {
        m_model = new ConversionRuleType();
    }

    /**
     * Wraps the given model without copying it, so the setters change the caller's object.
     */
    public ConversionRule(ConversionRuleType ruleType) {
        m_model = ruleType;
    }

    /**
     * Parses a conversion rule key and builds the conversion rule definition from it
     * 
     * Supported conversion rule formats: e~ - engine; s~ - simple engine; r~rule - rule; f~layout~template - layout/template
     * 
     * @param ruleKey
     *            {@link String}, representing conversion rule key
     */
    public ConversionRule(String ruleKey) {
        m_model = new ConversionRuleType();
        // A blank or null key returns here, leaving an empty rule as the default constructor does.
        if (WCMCommonUtils.isBlankOrNull(ruleKey)) return;

        // split rule by delimiter '~'
        String[] parts = ruleKey.split("~");
        String prefix = parts[0];
        String ruleNameOrLayout = parts.length > 1 ? parts[1] : null;
        String template = parts.length > 2 ? parts[2] : null;
        // The input string becomes the key as given; a prefix that matches none of the branches
        // below still keeps this key but leaves name and type unset.
        setKey(ruleKey);
        // The prefix is tried against e, s, r and f in that order and the first match sets the
        // type; only r reads a rule name, and only f reads a layout and template.
        if ("e".matches(prefix)) {
            setName("engine");
            m_model.setType(ConversionRuleTypeEnum.ENGINE);
        } else if ("s".matches(prefix)) {
            setName("simple");
            m_model.setType(ConversionRuleTypeEnum.SIMPLE);
        } else if ("r".matches(prefix)) {
            setName("rule");
            m_model.setType(ConversionRuleTypeEnum.RULE);
            setRulename(ruleNameOrLayout);
        } else if ("f".matches(prefix)) {
            setName("full");
            setLayout(ruleNameOrLayout);
            setTemplate(template);
            m_model.setType(ConversionRuleTypeEnum.FULL);
        }
    }

    /**
     * Builds the key from the model type: e~ and s~ stand alone, r~ adds the trimmed rule name but
     * gives null for a blank one, and f~ joins trimmed layout and template with null read as
     * empty, so layout " L " with no template gives f~L~. A null type throws NullPointerException
     * from the switch.
     */
    private String calcKey() {
        String key = null;
        switch (getModel().getType()) {
            case ENGINE:
                key = "e~";
                break;
            case SIMPLE:
                key = "s~";
                break;
            case RULE:
                if (!WCMCommonUtils.isBlankOrNull(getModel().getRule()))
                    key = "r~" + getModel().getRule().trim();
                break;
            case FULL:
                String layout = getModel().getLayout();
                layout = layout != null ? layout : "";
                String template = getModel().getTemplate();
                template = template != null ? template : "";
                key = "f~" + layout.trim() + "~" + template.trim();
                break;
        }
        return key;
    }

    public static ConversionRule newConversionRule(String name, String type, String layout, String template, String rulename, String command) {
        ConversionRule conversionRule = new ConversionRule();
        conversionRule.setName(name);
        conversionRule.setLayout(layout);
        conversionRule.setTemplate(template);
        conversionRule.setRulename(rulename);
        conversionRule.setCommand(command);
        conversionRule.setType(WCMConversionRuleType.getConversionType(type));
        // The key is computed last, after the type, rule name, layout and template it reads have
        // all been set.
        conversionRule.setKey(conversionRule.calcKey());
        return conversionRule;
    }

    public WCMConversionRuleType getType() {
        // Goes through the enum's string value to find the matching WCMConversionRuleType; setType
        // below maps back the same way.
        return WCMConversionRuleType.getConversionType(getModel().getType().value());
    }

    public void setType(WCMConversionRuleType ruleType) {
        getModel().setType(ConversionRuleTypeEnum.fromValue(ruleType.getType()));
    }

    public String getName() {
        return this.getModel().getName();
    }

    public void setName(String name) {
        this.getModel().setName(name);
    }

    public String getLayout() {
        return this.getModel().getLayout();
    }

    public void setLayout(String layout) {
        this.getModel().setLayout(layout);
    }

    public String getTemplate() {
        return this.getModel().getTemplate();
    }

    public void setTemplate(String template) {
        this.getModel().setTemplate(template);
    }

    public String getRulename() {
        return this.getModel().getRule();
    }

    public void setRulename(String rule) {
        this.getModel().setRule(rule);
    }

    public String getCommand() {
        return this.getModel().getCommand();
    }

    public void setCommand(String command) {
        this.getModel().setCommand(command);
    }

    public String getKey() {
        return this.getModel().getKey();
    }

    public void setKey(String key) {
        this.getModel().setKey(key);
    }
}
