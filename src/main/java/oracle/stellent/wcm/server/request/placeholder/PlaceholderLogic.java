package oracle.stellent.wcm.server.request.placeholder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import oracle.stellent.wcm.client.ClientApplication;
import oracle.stellent.wcm.common.io.StreamUtil;
import oracle.stellent.wcm.common.utils.PathHelper;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.definition.JAXBCloneObjectUtil;
import oracle.stellent.wcm.core.definition.placeholder.PlaceholderDefinition;
import oracle.stellent.wcm.core.definition.placeholder.jaxb.JAXBPlaceholderDefinitionSerializer;
import oracle.stellent.wcm.core.definition.placeholder.model.PlaceholderDefinitionType;
import oracle.stellent.wcm.core.project.structure.NamedPageNode;
import oracle.stellent.wcm.core.project.structure.PageTemplate;
import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.i18n.locale.LocaleMessage;
import oracle.stellent.wcm.i18n.locale.WCMMessages;
import oracle.stellent.wcm.server.FriendlyNameResolver;
import oracle.stellent.wcm.server.cache.CacheContainer;
import oracle.stellent.wcm.server.cache.IContentFetcher;
import oracle.stellent.wcm.server.cache.LazyLoadingContent;
import oracle.stellent.wcm.server.content.ContentID;
import oracle.stellent.wcm.server.content.Type;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.SiteRequestException;
import oracle.stellent.wcm.server.request.page.PageLogic;

/*
 * Logic class for placeholders.
 */
public class PlaceholderLogic extends PageLogic<PlaceholderRequest> implements IContentFetcher<PlaceholderDefinition> {

	/**
	 * Builds the Placeholder for one request and also parses placeholder definitions as the cache
	 * fetcher. A definition name resolves as tag, then page template, then site, then project
	 * default.
	 */
	public PlaceholderLogic(ClientApplication clientApplication) {
		super(clientApplication);
	}

	@Override
	public void validateSiteRequest(PlaceholderRequest request) throws SiteRequestException {
		// Every later lookup, in the page template and the project, is keyed by the name, so a
		// blank or null name is rejected here.
		super.validateSiteRequest(request);

		if (WCMCommonUtils.isBlankOrNull(request.getName()))
			throw new SiteRequestException(WCMMessages.core_command_parameter_not_specified("name")); //$NON-NLS-1$
	}

	/**
	 * Values are layered in order, and later steps overwrite earlier ones: the template
	 * placeholder, then a data file from the URL, then the definition name, then tag attributes.
	 * Moving a step changes which source wins.
	 */
	public Placeholder createPlaceholder(PlaceholderRequest placeholderRequest) throws SiteRequestException {
		Placeholder placeholder = null;
		// A missing page template is allowed; the placeholder is then built from the request
		// alone.
		PageTemplate pageTemplate = getPageTemplate(placeholderRequest, false);

		if (pageTemplate != null)
			placeholder = pageTemplate.getPlaceholder(placeholderRequest.getName());

		if (placeholder == null) {
			placeholder = new Placeholder(placeholderRequest.getName(), null, null);
		} else {
			// Cloned so that renaming it and the setters below leave the page template's own
			// placeholder unchanged.
			placeholder = placeholder.clone();
			placeholder.setName(placeholderRequest.getName());
		}

		// For the replaceable region of a secondary page template, the data file is taken
		// from the named page node, or else from the file name in the URL (except "index").
		if (pageTemplate != null && pageTemplate.isSecondary()) {
			if (placeholderRequest.getName().equals(pageTemplate.getReplaceableRegion())) {
				String filePath = placeholderRequest.getLocation().getUri().getPath();
				SectionNode currentSection = getSection(placeholderRequest, true);

				NamedPageNode namedPageNode = currentSection.getNamedPageNodeByName(PathHelper.justFileName(filePath, true));

				if (namedPageNode != null) {
					placeholder.setDataFile(namedPageNode.getFlexData());
					placeholder.setDataFileOrigin(Placeholder.Origin.Url);
				} else {
					String fileName = PathHelper.justFileName(filePath);

					// A URL file named "index", in any case, leaves the template's data file
					// untouched. A friendly name known to the resolver stands for its document.
					if (! "index".equalsIgnoreCase(fileName)) {
						FriendlyNameResolver resolver = getClientApplication().getFriendlyNameResolver();
						String docName = (resolver == null) ? null : resolver.getDocNameFromFriendlyName(fileName);
						placeholder.setDataFile(docName == null ? fileName : docName);
						placeholder.setDataFileOrigin(Placeholder.Origin.Url);
					}
				}
			}
		}

		// This runs before the tag content ID check below, so a definition ID given on the tag
		// replaces the one from template, site or default.
		determinePlaceholderDefinitionName(placeholderRequest, placeholder);

		// Tag values go last and mark their origin as Tag, overriding the template and the URL.
		if (placeholderRequest.getDataFile() != null) {
			placeholder.setDataFile(placeholderRequest.getDataFile());
			placeholder.setDataFileOrigin(Placeholder.Origin.Tag);
		}
		if (placeholderRequest.getTemplate() != null) {
			placeholder.setTemplate(placeholderRequest.getTemplate());
			placeholder.setTemplateOrigin(Placeholder.Origin.Tag);
		}
		if (! WCMCommonUtils.isBlankOrNull(placeholderRequest.getPlaceholderContentID())) {
			placeholder.setPlaceholderDefinition(placeholderRequest.getPlaceholderContentID());
			placeholder.setPlaceholderDefinitionOrigin(Placeholder.Origin.Tag);
		}
		
		// If passed in, overwrite default from template
		String regionDefinition = placeholderRequest.getRegionDefinition();
		// Only null counts as absent here. An empty string is stored, later counts as blank, and
		// the region definition is then read from the data file metadata.
		if (regionDefinition != null) {
			placeholder.setRegionDefinition(regionDefinition);
			placeholder.setRegionDefinitionOrigin(Placeholder.Origin.Tag);
		}
		
		return placeholder;
	}

