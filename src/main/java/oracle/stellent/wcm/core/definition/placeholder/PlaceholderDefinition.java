/*
 * Wraps a PlaceholderDefinitionType model and edits it in place: region definitions with their
 * region templates under mappings, sub-templates, and item properties. The item properties include
 * a description, a "flags" complex property of action flags and a "dragDropSettings" complex
 * property. Lookups of region definitions and sub-templates ignore case, and the add methods
 * create missing containers lazily and skip entries that already exist. Action gives each enum
 * constant a one-letter key and a flag name derived from its constant name. Flags are stored as
 * Property children whose values are the strings "true" or "false". merge copies regions,
 * templates, defaults and sub-templates from another definition into this one.
 */
package oracle.stellent.wcm.core.definition.placeholder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.stellent.wcm.core.definition.JAXBBase;
import oracle.stellent.wcm.core.definition.placeholder.model.ComplexProperty;
import oracle.stellent.wcm.core.definition.placeholder.model.MappingsType;
import oracle.stellent.wcm.core.definition.placeholder.model.PlaceholderDefinitionType;
import oracle.stellent.wcm.core.definition.placeholder.model.Property;
import oracle.stellent.wcm.core.definition.placeholder.model.RegionDefinitionType;
import oracle.stellent.wcm.core.definition.placeholder.model.RegionTemplateType;
import oracle.stellent.wcm.core.definition.placeholder.model.SubTemplateType;
import oracle.stellent.wcm.core.definition.placeholder.model.SubTemplatesType;

/**
 * This class wraps the JAXB model object of a placeholder definition. It provides methods to automate the
 * manipulation of the underlying model object.
 */
public class PlaceholderDefinition
{
	/**
	 * Each of these strings equals Action.getFlag() for the matching constant, for example
	 * DOC_INFO_UPDATE and DocInfoUpdate.getFlag() are both "docInfoUpdate".
	 */
	public static final String UPDATE = "update";
	public static final String PREVIEW = "preview";
	public static final String RESET = "reset";
	public static final String DOC_INFO = "docInfo";
	public static final String DOC_INFO_UPDATE = "docInfoUpdate";
	public static final String SWITCH_DATA_FILE = "switchDataFile";
	public static final String SWITCH_REGION_TEMPLATE = "switchRegionTemplate";
	public static final String MODIFY_METADATA = "modifyMetadata";
	public static final String APPROVE = "approve";
	public static final String REJECT = "reject";
	public static final String VIEW_USAGE_REPORT = "viewUsageReport";
	public static final String VIEW_TRACKER_REPORT = "viewTrackerReport";
	public static final String REMOVE_ASSOCIATION = "removeAssociation";

	public enum Action
	{
		/**
		 * Preview, Reset and ModifyMetadata all use the key "", so getActionByKey("") returns
		 * Preview, the first of them in declaration order.
		 */
		Update("E"), Preview(""), Reset(""), ModifyMetadata(""), Approve("P"), Reject("R"), DocInfo("I"), SwitchDataFile("S"), ViewUsageReport("U"), ViewTrackerReport("T"), DocInfoUpdate("M"), SwitchRegionTemplate("V"), RemoveAssociation("N");

		Action(String key)
		{
			this.key = key;
		}

		private String key;

		public String getKey() 
		{
			return key;
		}
		
		public String getFlag() 
		{
			// Lower-cases only the first letter of the constant name, for example
			// SwitchRegionTemplate becomes "switchRegionTemplate"; this is the Property name under
			// "flags".
			return Character.toLowerCase(this.name().charAt(0)) + this.name().substring(1);
		}

		/**
		 * Compares against constant names ignoring case ("docinfo" finds DocInfo) and returns null
		 * when nothing matches.
		 */
		public static Action getActionByName(String name)
		{
			for (Action action : Action.values()) 
			{
				if (name.equalsIgnoreCase(action.name())) 
				{
					return action;
				}
			}

			return null;
		}
		
