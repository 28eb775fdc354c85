/*
 * Typed wrappers over JAXB property models. Each subclass keeps one model object and maps its name
 * and value accessors onto it, so changes made through a wrapper are changes to the model.
 * ComplexProperty shows a model's nested item properties as a map keyed by name, and ListProperty
 * shows a ValueList as a list of strings. Each builds its view once, on first use, and writes
 * every change through to the model's own list.
 */
package oracle.stellent.wcm.core.definition.element;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.stellent.wcm.core.definition.JAXBBase;
import oracle.stellent.wcm.core.definition.element.model.Value;
import oracle.stellent.wcm.core.definition.element.model.ValueList;

public abstract class Property<T, U> {
	/**
	 * Set by the model-taking constructor; every shown subclass passes one, so it is non-null for
	 * them.
	 */
	private U m_model = null;

	protected Property() {
	}
	protected Property(U model) {
		m_model = model;
	}

	protected U getModel() {
		return m_model;
	}
	
	public abstract String getName();
	public abstract void setName(String name);

	public abstract T getValue();
	public abstract void setValue(T value);

	public static class ComplexProperty extends Property<Map<String, Property>, oracle.stellent.wcm.core.definition.element.model.ComplexProperty> {
		// we cache the collection as it is modified by the caller
		// this also lets us create wrapper objects for each item once, instead of once each time the property is accessed
		private Map<String, Property> m_propertyMap = null;
		public ComplexProperty(String name) {
			super(new oracle.stellent.wcm.core.definition.element.model.ComplexProperty());
			this.setName(name);
		}
		public ComplexProperty(String name, Map<String, Property> value) {
			this(name);
			this.setValue(value);
		}
		ComplexProperty(oracle.stellent.wcm.core.definition.element.model.ComplexProperty model) {
			super(model);
		}
		public Collection<String> getPropertyNames() {
			// Note this method does not give a live view of the underlying data structure
			return new ArrayList<String>(this.getValue().keySet());
		}
		public void addProperty(Property property) {
			// Goes through the map's put, so the model list gains this model and loses any earlier
			// one under the same name.
			this.getValue().put(property.getName(), property);
		}
		@Override
		public String getName() {
			return this.getModel().getName();
		}
		@Override
		public void setName(String name) {
			this.getModel().setName(name);
		}

		@Override
		public Map<String, Property> getValue() {
			// The map is built from the model list on the first call only; items added to the
			// model directly afterwards do not appear in it.
			if (m_propertyMap == null) {
				m_propertyMap = new HashMap<String, Property>() {
					{
						// This instance initializer runs while the anonymous map is constructed,
						// reading the model list as it is at that moment.
						for (Object item : ComplexProperty.this.getModel().getItemProperties()) {
							String name = PropertyHelper.getPropertyName(item);
							// Items with an unknown class or a null name, and items the adapter
							// cannot wrap, are left out of the map but stay in the model list.
							if (name == null) {
								continue;
							}

							Property itemProperty = PropertyAdapter.getProperty(item);
							if (itemProperty != null) {
								// super.put skips the overridden put, so loading does not append
								// each model item a second time to the list it came from.
								super.put(name, itemProperty);
							}
						}
					}
					@Override
					public Property remove(Object key) {
						Property property = super.remove(key);
						if (property != null) {
							// Keeps the model list in step by dropping the removed wrapper's model
							// too.
							ComplexProperty.this.getModel().getItemProperties().remove(property.getModel());
						}
						return property;
					}
					@Override
					public void clear() {
						super.clear();
						ComplexProperty.this.getModel().getItemProperties().clear();
					}
					@Override
					public Property put(String key, Property value) {
						// Replacing a key removes the old model and appends the new one at the
						// end; with models a and b listed, putting a new value for a gives b, then
						// the new a.
						Property old = super.put(key, value);
						if (old != null) {
							ComplexProperty.this.getModel().getItemProperties().remove(old.getModel());
						}
						// The wrapper's model must be a JAXBBase, the element type of the model
						// list.
						ComplexProperty.this.getModel().getItemProperties().add((JAXBBase)value.getModel());
						return old;
					}
				};
			}
			return m_propertyMap;
		}