	/**
	 * Any failure while staging, not only a missing file, is reported as data file not found, with
	 * the original exception as cause.
	 */
	public LazyLoadingContent loadDataFile(PlaceholderRequest placeholderRequest, ContentID contentID) throws SiteRequestException {
		LazyLoadingContent webContent;

		try {
			webContent = getClientApplication().getMemoryCacheFactory().getStagedFile(contentID, placeholderRequest);
		} catch (Exception ex) {
			throw new SiteRequestException(WCMMessages.core_datafile_df_not_found(contentID), ex);
		}

		return webContent;
	}

	/**
	 * The region definition comes from the placeholder first, and from the data file's
	 * xRegionDefinition metadata only when blank. Without a template, a region definition yields
	 * the definition's default region template. A data file of type DataFile with no region
	 * definition is an error.
	 */
	public void determineDefinitionAndTemplate(PlaceholderRequest placeholderRequest, Placeholder placeholder, LazyLoadingContent dataFile) throws SiteRequestException {
		if (dataFile != null) {
			placeholder.setNativeDocument(Type.isDynamicConversionEligibleFile(dataFile.getType()));

			String regionDefinition = placeholder.getRegionDefinition();

			if (WCMCommonUtils.isBlankOrNull(regionDefinition)) {
				regionDefinition = dataFile.getMetadataValue("xRegionDefinition");
				placeholder.setRegionDefinition(regionDefinition);
				placeholder.setRegionDefinitionOrigin(Placeholder.Origin.Metadata);
			}
		}

		// Resolve template
		if (WCMCommonUtils.isBlankOrNull(placeholder.getTemplate())) {
			// This call to getPlaceholderDefinition() will never return null
			if (! WCMCommonUtils.isBlankOrNull(placeholder.getRegionDefinition())) {
				String regionTemplate = getPlaceholderDefinition(placeholderRequest, placeholder).getDefaultRegionTemplate(placeholder.getRegionDefinition());
				placeholder.setTemplate(regionTemplate);
				placeholder.setTemplateType("Region Template");
				placeholder.setTemplateOrigin(Placeholder.Origin.PC);
			} else if (dataFile != null && dataFile.getType() == Type.DataFile) {
				LocaleMessage msg = WCMMessages.core_placeholder_rd_not_defined(dataFile.getName());
				throw new SiteRequestException(msg);
			}
		} else {
			// An explicit template is classed as a Subtemplate when the definition lists it,
			// otherwise as a Region Template.
			PlaceholderDefinition placeholderDefinition = getPlaceholderDefinition(placeholderRequest, placeholder);
			if (placeholderDefinition == null || placeholderDefinition.containsSubtemplate(placeholder.getTemplate())) {
				placeholder.setTemplateType("Subtemplate");
			} else {
				// if not found in placeholder definition, then assume region template
				placeholder.setTemplateType("Region Template");
			}
		}

		// If static placeholder without a template, use the //inline template.
		if (placeholderRequest.isStaticPlaceholder() && WCMCommonUtils.isBlankOrNull(placeholder.getTemplate())) {
			// Applied last, so it only fills in when neither the tag nor the definition gave a
			// template.
			placeholder.setTemplate(PlaceholderRequest.INLINE_TEMPLATE);
			placeholder.setTemplateOrigin(Placeholder.Origin.Tag);
		}
	}