		/**
		 * Compares keys ignoring case and returns the first match in declaration order, or null
		 * when no key matches.
		 */
		public static Action getActionByKey(String key)
		{
			for (Action action : Action.values()) 
			{
				if (key.equalsIgnoreCase(action.getKey())) 
				{
					return action;
				}
			}

			return null;
		}
	}

	/**
	 * All methods read and write this object directly, so changes are visible to anyone holding
	 * the result of getModel().
	 */
	private PlaceholderDefinitionType m_model = null;

	public PlaceholderDefinition()
	{
		m_model = new PlaceholderDefinitionType();
	}

	public PlaceholderDefinition(PlaceholderDefinitionType model)
	{
		m_model = model;
	}

	public PlaceholderDefinitionType getModel()
	{
		return m_model;
	}

	/**
	 * Gives "" both when the description property is absent and when its value is null.
	 */
	public String getDescription()
	{
		Property p = getProperty("description");

		String result = "";

		if (p != null && p.getValue() != null)
		{
			result = p.getValue();
		}

		return result;
	}

	public void setDescription(String description)
	{
		// getProperty matches the name exactly, so a property stored as "Description" is not
		// reused and a second one is added.
		Property p = getProperty("description");

		if (p == null)
		{
			p = new Property();
			p.setName("description");
			getModel().getItemProperties().add(p);
		}

		p.setValue(description);
	}

	public boolean isEmpty()
	{
		// Counts only region definitions and sub-templates; item properties such as flags,
		// description or drag-drop settings do not make a definition non-empty.
		return (getModel().getMappings() == null || getModel().getMappings().getRegionDefinition().isEmpty()) && (getModel().getSubTemplates() == null || getModel().getSubTemplates().getSubTemplate().isEmpty());
	}

	/**
	 * Convenience method that checks if a given region definition name is part of this placeholder
	 * definition.
	 * 
	 * @param definitionName
	 *            - name of a region definition
	 * @return <code>true</code> if the definition exists, <code>false</code> otherwise
	 */
	public boolean containsRegionDefinition(String definitionName)
	{
		return getRegionDefinitionType(definitionName) != null;
	}

	/**
	 * Convenience method that checks if a given subtemplate name is part of this placeholder definition.
	 * 
	 * @param templateName
	 *            - sub-template content-ID to look for
	 * @return <code>true</code> if the sub-template exists, <code>false</code> otherwise
	 */
	public boolean containsSubtemplate(String templateName)
	{
		return getSubtemplateType(templateName) != null;
	}

	public List<String> getRegionTemplates(String definitionName)
	{
		// Collections.emptyList() is immutable, so callers must not add to the result when the
		// definition is missing; otherwise a new list in model order is returned.
		List<String> result = Collections.emptyList();

		RegionDefinitionType rdt = getRegionDefinitionType(definitionName);
		if (rdt != null)
		{
			result = new ArrayList<String>(rdt.getRegionTemplate().size());
			for (RegionTemplateType rtt : rdt.getRegionTemplate())
			{
				result.add(rtt.getLocation());
			}
		}

		return result;
	}

	public Collection<String> getRegionDefinitionNames()
	{
		List<String> result = Collections.emptyList();
		MappingsType mt = getModel().getMappings();
		if (mt != null)
		{
			result = new ArrayList<String>(mt.getRegionDefinition().size());
			for (RegionDefinitionType rdt : mt.getRegionDefinition())
			{
				result.add(rdt.getLocation());
			}
		}

		return result;
	}

	public void addRegionDefinition(String definitionName)
	{
		// The existence check ignores case, so adding "Main" after "main" changes nothing.
		RegionDefinitionType rdt = getRegionDefinitionType(definitionName);

		if (rdt != null)
			return;

		MappingsType mt = getModel().getMappings();
		if (mt == null)
		{
			mt = new MappingsType();
			getModel().setMappings(mt);
		}

		rdt = new RegionDefinitionType();
		rdt.setLocation(definitionName);
		mt.getRegionDefinition().add(rdt);
	}

