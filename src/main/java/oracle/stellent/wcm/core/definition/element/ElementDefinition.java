/*
 * Wraps an ElementType model and reads the element kind from its "type" item property.
 * getTypeNumber parses that value into one of the TYPE_* codes, and getTypeName turns the code
 * into localized display text. isStaticList tests the raw string directly instead. The three
 * overridden hooks send the inherited ReferencesDefinition logic to the same ElementType, so every
 * read and write lands in one shared model.
 */
package oracle.stellent.wcm.core.definition.element;

import java.util.List;

import oracle.stellent.wcm.core.definition.JAXBBase;
import oracle.stellent.wcm.core.definition.element.model.ElementType;
import oracle.stellent.wcm.core.definition.element.model.SubElements;
import oracle.stellent.wcm.i18n.locale.WCMMessages;

public class ElementDefinition extends ReferencesDefinition {

	public static final String QUERY_TEXT = "querytext";         // NON-NLS-1$
	public static final String SORT_FIELD = "sortfield";         // NON-NLS-1$
	public static final String SORT_ORDER = "sortorder";         // NON-NLS-1$
	public static final String RESULT_COUNT = "resultcount";     // NON-NLS-1$
	public static final String LIMIT_SCOPE = "limitscope";       // NON-NLS-1$
	public static final String TARGET_NODE_ID = "targetnodeid";  // NON-NLS-1$
	public static final String HEIGHT = "height";                // NON-NLS-1$
	public static final String FLAGS = "flags";                  // NON-NLS-1$
	public static final String VALIDATE = "validate";
	public static final String VALIDATE_DOCNAME = "docname";
	public static final String VALIDATE_LANGUAGE = "language";
	public static final String VALIDATE_METHODNAME = "methodname";
	public static final String VALIDATE_PARAMTYPE = "paramtype";
	public static final String VALIDATE_PARAMETERS = "parameters";
    public static final String INSERTIMAGEQUERYTEXT = "insertimagequerytext";
	public static final String INSERTFLASHQUERYTEXT = "insertflashquerytext";
	public static final String CORE_CONTENT_ONLY = "corecontentonly";
    public static final String CUSTOM_CONFIG = "customconfiguration";
    public static final String CUSTOM_CONFIG_URLS = "configurationurls";
	public static final String STYLESHEETS = "stylesheets";
	public static final String CLASSES = "classes";
	/**
	 * Name of the item property holding the numeric element kind read by isStaticList and
	 * getTypeNumber.
	 */
	public static final String TYPE = "type";

    /**
     * The TYPE_* codes span 1 to 6, the only range getTypeNumber passes through;
     * ERROR_UNKNOWN_TYPE (-1) stands for everything else.
     */
    public static final int TYPE_WYSIWYG = 1;
    public static final int TYPE_STATIC_LIST = 2;
    public static final int TYPE_DYNAMIC_LIST = 3;
	public static final int TYPE_CUSTOM = 4;
	public static final int TYPE_IMAGE = 5;
	public static final int TYPE_PLAIN_TEXT = 6;
    public static final int ERROR_UNKNOWN_TYPE = -1;

    /**
     * The single backing model, held by reference rather than copied.
     */
    private ElementType model = null;

    public ElementDefinition() {
    	// A fresh empty model keeps getModel non-null for definitions built without one.
    	this.model = new ElementType();
    }

    public ElementDefinition(ElementType elementType) {
        // The given model is kept as is; a null here makes every later accessor throw
        // NullPointerException.
        this.model = elementType;
    }

    public ElementType getModel() {
        return model;
    }

    public boolean isStaticList() {
        // Only entries assignable to the model Property class are searched, so other property
        // kinds named "type" are not found here.
        oracle.stellent.wcm.core.definition.element.model.Property elementType =
        	PropertyHelper.getProperty(getModel().getItemProperties(), TYPE, oracle.stellent.wcm.core.definition.element.model.Property.class);
        if (elementType != null) {
        	final String etype = elementType.getValue();
        	// A plain string compare, so "02" is not a static list here even though getTypeNumber
        	// parses it to 2.
        	if ("2".equals(etype)) { // NON-NLS
        		return true;
            }
        }
        return false;
    }

    /**
     * Returns the element type, see the TYPE_* constants above
     * @return the type id
     */
    public int getTypeNumber() {
        oracle.stellent.wcm.core.definition.element.model.Property elementType =
        	PropertyHelper.getProperty(getModel().getItemProperties(), TYPE, oracle.stellent.wcm.core.definition.element.model.Property.class);
        // Stays -1 when no type property exists.
        int elementTypeNumber = ERROR_UNKNOWN_TYPE;
        if (elementType != null) {
        	try {
        		// parseInt accepts leading zeros, so "02" gives 2, but rejects spaces, so " 2"
        		// ends in the catch below.
        		elementTypeNumber = Integer.parseInt(elementType.getValue());

        		// For example "7" gives 7 and "0" gives 0; both fall outside 1 to 6 and become -1,
        		// while "6" stays 6.
        		if (elementTypeNumber > TYPE_PLAIN_TEXT || elementTypeNumber < TYPE_WYSIWYG) {
        			// values outside the known TYPE_* range are reported as unknown
        			elementTypeNumber = ERROR_UNKNOWN_TYPE;
        		}
        	} catch (Exception e) {
        		// missing or non-numeric value
        		elementTypeNumber = ERROR_UNKNOWN_TYPE;
        	}
        }
        return elementTypeNumber;
    }

    /**
     * Returns a human-readable version of the element's type, localized to the current UI language.
     * For internal handling of the element type, see {@link #getTypeNumber}.
     * @return the element type, localized to current UI language
     */
    public String getTypeName() {
    	String type;
    	
    	// Codes 1 to 6 each pick a message; the unknown code -1 reaches default and yields an
    	// empty string rather than null.
    	switch (this.getTypeNumber()) {
    		case TYPE_WYSIWYG:
    			type = WCMMessages.plugin_element_type_wysiwyg().getText();
    			break;
    		case TYPE_STATIC_LIST:
    			type = WCMMessages.plugin_element_type_static_list().getText();
    			break;
    		case TYPE_DYNAMIC_LIST:
    			type = WCMMessages.plugin_element_type_dynamic_list().getText();
    			break;
    		case TYPE_CUSTOM:
    			type = WCMMessages.plugin_element_type_custom().getText();
    			break;
    		case TYPE_IMAGE:
    			type = WCMMessages.plugin_element_type_image().getText();
    			break;
    		case TYPE_PLAIN_TEXT:
    			type = WCMMessages.plugin_element_type_plain_text().getText();
    			break;
    		default:
    			type = ""; // Unknown type
    	}
    	
    	return type;
    }

    @Override
    protected void setElements(SubElements subelements) {
        // Storing sub-elements on the model keeps inherited reference edits inside the
        // ElementType.
        getModel().setElements(subelements);
    }

	@Override
    protected SubElements getElements() {
        return getModel().getElements();
    }

	@Override
    protected List<JAXBBase> getItemProperties() {
        // Inherited property lookups and edits work directly on the list the model returns.
        return getModel().getItemProperties();
    }
}
