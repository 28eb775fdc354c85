package oracle.stellent.wcm.client.model;

import java.util.HashMap;
import java.util.Map;

import oracle.stellent.ridc.IdcContext;
import oracle.stellent.wcm.common.http.HttpUtils;
import oracle.stellent.wcm.common.io.FilePath;
import oracle.stellent.wcm.common.utils.WCMCommonUtils;
import oracle.stellent.wcm.core.project.ProjectFile;
import oracle.stellent.wcm.core.project.structure.PageTemplate;
import oracle.stellent.wcm.core.project.structure.Placeholder;
import oracle.stellent.wcm.core.project.structure.SectionNode;
import oracle.stellent.wcm.server.request.SiteRequest;
import oracle.stellent.wcm.server.request.url.UrlRequest;

/**
 * Контекстная информация сайта, используется для формирования запросов
 */
public class SiteContext {

  private String m_siteID = null;

  private ProjectFile m_project = null; // текущий проект сайта

  private SectionNode m_section = null; // текущий раздел сайта

  private PageTemplate m_pageTemplate = null; // Шаблон запроса страницы сайта

  private Placeholder m_placeholder = null; // Плейсхолдер запроса

  private Map<UrlRequest.UrlRoot, String> m_urlPatterns = null;
  
  private UrlContext urlContext = null;

  private String m_path = null;

  private Map<String, String> m_parameters = null; // перечень параметров запроса

  private FilePath m_filePath = null; // спец. представление пути запроса

  private boolean m_scriptIncluded = false;

  private SiteRequest.Mode m_mode = SiteRequest.Mode.CONSUMPTION;

  private boolean m_preview = false;

  private String m_previewID = null;

  private IdcContext m_idcContext = null;

  // признак того, что путь был взять из url (путь прймается как есть)
  private boolean m_pathFromUrl = false;

  private boolean m_developmentMode = false;

    /**
   * Конструктор класса
   */
  public SiteContext() {
    // Same default that setUrl() uses for a blank URL.
    setPath("/index.html"); // путь по умолчанию
  }

  /**
   * Очистка контекста запроса
   */
  public void clearContext() {
    // m_mode, m_scriptIncluded and urlContext are not reset. m_path becomes null rather than
    // "/index.html", so getFilePath() returns null until a path is set.
    this.m_siteID = null;
    this.m_project = null;
    this.m_section = null;
    this.m_pageTemplate = null;
    this.m_placeholder = null;
    this.m_urlPatterns = null;
    this.m_path = null;
    this.m_parameters = null;
    this.m_filePath = null;
    this.m_preview = false;
    this.m_previewID = null;
    this.m_idcContext = null;
    this.m_pathFromUrl = false;
    this.m_developmentMode = false;
  }

  /**
   * Структура с информацией о контексте URL для сайта
   *
   * @return map с URL pattern (parameters) для запросов
   */
  public Map<UrlRequest.UrlRoot, String> getUrlPatterns() {
    // Created lazily, sized to the number of UrlRoot values. The live map is returned, so callers
    // can fill it in place.
    if (m_urlPatterns == null) {
      m_urlPatterns = new HashMap<UrlRequest.UrlRoot, String>(UrlRequest.UrlRoot.values().length);
    }
    return m_urlPatterns;
  }
  
  public UrlContext getUrlContext() {
    return urlContext;
  }
  
  public void setUrlContext(UrlContext urlContext) {
    this.urlContext = urlContext;
  }

  public void setUrlPatterns(Map<UrlRequest.UrlRoot, String> urlPatterns) {
    this.m_urlPatterns = urlPatterns;
  }

  /**
   * Идентификатор сайта
   */
  public void setSiteID(String siteID) {
    m_siteID = siteID;
  }

  /**
   * Получение идентификатора сайта
   */
  public String getSiteID() {
    return m_siteID;
  }

/**
   * Проект запроса
   */
  public ProjectFile getProject() {
    return m_project;
  }

  /**
   * Задание проекта сайта
   */
  public void setProject(ProjectFile project) {
    m_project = project;
  }

  /**
   * Раздел сайта
   */
  public SectionNode getSection() {
    return m_section;
  }

  /**
   * Задание раздела сайта
   */
  public void setSection(SectionNode section) {
    m_section = section;
  }

  /**
   * признак того, что путь был взять из url (путь принимается как есть)
   */
  public boolean isPathFromUrl() {
    return m_pathFromUrl;
  }

  /**
    * признак того, что путь был взять из url (путь принимается как есть)
    */
  public void setPathFromUrl(boolean pathFromUrl) {
    this.m_pathFromUrl = pathFromUrl;
  }

