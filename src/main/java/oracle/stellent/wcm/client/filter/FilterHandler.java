package oracle.stellent.wcm.client.filter;

/**
 * The points at which the application hands a value to its {@link FilterManager}.
 */
public enum FilterHandler
{
	/**
	 * Once, at the end of application initialization.
	 */
	OnServerInitialization,

	/**
	 * Each time a request invoker is created; the value is the new invoker.
	 */
	InvokerCreated,

	/**
	 * Each time a template name is resolved; the value is the resolved template path.
	 */
	UpdateTemplatePath
}