	public void removeRegionDefinition(String definitionName)
	{
		RegionDefinitionType rdt = getRegionDefinitionType(definitionName);
		if (rdt != null)
		{
			// getMappings() is non-null here because rdt was found under it.
			getModel().getMappings().getRegionDefinition().remove(rdt);
		}
	}

	public void addRegionTemplate(String regionDefinition, String template)
	{
		addRegionTemplate(regionDefinition, template, false);
	}

	public void removeRegionTemplate(String definitionName, String templateName)
	{
		RegionDefinitionType rdt = getRegionDefinitionType(definitionName);
		if (rdt == null)
			return;// definition does not exist

		// Template names are compared with case here, unlike in containsRegionTemplate. The loop
		// stops right after removing the first match, so the for-each iterator is not advanced
		// over the modified list.
		for (RegionTemplateType rtt : rdt.getRegionTemplate())
		{
			if (templateName.equals(rtt.getLocation()))
			{
				rdt.getRegionTemplate().remove(rtt);
				break;
			}
		}
	}

	public boolean containsRegionTemplate(String definitionName, String templateName)
	{
		RegionDefinitionType rdt = getRegionDefinitionType(definitionName);
		if (rdt != null)
		{
			for (RegionTemplateType rtt : rdt.getRegionTemplate())
			{
				if (rtt.getLocation().equalsIgnoreCase(templateName))
				{
					return true;
				}
			}
		}

		return false;
	}

	public void addRegionTemplate(String definitionName, String templateName, boolean isDefault)
	{
		// Makes sure the definition exists so rdt below is non-null; a null templateName still
		// leaves the definition added.
		addRegionDefinition(definitionName);

		if (templateName == null)
			return;

		RegionDefinitionType rdt = getRegionDefinitionType(definitionName);
		List<String> templates = getRegionTemplates(definitionName);

		// List.contains compares with case, so "A" and "a" become two templates.
		if (!templates.contains(templateName))
		{
			RegionTemplateType rtt = new RegionTemplateType();
			rtt.setLocation(templateName);
			rdt.getRegionTemplate().add(rtt);
		}

		// Marks the given template TRUE and resets every other one to null, so after the call only
		// templates equal to templateName are marked default.
		if (isDefault)
		{
			for (RegionTemplateType rtt : rdt.getRegionTemplate())
			{
				if (templateName.equals(rtt.getLocation()))
				{
					rtt.setDefault(Boolean.TRUE);
				}
				else
				{
					rtt.setDefault(null);
				}
			}
		}
	}

	/**
	 * Returns the default presentation template for the <code>regionDefinition</code>. If no
	 * template is marked as default, the first one is returned. If the definition is not associated
	 * with the placeholder definition or has no templates, then <code>null</code> is returned.
	 * 
	 * @param definitionName
	 *            - name of a region definition
	 * @return location of the default presentation template
	 */
	public String getDefaultRegionTemplate(String definitionName)
	{
		RegionDefinitionType rdt = getRegionDefinitionType(definitionName);

		if (rdt != null && !rdt.getRegionTemplate().isEmpty())
		{
			for (RegionTemplateType rtt : rdt.getRegionTemplate())
			{
				// A null flag counts as not default. Example: templates [A (null), B (TRUE)] give
				// B; with none marked, A is returned by the fallback.
				if (rtt.isDefault() != null && rtt.isDefault())
					return rtt.getLocation();
			}
			// return the first RPT as the default
			return rdt.getRegionTemplate().get(0).getLocation();
		}

		return null;
	}

	public void setDefaultRegionTemplate(String regionDefinition, String template)
	{
		addRegionTemplate(regionDefinition, template, true);
	}