  /**
   * Установка пути и параметров запроса на  основе URL
   */
  public void setUrl(String url) {
    // A null or blank URL falls back to the default path. Only the text after the first '?' is
    // parsed as the query. For example, "/a/b.html?x=1" gives path "/a/b.html" and query "x=1".
    if (!WCMCommonUtils.isBlankOrNull(url)) {
      String query = null;
      int index = url.indexOf('?'); // параметры запроса
      if (index != -1) {
        query = url.substring(index + 1);
        url = url.substring(0, index);
      }
      // setPath() clears the parameters, so they must be set after it.
      setPath(url);
      if (query != null) {
        setParameters(HttpUtils.createParametersFromQuery(query));
      }
    }
    else {
      setPath("/index.html");
    }
  }

  /**
   * Путь до страниы
   */
  public String getPath() {
    return m_path;
  }

  /**
   * Установка пути до страницы, сбрасывает параметры запроса
   */
  public void setPath(String path) {
    m_path = path;
    m_filePath = null; // нужно пересоздать
    m_parameters = null;
  }

  /**
   * Получение параметров запроса
   */
  public Map<String, String> getParameters() {
    // Each call returns a new map while parameters are unset, so anything put into it is not kept.
    if (m_parameters == null) {
      // параметры не заданы - возвращается новая пустая структура
      return new HashMap<String, String>(5);
    }
    return m_parameters;
  }

  /**
   * Установка структуры с параметрами запроса
   */
  public void setParameters(Map<String, String> parameters) {
    m_parameters = parameters;
  }

  public FilePath getFilePath() {
    // Built on demand and cached until the next setPath(). Stays null while the path is null.
    if (m_filePath == null && m_path != null) {
      m_filePath = new FilePath(m_path);
    }
    return m_filePath;
  }

  /**
   * Шаблон запроса страницы сайта
   */
  public PageTemplate getPageTemplate() {
    return m_pageTemplate;
  }

  /**
   * Установка шаблона запроса страницы
   */
  public void setPageTemplate(PageTemplate pageTemplate) {
    m_pageTemplate = pageTemplate;
  }

  /**
   * Плейсхлодер запроса
   */
  public Placeholder getPlaceholder() {
    return m_placeholder;
  }

  /**
   * Установка плейсхолдера запроса
   */
  public void setPlaceholder(Placeholder placeholder) {
    this.m_placeholder = placeholder;
  }

  /**
   * Признак подключения скриптов
   */
  public boolean isScriptIncluded() {
    return m_scriptIncluded;
  }

  public void setScriptIncluded(boolean scriptIncluded) {
    this.m_scriptIncluded = scriptIncluded;
  }

  public void setMode(SiteRequest.Mode mode) {
    this.m_mode = mode;
  }

  public SiteRequest.Mode getMode() {
    return m_mode;
  }

  /**
   * Признак того что рендеринг для редактора контента
   */
  public boolean isContributorMode() {
    // DESIGNER counts as contributor mode as well.
    return (getMode() == SiteRequest.Mode.CONTRIBUTOR) || (getMode() == SiteRequest.Mode.DESIGNER);
  }

  public void setContributorMode(boolean contributorMode) {
    // Passing false always sets CONSUMPTION, even if the mode was DESIGNER.
    setMode(contributorMode ? SiteRequest.Mode.CONTRIBUTOR : SiteRequest.Mode.CONSUMPTION);
  }

  public boolean isErrorMode() {
    // Preview always turns error mode off.
    return !isPreview() && (isContributorMode() || isDevelopmentMode());
  }

  public boolean isDevelopmentMode() {
    return m_developmentMode;
  }

  public void setDevelopmentMode(boolean developmentMode) {
    this.m_developmentMode = developmentMode;
  }

  public boolean isPreview() {
    return m_preview;
  }

  public void setPreview(boolean preview) {
    this.m_preview = preview;
  }

  public String getPreviewID() {
    return m_previewID;
  }

  public void setPreviewID(String previewID) {
    this.m_previewID = previewID;
  }

  public IdcContext getIdcContext() {
    return m_idcContext;
  }

  public void setIdcContext(IdcContext idcContext) {
    this.m_idcContext = idcContext;
  }

  public void populateSiteRequest(SiteRequest siteRequest) {
    siteRequest.setMode(getMode());
    // Copied so that changes on the request do not alter this context's map.
    siteRequest.setUrlPatterns(new HashMap<UrlRequest.UrlRoot, String>(getUrlPatterns()));
    siteRequest.getSiteParameters().putAll(getParameters());
    siteRequest.setIdcContext(getIdcContext());
    if (isPreview()) {
      // Both flags are set only in preview. previewID may be null.
      siteRequest.setFlag("isPreview", String.valueOf(isPreview()));
      siteRequest.setFlag("previewID", getPreviewID());
    }
  }
}