		@Override
		public void setValue(Map<String, Property> value) {
			// Clearing through the map also empties the model list before the new entries are put
			// one by one.
			this.getValue().clear();
			// go through put() so the underlying model is updated as well
			for (Map.Entry<String, Property> entry : value.entrySet()) {
				this.getValue().put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Same name-and-string mapping as StringProperty, over a DataProperty model.
	 */
	public static class DataProperty extends Property<String, oracle.stellent.wcm.core.definition.element.model.DataProperty> {
		public DataProperty(String name) {
			super(new oracle.stellent.wcm.core.definition.element.model.DataProperty());
			this.setName(name);
		}

		public DataProperty(String name, String value) {
			this(name);
			this.setValue(value);
		}

		DataProperty(oracle.stellent.wcm.core.definition.element.model.DataProperty model) {
			super(model);
		}
		
		@Override
		public String getName() {
			return this.getModel().getName();
		}

		@Override
		public void setName(String name) {
			this.getModel().setName(name);
		}

		@Override
		public String getValue() {
			return this.getModel().getValue();
		}

		@Override
		public void setValue(String value) {
			this.getModel().setValue(value);
		}
	}

	public static class ListProperty extends Property<List<String>, ValueList> {
		// we cache the collection as it is modified by the caller
		private List<String> m_values = null;

		public ListProperty(String name, List<String> value) {
			this(name);
			this.setValue(value);
		}
		public ListProperty(String name) {
			super(new ValueList());
			this.setName(name);
		}
		ListProperty(ValueList model) {
			super(model);
		}
		@Override
		public String getName() {
			return this.getModel().getName();
		}
		@Override
		public void setName(String name) {
			this.getModel().setName(name);
		}
		@Override
		public List<String> getValue() {
			if (m_values == null) {
				// A view, not a copy: every call reads or changes the model's Value list, wrapping
				// strings in new Value objects on the way in and unwrapping them on the way out;
				// with get, set, add, remove and size overridden the list can grow and shrink.
				m_values = new AbstractList<String>() {
					@Override
					public String get(int index) {
						Value value = ListProperty.this.getModel().getValue().get(index);
						// A null Value entry reads back as a null string.
						return value != null ? value.getValue() : null;
					}

					@Override
					public String set(int index, String element) {
						Value value = new Value();
						value.setValue(element);
						// Returns the string of the Value it replaced.
						value = ListProperty.this.getModel().getValue().set(index, value);
						return value != null ? value.getValue() : null;
					}

					@Override
					public void add(int index, String element) {
						Value value = new Value();
						value.setValue(element);
						ListProperty.this.getModel().getValue().add(index, value);
					}

					@Override
					public String remove(int index) {
						Value value = ListProperty.this.getModel().getValue().remove(index);
						return value != null ? value.getValue() : null;
					}

					@Override
					public int size() {
						return ListProperty.this.getModel().getValue().size();
					}
				};
			}
			return m_values;
		}

		@Override
		public void setValue(List<String> values) {
			// Rebuilds the model list in place; the cached view reads that list on every call, so
			// it shows the new values without being reset.
			this.getModel().getValue().clear();
			for (String value : values) {
				Value valueObject = new Value();
				valueObject.setValue(value);
				this.getModel().getValue().add(valueObject);
			}
		}
		public void addListValue(String value) {
			// Appends at the end through the view, which adds a new Value to the model.
			this.getValue().add(value);
		}

	}

	public static class StringProperty extends Property<String, oracle.stellent.wcm.core.definition.element.model.Property> {
		public StringProperty(String name) {
			super(new oracle.stellent.wcm.core.definition.element.model.Property());
			this.setName(name);
		}

		public StringProperty(String name, String value) {
			this(name);
			this.setValue(value);
		}

		StringProperty(oracle.stellent.wcm.core.definition.element.model.Property model) {
			super(model);
		}

		@Override
		public String getName() {
			return this.getModel().getName();
		}

		@Override
		public void setName(String name) {
			this.getModel().setName(name);
		}

		@Override
		public String getValue() {
			return this.getModel().getValue();
		}

		@Override
		public void setValue(String value) {
			this.getModel().setValue(value);
		}
	}
}