	/**
	 * The result is memoised on the placeholder, so loading and merging happen once per
	 * placeholder. createPlaceholderDefinition never returns null.
	 */
	protected PlaceholderDefinition getPlaceholderDefinition(PlaceholderRequest placeholderRequest, Placeholder placeholder) throws SiteRequestException {
		// If it's cached with the placeholder we can just use it but else
		// we need to create the placeholder definition. That involves loading
		// the definition and applying any PlaceholderDefinition from the request to it.
		if (placeholder.getDefinitionObject() == null) {
			PlaceholderDefinition definition = createPlaceholderDefinition(placeholderRequest, placeholder);

			// Keep a reference for later access
			placeholder.setDefinitionObject(definition);
		}

		return placeholder.getDefinitionObject();
	}

	// Get PlaceholderDefinition for request
	protected PlaceholderDefinition createPlaceholderDefinition(PlaceholderRequest placeholderRequest, Placeholder placeholder) throws SiteRequestException {
		// The result is never null. A blank definition ID, a failed clone or a null load all fall
		// back to a new empty definition with origin Tag.
		PlaceholderDefinition placeholderDefinition = null;
		PlaceholderDefinition placeholderDefinitionClone = null;
		String contentID = placeholder.getPlaceholderDefinition();

		if (! WCMCommonUtils.isBlankOrNull(contentID)) {
			placeholderDefinition = loadPlaceholderDefinition(placeholderRequest, placeholder);
			if (placeholderRequest.isContributionOrDesignerMode() || placeholderRequest.getPlaceholderDefinition() != null) {
				// The action edits below (in these modes) and the merge of a definition given on the
				// request change the definition, so they work on a copy, not the object from the cache.
				placeholderDefinitionClone = getPlaceholderDefinitionClone(placeholderDefinition);
			} else {
				placeholderDefinitionClone = placeholderDefinition;
			}
		}

		if (placeholderDefinitionClone == null) {
			placeholderDefinitionClone = new PlaceholderDefinition();
			placeholder.setPlaceholderDefinitionOrigin(Placeholder.Origin.Tag);
		}

		if (placeholderRequest.getPlaceholderDefinition() != null) {
			// A definition given on the request is merged on top of the loaded one and marks the
			// origin as Tag.
			placeholderDefinitionClone.merge(placeholderRequest.getPlaceholderDefinition());
			placeholder.setPlaceholderDefinitionOrigin(Placeholder.Origin.Tag);
		}

		if (placeholderRequest.isContributionOrDesignerMode() && ! WCMCommonUtils.isBlankOrNull(placeholderRequest.getActions())) {
			// Merge actions passed in via tag with the ones in the placeholderDefinitionClone
			Set<String> userActions = new HashSet<>(Arrays.asList(placeholderRequest.getActions().split("")));
			// actions we get from the placeholder definition
			Set<String> flagSet = placeholderDefinitionClone.getFlagMap().keySet();
			ArrayList<String> placeholderActions = new ArrayList<String>(flagSet.size());
			PlaceholderDefinition.Action placeholderAction = null;

			// Here we are first creating a list of definition action keys,
			// skipping flags that are not actions.
			for (String action : flagSet) {
				placeholderAction = PlaceholderDefinition.Action.getActionByName(action);
				if (PlaceholderDefinition.Action.getActionByName(action) != null) {
					placeholderActions.add(placeholderAction.getKey());
				}
			}

			// Only actions on which the definition and the tag disagree are visited. Definition
			// {a,b} and tag {b,c} give {a,c}; b stays as it is.
			Set<String> symmetricDiff = new HashSet<String>(placeholderActions);
			symmetricDiff.addAll(userActions);
			Set<String> commonActions = new HashSet<String>(placeholderActions);
			commonActions.retainAll(userActions);
			symmetricDiff.removeAll(commonActions);

			for (String action : symmetricDiff) {
				// Skips an empty element the split may produce.
				if ("".equals(action))
					continue;

				placeholderAction = PlaceholderDefinition.Action.getActionByKey(action);
				// Skips a tag letter that names no action.
				if (placeholderAction == null)
					continue;

				// Logic for determining which controls to display.
				switch (placeholderAction) {
				case SwitchRegionTemplate:
					if(WCMCommonUtils.isBlankOrNull(placeholderRequest.getTemplate()) && WCMCommonUtils.isBlankOrNull(placeholderRequest.getDataFile())) {
						conditionallyAddOrRemove(placeholderAction, userActions, placeholderDefinitionClone, ! WCMCommonUtils.isBlankOrNull(placeholderRequest.getDataFile()));
					} else {
						placeholderDefinitionClone.removeAction(placeholderAction);
					}
					break;
				case SwitchDataFile:
				case RemoveAssociation:
					// Static placeholders never get these two actions, even when the definition
					// turns them on.
					if (placeholderRequest.isStaticPlaceholder()) {
						placeholderDefinitionClone.removeAction(placeholderAction); // never show these actions for static placeholders, but they may be on by default
					} else {
						conditionallyAddOrRemove(placeholderAction, userActions, placeholderDefinitionClone, WCMCommonUtils.isBlankOrNull(placeholderRequest.getDataFile()));
					}
					break;
				case Reset:
				case Preview:
					// This is reached only when the tag and the definition disagree on this
					// action. The tag's Update decides the outcome, not the tag's own Reset or
					// Preview.
					if (userActions.contains(PlaceholderDefinition.Action.Update.getKey())) {
						// Always show reset and preview together with update.
						placeholderDefinitionClone.setAction(placeholderAction, true);
					} else {
						placeholderDefinitionClone.removeAction(placeholderAction);
					}
					break;
				// This is also reached when only the definition has Update; Update is never
				// removed here.
				case Update:
					// Update also turns on Reset and Preview.
					placeholderDefinitionClone.setAction(placeholderAction, true);
					placeholderDefinitionClone.setAction(PlaceholderDefinition.Action.Reset, true);
					placeholderDefinitionClone.setAction(PlaceholderDefinition.Action.Preview, true);
					break;
				default: // if the user wants to add another one, it should be added now
					conditionallyAddOrRemove(placeholderAction, userActions, placeholderDefinitionClone);
					break;
				}
			}
		}
		return placeholderDefinitionClone;
	}
	
