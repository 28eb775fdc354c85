/*
 * Enumerates five conversion rule types, each holding a lowercase name that toString also returns.
 * A static map, filled from every constant when the enum loads, turns a name back into its
 * constant, and getConversionType returns null for a null or unknown name.
 */
package oracle.stellent.wcm.core;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum WCMConversionRuleType
{
    /**
    * methods take predefined set of values
    */
    SIMPLE("simple"),
    /**
    * allows fully generic parameter list
    */
    FULL("full"),
    RULE("rule"),
    ENGINE("engine"),
    COMMAND("command");
    
    private static final Map<String, WCMConversionRuleType> lookup = new HashMap<String, WCMConversionRuleType>();
    static
    {
        for (WCMConversionRuleType t : EnumSet.allOf(WCMConversionRuleType.class))
            lookup.put(t.getType(), t);
    }
    public static WCMConversionRuleType getConversionType(String type)
    {
        if( type == null )
        {
            return null;
        }
        // Every stored key is lowercase, so lowercasing the input lets "Simple" or "SIMPLE" find
        // SIMPLE, while "simplex" still finds nothing and returns null.
        return lookup.get(type.toLowerCase());
    }
    
    private String m_type;
    
    private WCMConversionRuleType(String type)
    {
        m_type = type;
    }
    
    public String getType()
    {
        return m_type;
    }

    public String toString()
    {
        return m_type;
    }
}
