/*
 * Builds each of the library's messages as a deferred LocaleMessage: every static factory wraps a
 * bundle key, spelled the same as the method, with its arguments in parameter order, and nothing
 * is looked up or formatted until getText or toString runs. LocaleMessage then loads the bundle
 * named after this class for the requested locale and formats the pattern with MessageFormat.
 * Before that, it replaces any argument that is itself a LocaleMessage with that message's text in
 * the same locale. One returned message can therefore be rendered in several locales.
 */
package oracle.stellent.wcm.i18n.locale;

import oracle.stellent.wcm.common.io.resource.Resource;
import oracle.stellent.wcm.server.content.ContentID;

/**
 * Factory of the library's localizable messages. Each method returns a {@link LocaleMessage} whose
 * key is the method name; the texts are in the WCMMessages resource bundle of this package, with
 * the method arguments filling placeholders {0}, {1}, ... in order.
 */
public class WCMMessages
{
    /**
     * The key string is typed out apart from the method name, so a misspelt key still compiles and
     * fails only when getText runs, with the MissingResourceException thrown by
     * ResourceBundle.getString.
     */
    public static LocaleMessage core_command_parameter_not_specified(String parameter) { return new LocaleMessage("core_command_parameter_not_specified", parameter); }
    public static LocaleMessage core_command_unexpected_error(String requestType) { return new LocaleMessage("core_command_unexpected_error", requestType); }
    /**
     * A single String goes through the varargs constructor as a one-element array, so the data
     * file name fills {0} exactly as given, with no quoting or escaping.
     */
    public static LocaleMessage core_datafile_cannot_read(String dataFile) { return new LocaleMessage("core_datafile_cannot_read", dataFile); }
    /**
     * The ContentID object is stored as is; MessageFormat prints an argument that is neither a
     * number nor a date through its toString, so the text shows whatever ContentID prints.
     */
    public static LocaleMessage core_datafile_conversions_def_read_error(ContentID contentID) { return new LocaleMessage("core_datafile_conversions_def_read_error", contentID); }
    /**
     * Two arguments: rule fills {0} and definition fills {1}; swapping them at a call site swaps
     * them in the text without any error.
     */
    public static LocaleMessage core_datafile_conversions_rule_error(String rule, String definition) { return new LocaleMessage("core_datafile_conversions_rule_error", rule, definition); }
    public static LocaleMessage core_datafile_conversions_rule_key_error(String rule) { return new LocaleMessage("core_datafile_conversions_rule_key_error", rule); }
    /**
     * This overload and the next share one key, so the single bundle pattern has to read well
     * whether {0} is a printed ContentID or a plain file name string.
     */
    public static LocaleMessage core_datafile_df_not_found(ContentID contentID) { return new LocaleMessage("core_datafile_df_not_found", contentID); }
    public static LocaleMessage core_datafile_df_not_found(String dataFile) { return new LocaleMessage("core_datafile_df_not_found", dataFile); }
    /**
     * No arguments: the message holds an empty array, and if the pattern did contain {0},
     * MessageFormat would leave the literal text {0} in the output.
     */
    public static LocaleMessage core_datafile_df_not_specified() { return new LocaleMessage("core_datafile_df_not_specified"); }
    public static LocaleMessage core_datafile_expression_method_evaluate_error(String method) { return new LocaleMessage("core_datafile_expression_method_evaluate_error", method); }
    public static LocaleMessage core_datafile_expression_no_method_found(String method) { return new LocaleMessage("core_datafile_expression_no_method_found", method); }
    public static LocaleMessage core_datafile_expression_parse_error(String dataFile) { return new LocaleMessage("core_datafile_expression_parse_error", dataFile); }
    /**
     * The expression fills {0} and the offending character, passed as a String, fills {1} as plain
     * text.
     */
    public static LocaleMessage core_datafile_expression_string_error(String expression, String character) { return new LocaleMessage("core_datafile_expression_string_error", expression, character); }
    public static LocaleMessage core_datafile_no_read_permissions(String dataFile) { return new LocaleMessage("core_datafile_no_read_permissions", dataFile); }
    public static LocaleMessage core_element_error_creating_contrib_markup(String element) { return new LocaleMessage("core_element_error_creating_contrib_markup", element); }
    /**
     * No arguments; among the polling messages only the suppressed variant carries a value, the
     * number of minutes.
     */
    public static LocaleMessage core_event_idc_polling_error() { return new LocaleMessage("core_event_idc_polling_error"); }
    /**
     * The long is boxed to a Long, and MessageFormat formats numbers with the locale's
     * NumberFormat, so 1500 prints as 1,500 in an English locale and with other grouping
     * elsewhere.
     */
    public static LocaleMessage core_event_idc_polling_log_suppressed(long minutes) { return new LocaleMessage("core_event_idc_polling_log_suppressed", minutes); }
    public static LocaleMessage core_event_idc_polling_reconnected() { return new LocaleMessage("core_event_idc_polling_reconnected"); }
    public static LocaleMessage core_idc_client_custom_loader_error(String loaderClass) { return new LocaleMessage("core_idc_client_custom_loader_error", loaderClass); }
    public static LocaleMessage core_idc_client_error_communication() { return new LocaleMessage("core_idc_client_error_communication"); }
    /**
     * The argument is not checked here, as in every factory, so a null connection is formatted by
     * MessageFormat as the text null.
     */
    public static LocaleMessage core_idc_client_error_connection(String connection) { return new LocaleMessage("core_idc_client_error_connection", connection); }
    public static LocaleMessage core_idc_client_error_general() { return new LocaleMessage("core_idc_client_error_general"); }
    public static LocaleMessage core_idc_client_error_service_execute(String service) { return new LocaleMessage("core_idc_client_error_service_execute", service); }
    public static LocaleMessage core_idc_client_missing_property(String property) { return new LocaleMessage("core_idc_client_missing_property", property); }
    public static LocaleMessage core_idc_client_no_connection() { return new LocaleMessage("core_idc_client_no_connection"); }
    public static LocaleMessage core_placeholder_error_creating_contrib_markup(String placeholder) { return new LocaleMessage("core_placeholder_error_creating_contrib_markup", placeholder); }
    /**
     * Patterns go through MessageFormat even when there are no arguments, so a single apostrophe
     * in the bundle text starts a quoted section and must be written twice to appear.
     */
    public static LocaleMessage core_placeholder_error_ssmarkup_not_found() { return new LocaleMessage("core_placeholder_error_ssmarkup_not_found"); }
    public static LocaleMessage core_placeholder_general_unable_to_render(String placeholder) { return new LocaleMessage("core_placeholder_general_unable_to_render", placeholder); }
    public static LocaleMessage core_placeholder_pd_no_definition(String placeholder) { return new LocaleMessage("core_placeholder_pd_no_definition", placeholder); }
    public static LocaleMessage core_placeholder_pd_no_mapping_found(ContentID contentID) { return new LocaleMessage("core_placeholder_pd_no_mapping_found", contentID); }
    public static LocaleMessage core_placeholder_pd_unable_to_read(ContentID contentID) { return new LocaleMessage("core_placeholder_pd_unable_to_read", contentID); }
    public static LocaleMessage core_placeholder_pd_unable_to_write(String placeholder) { return new LocaleMessage("core_placeholder_pd_unable_to_write", placeholder); }
    public static LocaleMessage core_placeholder_rd_not_defined(String dataFile) { return new LocaleMessage("core_placeholder_rd_not_defined", dataFile); }
    /**
     * Argument order follows the parameters: field fills {0} and the ContentID fills {1}.
     */
    public static LocaleMessage core_server_content_staged_location_not_found(String field, ContentID contentID) { return new LocaleMessage("core_server_content_staged_location_not_found", field, contentID); }
    public static LocaleMessage core_serverapp_banner_config_file(String description) { return new LocaleMessage("core_serverapp_banner_config_file", description); }
    public static LocaleMessage core_serverapp_banner_content_polling_disabled() { return new LocaleMessage("core_serverapp_banner_content_polling_disabled"); }
    /**
     * intervalMillis goes through the locale's NumberFormat like any number, so 100 prints as 100
     * but 5000 prints as 5,000 in an English locale; log text matched elsewhere depends on this.
     */
    public static LocaleMessage core_serverapp_banner_content_polling_enabled(long intervalMillis) { return new LocaleMessage("core_serverapp_banner_content_polling_enabled", intervalMillis); }
    public static LocaleMessage core_serverapp_banner_content_root(String directory) { return new LocaleMessage("core_serverapp_banner_content_root", directory); }
    public static LocaleMessage core_serverapp_banner_content_security_disabled() { return new LocaleMessage("core_serverapp_banner_content_security_disabled"); }
    public static LocaleMessage core_serverapp_banner_content_security_enabled() { return new LocaleMessage("core_serverapp_banner_content_security_enabled"); }
    public static LocaleMessage core_serverapp_banner_content_server(String connection) { return new LocaleMessage("core_serverapp_banner_content_server", connection); }
    /**
     * The int count is boxed to an Integer and formatted as a number, with grouping separators
     * from a count of 1000 upward.
     */
    public static LocaleMessage core_serverapp_banner_loaded_sites(int count) { return new LocaleMessage("core_serverapp_banner_loaded_sites", count); }
    /**
     * The version argument is itself a LocaleMessage; getText formats it in the same locale before
     * it fills {0}, working on a clone of the argument array so the stored message is left
     * unchanged.
     */
    public static LocaleMessage core_serverapp_banner_openwcm_server(LocaleMessage version) { return new LocaleMessage("core_serverapp_banner_openwcm_server", version); }
    public static LocaleMessage core_serverapp_banner_project_file(String location) { return new LocaleMessage("core_serverapp_banner_project_file", location); }
    public static LocaleMessage core_serverapp_banner_site_id(String siteID) { return new LocaleMessage("core_serverapp_banner_site_id", siteID); }
    public static LocaleMessage core_serverapp_banner_staging_cache(String name) { return new LocaleMessage("core_serverapp_banner_staging_cache", name); }
    public static LocaleMessage core_serverapp_banner_staging_root(String directory) { return new LocaleMessage("core_serverapp_banner_staging_root", directory); }
    public static LocaleMessage core_serverapp_banner_url_pattern(String pattern) { return new LocaleMessage("core_serverapp_banner_url_pattern", pattern); }
    public static LocaleMessage core_serverapp_config_property_invalid(String property) { return new LocaleMessage("core_serverapp_config_property_invalid", property); }
    /**
     * siteID fills {0} and projectSiteID fills {1}, so the two IDs being compared stay
     * distinguishable in the text.
     */
    public static LocaleMessage core_serverapp_config_site_id_mismatch(String siteID, String projectSiteID) { return new LocaleMessage("core_serverapp_config_site_id_mismatch", siteID, projectSiteID); }
    /**
     * The Resource object is printed through its toString by MessageFormat.
     */
    public static LocaleMessage core_serverapp_config_unable_to_read(Resource resource) { return new LocaleMessage("core_serverapp_config_unable_to_read", resource); }
    public static LocaleMessage core_serverapp_config_unable_to_read_dirhash() { return new LocaleMessage("core_serverapp_config_unable_to_read_dirhash"); }
    public static LocaleMessage core_serverapp_project_error_initializing(String path) { return new LocaleMessage("core_serverapp_project_error_initializing", path); }
    public static LocaleMessage core_serverapp_project_error_initializing_application() { return new LocaleMessage("core_serverapp_project_error_initializing_application"); }
    /**
     * location fills {0} and siteID fills {1}.
     */
    public static LocaleMessage core_serverapp_projectfile_unable_to_load(String location, String siteID) { return new LocaleMessage("core_serverapp_projectfile_unable_to_load", location, siteID); }
    public static LocaleMessage core_serverapp_projectfile_unable_to_read() { return new LocaleMessage("core_serverapp_projectfile_unable_to_read"); }
    /**
     * specificationVersion fills {0} and implementationVersion fills {1}; the returned message can
     * be passed to core_serverapp_banner_openwcm_server as its version argument.
     */
    public static LocaleMessage core_serverapp_version(String specificationVersion, String implementationVersion) { return new LocaleMessage("core_serverapp_version", specificationVersion, implementationVersion); }
    public static LocaleMessage core_serverapp_version_not_specified() { return new LocaleMessage("core_serverapp_version_not_specified"); }
    public static LocaleMessage core_site_illegal_getssurlfieldname_call() { return new LocaleMessage("core_site_illegal_getssurlfieldname_call"); }
    public static LocaleMessage core_site_invalid_site_id(String siteID) { return new LocaleMessage("core_site_invalid_site_id", siteID); }
    public static LocaleMessage core_site_no_project_file(String siteID) { return new LocaleMessage("core_site_no_project_file", siteID); }
    public static LocaleMessage core_site_no_sites_configured() { return new LocaleMessage("core_site_no_sites_configured"); }
    public static LocaleMessage core_site_page_template_not_found(String path) { return new LocaleMessage("core_site_page_template_not_found", path); }
    public static LocaleMessage core_site_page_template_secondary_not_found(String path) { return new LocaleMessage("core_site_page_template_secondary_not_found", path); }
    public static LocaleMessage core_site_section_contributor_only(String section) { return new LocaleMessage("core_site_section_contributor_only", section); }
    public static LocaleMessage core_site_section_no_access(String section) { return new LocaleMessage("core_site_section_no_access", section); }
    public static LocaleMessage core_site_section_not_found(String section) { return new LocaleMessage("core_site_section_not_found", section); }
    public static LocaleMessage core_siteapi_no_conversions_def_found() { return new LocaleMessage("core_siteapi_no_conversions_def_found"); }
    public static LocaleMessage core_spi_cannot_create_cache_directory(String path) { return new LocaleMessage("core_spi_cannot_create_cache_directory", path); }
    public static LocaleMessage core_spi_cannot_create_cache_file(String path) { return new LocaleMessage("core_spi_cannot_create_cache_file", path); }
    public static LocaleMessage core_spi_content_cache_flushed(String path) { return new LocaleMessage("core_spi_content_cache_flushed", path); }
    /**
     * contentID fills {0}, printed through its toString, and sectionID fills {1}.
     */
    public static LocaleMessage core_url_content_cannot_create(ContentID contentID, String sectionID) { return new LocaleMessage("core_url_content_cannot_create", contentID, sectionID); }
    public static LocaleMessage core_url_dcpage_not_inside_placeholder(String path) { return new LocaleMessage("core_url_dcpage_not_inside_placeholder", path); }
    public static LocaleMessage core_url_invalid_siteid(String siteID) { return new LocaleMessage("core_url_invalid_siteid", siteID); }
    public static LocaleMessage core_url_node_cannot_create(String id) { return new LocaleMessage("core_url_node_cannot_create", id); }
    public static LocaleMessage core_url_rendition_not_found(String rendition) { return new LocaleMessage("core_url_rendition_not_found", rendition); }
    /**
     * Keys with other prefixes live in the same bundle as the core ones; the prefix is only part
     * of the key string.
     */
    public static LocaleMessage javaee_error_site_general(String siteID) { return new LocaleMessage("javaee_error_site_general", siteID); }
    public static LocaleMessage javaee_tag_getdatafile_no_datafile_for_dc(String element) { return new LocaleMessage("javaee_tag_getdatafile_no_datafile_for_dc", element); }
    public static LocaleMessage javaee_template_evaluation_error(String path) { return new LocaleMessage("javaee_template_evaluation_error", path); }
    public static LocaleMessage javaee_template_no_mapping_found(String mappingID) { return new LocaleMessage("javaee_template_no_mapping_found", mappingID); }
    public static LocaleMessage javaee_template_no_provider(String path) { return new LocaleMessage("javaee_template_no_provider", path); }
    public static LocaleMessage javaee_template_unable_to_determine_mapping(String name) { return new LocaleMessage("javaee_template_unable_to_determine_mapping", name); }
    public static LocaleMessage plugin_connection_test_needs_feature(String feature) { return new LocaleMessage("plugin_connection_test_needs_feature", feature); }
    /**
     * Three arguments in order: feature fills {0}, requiredVersion {1} and the found version {2};
     * all are strings, so no number formatting applies.
     */
    public static LocaleMessage plugin_connection_test_needs_feature_version(String feature, String requiredVersion, String version) { return new LocaleMessage("plugin_connection_test_needs_feature_version", feature, requiredVersion, version); }
    /**
     * The element type factories take no arguments; each returns a label whose toString gives the
     * default-locale text, so it can be concatenated or shown directly.
     */
    public static LocaleMessage plugin_element_type_custom() { return new LocaleMessage("plugin_element_type_custom"); }
    public static LocaleMessage plugin_element_type_dynamic_list() { return new LocaleMessage("plugin_element_type_dynamic_list"); }
    public static LocaleMessage plugin_element_type_image() { return new LocaleMessage("plugin_element_type_image"); }
    public static LocaleMessage plugin_element_type_plain_text() { return new LocaleMessage("plugin_element_type_plain_text"); }
    public static LocaleMessage plugin_element_type_static_list() { return new LocaleMessage("plugin_element_type_static_list"); }
    /**
     * Like every factory here, each call builds a new LocaleMessage; nothing is cached between
     * calls.
     */
    public static LocaleMessage plugin_element_type_wysiwyg() { return new LocaleMessage("plugin_element_type_wysiwyg"); }
}