	/**
	 * A failed copy is swallowed and returns null, which the caller turns into an empty
	 * definition.
	 */
	private PlaceholderDefinition getPlaceholderDefinitionClone(PlaceholderDefinition placeholderDefinition) {
		PlaceholderDefinition placeholderDefinitionClone = null;
		PlaceholderDefinitionType model = null;
		if (placeholderDefinition != null) {
			try {
				model = JAXBCloneObjectUtil.clone(placeholderDefinition.getModel());
				placeholderDefinitionClone = new PlaceholderDefinition(model);
			} catch (Exception e) {}
		}
		return placeholderDefinitionClone;
	}

	/**
	 * Precedence is the page template entry (Node), then the project's secondary or primary
	 * mapping (Site), then the project type default (Default). A blank name from any source falls
	 * through to the next.
	 */
	protected void determinePlaceholderDefinitionName(PlaceholderRequest placeholderRequest, Placeholder placeholder) throws SiteRequestException {
		Placeholder.Origin origin = null;
		String placeholderName = placeholder.getName();
		PageTemplate pageTemplate = getPageTemplate(placeholderRequest, false);
		String definitionName = pageTemplate != null ? pageTemplate.getPlaceholderDefinitionName(placeholderName) : null;

		if (WCMCommonUtils.isBlankOrNull(definitionName)) {
			if (pageTemplate != null && pageTemplate.isSecondary())
				definitionName = getProject(placeholderRequest).getSecondaryPlaceholderDefinitionName(placeholderName);
			else
				definitionName = getProject(placeholderRequest).getPrimaryPlaceholderDefinitionName(placeholderName);

			// A non-null but blank site name sets Site here and is then replaced by the default
			// below.
			if (definitionName != null)
				origin = Placeholder.Origin.Site;
		} else {
			origin = Placeholder.Origin.Node;
		}

		// If still not found, use the default.
		if (WCMCommonUtils.isBlankOrNull(definitionName)) {
			definitionName = getProject(placeholderRequest).getProjectType().getDefaultPlaceholderDefinition();
			origin = Placeholder.Origin.Default;
		}

		placeholder.setPlaceholderDefinition(definitionName);
		placeholder.setPlaceholderDefinitionOrigin(origin);
	}