	public List<String> getSubtemplates()
	{
		List<String> result = Collections.emptyList();
		SubTemplatesType st = getModel().getSubTemplates();

		if (st != null)
		{
			result = new ArrayList<String>(st.getSubTemplate().size());
			for (SubTemplateType stt : st.getSubTemplate())
			{
				result.add(stt.getLocation());
			}
		}

		return result;
	}

	public void addSubtemplate(String contentID)
	{
		SubTemplateType stt = getSubtemplateType(contentID);

		if (stt != null)
			return;

		SubTemplatesType st = getModel().getSubTemplates();
		if (st == null)
		{
			st = new SubTemplatesType();
			getModel().setSubTemplates(st);
		}

		stt = new SubTemplateType();
		stt.setLocation(contentID);
		st.getSubTemplate().add(stt);
	}

	public void removeSubtemplate(String contentID)
	{
		SubTemplateType stt = getSubtemplateType(contentID);
		if (stt != null)
		{
			getModel().getSubTemplates().getSubTemplate().remove(stt);
		}
	}

	/**
	 * Regions and templates are added one by one through the public add methods, so existing
	 * entries are kept and only missing ones are added. The source's default comes from
	 * getDefaultRegionTemplate, which falls back to its first template, so that template is
	 * explicitly marked default here and replaces any default this definition had for the region.
	 */
	public void merge(PlaceholderDefinition placeholderDefinition)
	{
		for(String regionName : placeholderDefinition.getRegionDefinitionNames()) 
		{
			addRegionDefinition(regionName);

			List<String> templates = placeholderDefinition.getRegionTemplates(regionName);

			if (templates != null)
			{
				String defaultTemplate = placeholderDefinition.getDefaultRegionTemplate(regionName);
				for (String template : templates) 
				{
					boolean isDefault = template.equals(defaultTemplate);
					addRegionTemplate(regionName, template, isDefault);
				}
			}
		}

		// Sub-templates already present, compared ignoring case, are skipped by addSubtemplate.
		for(String subtemplate : placeholderDefinition.getSubtemplates()) 
		{
			addSubtemplate(subtemplate);
		}
	}

	public boolean isActionSet(Action action)
	{
		// Returns false when the flags container or the flag is missing; otherwise the first
		// Property with the flag name decides, through Boolean.parseBoolean.
		ComplexProperty actionProperty = getComplexProperty("flags");

		if (actionProperty != null)
		{
			String name = action.getFlag();

			for (Property property : getPropertyList(actionProperty))
			{
				if (name.equals(property.getName()))
				{
					return Boolean.parseBoolean(property.getValue());
				}
			}
		}

		return false;
	}

	public Map<String, Boolean> getFlagMap()
	{
		Map<String, Boolean> flags = new HashMap<String, Boolean>();

		ComplexProperty flagsComplex = getComplexProperty("flags");

		if (flagsComplex != null)
		{
			for (Property p : getPropertyList(flagsComplex))
			{
				// Property names are used as map keys, so if a name appears twice the later value
				// wins.
				flags.put(p.getName(), Boolean.parseBoolean(p.getValue()));
			}
		}

		return flags;
	}

	/**
	 * Sets the value of the flag of the given action.
	 * 
	 * @param action
	 *            - the action whose flag is being set
	 * @param value
	 *            - whether or not the flag is set
	 */
	public void setAction(Action action, boolean value)
	{
		ComplexProperty actionProperty = getComplexProperty("flags");

		// The flags container is created only on the first write and is appended to the item
		// properties.
		if (actionProperty == null)
		{
			actionProperty = new ComplexProperty();
			actionProperty.setName("flags");

			getModel().getItemProperties().add(actionProperty);
		}

		Property actionFlag = null;

		for (Property property : getPropertyList(actionProperty))
		{
			if (action.getFlag().equals(property.getName()))
			{
				actionFlag = property;
				break;
			}
		}

		// A new flag Property is appended unnamed; the next line names both new and existing flags
		// the same way.
		if (actionFlag == null)
		{
			actionFlag = new Property();
			actionProperty.getItemProperties().add(actionFlag);
		}

		actionFlag.setName(action.getFlag());
		actionFlag.setValue(String.valueOf(value));
	}

