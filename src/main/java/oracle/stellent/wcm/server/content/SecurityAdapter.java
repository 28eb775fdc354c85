package oracle.stellent.wcm.server.content;

import oracle.stellent.ridc.IdcClientException;
import oracle.stellent.ridc.IdcContext;
import oracle.stellent.ridc.model.DataBinder;
import oracle.stellent.wcm.core.project.structure.SectionNode;

/**
 * Rights come back as an int; ACCESS_READ is the only level defined here.
 */
public interface SecurityAdapter
{
  /**
   * Value 1; checks against rights returned by either method use this constant.
   */
  public static final int ACCESS_READ = 1;

  /**
   * Gets the access rights for a user using the adapter's authorization service.
   *
   * @param userContext The context for the user to check authorization.
   * @param metadata The metadata to use for computing rights.
   * @return ACCESS_READ
   */
  int getAccessRights(IdcContext userContext, DataBinder metadata) throws IdcClientException;

  /**
   * Gets the section rights for the specified section and user.
   *
   * @param userContext The context for the user to check authorization.
   * @param sectionNode The section node to use for computing rights.
   * @return ACCESS_READ.
   */
  int getAccessRightsForSection(IdcContext userContext, SectionNode sectionNode) throws IdcClientException;
}