	protected PlaceholderDefinition loadPlaceholderDefinition(PlaceholderRequest placeholderRequest, Placeholder placeholder) throws SiteRequestException {
		PlaceholderDefinition placeholderDefinition = null;
		String key = placeholder.getPlaceholderDefinition();
		// The request revision goes into the content ID used as the cache key.
		ContentID contentID = new ContentID(key, placeholderRequest.getRevision());

		// A blank document name skips the cache and gives an empty definition.
		if (WCMCommonUtils.isBlankOrNull(contentID.getDDocName())) {
			placeholderDefinition = new PlaceholderDefinition();
			placeholder.setPlaceholderDefinitionOrigin(Placeholder.Origin.Tag);
		} else {
			CacheContainer cache = getClientApplication().getMemoryCacheFactory().getCacheContainer(placeholderRequest);

			try {
				placeholderDefinition = cache.getContentObject(contentID, CacheContainer.KEY_PLACEHOLDER_DEFINITION, this, placeholderRequest);
			} catch (SiteRequestException ex) {
				// Rethrown unchanged so its own message is kept instead of being wrapped as
				// unreadable.
				throw ex;
			} catch (Exception ex) {
				throw new SiteRequestException(WCMMessages.core_placeholder_pd_unable_to_read(contentID), ex);
			}
		}

		return placeholderDefinition;
	}

	/**
	 * The action ends up set only when every condition holds and its key is in the tag's actions,
	 * and removed otherwise.
	 */
	private void conditionallyAddOrRemove(PlaceholderDefinition.Action action, Set<String> userActions, PlaceholderDefinition placeholderDefinitionClone, Boolean... conditions) {
		// if any of the conditions evaluate to false, remove the action from the placeholder definition.
		for (Boolean condition : conditions) {
			if (! condition) {
				placeholderDefinitionClone.removeAction(action);
				return;
			}
		}
		if (userActions.contains(action.getKey())) {
			placeholderDefinitionClone.setAction(action, true);
		} else {
			placeholderDefinitionClone.removeAction(action);
		}
	}
	
	@Override
	public PlaceholderDefinition fetchContent(ContentID contentID, SiteRequest placeholderRequest) throws SiteRequestException {
		try {
			// Passed to the cache as fetcher in loadPlaceholderDefinition. Reads the staged file
			// and parses it as a definition.
			LazyLoadingContent content = getClientApplication().getMemoryCacheFactory().getStagedFile(contentID, placeholderRequest);

			if (! content.isAvailable()) {
				// The handler below catches this, so the caller sees unable to read, with this
				// message as cause.
				throw new SiteRequestException(WCMMessages.core_placeholder_pd_no_mapping_found(contentID));
			}
			InputStream inputStream = content.getStream();
			try {
				return JAXBPlaceholderDefinitionSerializer.getInstance().readObject(inputStream);
			} finally {
				StreamUtil.closeStream(inputStream);
			}
		} catch (Exception exp) {
			throw new SiteRequestException(WCMMessages.core_placeholder_pd_unable_to_read(contentID), exp);
		}
	}
}
