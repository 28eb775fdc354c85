package oracle.stellent.wcm.client.filter;

import oracle.stellent.wcm.client.ClientApplication;

/**
 * Hands values through the application's filter points. This default manager has no filters,
 * so every value comes back unchanged; to change that, extend it and install the subclass with
 * {@link ClientApplication#setFilterManager(FilterManager)}.
 */
public class FilterManager
{
	/**
	 * Construct the manager.
	 * @param clientApplication the application the filters belong to; this default manager keeps
	 *          nothing of it
	 */
	public FilterManager(ClientApplication clientApplication)
	{
	}

	/**
	 * Run a filter point that carries no value.
	 * @param handler the filter point
	 * @param context what the filter is told about the call
	 */
	public void invokeFilter(FilterHandler handler, FilterContext context)
	{
		invokeFilter(handler, context, null);
	}

	/**
	 * Run a filter point and return the value the filters leave; the caller uses that result in
	 * place of the value it passed.
	 * @param <T> the type of the value
	 * @param handler the filter point
	 * @param context what the filter is told about the call
	 * @param value the value to filter
	 * @return the filtered value; here, the value unchanged
	 */
	public <T> T invokeFilter(FilterHandler handler, FilterContext context, T value)
	{
		return value;
	}
}