	public void removeAction(Action action)
	{
		ComplexProperty actionProperty = getComplexProperty("flags");

		if (actionProperty != null)
		{
			for (Property property : getPropertyList(actionProperty))
			{
				if (action.getFlag().equals(property.getName()))
				{
					// getPropertyList returns a copy, so removing from the underlying list during
					// this loop is allowed; only the first matching flag is removed.
					actionProperty.getItemProperties().remove(property);
					return;
				}
			}
		}
	}

	public void removeActions() 
	{
		ComplexProperty actionsComplex = getComplexProperty("flags");
		if (actionsComplex != null) 
		{
			// Removes the whole flags container, after which isActionSet returns false and
			// getFlagMap returns an empty map.
			getModel().getItemProperties().remove(actionsComplex);
		}
	}
	
	public DragDropSettings getDragDropSettings()
	{
		// A settings object is always returned; without a stored container it keeps its field
		// defaults, for example managedItemAllowAll true.
		DragDropSettings dds = new DragDropSettings();
		ComplexProperty complexProperty = getComplexProperty("dragDropSettings");
	    
		if (complexProperty != null)
		{
			dds.parseComplexProperty(complexProperty);
		}
		
		return dds;
	}

	public void setDragDropSettings(DragDropSettings options)
	{
	  // Updates the stored container in place when one exists, otherwise appends a new container
	  // built from the options.
	  ComplexProperty complexProperty = getComplexProperty("dragDropSettings");
	  
	  if (complexProperty == null)
	  {
	    complexProperty = options.createComplexProperty();
	    getModel().getItemProperties().add(complexProperty);
	  }
	  else 
	  {
	    options.updateComplexProperty(complexProperty);
	  }
	}

	public static List<Property> getPropertyList(ComplexProperty complexProperty)
	{
		// A new list holding only the children that are instances of Property; because it is a
		// copy, callers may remove items from the underlying list while looping over it.
		List<Property> propList = new ArrayList<Property>();

		for (Object obj : complexProperty.getItemProperties())
		{
			if (obj instanceof Property)
			{
				propList.add((Property)obj);
			}
		}

		return propList;
	}

	protected Property getProperty(String name)
	{
		// Searches top-level item properties only, matches the name with case, and returns the
		// first match or null.
		for (JAXBBase jaxb : getModel().getItemProperties())
		{
			if (jaxb instanceof Property)
			{
				Property property = (Property)jaxb;

				if (name.equals(property.getName()))
				{
					return property;
				}
			}
		}

		return null;
	}

	protected ComplexProperty getComplexProperty(String name)
	{
		for (JAXBBase jaxb : getModel().getItemProperties())
		{
			if (jaxb instanceof ComplexProperty)
			{
				ComplexProperty compProp = (ComplexProperty)jaxb;

				if (name.equals(compProp.getName()))
				{
					return compProp;
				}
			}
		}

		return null;
	}

	protected RegionDefinitionType getRegionDefinitionType(String definitionName)
	{
		MappingsType mt = getModel().getMappings();
		if (mt != null)
		{
			for (RegionDefinitionType rdt : mt.getRegionDefinition())
			{
				// Definition names match ignoring case; the result is null when there are no
				// mappings or no match.
				if (definitionName.equalsIgnoreCase(rdt.getLocation()))
				{
					return rdt;
				}
			}
		}

		return null;
	}

	protected SubTemplateType getSubtemplateType(String contentID)
	{
		SubTemplatesType st = getModel().getSubTemplates();
		if (st != null)
		{
			for (SubTemplateType stt : st.getSubTemplate())
			{
				// Sub-template IDs match ignoring case, which is the rule addSubtemplate uses to
				// skip duplicates.
				if (contentID.equalsIgnoreCase(stt.getLocation()))
				{
					return stt;
				}
			}
		}

		return null;
	}
}
